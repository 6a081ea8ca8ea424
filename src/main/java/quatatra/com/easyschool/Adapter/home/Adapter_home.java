/*
 * Shows notifications and calendar events together in one RecyclerView, using three row layouts:
 * plain notification, notification with picture, and event. Both getItemViewType and
 * onBindViewHolder collect each item's type code as a string and sort them, so rows appear grouped
 * by code in ascending order rather than in list order. getItemViewType also resets the shared
 * viewtypeobjects list. onBindViewHolder then fills that list with one row object per notification
 * and event before picking the one for its position, so binding relies on getItemViewType having
 * run first.
 */
package quatatra.com.easyschool.Adapter.home;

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
import quatatra.com.easyschool.Db_fold.Notification.NotificationGeneralInfo;
import quatatra.com.easyschool.Db_fold.upcoming.Eventinfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

public class Adapter_home extends RecyclerView.Adapter {
    public int position;
    private ArrayList<NotificationGeneralInfo> notificationlist;
    private ArrayList<Eventinfo> eventlist;

    /**
     * Rebuilt empty on each getItemViewType call and filled by onBindViewHolder; index i holds the
     * item whose code sits at index i of objectcodes in that method.
     */
    ArrayList<Viewtypeobject> viewtypeobjects;
    Context mContext;

    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView head;
        public TextView body;
        public CardView mcardview;


