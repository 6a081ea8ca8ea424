/*
 * Fills a ListView with one row per leave note from a list of Leavenote_info, showing its cause,
 * detail, date range and status. getView inflates a row only when the list offers none to reuse.
 * It caches the row's TextViews in a ViewHolder stored as the view's tag and rebinds all texts on
 * every call. Tapping a row opens an Alert_not_nopic dialog with the cause and detail shown in
 * that row.
 */
package quatatra.com.easyschool.Adapter.leavenote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easyschool.Alert_message.Alert_not_nopic;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_leavenote extends BaseAdapter{
    private ArrayList<Leavenote_info> leavenotelist;
    private Context context;

    public Adapter_leavenote(ArrayList<Leavenote_info> leavenotelist,Context context){
        this.leavenotelist =leavenotelist;
        this.context =context;
    }
    @Override
    public int getCount() {
        return leavenotelist.size();
    }

    @Override
    public Object getItem(int position) {
        return leavenotelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids move with the items whenever the list
        // changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // A null convertView means there is no row to reuse. Otherwise the holder saved with
        // setTag comes back, so findViewById runs only once per inflated row.
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                    context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.ly_item_leavenotelist,null);
            viewHolder = new ViewHolder();
            viewHolder.leavenote_cause = convertView.findViewById(R.id.tv_cause);
            viewHolder.leavenote_detail = convertView.findViewById(R.id.tv_detail);
            viewHolder.leavenote_datefrom = convertView.findViewById(R.id.tv_datefrom);
            viewHolder.leavenote_dateto = convertView.findViewById(R.id.tv_dateto);
            viewHolder.tv_Status =convertView.findViewById(R.id.tv_status);

// The listener is attached once per inflated row and reads the TextViews when tapped. After the
// row is reused it therefore shows the note bound to it now, not the one it was created for. The
// empty string fills the dialog's date slot.
convertView.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String head = viewHolder.leavenote_cause.getText().toString();
                String body = viewHolder.leavenote_detail.getText().toString();
                new Alert_not_nopic().showDialog(context,head,body,"");
            }
        }
);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Runs for new and reused rows alike and overwrites every field. For example, a status of
        // "pending" is shown as "Status : pending".
        Leavenote_info leavenote_info = leavenotelist.get(position);
        viewHolder.leavenote_cause.setText(leavenote_info.getLeave_cause());
        viewHolder.leavenote_detail.setText(leavenote_info.getLeave_detail());
        viewHolder.leavenote_datefrom.setText("Date from : "+leavenote_info.getLeave_datefrom());
        viewHolder.leavenote_dateto.setText("Date to : "+leavenote_info.getLeave_dateto());
        viewHolder.tv_Status.setText("Status : "+leavenote_info.getStatus());


        return convertView;
    }


    public static class ViewHolder{
        public TextView leavenote_cause;
        public TextView leavenote_detail;
        public TextView leavenote_datefrom;
        public TextView leavenote_dateto;
        public TextView tv_Status;
    }
}
