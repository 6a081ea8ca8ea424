package quatatra.com.easyschool.Home_calendar;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class ThemeUtils {

    public static int getThemeColor(Context context, int id) {
        TypedValue typedValue = new TypedValue();

        context.getTheme().resolveAttribute(
                id, typedValue, true);

        // Text colour attributes name a colour list (a file, not a value): its default colour is meant.
        if (typedValue.type == TypedValue.TYPE_STRING && typedValue.resourceId != 0) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        return typedValue.data;
    }
}
