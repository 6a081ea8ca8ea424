package quatatra.com.easyschool.Alert_message;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Message dialogs shared by the screens. */
public class Alert {

    /** Shows the message with a single OK button that closes the dialog. */
    public static void alertwithonebutton(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
