package quatatra.com.easyschool.dev;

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
 * click:ID · type:ID=TEXT · item:LIST_ID=N[/INNER_ID] · tab:TABS_ID=N · dialog:positive|negative|neutral · choose:N (item N of a dialog list) ·
 * scan:TEXT (a QR scan result) · wait:MILLIS · back. With -Dapp.png=FILE the last screen is
 * also drawn to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Before
    public void startServer() throws Exception {
        AppHost.start();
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
            switch (verb) {
                case "click": AppHost.click(arg); break;
                case "type": AppHost.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                case "item":
                    String[] row = arg.split("[=/]");
                    AppHost.item(row[0], Integer.parseInt(row[1]), row.length > 2 ? row[2] : null);
                    break;
                case "dialog": AppHost.dialog(arg); break;
                case "choose": AppHost.choose(Integer.parseInt(arg)); break;
                case "tab":
                    AppHost.tab(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                    break;
                case "scan": AppHost.scan(arg); break;
                case "wait": AppHost.settle(Long.parseLong(arg)); break;
                case "back": AppHost.current().onBackPressed(); AppHost.settle(0); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            AppHost.follow();
            System.out.println("== after " + step.trim() + "\n" + AppHost.screen());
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
