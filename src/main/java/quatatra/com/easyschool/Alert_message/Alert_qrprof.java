/*
 * Fills the scanned-card screen from the intent extras. value() turns a missing or blank extra
 * into the marker "NULL", and shown() turns that marker into "-" for display, so each text field
 * passes through value() then shown(). The photo loads and becomes tappable only when its extra is
 * not the marker. The toolbar back arrow and the close button both finish the activity.
 */
package quatatra.com.easyschool.Alert_message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easyschool.Activity_homelayout.Activity_simplepreview;
import quatatra.com.easyschool.R;

/**
 * Shows a student card scanned on the dashboard. Activity_dashboard puts the card's values in the
 * extras schlid, stdntphoto, iid, iname, iadress, inum, ifather, imother, ischool and ischlnum, with
 * the text "NULL" for an empty value; such values are shown as "-".
 */
public class Alert_qrprof extends AppCompatActivity {
    /**
     * Kept as fields because the photo's click listener reads stdntphoto again. Both are already
     * normalised by value(), so neither is ever null.
     */
    String schlid, stdntphoto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qrprof);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.student_qr_title);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getExtras can be null when the screen starts without extras; value() accepts a null
        // bundle, so each field then shows "-".
        Bundle bb = getIntent().getExtras();
        schlid = value(bb, "schlid");
        stdntphoto = value(bb, "stdntphoto");

        ((TextView) findViewById(R.id.qr_name)).setText(shown(value(bb, "iname")));
        ((TextView) findViewById(R.id.qr_id)).setText(shown(value(bb, "iid")));
        ((TextView) findViewById(R.id.qr_address)).setText(shown(value(bb, "iadress")));
        ((TextView) findViewById(R.id.qr_phone)).setText(shown(value(bb, "inum")));
        ((TextView) findViewById(R.id.qr_father)).setText(shown(value(bb, "ifather")));
        ((TextView) findViewById(R.id.qr_mother)).setText(shown(value(bb, "imother")));
        ((TextView) findViewById(R.id.qr_school)).setText(shown(value(bb, "ischool")));
        ((TextView) findViewById(R.id.qr_schoolnum)).setText(shown(value(bb, "ischlnum")));
        ((TextView) findViewById(R.id.qr_schoolid)).setText(shown(schlid));

        CircleImageView photo = findViewById(R.id.qr_photo);
        // Comparing with the marker instead of null works because value() never returns null. A
        // photo extra that is literally "NULL" also counts as missing.
        if (!stdntphoto.equals("NULL")) {
            Picasso.get()
                    .load(stdntphoto)
                    .placeholder(android.R.color.darker_gray)
                    .into(photo);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Alert_qrprof.this, Activity_simplepreview.class);
                    // The preview gets the same address the card loaded.
                    intent.putExtra("photoid", stdntphoto);
                    startActivity(intent);
                }
            });
        }

        findViewById(R.id.qr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The extra's text, or "NULL" when it is missing or blank. */
    private static String value(Bundle bb, String key) {
        // getString gives null for a missing key, and that null is folded into the same marker as
        // blank text.
        String s = bb == null ? null : bb.getString(key);
        // For example, "   " becomes "NULL", while " S01 " is returned untrimmed, spaces included.
        return (s == null || s.trim().isEmpty()) ? "NULL" : s;
    }

    private static String shown(String s) {
        // Only the exact marker is replaced; "null" in lower case is shown as it is.
        return s.equals("NULL") ? "-" : s;
    }
}
