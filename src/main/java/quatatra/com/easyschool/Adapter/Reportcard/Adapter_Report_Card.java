/*
 * Backs a ListView of report cards, one row per DownloadedFileInfo showing its file name. Tapping
 * a row starts Activity_view_report_card with the file source under didi and the file name under
 * didi1, the keys that activity reads. Row views are reused through a ViewHolder kept in the
 * view's tag.
 */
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

    private ArrayList<DownloadedFileInfo> reportCardList;
    private Context context;


    public Adapter_Report_Card(ArrayList<DownloadedFileInfo> reportCardList, Context context) {
        this.reportCardList = reportCardList;
        this.context = context;
    }

    public int getCount() {
        return reportCardList.size();
    }

    public Object getItem(int i) {
        return reportCardList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated row looks up its views. A reused row gets them back from its tag,
        // so the lookups run once per view.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_item_datelist, null);
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.titlename);
            viewHolder.noofday = convertView.findViewById(R.id.name);
            viewHolder.ly = convertView.findViewById(R.id.ly_class);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DownloadedFileInfo reportCard = reportCardList.get(position);
        // The second text view is hidden on each bind, leaving only the title visible.
        viewHolder.noofday.setVisibility(View.GONE);
         viewHolder.title.setText(reportCard.getFilename());
        // The listener is replaced on every bind, so a reused row always opens the card now at its
        // position, not the one it showed before.
        viewHolder.ly.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(Adapter_Report_Card.this.context, Activity_view_report_card.class);
                intent.putExtra("didi", reportCard.getFileSource());
                intent.putExtra("didi1", reportCard.getFilename());
                Adapter_Report_Card.this.context.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class ViewHolder {


        public TextView title;

        public TextView noofday;
        LinearLayout ly;


    }

}
