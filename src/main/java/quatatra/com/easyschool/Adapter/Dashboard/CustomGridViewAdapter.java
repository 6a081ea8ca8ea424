/*
 * Fills a grid with tiles, each pairing the icon resource and the text label found at the same
 * index in two parallel arrays. getView inflates a tile only when no recycled view is passed in,
 * then finds the image and text views again and sets both on every call.
 */
package quatatra.com.easyschool.Adapter.Dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quatatra.com.easyschool.R;

public class CustomGridViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] letters;
    private int[] icons;

    public CustomGridViewAdapter(Context context, int[] icons, String[] letters) {
        this.context = context;
        this.icons = icons;
        this.letters = letters;
    }

    @Override
    public int getCount() {
        // The count comes from letters alone, so icons needs at least as many entries, or icons[i]
        // throws ArrayIndexOutOfBoundsException.
        return letters.length;
    }

    @Override
    public Object getItem(int i) {
        return letters[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sample_gridlayout, null);

        }


        // No holder is cached, so both views are looked up on every bind, including reused tiles.
        ImageView imageview = view.findViewById(R.id.icon);
        TextView textView = view.findViewById(R.id.lable);


        imageview.setImageResource(icons[i]);
        textView.setText(letters[i]);

        return view;
    }
}
