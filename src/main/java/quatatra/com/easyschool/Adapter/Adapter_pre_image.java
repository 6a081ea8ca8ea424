/*
 * Displays a list of photos as center-cropped thumbnails, loaded with Picasso. Tapping one opens
 * the gallery preview activity with the full list and the tapped position. The adapter holds the
 * caller's list by reference, so the list must stay non-null and match what the adapter was last
 * told.
 */
package quatatra.com.easyschool.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Activity_homelayout.Activity_gallerypreview;
import quatatra.com.easyschool.Adapter.Gallery.Photoinfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_pre_image extends RecyclerView.Adapter<Adapter_pre_image.MyViewHolder> {

    private ArrayList<Photoinfo> photoList;
    static Bitmap bm;
    Context mcontext;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_logo;


        public MyViewHolder(View view) {
            super(view);
            img_logo = view.findViewById(R.id.album_image);

        }
    }


    /**
     * The list is stored as given, not copied. mcontext starts the preview activity when a
     * thumbnail is tapped.
     */
    public Adapter_pre_image(ArrayList<Photoinfo> albumsList, Context mcontext) {
        this.photoList = albumsList;
        this.mcontext = mcontext;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_c_photo, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Until the image is loaded, the cell shows the placeholder colour. fit() and centerCrop()
        // size the image to the measured ImageView, trimming what overflows.
        Picasso.get()
                .load(photoList.get(position).getImageSource())
                .placeholder(R.color.placeholder)
                .fit()
                .centerCrop()
                .into(holder.img_logo);
        // The position and photoList entry are fixed at bind time. Change the list only with an
        // adapter notification.
        holder.img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new-task flag allows the start from a context that is not an Activity.
                Intent intent = new Intent(mcontext,Activity_gallerypreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("photoid",photoList.get(position).getImageSource());
                // Sending the whole list with the index lets the preview begin at the tapped
                // photo; for example, the first cell sends 0. Photoinfo must be Parcelable.
                intent.putParcelableArrayListExtra("photolist",photoList);
                intent.putExtra("position",position);
                mcontext.startActivity(intent);



            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list throws here, and an empty list produces no cells.
        return photoList.size();
    }

}
