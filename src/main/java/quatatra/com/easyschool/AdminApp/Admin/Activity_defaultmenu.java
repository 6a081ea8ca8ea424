/*
 * Acts as the action menu for one user chosen in the admin list. onCreate reads the four extras
 * set by that list, titles the toolbar with the full name and wires five tiles, each starting
 * another screen. Each tile forwards only the values its target reads, under the key that target
 * uses, so the same user id goes out as "ID" for attendance and as "UserID" for the monthly report
 * and notification screens.
 */
package quatatra.com.easyschool.AdminApp.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.Notification.Activity_sendstudentnotification;
import quatatra.com.easyschool.AdminApp.StudentDashboard.Attendance.Activity_stdmonthlist;
import quatatra.com.easyschool.AdminApp.StudentDashboard.MonthlyReport.Activity_monthlyreport;
import quatatra.com.easyschool.AdminApp.StudentDashboard.SMS.Activity_sendsinglesms;
import quatatra.com.easyschool.R;

public class Activity_defaultmenu extends AppCompatActivity {

    Bundle bb;
    String username,ID,fullname,mobnumber;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_defaultmenu);
        // Requires the extras bundle that Actiivty_adminlist puts on its intent; without it
        // getExtras returns null and the reads below throw.
        bb=getIntent().getExtras();
        username=bb.getString("username");
        ID=bb.getString("UserID");
        fullname=bb.getString("fullname");
        mobnumber=bb.getString("mobnumber");

        //Setting Toolbar
        Toolbar toolbar=findViewById(R.id.toolbar);
        // The title is empty when the tapped name had no "|" part, since fullname then arrives as
        // "".
        toolbar.setTitle(fullname);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ly_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii =new Intent(Activity_defaultmenu.this,Activity_adminprofilee.class);
                // The profile screen looks the user up by username, not by id.
                ii.putExtra("username",username);
                startActivity(ii);
            }
        });
        findViewById(R.id.ly_attendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii =new Intent(Activity_defaultmenu.this,Activity_stdmonthlist.class);
                ii.putExtra("username",username);
                // The attendance screen receives the id under "ID", while the next two screens
                // read it as "UserID"; each key must match what its target reads.
                ii.putExtra("ID",ID);
                startActivity(ii);
            }
        });

        findViewById(R.id.ly_monthlyattendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii =new Intent(Activity_defaultmenu.this,Activity_monthlyreport.class);
                ii.putExtra("UserID",ID);
                startActivity(ii);
            }
        });

        findViewById(R.id.ly_sendnotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii =new Intent(Activity_defaultmenu.this,Activity_sendstudentnotification.class);
                ii.putExtra("UserID",ID);
                startActivity(ii);
            }
        });

        findViewById(R.id.ly_sendsms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii =new Intent(Activity_defaultmenu.this,Activity_sendsinglesms.class);
                // The SMS screen gets the mobile number as listed, which is "-" when the service
                // returned it empty.
                ii.putExtra("mobnumber",mobnumber);
                startActivity(ii);
            }
        });
    }
}
