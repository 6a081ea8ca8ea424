/*
 * Shows the admin report menu. Each of six tiles opens a report screen with a plain intent that
 * carries no extras, and the toolbar back arrow finishes this screen. The menu holds no state, so
 * each tap starts a new report activity on top of it.
 */
package quatatra.com.easyschool.AdminApp.Report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.Report.AppreciationReport.Activity_appreciation_month;
import quatatra.com.easyschool.AdminApp.Report.AssignmentReport.Activity_assignment_month;
import quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Activity_attendance_month;
import quatatra.com.easyschool.AdminApp.Report.LeavenoteReport.Activity_leavenote_month;
import quatatra.com.easyschool.AdminApp.Report.OnlineClass.Activity_o_class;
import quatatra.com.easyschool.AdminApp.Report.SuggestionReport.Activity_suggestion_month;
import quatatra.com.easyschool.R;

public class Activity_reportmenu extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reportmenu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Report");
        toolbar.setNavigationIcon(R.drawable.wback);
        // Finishing returns to whichever screen launched the menu.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The attendance, assignment, leave note, suggestion and appreciation tiles each open a
        // *_month activity for that report.
        findViewById(R.id.ly_attendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are put on any of these intents, so each target screen must load what
                // it needs on its own.
                Intent in=new Intent(Activity_reportmenu.this, Activity_attendance_month.class);
                startActivity(in);
            }
        });
        findViewById(R.id.ly_assignment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(Activity_reportmenu.this, Activity_assignment_month.class);
                startActivity(in);
            }
        });
        findViewById(R.id.ly_leavenote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(Activity_reportmenu.this, Activity_leavenote_month.class);
                startActivity(in);
            }
        });
        findViewById(R.id.ly_suggestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(Activity_reportmenu.this, Activity_suggestion_month.class);
                startActivity(in);
            }
        });
        findViewById(R.id.ly_appreciation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(Activity_reportmenu.this, Activity_appreciation_month.class);
                startActivity(in);
            }
        });
        // The online class tile opens Activity_o_class, the one target not named as a *_month
        // screen.
        findViewById(R.id.ly_online_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(Activity_reportmenu.this, Activity_o_class.class);
                startActivity(in);
            }
        });
    }
}