        public TextTypeViewHolder(final View itemView) {
            super(itemView);
            mcardview = itemView.findViewById(R.id.cdvieww);
            head = itemView.findViewById(R.id.not_tittle);
            body = itemView.findViewById(R.id.not_body);

        }
    }

    public static class CalendarViewholder extends RecyclerView.ViewHolder {
        public TextView cdate;
        public TextView cbody;

        public CalendarViewholder(final View itemView) {
            super(itemView);
            cdate = itemView.findViewById(R.id.tv_eventdate);
            cbody = itemView.findViewById(R.id.calendar_body);
        }
    }

    public static class ImageTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView ihead;
        public TextView ibody;
        public ImageView iimage;
        public CardView mcardview;

        public ImageTypeViewHolder(final View itemView) {
            super(itemView);
            mcardview = itemView.findViewById(R.id.cdview);

            ihead = itemView.findViewById(R.id.not_tittle1);
            ibody = itemView.findViewById(R.id.not_body2);
            iimage = itemView.findViewById(R.id.listview_image);
        }
    }

    /**
     * Size snapshot taken at construction; getItemCount reads the current list sizes instead.
     */
    int totalItems;

    public Adapter_home(ArrayList<NotificationGeneralInfo> n, ArrayList<Eventinfo> e, Context context) {
        notificationlist = n;
        mContext = context;
        eventlist = e;
        totalItems = notificationlist.size() + eventlist.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 is a plain notification, 1 a notification with a picture, 2 an event; these
        // match the codes returned by getItemViewType.
        switch (viewType) {

            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_home_notification, parent, false);
                return new TextTypeViewHolder(v);
            case 1:
                View fr = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_home_notificationwithpic, parent, false);
                return new ImageTypeViewHolder(fr);
            case 2:
                View thr = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_home_calendar, parent, false);
                return new CalendarViewholder(thr);
        }
        // Any other view type, including the -1 that getItemViewType gives for an unknown code,
        // gets no holder.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Notifications are appended first, then events, each in its own list order. Row data is
        // then grouped by type code, in the same order as the sorted codes, and picked by position.
        for (NotificationGeneralInfo s : notificationlist) {
            Viewtypeobject viewtypeobject = new Viewtypeobject();
            viewtypeobject.setViewtype(s.getNot_viewtype());
            viewtypeobject.setHead(s.getNot_head());
            viewtypeobject.setBody(s.getNot_body());
            viewtypeobject.setImage(s.getNot_image());

            viewtypeobjects.add(viewtypeobject);
        }

        for (Eventinfo s : eventlist) {
            Viewtypeobject viewtypeobject = new Viewtypeobject();
            viewtypeobject.setViewtype(s.getViewtype());
            viewtypeobject.setDate(s.getNepalidate());
            viewtypeobject.setEvent(s.getEvent());

            viewtypeobjects.add(viewtypeobject);
        }
        // Sorted codes of all items, events and notifications together; the entry at position
        // gives this row's code and so which holder cast below applies.
        ArrayList<String> listevent = new ArrayList();
        for (Eventinfo s : eventlist) {
            listevent.add(String.valueOf(s.getViewtype()));
        }
        ArrayList<String> listnotification = new ArrayList();
        for (NotificationGeneralInfo s : notificationlist) {
            listnotification.add(String.valueOf(s.getNot_viewtype()));
        }
        listevent.addAll(listnotification);
        // Codes are compared as strings, the same order the TreeSet below uses, so the two line
        // up; for example "10" would come before "2".
        Collections.sort(listevent);

        // Codes built in the same order viewtypeobjects was filled, notifications then events, so
        // equal indexes refer to the same item.
        ArrayList<String> objectcodes = new ArrayList<>(listnotification);
        for (Eventinfo s : eventlist) {
            objectcodes.add(String.valueOf(s.getViewtype()));
        }
        ArrayList<Viewtypeobject> sortedobjects = new ArrayList<>();
        // Visiting the distinct codes in ascending order, and for each one every matching index in
        // list order, yields the items grouped exactly as the sorted code list. Example:
        // notification codes 1 and 0 and one event with code 2 give objectcodes [1, 0, 2] and
        // sortedobjects [second notification, first notification, event], so position 0 binds the
        // second notification as type 0.
        for (String code : new TreeSet<>(objectcodes)) {
            for (int i = 0; i < objectcodes.size(); i++) {
                if (objectcodes.get(i).equals(code)) {
                    sortedobjects.add(viewtypeobjects.get(i));
                }
            }
        }

        final Viewtypeobject viewtypeobject = sortedobjects.get(position);
        if (viewtypeobject != null) {

            // The switch uses the code from the sorted list, which matches the type
            // getItemViewType reported for this position and so the holder class created for it.
            switch (listevent.get(position)) {
                case "0":
                    TextTypeViewHolder vh1 = (TextTypeViewHolder) holder;
                    vh1.head.setText(viewtypeobject.getHead());
                    vh1.body.setText(viewtypeobject.getBody());

                    // Captures the object bound now; each rebind sets a new listener for the new
                    // item.
                    vh1.mcardview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String head = viewtypeobject.getHead();
                            String body = viewtypeobject.getBody();


                            new Alert_not_nopic().showDialog(mContext, head, body, "");
                        }
                    });
                    break;
                case "1":
                    ImageTypeViewHolder vh2 = (ImageTypeViewHolder) holder;
                    vh2.ihead.setText(viewtypeobject.getHead());
                    vh2.ibody.setText(viewtypeobject.getBody());
                    // Picasso loads the image asynchronously into the view, showing a dark grey
                    // placeholder until it arrives.
                    Picasso.get()
                            .load(viewtypeobject.getImage())
                            .placeholder(android.R.color.darker_gray)
                            .into(vh2.iimage);
                    vh2.mcardview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String head = viewtypeobject.getHead();
                            String body = viewtypeobject.getBody();
                            String image = viewtypeobject.getImage();


                            new Alert_not_pic().showDialog(mContext, head, body, "", image);
                        }
                    });

                    break;
                case "2":
                    // Event rows show only the date and event text and get no click handler.
                    CalendarViewholder vh3 = (CalendarViewholder) holder;
                    vh3.cdate.setText(viewtypeobject.getDate());
                    vh3.cbody.setText(viewtypeobject.getEvent());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return notificationlist.size() + eventlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Resets the list that onBindViewHolder fills, then derives this position's type from the
        // sorted codes the same way binding does.
        viewtypeobjects = new ArrayList<>();
        ArrayList<String> listevent = new ArrayList();
        for (Eventinfo s : eventlist) {
            listevent.add(String.valueOf(s.getViewtype()));
        }
        ArrayList<String> listnotification = new ArrayList();
        for (NotificationGeneralInfo s : notificationlist) {
            listnotification.add(String.valueOf(s.getNot_viewtype()));
        }
        listevent.addAll(listnotification);
        Collections.sort(listevent);
        switch (listevent.get(position)) {
            case "0":
                return 0;
            case "1":
                return 1;
            case "2":
                return 2;
            default:
                return -1;
        }
    }
}
