/*
 * Fills a ListView with meeting records, one row per ZoomLogInfo showing subject, class and
 * section, teacher, time range and duration. Rows are recycled through a ViewHolder kept in each
 * view's tag, so every bind sets all texts and visibilities again. When attendance counts are
 * present, tapping the row's link opens Activity_student_ap_list for that class, section, subject
 * and date.
 */
package quatatra.com.easyschool.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easyschool.Db_fold.ZoomLogInfo;
import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.Zoom.Teacher.Activity_student_ap_list;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adapter_meeting_log extends BaseAdapter {
    private Context context;
    private ArrayList<ZoomLogInfo> meetingLogList;

    public Adapter_meeting_log(ArrayList<ZoomLogInfo> meetingLogList, Context context) {
        this.meetingLogList = meetingLogList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return meetingLogList.size();
    }

    @Override
    public Object getItem(int i) {
        return meetingLogList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they shift when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when the ListView has none to recycle; a recycled row brings its
        // holder back from the tag.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the root layout params of layout_meeting_log are not applied.
            view = vi.inflate(R.layout.layout_meeting_log, null);
            holder = new ViewHolder();
            holder.subName = view.findViewById(R.id.tvName);
            holder.className = view.findViewById(R.id.tvSubName);
            holder.teacherName = view.findViewById(R.id.tv_teacher);
            holder.Time = view.findViewById(R.id.tv_time);
            holder.Duration = view.findViewById(R.id.tv_duration);
            holder.count = view.findViewById(R.id.tv_sub_count);
            holder.lyView = view.findViewById(R.id.ly_view);
            holder.mview = view.findViewById(R.id.tv_btn_ck);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ZoomLogInfo meetingLog = meetingLogList.get(position);
        holder.subName.setText(meetingLog.getSubjectName().trim());
        holder.className.setText(meetingLog.getClassName() + "," + meetingLog.getSectionName());
        holder.teacherName.setText("Teacher : " + meetingLog.getTeacherName());
        // Start and end times pass through Function.formatStringToTime separately and are joined
        // by a hyphen.
        holder.Time.setText("Time : " + Function.formatStringToTime(meetingLog.getStartTime()) + "-" + Function.formatStringToTime(meetingLog.getEndTime()));
        holder.Duration.setText("Duration : " + meetingLog.getDuration() + " min");

        // Counts and the list link are hidden only when present and absent are both "0". For
        // example, present "12" with absent "0" shows both.
        if (meetingLog.getPresent().equals("0") && meetingLog.getAbsent().equals("0")) {
            holder.count.setVisibility(View.GONE);
            holder.mview.setVisibility(View.GONE);
        } else {
            // VISIBLE is set explicitly because a recycled row may have been hidden by the branch
            // above.
            holder.mview.setVisibility(View.VISIBLE);
            holder.count.setText("Present : " + meetingLog.getPresent() + " , Absent : " + meetingLog.getAbsent());
            holder.count.setVisibility(View.VISIBLE);
            final SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");

            // A new listener is attached on every bind, replacing the one from the row's previous
            // item.
            holder.mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(context, Activity_student_ap_list.class);
                    in.putExtra("ClassID", meetingLog.getClassID());
                    in.putExtra("SectionID", meetingLog.getSectionID());
                    // Date.parse turns getCdate() into milliseconds when the link is tapped, and
                    // df writes it as year/month/day with slashes; a string Date.parse cannot read
                    // throws at that moment.
                    in.putExtra("EnglishDate", df.format(Date.parse(meetingLog.getCdate())));
                    in.putExtra("SubjectID", meetingLog.getSubjectID());
                    context.startActivity(in);
                }
            });
        }

        return view;
    }

    public static class ViewHolder {
        public TextView subName;
        public TextView className;
        public TextView teacherName;
        public TextView Time;
        public TextView count;
        public TextView mview;
        public TextView Duration;
        LinearLayout lyView;
    }
}
