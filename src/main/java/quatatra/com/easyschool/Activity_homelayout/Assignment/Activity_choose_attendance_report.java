/*
 * Lets the user pick between class-wise and subject-wise attendance reports, each card opening its
 * own screen, while the toolbar's back icon closes this one.
 */
package quatatra.com.easyschool.Activity_homelayout.Assignment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Activity_homelayout.Activity_attendance;
import quatatra.com.easyschool.R;

public class Activity_choose_attendance_report extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_choose_attendance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_attendance);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each card starts a new activity on top of this one without finishing it, so pressing
        // back returns to this choice.
        findViewById(R.id.cd_class_wise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_choose_attendance_report.this, Activity_attendance.class));
            }
        });

        // Activity_subject_wise_report is in this same package, so it needs no import, unlike
        // Activity_attendance.
        findViewById(R.id.cd_subject_wise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_choose_attendance_report.this, Activity_subject_wise_report.class));
            }
        });
    }
}
