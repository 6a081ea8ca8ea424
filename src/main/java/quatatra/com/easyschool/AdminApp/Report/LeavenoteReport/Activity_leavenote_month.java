/*
 * Shows a twelve-tile month picker for leave notes and hands the chosen month to the date screen.
 * onCreate gives the toolbar a back arrow that closes the screen, then gives each month tile a
 * click listener. Each listener starts Activity_leavenote_date with two string extras: "monthid",
 * the month number from "1" for January to "12" for December, and "monthname", a label for that
 * month. No state is kept between clicks; each click builds a fresh Intent, so the date screen
 * must read both extras from its own launch Intent.
 */
package quatatra.com.easyschool.AdminApp.Report.LeavenoteReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.R;

/**
 * Stateless screen: every value it passes on is a literal inside a click listener, so renumbering
 * or relabelling a month means editing that listener and the matching layout id together.
 */
public class Activity_leavenote_month extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout_month must contain the toolbar and all twelve ly_* views used below; findViewById
        // returns null for an id missing from this layout, and the setOnClickListener call on it
        // would then throw and stop onCreate.
        setContentView(R.layout.layout_month);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Leavenote");
        toolbar.setNavigationIcon(R.drawable.wback);
        // The navigation arrow only finishes this activity, returning to whichever screen started
        // it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // All twelve listeners follow this same pattern; only the monthid and monthname literals
        // differ.
        findViewById(R.id.ly_jan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                // The month number is sent as a String, not an int, so the receiver must read it
                // with getString; reading this key with getInt would give back the default value
                // instead.
                intent.putExtra("monthid", "1");
                // monthname is only a display label; monthid is the value that carries the month
                // number.
                intent.putExtra("monthname", "Janaury");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_feb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "2");
                intent.putExtra("monthname", "February");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_mar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "3");
                intent.putExtra("monthname", "March");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_apr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "4");
                intent.putExtra("monthname", "April");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_may).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "5");
                intent.putExtra("monthname", "May");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_jun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "6");
                intent.putExtra("monthname", "June");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_july).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "7");
                intent.putExtra("monthname", "July");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_aug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "8");
                intent.putExtra("monthname", "August");
                startActivity(intent);
            }
        });
        // This id is written ly_Sept, unlike the lower-case short ids around it, and must be
        // spelled exactly so to resolve; monthid stays one-based at "9".
        findViewById(R.id.ly_Sept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "9");
                intent.putExtra("monthname", "September");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_octo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "10");
                intent.putExtra("monthname", "October");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_nov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "11");
                intent.putExtra("monthname", "November");
                startActivity(intent);
            }
        });
        // December ends the sequence at monthid "12", so this screen only ever sends month numbers
        // from 1 to 12.
        findViewById(R.id.ly_dec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_leavenote_month.this, Activity_leavenote_date.class);
                intent.putExtra("monthid", "12");
                intent.putExtra("monthname", "December");
                startActivity(intent);
            }
        });

    }
}
