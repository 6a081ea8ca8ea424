/*
 * Shows a month picker for suggestion reports and opens the next screen for the chosen month.
 * onCreate sets the toolbar and gives each of the twelve month views in layout_month its own click
 * listener. Each listener sends Activity_suggestion_date a 1-based month number as a string under
 * "monthid" and a display name under "monthname". The "monthid" key matches the key
 * Activity_suggestion_report later reads from its own extras. The screen keeps no state between
 * clicks.
 */
package quatatra.com.easyschool.AdminApp.Report.SuggestionReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.R;

/**
 * Holds no fields, so every click builds a fresh Intent from constants, and repeated clicks simply
 * start the next screen again.
 */
public class Activity_suggestion_month extends AppCompatActivity {


    /**
     * Runs once per activity creation. Every findViewById here must find its view in layout_month;
     * a missing id returns null, and the following setOnClickListener would then throw a
     * NullPointerException during onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_month);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Suggestion");
        toolbar.setNavigationIcon(R.drawable.wback);
        // Finishing the activity removes it from the back stack, so the user returns to whichever
        // screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // January maps to monthid "1". The number is put as a String rather than an int, so a
        // receiver must read it with getString; getInt would not find it.
        findViewById(R.id.ly_jan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","1");
                intent.putExtra("monthname","Janaury");

                // startActivity leaves this picker on the back stack, so pressing back on the next
                // screen returns here to choose another month.
                startActivity(intent);

            }
        });

        // Same pattern as January: the view's position in the year gives the monthid, here "2",
        // and the name is passed only for display.
        findViewById(R.id.ly_feb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","2");
                intent.putExtra("monthname","February");

                startActivity(intent);
            }
        });

        findViewById(R.id.ly_mar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","3");
                intent.putExtra("monthname","March");

                startActivity(intent);
            }
        });
        // April sends "4". Every listener repeats the same three steps, so any new extra the next
        // screen needs must be added to all twelve.
        findViewById(R.id.ly_apr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","4");
                intent.putExtra("monthname","April");

                startActivity(intent);
            }
        });
        findViewById(R.id.ly_may).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","5");
                intent.putExtra("monthname","May");

                startActivity(intent);
            }
        });
        findViewById(R.id.ly_jun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","6");
                intent.putExtra("monthname","June");

                startActivity(intent);
            }
        });
        // The view id for July is the full word ly_july, unlike the three-letter ids of most other
        // months, and it must match the layout exactly.
        findViewById(R.id.ly_july).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","7");
                intent.putExtra("monthname","July");

                startActivity(intent);
            }
        });
        findViewById(R.id.ly_aug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","8");
                intent.putExtra("monthname","August");
                startActivity(intent);
            }
        });

        // This id uses a capital S (ly_Sept). Resource ids are case-sensitive, so a rename in the
        // layout must keep this spelling in step.
        findViewById(R.id.ly_Sept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","9");
                intent.putExtra("monthname","September");

                startActivity(intent);
            }
        });
        // October's view id is ly_octo. Its monthid, "10", is two characters, so a receiver must
        // not assume a single-digit month string.
        findViewById(R.id.ly_octo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","10");
                intent.putExtra("monthname","October");

                startActivity(intent);
            }
        });
        findViewById(R.id.ly_nov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","11");
                intent.putExtra("monthname","November");

                startActivity(intent);
            }
        });
        // December sends "12", the largest monthid this screen produces. Valid values therefore
        // run from "1" to "12".
        findViewById(R.id.ly_dec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Activity_suggestion_month.this,Activity_suggestion_date.class);
                intent.putExtra("monthid","12");
                intent.putExtra("monthname","December");

                startActivity(intent);


            }
        });
    }
}
