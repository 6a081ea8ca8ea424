/*
 * Shows a static payment screen from its layout, with a toolbar titled from a string resource. The
 * back icon finishes the activity, and the screen has no state or network calls.
 */
package quatatra.com.easyschool.Payment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.R;

public class Activity_fpay extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fphonepay);

        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.btn_phonepay));
        toolbar.setNavigationIcon(R.drawable.wback);
        // finish() removes this activity, so the screen that opened it resumes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
