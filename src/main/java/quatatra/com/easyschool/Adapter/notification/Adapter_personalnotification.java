/*
 * Shows personal notifications in a RecyclerView using two card layouts, chosen by each item's
 * Notification_viewtype string: "0" for text-only cards and "1" for cards with a picture loaded by
 * Picasso. getItemViewType turns the string into an int type, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder casts the holder back by switching on the same
 * string, so all three switches must stay in step. Tapping a card opens a dialog holding the
 * item's head, body and date, plus the picture for image cards.
 */
package quatatra.com.easyschool.Adapter.notification;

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

public class Adapter_personalnotification extends RecyclerView.Adapter {
    Context mContext;
    ArrayList<PersonalNotificationinfo> notificationlist;

    public Adapter_personalnotification(Context context, ArrayList<PersonalNotificationinfo> notificationlist) {

        this.mContext = context;
        this.notificationlist = notificationlist;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 inflates the text card and 1 inflates the image
        // card. Any other value gets no holder from this method.
        switch(viewType){
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_notification, parent, false);

                return new TextTypeViewHolder(view);
            case 1:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_picnotification, parent, false);
                return new ImageTypeViewHolder(view2);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison is by string, so only exactly "0" or "1" select a layout; any other
        // value, such as "2" or " 1", maps to -1. A null view type makes the string switch throw
        // NullPointerException.
        switch (notificationlist.get(position).Notification_viewtype) {
            case "0":
                return 0;
            case "1":
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listeners below can capture it. They read the item's values
        // at tap time, not at bind time.
        final PersonalNotificationinfo object = notificationlist.get(position);
        if (object != null) {
            switch (object.Notification_viewtype) {
                // The cast holds because the same string made onCreateViewHolder build a
                // TextTypeViewHolder for this position.
                case "0":
                    ((TextTypeViewHolder) holder).head.setText(object.getNotification_head());
                    ((TextTypeViewHolder) holder).body.setText(object.getNotification_body());
                    ((TextTypeViewHolder) holder).date.setText(object.getNotification_date());
                    ((TextTypeViewHolder) holder).mcardview.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Every bind sets a new listener on the card, replacing the
                                    // old one, so a reused card opens the item now bound to it.
                                    String head = object.getNotification_head();
                                    String body = object.getNotification_body();
                                    String date = object.getNotification_date();
                                    new Alert_not_nopic().showDialog(mContext, head, body, date);
                                }
                            }
                    );
                    break;
                case "1":
                    ((ImageTypeViewHolder) holder).ihead.setText(object.getNotification_head());
                    ((ImageTypeViewHolder) holder).ibody.setText(object.getNotification_body());
                    ((ImageTypeViewHolder) holder).idate.setText(object.getNotification_date());
                    // The transparent placeholder blanks the picture a reused card showed before
                    // while the new image loads.
                    Picasso.get().load(object.getNotification_image()).placeholder(android.R.color.transparent).into(((ImageTypeViewHolder) holder).iimage);
                    ((ImageTypeViewHolder) holder).mcardview.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String head = object.getNotification_head();
                                    String body = object.getNotification_body();
                                    String date = object.getNotification_date();
                                    String image = object.getNotification_image();
                                    // The image is passed along so the dialog can show the picture
                                    // with the text.
                                    new Alert_not_pic().showDialog(mContext, head, body, date,image);
                                }
                            }
                    );
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return notificationlist.size();
    }

    /**
     * Holder for view type 0; it looks up the card and its three TextViews once, when created.
     */
    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {
        public CardView mcardview;
        public TextView body;
        public TextView head;
        public TextView date;

        public TextTypeViewHolder(View itemView) {
            super(itemView);
            mcardview = itemView.findViewById(R.id.cd_not);
            head = itemView.findViewById(R.id.tv_not_head);
            body = itemView.findViewById(R.id.tv_not_body);
            date = itemView.findViewById(R.id.tv_not_date);

        }
    }
    /**
     * Holder for view type 1. Its view IDs differ from the text layout's, except the card, which
     * is cd_not in both.
     */
    public static class ImageTypeViewHolder extends RecyclerView.ViewHolder{
        public TextView ihead;
        public TextView ibody;
        public TextView idate;
        public ImageView iimage;
        public CardView mcardview;
        public ImageTypeViewHolder(View itemView) {
            super(itemView);
            mcardview = itemView.findViewById(R.id.cd_not);
            ihead =itemView.findViewById(R.id.not_head);
            ibody = itemView.findViewById(R.id.not_body);
            idate = itemView.findViewById(R.id.not_date);
            iimage = itemView.findViewById(R.id.imageView);
        }
    }
}
