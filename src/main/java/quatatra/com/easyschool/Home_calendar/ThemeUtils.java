package quatatra.com.easyschool.Home_calendar;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {

    public static int getThemeColor(Context context, int id) {
        TypedValue typedValue = new TypedValue();

        context.getTheme().resolveAttribute(
                id, typedValue, true);

        return typedValue.data;
    }
}
