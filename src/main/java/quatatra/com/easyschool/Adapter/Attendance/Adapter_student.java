/*
 * Shows a checkable list of students for taking attendance, each row holding a checkbox, a photo
 * loaded with Picasso and a label built from the student's id and name. The present/absent state
 * lives in each StudentInfo's porf field. The checkbox click listener writes to that field, and
 * selectedAll and unselectall set it on every entry and then redraw. isChecked and each bind read
 * the same field back, so the list, held by reference, carries the selections.
 */
package quatatra.com.easyschool.Adapter.Attendance;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Adapter.Studentlist.StudentInfo;
import quatatra.com.easyschool.R;

import java.util.List;

public class Adapter_student extends BaseAdapter {

    private Context context;
    private List<StudentInfo> list;

    public Adapter_student(Context context, List<StudentInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        CheckBox checkBox;
        ImageView icon;
        TextView text;
    }

    /**
     * Reads the porf flag, the same value getView uses to tick the box.
     */
    public boolean isChecked(int position) {
        return list.get(position).getPorf();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh holder is made on every call, but on reuse it is replaced by the one stored in
        // the view's tag.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            // The context is cast to Activity, so building this adapter with any other Context
            // throws ClassCastException on the first row.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            view = layoutInflater.inflate(R.layout.ly_item_student, null);

            holder.checkBox = view.findViewById(R.id.ck_attend);
            holder.icon = view.findViewById(R.id.img_student);
            holder.text = view.findViewById(R.id.tv_studentname);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.checkBox.setChecked(list.get(position).getPorf());
        String Studentimage = list.get(position).getStudentimage();
        String Studentname = list.get(position).getStudentname();

        // values are stored as "key|value"; the part after the "|" is shown
        String[] part_studentid = list.get(position).getStudentid().split("\\|");

        // The id needs a "|" or index 1 throws. For id "3|12" and name "4|A" the row reads "12.A".
        // A name with no "|" is shown whole; an image with nothing after the "|" (or the "-"
        // placeholder) leaves the icon empty.
        String[] part_studentname = Studentname.split("\\|");
        String part2_studentname = (part_studentname.length > 1 ? part_studentname[1] : part_studentname[0]).trim();

        String[] part_studentimage = Studentimage.split("\\|");
        String part2_studentimage = part_studentimage.length > 1 ? part_studentimage[1].trim() : null;

        Picasso.get().load(part2_studentimage).into(holder.icon);
        holder.text.setText(part_studentid[1].trim() + "." + part2_studentname);

        holder.checkBox.setTag(position);
        // A new listener replaces the old one on every bind, capturing this call's position, so a
        // recycled checkbox always edits the row it currently shows. It stores into porf the
        // negation of the item's isChecked() result.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean currentCheck = !list.get(position).isChecked();
                list.get(position).porf = currentCheck;
            }
        });

        holder.checkBox.setChecked(isChecked(position));
        return view;

    }


    /**
     * Sets every flag and then notifies, so the visible rows rebind and their checkboxes reread
     * porf.
     */
    public void selectedAll() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).porf = true;
        }
        notifyDataSetChanged();
    }

    public void unselectall() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).porf = false;
        }
        notifyDataSetChanged();
    }


}
