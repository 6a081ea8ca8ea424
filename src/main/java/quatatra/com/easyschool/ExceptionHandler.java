package quatatra.com.easyschool;

import android.content.Context;
import android.util.Log;

/**
 * Default handler for exceptions that no code catches, installed by the screens: it writes the
 * exception and the screen that installed the handler to the log, and then ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    public ExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e("ExceptionHandler", "Uncaught in " + thread.getName() + " (" + context.getClass().getSimpleName() + ")", exception);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
