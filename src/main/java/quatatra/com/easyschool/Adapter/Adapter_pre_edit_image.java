/*
 * Shows a list of photos as a grid of thumbnails, each with an edit button. Picasso loads each
 * photo's image source into its cell. Tapping a thumbnail opens the gallery preview with the whole
 * list and the tapped index. Tapping the edit button opens the assignment edit screen with that
 * image source and the two id strings given to the constructor. The adapter keeps the caller's
 * list itself rather than a copy, so later changes the caller makes show up here.
 */
package quatatra.com.easyschool.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Activity_homelayout.Activity_gallerypreview;
import quatatra.com.easyschool.Adapter.Gallery.Photoinfo;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.Activity_edit_assignment;

import java.util.ArrayList;

public class Adapter_pre_edit_image extends RecyclerView.Adapter<Adapter_pre_edit_image.MyViewHolder> {

    private ArrayList<Photoinfo> photoList;
    static Bitmap bm;
    String subid,stid;
    Context mcontext;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_logo;
        Button mbtnEdit;


        public MyViewHolder(View view) {
            super(view);
            img_logo = view.findViewById(R.id.album_image);
            mbtnEdit = view.findViewById(R.id.text);

        }
    }


    /**
     * subid and stid are used only as extras for the edit screen. mcontext is the context that
     * starts both activities on a tap.
     */
    public Adapter_pre_edit_image(ArrayList<Photoinfo> albumsList, Context mcontext, String subid, String stid) {
        this.photoList = albumsList;
        this.mcontext = mcontext;
        this.subid = subid;
        this.stid = stid;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the cell the parent's layout params, and
        // RecyclerView still attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_c_photo, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The placeholder colour shows until the image arrives. fit() waits until the ImageView
        // has been measured and scales the image to its size. centerCrop() then fills those bounds
        // and trims whatever overflows.
        Picasso.get()
                .load(photoList.get(position).getImageSource())
                .placeholder(R.color.placeholder)
                .fit()
                .centerCrop()
                .into(holder.img_logo);


        // The button is made visible on every bind, whatever state the inflated layout or a
        // recycled holder was in.
        holder.mbtnEdit.setVisibility(View.VISIBLE);

        // Both listeners read photoList at the position captured in this bind. The list must not
        // change without notifying the adapter, or a tap opens the wrong photo.
        holder.mbtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Activity_edit_assignment.class);
                intent.putExtra("imgc", photoList.get(position).getImageSource());
                intent.putExtra("subid", subid);
                intent.putExtra("stid", stid);
                mcontext.startActivity(intent);

            }
        });
        holder.img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mcontext is not an
                // Activity.
                Intent intent = new Intent(mcontext, Activity_gallerypreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("photoid", photoList.get(position).getImageSource());
                // The preview receives the full list plus the index, so it can open at the tapped
                // photo. For example, tapping the third cell sends position 2. Photoinfo has to be
                // Parcelable for this extra.
                intent.putParcelableArrayListExtra("photolist", photoList);
                intent.putExtra("position", position);
                mcontext.startActivity(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        // photoList must be non-null. An empty list shows no cells.
        return photoList.size();
    }

}
