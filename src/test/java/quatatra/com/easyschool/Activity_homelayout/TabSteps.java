package quatatra.com.easyschool.Activity_homelayout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import quatatra.com.easyschool.dev.AppHost;

/** Steps shared by the tests of the tab-hosted screens (routine, report card, leave note, download, suggestion). */
final class TabSteps {
    private TabSteps() {
    }

    /** Signs the user in and opens item N of their dashboard grid; returns the screen it opens. */
    static Activity open(String user, String password, int gridItem) throws ClassNotFoundException {
        AppHost.signIn(user, password);
        return reopen(gridItem);
    }

    /** From the dashboard on top, opens item N of the grid again. */
    static Activity reopen(int gridItem) throws ClassNotFoundException {
        AppHost.item("customgridview", gridItem, null);
        Activity screen = AppHost.follow();
        AppHost.settle(300);
        return screen;
    }

    /** Leaves the screen on top (its back arrow), back to the one below. */
    static Activity back() throws ClassNotFoundException {
        AppHost.current().finish();
        AppHost.settle(0);
        return AppHost.follow();
    }

    /** Taps row N of a list whose rows answer taps themselves (their own click listener). */
    static void tapRow(String listId, int position) {
        row((AdapterView<?>) AppHost.view(listId), position).performClick();
        AppHost.settle(0);
    }

    /** Row N of a list, laid out as on a phone screen. */
    static View row(AdapterView<?> list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Page N of the tab host's pager, as the fragment drew it (null while it has no view). */
    static View page(int index) {
        ViewPager pager = (ViewPager) AppHost.view("viewpager");
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The texts a view and its shown children hold, one per line. */
    static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Wi-Fi and mobile data both off (or on again). */
    static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }
}
