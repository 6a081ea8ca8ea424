package quatatra.com.easyschool.Adapter.Upcoming;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Alert_message.Alert_not_nopic;
import quatatra.com.easyschool.Db_fold.upcoming.Eventinfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

/**
 * Events of the calendar tab (a month or one clicked day), read from Notificationgeneral_tb: date,
 * title and detail per row. An event whose type (the IsHoliday flag) is "1" is a holiday, and its
 * date is shown in red. Tapping a row opens the event in Alert_not_nopic.
 */
public class Adapter_Event extends RecyclerView.Adapter<Adapter_Event.EventViewHolder> {
    private final ArrayList<Eventinfo> eventlist;
    private final Context mContext;

    public Adapter_Event(ArrayList<Eventinfo> eventlist, Context context) {
        this.eventlist = eventlist;
        this.mContext = context;
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_home_calendar, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        final Eventinfo event = eventlist.get(position);
        holder.date.setText(event.getNepalidate());
        holder.title.setText(event.getEvent());
        holder.detail.setText(event.getEventDetail());
        // Rows are recycled, so the colour is set on both branches.
        if ("1".equals(event.getEventype())) {
            holder.date.setTextColor(Color.RED);
        } else {
            holder.date.setTextColor(holder.defaultDateColor);
        }
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Alert_not_nopic().showDialog(mContext, event.getEvent(), event.getEventDetail(), event.getNepalidate());
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventlist != null ? eventlist.size() : 0;
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final TextView date, title, detail;
        final int defaultDateColor;

        EventViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cd_view);
            date = itemView.findViewById(R.id.tv_eventdate);
            title = itemView.findViewById(R.id.calendar_body);
            detail = itemView.findViewById(R.id.tv_eventdetail);
            defaultDateColor = date.getCurrentTextColor();
        }
    }
}
