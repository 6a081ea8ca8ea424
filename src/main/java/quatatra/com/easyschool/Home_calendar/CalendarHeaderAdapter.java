/*
 * Supplies the seven weekday header cells for a calendar grid. Each cell shows the short day name
 * for its position and takes its colour from the current theme: the last column (position 6) uses
 * the tertiary text colour and the others the primary one.
 */
package quatatra.com.easyschool.Home_calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easyschool.R;

public class CalendarHeaderAdapter extends BaseAdapter {

    private final Context mContext;

    public CalendarHeaderAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView day;
        // A cell is inflated only when no recycled view is passed in. Its TextView is kept in the
        // tag, so reused views skip the findViewById lookup.
        if (view == null) {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_date_header, parent, false);
            day = view.findViewById(R.id.day_name);
            view.setTag(day);
        } else {
            day = (TextView) view.getTag();
        }
        day.setText(NepaliTranslator.getShortDay(position));
        if (position == 6) {
            day.setTextColor(ThemeUtils.getThemeColor(mContext, android.R.attr.textColorTertiary));
        } else {
            day.setTextColor(ThemeUtils.getThemeColor(mContext,android.R.attr.textColorPrimary));
        }
        return view;
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
}
