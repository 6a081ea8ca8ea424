/*
 * Binds a flat list of HomeClassInfo notices into RecyclerView rows that all share one
 * notification layout. onBindViewHolder chooses the row's label, icon, picture visibility and tap
 * action from the item's event flag and image field. Each tap opens a dialog built from the same
 * title, body and date shown in the row. Rows with a picture open Alert_not_pic with the image
 * source as well, while event rows and notices without a picture open Alert_not_nopic.
 */
package quatatra.com.easyschool.Adapter.MainHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Alert_message.Alert_not_nopic;
import quatatra.com.easyschool.Alert_message.Alert_not_pic;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class HomeAdapter  extends  RecyclerView.Adapter<HomeAdapter.ExampleViewHolder>{
    private ArrayList<HomeClassInfo> mCustomObjects;
    Context mcontext;

    public HomeAdapter(ArrayList<HomeClassInfo> mCustomObjects,Context mcontext){
        this.mCustomObjects=mCustomObjects;
        this.mcontext=mcontext;


    }




    @Override
    public int getItemCount() {
        return mCustomObjects.size();
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ly_item_home_notification,viewGroup,false);
        return new ExampleViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the base single view type, matching the one layout onCreateViewHolder inflates.
        return super.getItemViewType(position);


    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {

        HomeClassInfo s=mCustomObjects.get(position);

        // Copied into final locals so the click listeners below can capture them.
        final String firstText=  s.getHometittle();
        final String secondText=  s.getHomebody();
        final String  thirdtext=s.getHomedate();

         // Calls equals on the flag itself, so a null flag throws NullPointerException; a flag
         // other than "Y" or "N" leaves the holder's previous texts and listener in place.
         if (s.getHomeisevent().equals("Y")){
             holder.txttittletype.setText(mcontext.getString(R.string.btn_calendar_event));
             holder.mimage.setImageResource(R.drawable.ic_event);
             holder.mnotimage.setVisibility(View.GONE);
             holder.txttitle.setText(firstText);
             holder.txtbody.setText(secondText);
             holder.txtdate.setText(thirdtext);
             holder.card.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     new Alert_not_nopic().showDialog(mcontext ,firstText ,secondText ,thirdtext);
                 }
             });

         }

        // Both checks run independently; since the flag cannot equal both "Y" and "N", at most one
        // branch binds the row.
        if (s.getHomeisevent().equals("N")){
            // Only the exact strings "-" and "NULL" mean no picture; any other value, such as a
            // URL, goes to Picasso in the else branch.
            if (s.getHomeimage().equals("-") || s.getHomeimage().equals("NULL")){
                holder.txttittletype.setText(mcontext.getString(R.string.btn_notification));
                holder.mimage.setImageResource(R.drawable.ic_notification);
                holder.txttitle.setText(firstText);
                // Hidden here because a recycled holder may have shown a picture for an earlier
                // row.
                holder.mnotimage.setVisibility(View.GONE);
                holder.txtbody.setText(secondText);
                holder.txtdate.setText(thirdtext);
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Alert_not_nopic().showDialog(mcontext ,firstText ,secondText ,thirdtext);
                    }
                });

            }
            else {
                holder.txttittletype.setText(mcontext.getString(R.string.btn_notification));
                holder.mimage.setImageResource(R.drawable.ic_notification);
                holder.txttitle.setText(firstText);
                // a recycled row may have hidden the picture
                holder.mnotimage.setVisibility(View.VISIBLE);
                Picasso.get().load(s.getHomeimage()).into(holder.mnotimage);
                holder.txtbody.setText(secondText);
                holder.txtdate.setText(thirdtext);
                // Each bind replaces the card's listener, so a recycled holder opens the dialog
                // for its current item only.
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Alert_not_pic().showDialog(mcontext ,firstText ,secondText ,thirdtext,s.getHomeimage());
                    }
                });

            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Finds the row's views once when the holder is created, so binding only sets their contents.
     */
    public class ExampleViewHolder extends RecyclerView.ViewHolder{
        TextView txttitle,txtbody,txtdate,txttittletype;
        ImageView mimage,mnotimage;
        CardView card;
        ExampleViewHolder(View v)
        {
            super(v);
            txttitle = v.findViewById(R.id.not_tittle);
            txtbody = v.findViewById(R.id.not_body);
            txtdate = v.findViewById(R.id.txt_date);
            card = v.findViewById(R.id.cdvieww);
            mimage = v.findViewById(R.id.img_type);
            mnotimage =v.findViewById(R.id.notification_img);
            txttittletype = v.findViewById(R.id.txt_tittletype);
        }
    }
}
