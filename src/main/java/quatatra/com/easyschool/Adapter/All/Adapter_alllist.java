/*
 * Feeds a list of StudentInfo records to an AdapterView, one row per record, showing the student
 * id in one text view and the name in the other. getView inflates the row layout only when no
 * recycled view is passed in, caches the two text views in a holder stored as the view's tag, and
 * on reuse reads that holder back before filling in the record at the given position. The list is
 * kept by reference, so changes to it show up at the next redraw.
 */
package quatatra.com.easyschool.Adapter.All;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easyschool.Adapter.appreciation.Adapter_appreciation;
import quatatra.com.easyschool.AdminApp.StudentInformation.StudentInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_alllist extends BaseAdapter {

    private Context context;
    private ArrayList<StudentInfo> studentList;

    public Adapter_alllist(ArrayList<StudentInfo> studentList, Context context) {
        this.studentList = studentList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return studentList.size();
    }

    @Override
    public Object getItem(int position) {
        return studentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    public static class ViewHolder {
        public TextView appreciation_head;
        public TextView appreciation_body;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder type comes from Adapter_appreciation and is stored as the tag here, so a
        // reused view must carry that same tag type or the cast on reuse fails.
        Adapter_appreciation.ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_allist, null);

            viewHolder = new Adapter_appreciation.ViewHolder();
            viewHolder.appreciation_head = convertView.findViewById(R.id.tv_classnmae);
            viewHolder.appreciation_body = convertView.findViewById(R.id.tv_totalday);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Adapter_appreciation.ViewHolder) convertView.getTag();
        }

        StudentInfo rowItem = studentList.get(position);
        viewHolder.appreciation_head.setText(rowItem.getStudentid());
        viewHolder.appreciation_body.setText(rowItem.getStudentname());

        return convertView;
    }

}
