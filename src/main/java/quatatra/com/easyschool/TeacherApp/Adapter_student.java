/*
 * Shows a list of StudentInfo entries as rows with a photo and a name for an AbsListView. getView
 * inflates ly_item_student once per row view and reuses it through a ViewHolder stored in the tag.
 * Each image and name is taken from the part after the first '|' of its stored string. The row's
 * checkbox is bound to the entry's getPorf value but is hidden.
 */
package quatatra.com.easyschool.TeacherApp;

import android.app.Activity;
import android.content.Context;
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

    /**
     * The context must be an Activity, because getView casts it to obtain a layout inflater.
     */
    public Adapter_student(Context context, List<StudentInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView text;
        ImageView icon;
        CheckBox checkBox;
    }

    /**
     * Reads the flag straight from the list entry, not from the hidden checkbox, so it reflects
     * the model at that position.
     */
    public boolean isChecked(int position){
        return list.get(position).getPorf();
    }
    /**
     * A new ViewHolder is created on every call, but it is replaced by the tagged one when
     * convertView is reused. The checkbox tag holds the position, for code that needs to find the
     * entry behind a checkbox.
     */
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.ly_item_student, null);
            holder.checkBox=convertView.findViewById(R.id.ck_attend);
            holder.icon = convertView.findViewById(R.id.img_student);
            holder.text = convertView.findViewById(R.id.tv_studentname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkBox.setChecked(list.get(i).getPorf());
        String studentimage=list.get(i).getStudentimage();
        // Image and name are stored as "prefix|value", and only the part after the first '|' is
        // used. For example, "7| a.jpg " gives "a.jpg". A name with no '|' is shown whole; an
        // image with nothing after the '|' (or the "-" placeholder) leaves the icon empty.
        String[] studentphoto=studentimage.split("\\|");
        String photo = studentphoto.length > 1 ? studentphoto[1].trim() : null;

        String studentname=list.get(i).getStudentname();
        String[] stdname=studentname.split("\\|");
        String name = (stdname.length > 1 ? stdname[1] : stdname[0]).trim();

        // The checkbox is still given its checked state above but is hidden here, so the rows show
        // only the photo and the name.
        holder.checkBox.setVisibility(View.GONE);
        Picasso.get().load(photo)
                .into(holder.icon);

        holder.text.setText(name);
        holder.checkBox.setTag(i);
        return convertView;
    }

}
