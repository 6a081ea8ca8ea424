package quatatra.com.easyschool.dev;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app as a user meets it: the launcher activity from the manifest, then the steps of
 * -Dapp.steps (separated by ";"), the screen printed after each:
 * click:ID · type:ID=TEXT · item:LIST_ID=N[/INNER_ID] · long:LIST_ID=N (press and hold row N) · select:SPINNER_ID=N ·
 * tab:TABS_ID=N · dialog:positive|negative|neutral · choose:N (item N of a dialog list) · allow:PERMISSION ·
 * scan:TEXT (a QR scan result) · pick:FILE[,FILE] (images chosen in the gallery) · wait:MILLIS · back.
 * The app's storage is /sdcard, as on a phone. With -Dapp.png=FILE the last screen is also drawn to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Before
    public void startServer() throws Exception {
        AppHost.start();
        AppHost.sdcard();
        System.out.println("School server at " + AppHost.server.url());
    }

    @After
    public void stopServer() {
        AppHost.stop();
    }

    @Test
    public void launch() throws Exception {
        AppHost.launch();
        System.out.println(AppHost.screen());
        for (String step : System.getProperty("app.steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            String verb = step.trim().substring(0, step.trim().indexOf(':') < 0 ? step.trim().length() : step.trim().indexOf(':'));
            String arg = step.trim().substring(Math.min(step.trim().length(), verb.length() + 1));
            String[] pair = arg.split("=", 2);
            switch (verb) {
                case "click": AppHost.click(arg); break;
                case "type": AppHost.type(pair[0], pair[1]); break;
                case "item":
                    String[] row = arg.split("[=/]");
                    AppHost.item(row[0], Integer.parseInt(row[1]), row.length > 2 ? row[2] : null);
                    break;
                case "long": AppHost.longItem(pair[0], Integer.parseInt(pair[1])); break;
                case "select": AppHost.select(pair[0], Integer.parseInt(pair[1])); break;
                case "dialog": AppHost.dialog(arg); break;
                case "choose": AppHost.choose(Integer.parseInt(arg)); break;
                case "tab": AppHost.tab(pair[0], Integer.parseInt(pair[1])); break;
                case "allow": AppHost.allow(arg); break;
                case "scan": AppHost.scan(arg); break;
                case "pick": AppHost.pick(arg.split(",")); break;
                case "wait": AppHost.settle(Long.parseLong(arg)); break;
                case "back": AppHost.current().onBackPressed(); AppHost.settle(0); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            Intent other = shadowOf(AppHost.current()).peekNextStartedActivity();
            AppHost.follow();
            System.out.println("== after " + step.trim() + "\n" + AppHost.screen()
                    + (other != null && other.getComponent() == null ? "[started] " + other.getAction() + " " + other.getDataString() + "\n" : ""));
        }
        String png = System.getProperty("app.png", "");
        if (!png.isEmpty()) {
            View decor = AppHost.current().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen drawn to " + png);
        }
    }
}
