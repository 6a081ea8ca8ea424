package quatatra.com.easyschool.Adapter.Reportcard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quatatra.com.easyschool.Adapter.Downloaded.DownloadedFileInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_Report_Card extends BaseAdapter {

    private ArrayList<DownloadedFileInfo> appreciationlist;
    private Context context;


    public Adapter_Report_Card(ArrayList<DownloadedFileInfo> appreciationlist, Context context) {
        this.appreciationlist = appreciationlist;
        this.context = context;
    }

    public int getCount() {
        return appreciationlist.size();
    }

    public Object getItem(int i) {
        return appreciationlist.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView1 = convertView;
        ViewHolder viewHolder;
        if (convertView1 == null) {
            // With a null parent, the root layout params of the row are not applied.
            View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_item_datelist, (ViewGroup) null);
            viewHolder = new ViewHolder();
            convertView1 = inflate;
            viewHolder.appreciation_head = (TextView) convertView1.findViewById(R.id.titlename);
            viewHolder.noofday = (TextView) convertView1.findViewById(R.id.name);
            viewHolder.ly = (LinearLayout) convertView1.findViewById(R.id.ly_class);
            // The holder is kept in the tag so recycled rows skip the findViewById lookups.
            convertView1.setTag(viewHolder);
        } else {
            Object tag = convertView1.getTag();

            viewHolder = (ViewHolder) tag;
        }

        ViewHolder holder = viewHolder;
        DownloadedFileInfo stu = (DownloadedFileInfo) appreciationlist.get(position);
        // This list never shows the second text line.
        holder.noofday.setVisibility(View.GONE);
         holder.appreciation_head.setText(stu.getFilename());
        // The listener is set again on every bind, so a recycled row opens the file of its current
        // position, not the one it last showed.
        holder.ly.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
                // No new-task flag is added, so the adapter's context must be an Activity.
                Intent intent = new Intent(Adapter_Report_Card.this.context, Activity_view_report_card.class);
                // These extra keys must match the ones Activity_view_report_card reads.
                intent.putExtra("didi", stu.getFileSource());
                intent.putExtra("didi1", stu.getFilename());
                Adapter_Report_Card.this.context.startActivity(intent);
            }
        });
        return convertView1;
    }

    public static class ViewHolder {


        public TextView appreciation_head;

        public TextView noofday;
        LinearLayout ly;


    }

}
