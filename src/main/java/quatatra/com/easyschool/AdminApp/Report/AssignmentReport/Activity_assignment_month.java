/*
 * Shows a twelve-tile month grid for the assignment report, the first step before the date and
 * class screens. onCreate gives the toolbar a back button that finishes the activity. It also
 * gives each tile a listener that starts the date screen with a monthid from "1" to "12" and a
 * month name. The date screen sends monthid to the server and uses the name only as its toolbar
 * title.
 */
package quatatra.com.easyschool.AdminApp.Report.AssignmentReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.R;

/**
 * Keeps no state; each tile builds its own intent when tapped.
 */
public class Activity_assignment_month extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_month);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Assignment");
        toolbar.setNavigationIcon(R.drawable.wback);
        // Back navigation just finishes, returning to whatever screen launched this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // monthid is passed as a string because the date screen reads it with getString and sends
        // it as Month_id; each tile id must exist in layout_month, or findViewById returns null
        // and the call on it throws.
        findViewById(R.id.ly_jan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","1");
                intent.putExtra("monthname","Janaury");
                startActivity(intent);

            }
        });

        // Each listener is its own anonymous class, so a change to the extras the date screen
        // expects has to be made in all twelve.
        findViewById(R.id.ly_feb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","2");
                intent.putExtra("monthname","February");
                startActivity(intent);

            }
        });

        findViewById(R.id.ly_mar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","3");
                intent.putExtra("monthname","March");
                startActivity(intent);

            }
        });

        findViewById(R.id.ly_apr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","4");
                intent.putExtra("monthname","April");
                startActivity(intent);

            }
        });

        findViewById(R.id.ly_may).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","5");
                intent.putExtra("monthname","May");
                startActivity(intent);

            }
        });

        // Months follow calendar order, so June sends "6".
        findViewById(R.id.ly_jun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","6");
                intent.putExtra("monthname","June");
                startActivity(intent);

            }
        });

        findViewById(R.id.ly_july).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","7");
                intent.putExtra("monthname","July");
                startActivity(intent);

            }
        });

        findViewById(R.id.ly_aug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","8");
                intent.putExtra("monthname","August");
                startActivity(intent);

            }
        });

        // Tile ids mix spellings, such as ly_Sept, ly_octo and ly_july; they must match the ids in
        // layout_month exactly.
        findViewById(R.id.ly_Sept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","9");
                intent.putExtra("monthname","September");
                startActivity(intent);

            }
        });

        findViewById(R.id.ly_octo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","10");
                intent.putExtra("monthname","October");
                startActivity(intent);

            }
        });

        findViewById(R.id.ly_nov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","11");
                intent.putExtra("monthname","November");
                startActivity(intent);

            }
        });

        // December sends "12", the highest value; no tile sends anything outside 1 to 12.
        findViewById(R.id.ly_dec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_assignment_month.this, Activity_assignment_date.class);
                intent.putExtra("monthid","12");
                intent.putExtra("monthname","December");
                startActivity(intent);

            }
        });
    }
}
