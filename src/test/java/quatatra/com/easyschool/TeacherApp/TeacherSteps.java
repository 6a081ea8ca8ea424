package quatatra.com.easyschool.TeacherApp;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowDialog;

import quatatra.com.easyschool.R;
import quatatra.com.easyschool.dev.AppHost;

/** User steps on the teacher's screens that TeacherTest and TeacherAttendanceTest share. */
public class TeacherSteps {

    /** Opens item N of the dashboard grid and follows to the screen it starts. */
    public static void open(int gridItem) throws Exception {
        AppHost.item("customgridview", gridItem, null);
        AppHost.follow();
    }

    /** A view of page N of the screen's tabs (the pages share their ids). */
    public static View onPage(int page, String id) {
        ViewPager pager = AppHost.current().findViewById(R.id.viewpager);
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** Chooses item N of a spinner. */
    public static void pick(View spinner, int position) {
        ((Spinner) spinner).setSelection(position);
        AppHost.settle(0);
    }

    /** Picks a date (month 1-12) in the date dialog that a tap on the field opens. */
    public static void setDate(View field, int year, int month, int day) {
        field.performClick();
        AppHost.settle(0);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month - 1, day);
        AppHost.dialog("positive");
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The texts of a list's rows as laid out, each row's visible texts (but empty ones) joined by " / ", a line a row. */
    public static String rows(View list) {
        ViewGroup group = (ViewGroup) list;
        if (list instanceof RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            all.append(texts(group.getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + " / ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                    all.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return all.toString();
    }
}
