/*
 * Shows a screen where the teacher chooses how to take attendance. Tapping the class-wise card
 * starts Activity_takeattendance, and tapping the subject-wise card starts
 * Activity_take_subject_attendance. The toolbar's back arrow closes the screen.
 */
package quatatra.com.easyschool.TeacherApp.Attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.FragmentClassAttendance.Activity_takeattendance;
import quatatra.com.easyschool.TeacherApp.FragmentSubjectAttendance.Activity_take_subject_attendance;

public class Activity_choose_attendance extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_attendance);
        Toolbar tb=findViewById(R.id.toolbar);
        tb.setTitle(R.string.btn_attendance);
        tb.setNavigationIcon(R.drawable.wback);
        // The navigation arrow only calls finish(), so the user goes back to whichever screen is
        // below this one on the back stack.
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Neither card calls finish(), so this screen stays on the back stack and pressing back
        // from either attendance screen comes back here.
        findViewById(R.id.cd_class_wise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_choose_attendance.this,Activity_takeattendance.class));
            }
        });
        findViewById(R.id.cd_subject_wise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_choose_attendance.this,Activity_take_subject_attendance.class));
            }
        });
    }
}
