/*
 * Shows albums as RecyclerView cards, each with a title and an image loaded with Picasso. The
 * image URL is taken from the part of the album's refphoto after '|'. onCreateViewHolder inflates
 * ly_item_cd_album and caches its views in ExampleViewHolder, and onBindViewHolder fills them for
 * each position.
 */
package quatatra.com.easyschool.Adapter.Gallery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Db_fold.Exam.TermInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_cd_album extends RecyclerView.Adapter<Adapter_cd_album.ExampleViewHolder> {

    /**
     * Held by reference, so the caller has to notify the adapter after changing this list.
     */
    private ArrayList<TermInfo> mCustomObjects;
    Context mcontext;

    public Adapter_cd_album(ArrayList<TermInfo> mCustomObjects, Context context) {
        mcontext = context;
        this.mCustomObjects = mCustomObjects;
    }

    @Override

    public int getItemCount() {
        return mCustomObjects.size();
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_cd_album, parent, false);
        return new ExampleViewHolder(v);

    }


    @Override
    public int getItemViewType(int position) {
        // Returns the default view type, so all cards share one layout and holders are
        // interchangeable.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        TermInfo currentItem = mCustomObjects.get(position);
        String albumTitle = currentItem.getRefDesc();
        String albumPhoto = currentItem.getRefphoto();
        Log.i("raf","hal"+albumPhoto);
        holder.text1.setText(albumTitle);

        // refphoto is expected to contain a '|' with the URL after it, so "a|b.jpg"
        // loads "b.jpg". Without a '|', no image is loaded and the card's image is cleared. A null
        // refphoto becomes "null" through valueOf and is handled the same way.
        String[] imagesFromServer = String.valueOf(currentItem.getRefphoto()).split("\\|");
        String src = imagesFromServer.length > 1 ? imagesFromServer[1].trim() : null;

        // Loading into a reused ImageView cancels any earlier Picasso request for it, so a
        // recycled card does not later get the previous album's image.
        Picasso.get().load(src).into(holder.img);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Looks up the title, publisher text and image views once per inflated card. onBindViewHolder
     * sets only the title and the image.
     */
    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2;
        ImageView img;

        ExampleViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.header_text);
            text2 = itemView.findViewById(R.id.publisher_name);
            img = itemView.findViewById(R.id.imgTourismHr);

        }
    }
}
