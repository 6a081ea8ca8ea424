package quatatra.com.easyschool.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import quatatra.com.easyschool.AppUrl;
import schoolserver.SchoolServer;

/**
 * The host's part, as Android would play it, for the launcher and the tests: the school server
 * started and the app's settings pointed at it, the manifest's providers set up, the launcher
 * activity started, the main looper run while the app's background work ends, started
 * activities followed, and simple user steps (click, type, pick a row, answer a dialog or a
 * permission question, hand back a scan or chosen images).
 */
public class AppHost {
    public static SchoolServer server;
    /** The activities started so far, the one on screen on top. */
    public static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Starts the school server with a fresh copy of its data and points the app at it. */
    public static SchoolServer start() throws IOException {
        server = SchoolServer.start(0);
        AppUrl.mainurl = server.url() + "/api/SchoolApi.asmx";
        AppUrl.schoolhost = AppUrl.schoolapihost = AppUrl.portalhost = AppUrl.apihost = AppUrl.apiportalhost = server.url();
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        stack.clear();
        return server;
    }

    public static void stop() {
        server.stop();
    }

    /** Starts the activity that the manifest names as the launcher and lets it settle. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity the intent names, as Android would, and puts it on top. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.push(controller);
        settle(0);
        return controller.get();
    }

    public static Activity current() {
        return stack.peek().get();
    }

    /**
     * Runs the main looper, moving its clock on by at least the given time, until the app's
     * background tasks and the school server have been quiet for a while (at most 20 s).
     */
    public static void settle(long clockMillis) {
        long deadline = System.currentTimeMillis() + 20000;
        long moved = 0;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (moved < clockMillis) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                moved += 100;
                quiet = 0;
                continue;
            }
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && !server.busy(100);
            quiet = idle ? quiet + 1 : 0;
            sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows the activities the one on top started or finished, as Android would; returns the one on top.
     * The QR scanner (a camera screen) is not started: its result comes with scan().
     */
    public static Activity follow() throws ClassNotFoundException {
        ShadowActivity top = shadowOf(current());
        Intent next = top.peekNextStartedActivity();
        if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith(".CaptureActivity")) {
            return current();
        }
        top.getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            if (current().isFinishing()) {
                stack.pop();
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                stack.clear();
            }
            return start(next);
        }
        while (stack.size() > 1 && current().isFinishing()) {
            stack.pop();
        }
        return current();
    }

    /** The view of that id: in a shown dialog first, then on the pages a ViewPager shows, then anywhere on the screen. */
    public static View view(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = shownDialog();
        View found = dialog != null ? dialog.findViewById(id) : null;
        found = found != null ? found : inSight(activity.getWindow().getDecorView(), id);
        return found != null ? found : activity.findViewById(id);
    }

    /** The first view of that id under this one, leaving out ViewPager pages that are not in sight. */
    private static View inSight(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (group instanceof ViewPager && !((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
                    && (int) ReflectionHelpers.getField(child.getLayoutParams(), "position") != ((ViewPager) group).getCurrentItem()) {
                continue;
            }
            View found = inSight(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(String idName) {
        view(idName).performClick();
        settle(0);
    }

    /**
     * Taps the view and leaves the screen before the background tasks that the tap started have
     * run, as a user leaving before the server answers; then lets them finish. Returns the latest
     * dialog as the screen was left.
     */
    public static Dialog clickAndLeave(String idName) {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        click(idName);
        Dialog shown = ShadowDialog.getLatestDialog();
        stack.pop().pause().stop().destroy();
        for (Runnable task : tasks) {
            task.run();
            settle(0);
        }
        return shown;
    }

    public static void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    /** Clicks row N of a list, grid or recycler view; with an inner id, clicks that view of the row. */
    public static void item(String listId, int position, String innerId) {
        View list = view(listId);
        View row;
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(position);
            layout(recycler);
            row = recycler.findViewHolderForAdapterPosition(position).itemView;
        } else {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            layout(adapterView);
            row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            if (innerId == null && adapterView.getOnItemClickListener() != null) {
                adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
                settle(0);
                return;
            }
        }
        if (innerId != null) {
            row = row.findViewById(current().getResources().getIdentifier(innerId, "id", current().getPackageName()));
        }
        // As a finger does: the view is pressed while it is clicked (some listeners check isPressed).
        row.setPressed(true);
        row.performClick();
        row.setPressed(false);
        settle(0);
    }

    /** Presses row N of a list or grid, holds it past the long-press time and lets go, as a finger does. */
    public static void longItem(String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) view(listId);
        layout(list);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle(0);
    }

    /** Row N of a recycler view, scrolled into sight. */
    public static View row(String listId, int position) {
        RecyclerView recycler = (RecyclerView) view(listId);
        recycler.scrollToPosition(position);
        layout(recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks entry N of a spinner, as a user would, and lets the screen settle. */
    public static void select(String spinnerId, int position) {
        AdapterView<?> spinner = (AdapterView<?>) view(spinnerId);
        spinner.setSelection(position);
        layout(spinner);
        settle(0);
    }

    /** Selects tab N of a TabLayout. */
    public static void tab(String tabsId, int index) {
        ((TabLayout) view(tabsId)).getTabAt(index).select();
        settle(0);
    }

    /** The message of the dialog the screen on top shows, or null. */
    public static String alert() {
        Dialog dialog = shownDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** From the launcher to the dashboard, the school signed in by its ID. */
    public static Activity signInSchool() throws ClassNotFoundException {
        launch();
        settle(1600);
        follow();
        type("et_scholid", "DEMO01");
        click("btn_cont");
        settle(2100);
        return follow();
    }

    /** Then signed in as the user from the dashboard's login button; back on the dashboard. */
    public static Activity signIn(String userName, String password) throws ClassNotFoundException {
        signInSchool();
        tab("tab_layout", 3);
        click("btn_loginsession");
        follow();
        type("et_stdid", userName);
        type("et_stdpwd", password);
        click("btn_login");
        settle(1100);
        return follow();
    }

    /** Presses a button of the dialog on screen: "positive", "negative" or "neutral". */
    public static void dialog(String button) {
        Dialog dialog = shownDialog();
        int which = button.equals("positive") ? DialogInterface.BUTTON_POSITIVE
                : button.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        settle(0);
    }

    /** Picks item N of the list the dialog on screen shows (a dialog built with setItems). */
    public static void choose(int index) {
        Dialog dialog = shownDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, list.getItemIdAtPosition(index));
        settle(0);
    }

    /** Hands a scanned text back to the activity that asked for a scan, as the scanner would. */
    public static void scan(String contents) {
        answer(new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    }

    /** Hands the chosen files back to the activity that asked for images, as the phone's gallery would: as content. */
    public static void pick(String... files) throws IOException {
        ClipData picked = null;
        for (String file : files) {
            byte[] bytes = Files.readAllBytes(Paths.get(file));
            Uri uri = Uri.parse("content://com.android.providers.media.documents/document/" + Uri.encode(new File(file).getName()));
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
            if (picked == null) {
                picked = ClipData.newRawUri("", uri);
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        Intent result = new Intent();
        result.setClipData(picked);
        answer(result);
    }

    /** The screen the activity on top started for a result ends with OK and the given data. */
    private static void answer(Intent result) {
        ShadowActivity top = shadowOf(current());
        ShadowActivity.IntentForResult asked = top.getNextStartedActivityForResult();
        top.getNextStartedActivity();
        top.receiveResult(asked.intent, Activity.RESULT_OK, result);
        settle(0);
    }

    /** The user's "Allow" to Android's question for a permission: granted, and the screen that asked told so. */
    public static void allow(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.contains(".") ? permission : "android.permission." + permission);
        ShadowActivity.PermissionsRequest asked = shadowOf(current()).getLastRequestedPermission();
        if (asked != null) {
            int[] results = Arrays.stream(asked.requestedPermissions).mapToInt(current()::checkSelfPermission).toArray();
            current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
        settle(0);
    }

    /**
     * Android's storage as the app (legacy storage) sees it on a phone: external storage is
     * /sdcard, where the app keeps its files; false if the host does not let it be made.
     */
    public static boolean sdcard() {
        File sdcard = new File("/sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard.toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return sdcard.isDirectory() || sdcard.mkdirs();
    }

    /** The screen as text: each shown view with its id or text, then a shown dialog and the last toast. */
    public static String screen() {
        StringBuilder text = new StringBuilder("[" + current().getClass().getSimpleName() + "]\n");
        describe(current().getWindow().getDecorView(), 0, text);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            text.append("[dialog]\n");
            describe(dialog.getWindow().getDecorView(), 0, text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            text.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return text.toString();
    }

    /** The latest dialog, if it is showing and belongs to the screen on top. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        boolean ours = dialog != null && (!(owner instanceof Activity) || owner == current());
        return ours && dialog.isShowing() ? dialog : null;
    }

    private static void describe(View view, int depth, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        String words = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof EditText && words.isEmpty() && ((EditText) view).getHint() != null) {
            words = "(" + ((EditText) view).getHint() + ")";
        }
        if (id != null || !words.isEmpty()) {
            text.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) {
                text.append(" #").append(id);
            }
            if (!words.isEmpty()) {
                text.append(" \"").append(words.replace("\n", " ")).append('"');
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                text.append(" [image]");
            }
            if (view instanceof AbsListView || view instanceof RecyclerView) {
                text.append(" rows=").append(view instanceof RecyclerView
                        ? ((RecyclerView) view).getAdapter() == null ? 0 : ((RecyclerView) view).getAdapter().getItemCount()
                        : ((AbsListView) view).getCount());
            }
            text.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth, text);
            }
        }
    }

    private static void layout(View view) {
        View root = view.getRootView();
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
