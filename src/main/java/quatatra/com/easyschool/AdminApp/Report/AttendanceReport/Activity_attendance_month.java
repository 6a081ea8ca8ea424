/*
 * Offers the twelve months as tappable rows for the attendance summary. Tapping a row starts
 * Activity_datelist with two string extras: "monthid", the month number from "1" to "12", and
 * "monthname", the text for that month. No data is loaded here; the next screen works from these
 * extras.
 */
package quatatra.com.easyschool.AdminApp.Report.AttendanceReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.R;

public class Activity_attendance_month extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_month);
        // The toolbar's back arrow only finishes this activity, returning to whatever screen
        // started it.
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Attendance Summary");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each month row has its own listener that differs only in the two extras it puts in the
        // Intent.
        findViewById(R.id.ly_jan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Month ids are passed as strings, not ints, so Activity_datelist has to read them
            // with getString.
            Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
            // Numbering starts at "1" for January, not "0".
            intent.putExtra("monthid","1");
            intent.putExtra("monthname","Janaury");
            startActivity(intent);

            }
        });
        findViewById(R.id.ly_feb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","2");
                intent.putExtra("monthname","February");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_mar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","3");
                intent.putExtra("monthname","March");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_apr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","4");
                intent.putExtra("monthname","April");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_may).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","5");
                intent.putExtra("monthname","May");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_jun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","6");
                intent.putExtra("monthname","June");
                startActivity(intent);
            }
        });
        // Row ids are not named uniformly (ly_july, ly_Sept, ly_octo), so each one has to match
        // its id in layout_month exactly.
        findViewById(R.id.ly_july).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","7");
                intent.putExtra("monthname","July");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_aug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","8");
                intent.putExtra("monthname","August");
                startActivity(intent);
            }
        });
        // September continues the sequence with monthid "9"; the id passed always equals the
        // month's position in the year.
        findViewById(R.id.ly_Sept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","9");
                intent.putExtra("monthname","September");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_octo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","10");
                intent.putExtra("monthname","October");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_nov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","11");
                intent.putExtra("monthname","November");
                startActivity(intent);
            }
        });
        // December is the last row, passing monthid "12"; nothing else is registered for this
        // screen beyond the back arrow.
        findViewById(R.id.ly_dec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_attendance_month.this,Activity_datelist.class);
                intent.putExtra("monthid","12");
                intent.putExtra("monthname","December");
                startActivity(intent);
            }
        });
    }
}
