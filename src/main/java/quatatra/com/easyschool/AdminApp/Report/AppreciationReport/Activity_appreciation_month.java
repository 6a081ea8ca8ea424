/*
 * Shows a month picker for the appreciation report: each of the twelve month views starts
 * Activity_appreciation_date with that month's number and name as extras. The number is sent as
 * Month_id by the date screen, and the name becomes that screen's toolbar title. The activity
 * keeps no state of its own, and the toolbar's back icon just finishes it.
 */
package quatatra.com.easyschool.AdminApp.Report.AppreciationReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.R;

/**
 * Every listener is attached once in onCreate, so the month views respond only after the layout
 * has been inflated.
 */
public class Activity_appreciation_month extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_month);

        // The title is a fixed string here, while the next screen uses the chosen month's name
        // instead.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Appreciation");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each listener differs only in its view id and the monthid and monthname it sends.
        findViewById(R.id.ly_jan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                // Month numbers are passed as strings because the date screen reads them with
                // getString; an int extra would come back null from getString.
                intent.putExtra("monthid","1");
                // This text is shown as-is in the next screen's toolbar.
                intent.putExtra("monthname","Janaury");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_feb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","2");
                intent.putExtra("monthname","February");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_mar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","3");
                intent.putExtra("monthname","March");
                startActivity(intent);
            }
        });
        // Month views follow calendar order, so April sends "4".
        findViewById(R.id.ly_apr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","4");
                intent.putExtra("monthname","April");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_may).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","5");
                intent.putExtra("monthname","May");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_jun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","6");
                intent.putExtra("monthname","June");
                startActivity(intent);
            }
        });
        // The view id spelling differs from the other months and must match the layout.
        findViewById(R.id.ly_july).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","7");
                intent.putExtra("monthname","July");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_aug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","8");
                intent.putExtra("monthname","August");
                startActivity(intent);
            }
        });
        // Same case here: this id is written with a capital S in the layout reference.
        findViewById(R.id.ly_Sept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","9");
                intent.putExtra("monthname","September");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_octo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","10");
                intent.putExtra("monthname","October");
                startActivity(intent);
            }
        });
        findViewById(R.id.ly_nov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","11");
                intent.putExtra("monthname","November");
                startActivity(intent);
            }
        });
        // The last month view; December sends "12", so the values range from "1" to "12".
        findViewById(R.id.ly_dec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_appreciation_month.this, Activity_appreciation_date.class);
                intent.putExtra("monthid","12");
                intent.putExtra("monthname","December");
                startActivity(intent);
            }
        });
    }
}
