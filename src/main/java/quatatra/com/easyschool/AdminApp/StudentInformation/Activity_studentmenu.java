/*
 * Shows the action menu for one student picked in Activity_studentlist. onCreate copies the
 * student, section and class values from the launching intent into fields and gives each tile a
 * click listener. Each listener starts one screen with only the values that screen reads. Some
 * screens receive the username segment and others the id segment, sometimes under different keys.
 * No network call or saved state is involved; the fields are set once and only read afterwards.
 */
package quatatra.com.easyschool.AdminApp.StudentInformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.Notification.Activity_sendstudentnotification;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Account.Activity_studentaccount;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Appreciation.Activity_appreciationlist;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Attendance.Activity_stdmonthlist;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Leavenote.Activity_leavenotelist;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Marksheet.Activity_terminalmenu;
import quatatra.com.easyschool.AdminApp.StudentDashboard.MonthlyReport.Activity_monthlyreport;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Profile.Activity_stdprofile;
import quatatra.com.easyschool.AdminApp.StudentDashboard.SMS.Activity_sendsinglesms;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Suggestion.Activity_suggestionlist;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.Activity_sendappreciation;

public class Activity_studentmenu extends AppCompatActivity {
    /**
     * Each field holds the intent extra of the matching key and is null if the caller did not send
     * it. Activity_studentlist sends all of them except "ID", which it sends as "UserID".
     */
    String fullname,username,sectionid,sectionname,classname, studentimage,classid,mobnumber,ID;
    Bundle intentExtras;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_studentmenu);

        // Needs a non-null extras bundle; the student list click always supplies one.
        intentExtras  = getIntent().getExtras();
        // fullname is shown as the title. username is the first pipe segment of the student name.
        fullname=intentExtras.getString("fullname");
        username=intentExtras.getString("username");
        // ID is the student's RefCode segment. Appreciation, attendance, monthly report and
        // notification screens receive it. Most other screens receive username instead.
        ID=intentExtras.getString("UserID");
        sectionid=intentExtras.getString("sectionid");
        sectionname=intentExtras.getString("sectionname");
        classname=intentExtras.getString("classname");
        classid=intentExtras.getString("classid");
        // The image value is forwarded under two key names: "studentimage" for the report card
        // menu and "stdimage" for the account screen.
        studentimage = intentExtras.getString("stdimage");
        // May be "-" when the service returned no number for the student.
        mobnumber = intentExtras.getString("mobnumber");
        // The toolbar is configured directly and not installed as the support action bar. Its back
        // icon just closes this screen.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(fullname);
        toolbar.setNavigationIcon(R.drawable.wback);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The profile screen gets only the username segment.
        findViewById(R.id.ly_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this,Activity_stdprofile.class);
                intent.putExtra("username",username);
                startActivity(intent);
            }
        });

        // The report card menu receives username, both names, section, class and the image under
        // "studentimage". That key differs from the "stdimage" used for the account screen.
        findViewById(R.id.ly_reportcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this,Activity_terminalmenu.class);
                intent.putExtra("username",username);
                intent.putExtra("fullname",fullname);
                intent.putExtra("classname",classname);
                intent.putExtra("sectionname",sectionname);
                intent.putExtra("studentimage",studentimage);
                startActivity(intent);
            }
        });
        // Same values as the report card, but the image goes under "stdimage", the key the student
        // list uses when opening this menu.
        findViewById(R.id.ly_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this,Activity_studentaccount.class);
                intent.putExtra("username",username);
                intent.putExtra("fullname",fullname);
                intent.putExtra("classname",classname);
                intent.putExtra("sectionname",sectionname);
                intent.putExtra("stdimage",studentimage);
                startActivity(intent);
            }
        });
        // Leave notes and suggestions are looked up by username only.
        findViewById(R.id.ly_leavenote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this,Activity_leavenotelist.class);
                intent.putExtra("username",username);
                startActivity(intent);
            }
        });

        findViewById(R.id.ly_suggestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this,Activity_suggestionlist.class);
                intent.putExtra("username",username);
                startActivity(intent);
            }
        });

        findViewById(R.id.ly_Appreciation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this,Activity_appreciationlist.class);
                // Activity_appreciationlist receives ID under the key "username", not the username
                // field. Keep the key and value as they are unless that screen changes too.
                intent.putExtra("username",ID);
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_attendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this,Activity_stdmonthlist.class);
                intent.putExtra("username",username);
                // The attendance list gets both identifiers: username under "username" and ID under
                // "ID".
                intent.putExtra("ID",ID);
                startActivity(intent);
            }
        });

        // The monthly report and the notification sender both get the id segment under the key
        // "UserID".
        findViewById(R.id.ly_monthlyattendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this,Activity_monthlyreport.class);
                intent.putExtra("UserID",ID);
                startActivity(intent);
            }
        });

        findViewById(R.id.ly_sendnotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this,Activity_sendstudentnotification.class);
                intent.putExtra("UserID",ID);
                startActivity(intent);
            }
        });
        // Passes the stored number unchanged. If the service had none, this is the "-"
        // placeholder.
        findViewById(R.id.ly_sendsms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this, Activity_sendsinglesms.class);
                intent.putExtra("mobnumber",mobnumber
                );
                startActivity(intent);
            }
        });

        // The appreciation sender is in the teacher package and takes the id under lowercase
        // "userid". Its key case differs from "UserID" used above.
        findViewById(R.id.ly_sendappreiciation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_studentmenu.this, Activity_sendappreciation.class);
                intent.putExtra("userid",ID);
                startActivity(intent);
            }
        });
    }

}
