package quatatra.com.easyschool.Alert_message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import quatatra.com.easyschool.R;

/**
 * Dialog showing one notification, event, leave note, appreciation or suggestion as text: head,
 * date and body, closed with OK. An empty or null date hides the date line.
 */
public class Alert_not_nopic {

    public void showDialog(Context context, String head, String body, String date) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_notification, null);
        TextView mhead = view.findViewById(R.id.tv_alert_head);
        TextView mdate = view.findViewById(R.id.tv_alert_date);
        TextView mbody = view.findViewById(R.id.tv_alert_body);
        ImageView mimage = view.findViewById(R.id.img_alert_notification);

        mhead.setText(head);
        mbody.setText(body);
        if (date == null || date.isEmpty()) {
            mdate.setVisibility(View.GONE);
        } else {
            mdate.setText(date);
        }
        mimage.setVisibility(View.GONE);

        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
