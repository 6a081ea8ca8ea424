/*
 * Shows a mixed RecyclerView list of date headers and school notices drawn from HomeListItem
 * objects. getItemViewType passes each item's getType() through, onCreateViewHolder inflates a
 * matching layout and holder for TYPE_HEADER or TYPE_GENERALNOTIFICATION, and onBindViewHolder
 * casts the item at the same position to HomeHeaderItem or HomegeneralItem. That cast relies on
 * every item reporting the type of its own class; an item whose getType() disagrees with its class
 * fails with a ClassCastException. Notices split further on the PojoOfHomeArray event flag into
 * calendar events and notifications with or without a picture.
 */
package quatatra.com.easyschool.Adapter.MainHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_mainhome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor's argument, so the caller's list is the one read at bind time,
     * and the caller's later edits show up only after a notify call.
     */
    List<HomeListItem> consolidatedList = new ArrayList<>();

    private Context mContext;
    public Adapter_mainhome(Context mContext,List<HomeListItem> consolidatedList){
        this.consolidatedList = consolidatedList;
        this.mContext=mContext;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two type constants get a layout; the holder type chosen here is what
        // onBindViewHolder later casts to.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case HomeListItem.TYPE_HEADER:
                View v1 = layoutInflater.inflate(R.layout.row_item_group_title,parent,false);
                holder = new Adapter_mainhome.DateViewHolder(v1);
                break;
            case HomeListItem.TYPE_GENERALNOTIFICATION:
                View v2 = layoutInflater.inflate(R.layout.ly_item_home_notification,parent,false);
                holder = new Adapter_mainhome.generalnotification(v2);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's type was set from getItemViewType for this position, so the casts below
        // match the holder created for it.
        switch (holder.getItemViewType()){
            case HomeListItem.TYPE_HEADER:
                HomeHeaderItem homeHeaderItem = (HomeHeaderItem) consolidatedList.get(position);
                ((DateViewHolder) holder).txtTitle.setText(homeHeaderItem.getDate());
                break;
            case HomeListItem.TYPE_GENERALNOTIFICATION:
                HomegeneralItem homegeneralItem = (HomegeneralItem) consolidatedList.get(position);
                generalnotification schoolgeneralNoticeViewHolder = (generalnotification) holder;
                // Switching on a String uses equals, so the flag must be exactly "Y" or "N"; any
                // other value, including a different case, binds none of the fields below, and a
                // null flag throws NullPointerException.
                switch(homegeneralItem.getPojoOfHomeArray().getIsevent()){
                    case "Y":
                        schoolgeneralNoticeViewHolder.txttitle.setText(homegeneralItem.getPojoOfHomeArray().getNotificationtitle());
                        schoolgeneralNoticeViewHolder.txtdate.setText(homegeneralItem.getPojoOfHomeArray().getNotificationdate());
                        // Events show no body text and always hide the picture view, so a recycled
                        // holder that showed a notice image does not keep it.
                        schoolgeneralNoticeViewHolder.txtbody.setText("");
                        schoolgeneralNoticeViewHolder.txttittletype.setText("Calendar Event");
                        schoolgeneralNoticeViewHolder.mnotimage.setVisibility(View.GONE);
                        schoolgeneralNoticeViewHolder.mimage.setImageResource(R.drawable.ic_event);
                        break;

                    case "N":
                        // The image field is compared with the literal text "null", which marks a
                        // notice without a picture. For example, a notice with image "null" gets
                        // the notification icon and a hidden picture, while any other string is
                        // handed to Picasso as the source.
                        if (homegeneralItem.getPojoOfHomeArray().getNotificationimage().equals("null")){
                            schoolgeneralNoticeViewHolder.txttitle.setText(homegeneralItem.getPojoOfHomeArray().getNotificationtitle());
                            schoolgeneralNoticeViewHolder.txtbody.setText(homegeneralItem.getPojoOfHomeArray().getNotificationbody());
                            schoolgeneralNoticeViewHolder.txtdate.setText(homegeneralItem.getPojoOfHomeArray().getNotificationdate());
                            schoolgeneralNoticeViewHolder.txttittletype.setText("Notification");
                            schoolgeneralNoticeViewHolder.mnotimage.setVisibility(View.GONE);
                            schoolgeneralNoticeViewHolder.mimage.setImageResource(R.drawable.ic_notification);
                        }
                        else  {
                            schoolgeneralNoticeViewHolder.txttitle.setText(homegeneralItem.getPojoOfHomeArray().getNotificationtitle());
                            schoolgeneralNoticeViewHolder.txtbody.setText(homegeneralItem.getPojoOfHomeArray().getNotificationbody());
                            schoolgeneralNoticeViewHolder.txtdate.setText(homegeneralItem.getPojoOfHomeArray().getNotificationdate());
                            schoolgeneralNoticeViewHolder.txttittletype.setText("Notification");
                            // Made visible again because this holder may have been recycled from a
                            // row that hid it.
                            schoolgeneralNoticeViewHolder.mnotimage.setVisibility(View.VISIBLE);
                            Picasso.get().load(homegeneralItem.getPojoOfHomeArray().getNotificationimage()).into(schoolgeneralNoticeViewHolder.mnotimage);
                            schoolgeneralNoticeViewHolder.mimage.setImageResource(R.drawable.ic_notification);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return consolidatedList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list reference is null, so an adapter built with null shows an empty
        // list instead of failing.
        return consolidatedList != null ? consolidatedList.size() : 0;
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle;
        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.tv_group_title);
        }
    }
    class generalnotification extends RecyclerView.ViewHolder {
        TextView txttitle,txtbody,txtdate,txttittletype;
        ImageView mimage,mnotimage;
        CardView card;
        public generalnotification(@NonNull View itemView) {
            super(itemView);
            txttitle = itemView.findViewById(R.id.not_tittle);
            txtbody = itemView.findViewById(R.id.not_body);
            txtdate = itemView.findViewById(R.id.txt_date);
            card = itemView.findViewById(R.id.cdvieww);
            mimage = itemView.findViewById(R.id.img_type);
            mnotimage =itemView.findViewById(R.id.notification_img);
            txttittletype = itemView.findViewById(R.id.txt_tittletype);

        }
    }

    class eventviewholder extends RecyclerView.ViewHolder {
        protected TextView txtdate, txtbody;
        CardView card;

        public eventviewholder(@NonNull View itemView) {
            super(itemView);


            txtdate = itemView.findViewById(R.id.tv_eventdate);
            txtbody = itemView.findViewById(R.id.calendar_body);
            card = itemView.findViewById(R.id.cd_view);



        }
    }
}
