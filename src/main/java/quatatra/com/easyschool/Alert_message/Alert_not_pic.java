package quatatra.com.easyschool.Alert_message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.R;

/**
 * Dialog showing one notification with its picture: head, date, picture and body, closed with OK.
 * Tapping the picture opens it in Activity_simplepreview. An empty or null date hides the date
 * line; an empty image address shows no picture.
 */
public class Alert_not_pic {

    public void showDialog(final Context context, String head, String body, String date, final String image) {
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
        // Picasso rejects an empty path, so a missing image just hides the picture.
        if (image == null || image.trim().isEmpty()) {
            mimage.setVisibility(View.GONE);
        } else {
            Picasso.get().load(image).placeholder(android.R.color.darker_gray).into(mimage);
            mimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_simplepreview.class);
                    intent.putExtra("photoid", image);
                    context.startActivity(intent);
                }
            });
        }

        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
