/*
 * Shows the chosen images in a RecyclerView, one thumbnail per Uri with a remove button. The
 * adapter keeps the caller's own ArrayList, so a remove click shrinks that list for the caller as
 * well, and notifyDataSetChanged then rebinds every row.
 */
package quatatra.com.easyschool.Adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_choosed_gallery extends RecyclerView.Adapter<Adapter_choosed_gallery.MyViewHolder> {
    String cname="";
    private ArrayList<Uri> imageUriList;
    Context mcontext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_logo;
        Button txtRemove;

        public MyViewHolder(View view) {
            super(view);
            img_logo = view.findViewById(R.id.album_image);
            txtRemove = view.findViewById(R.id.text);
        }
    }

    public Adapter_choosed_gallery(ArrayList<Uri> imageUriList, Context mcontext) {
        this.imageUriList = imageUriList;
        this.mcontext = mcontext;

    }

    @Override
    public Adapter_choosed_gallery.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_choose_photo, parent, false);

        return new Adapter_choosed_gallery.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Adapter_choosed_gallery.MyViewHolder holder, final int position) {
        holder.img_logo.setImageURI(imageUriList.get(position));
        holder.txtRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes the first element equal to the one at the bound position; Uri equality
                // compares the encoded strings, so when two rows hold the same Uri, the earlier
                // one is removed.
                imageUriList.remove(imageUriList.get(position));
                notifyDataSetChanged();
            }

        });
        Log.i("Dfdsfdfsdfsdfsdfsdf",String.valueOf(imageUriList.get(position)));
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so a removal shows after the refresh.
        return imageUriList.size();
    }
}
