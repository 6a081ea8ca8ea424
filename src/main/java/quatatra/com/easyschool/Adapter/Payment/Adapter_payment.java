/*
 * Feeds a grid of labelled icons, pairing icons[i] with letters[i]. The count comes from the icons
 * array, so letters must be at least as long or getView throws ArrayIndexOutOfBoundsException.
 */
package quatatra.com.easyschool.Adapter.Payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quatatra.com.easyschool.R;

public class Adapter_payment extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private int icons[];
    private String letters[];

    public Adapter_payment(Context context, int[] icons, String[] letters) {
        this.context = context;
        this.icons = icons;
        this.letters = letters;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer.
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A layout is inflated only when there is no view to reuse. A recycled view is kept and
        // just gets the new icon and label below.
        if (convertView == null) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sample_gridly, null);

        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
        TextView textView = (TextView) convertView.findViewById(R.id.lable);

        textView.setText(letters[position]);
        imageView.setImageResource(icons[position]);

        return convertView;
    }

}
