/*
 * Menu shown after a class is chosen, offering an exam routine and a class routine. It needs the
 * classid and classname extras from the launching intent. The exam-routine entry forwards only
 * classname to Activity_terminal, while the class-routine entry forwards both values to
 * Activity_sectionlist.
 */
package quatatra.com.easyschool.AdminApp.StudentInformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.StudentDashboard.Routine.Activity_sectionlist;
import quatatra.com.easyschool.R;

public class Activity_routinemenu extends AppCompatActivity {
    Bundle bb;
    String classid,classname;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_routinemenu);
        // The extras must be present, since they are read without a null check. bb is kept so that
        // the click handlers read the values again from it when a row is tapped.
        bb= getIntent().getExtras();
        classid=bb.getString("classid");
        classname=bb.getString("classname");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Routine Type");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ly_examroutine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(Activity_routinemenu.this,Activity_terminal.class);
                // Only the class name goes to Activity_terminal; no classid is put on this intent.
                in.putExtra("classname",bb.getString("classname"));
                startActivity(in);
            }
        });
        findViewById(R.id.ly_classroutine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(Activity_routinemenu.this,Activity_sectionlist.class);
                in.putExtra("classid",bb.getString("classid"));
                in.putExtra("classname",bb.getString("classname"));
                startActivity(in);
            }
        });
    }
}
