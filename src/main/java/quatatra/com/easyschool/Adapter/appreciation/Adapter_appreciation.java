/*
 * Feeds a list of appreciation records to an Android list view, one row per record with a heading
 * and a body text. getView reuses recycled rows through a holder kept in the row's tag. It fills
 * both texts from the record at that position and attaches a click handler that opens a dialog
 * showing the same heading and body.
 */
package quatatra.com.easyschool.Adapter.appreciation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easyschool.Alert_message.Alert_not_nopic;
import quatatra.com.easyschool.Db_fold.Appreciation.Appreciationinfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_appreciation extends BaseAdapter {
    private Context context;
    private ArrayList<Appreciationinfo> appreciationlist;

    public static class ViewHolder {
        public TextView appreciation_head;
        public TextView appreciation_body;
    }

    public Adapter_appreciation(ArrayList<Appreciationinfo> list, Context context) {
        this.appreciationlist = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return appreciationlist.size();
    }

    @Override
    public Object getItem(int position) {
        return appreciationlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // two text views are looked up once and cached in the tag; recycled rows skip those
        // lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_aprreciationlist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.appreciation_head = convertView.findViewById(R.id.list_head);
            viewHolder.appreciation_body = convertView.findViewById(R.id.list_body);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Appreciationinfo appreciation = appreciationlist.get(position);

        viewHolder.appreciation_head.setText(appreciation.getAppreciation_head());
        viewHolder.appreciation_body.setText(appreciation.getAppreciation_body());
        // The listener is set again on every bind, so a recycled row opens the dialog for its new
        // record; it reads the texts back from the views rather than from the record.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String head = viewHolder.appreciation_head.getText().toString();
                String body = viewHolder.appreciation_body.getText().toString();

                new Alert_not_nopic().showDialog(context, head, body, "");
            }
        });

        return convertView;
    }




}
