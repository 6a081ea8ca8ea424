package quatatra.com.easyschool.AdminApp.StudentInformation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists users (students, admins, teachers) in ly_item_studentlist rows: the full name and login
 * taken from "<login> | <full name>", and the photo from the part after "|" of the image field.
 * filter() narrows the rows by text. It rewrites the list it was given, so a screen that reads its
 * own list by the clicked position gets the row that is shown.
 */
public class Adapter_studentlist extends BaseAdapter {
    private Context context;
    private List<StudentInfo> studentlist;
    // Every row the adapter was built with; filter() picks from it.
    private ArrayList<StudentInfo> arraylist;

    public Adapter_studentlist(List<StudentInfo> studentlist, Context context) {
        this.studentlist = studentlist;
        this.context = context;
        this.arraylist = new ArrayList<>(studentlist);
    }

    @Override
    public int getCount() {
        return studentlist.size();
    }

    @Override
    public Object getItem(int position) {
        return studentlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView username;
        public CircleImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ly_item_studentlist, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_studentname);
            holder.username = convertView.findViewById(R.id.tv_username);
            holder.image = convertView.findViewById(R.id.img_student);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudentInfo info = studentlist.get(position);
        String name = info.getStudentname() == null ? "" : info.getStudentname();
        // "S01 | Ram" shows "Ram" with "S01" below it; a name without "|" is shown whole.
        int bar = name.indexOf('|');
        if (bar >= 0) {
            holder.name.setText(name.substring(bar + 1).trim());
            holder.username.setText(name.substring(0, bar).trim());
            holder.username.setVisibility(View.VISIBLE);
        } else {
            holder.name.setText(name);
            holder.username.setVisibility(View.GONE);
        }

        String image = info.getStudentimage() == null ? "" : info.getStudentimage();
        int imagebar = image.indexOf('|');
        image = imagebar >= 0 ? image.substring(imagebar + 1).trim() : "";
        if (image.isEmpty() || image.equals("-")) {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.ic_user);
        } else {
            Picasso.get().load(image).placeholder(R.drawable.ic_user).fit().into(holder.image);
        }
        return convertView;
    }

    /**
     * Keeps the rows whose name ("<login> | <full name>") contains the text, ignoring case. An
     * empty text brings every row back.
     */
    public void filter(String text) {
        String query = text == null ? "" : text.toLowerCase(Locale.getDefault()).trim();
        studentlist.clear();
        if (query.length() == 0) {
            studentlist.addAll(arraylist);
        } else {
            for (StudentInfo info : arraylist) {
                if (info.getStudentname() != null
                        && info.getStudentname().toLowerCase(Locale.getDefault()).contains(query)) {
                    studentlist.add(info);
                }
            }
        }
        notifyDataSetChanged();
    }
}
