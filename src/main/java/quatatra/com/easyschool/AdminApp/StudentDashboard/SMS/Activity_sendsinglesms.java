/*
 * Runs the shared SMS compose screen for a single recipient. It hides the select-all checkbox and
 * the class/section block, and reads the "mobnumber" extra and the stored school id. When Send is
 * tapped, an empty message gets an alert. A non-empty message while online clears the box and
 * shows a provider notice. Offline, it shows the no-internet message.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.SMS;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

public class Activity_sendsinglesms extends AppCompatActivity {

    String number;
    Bundle bb;

    Button msend;
    EditText mmsg;

    public String SchoolId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sendsms);

        mmsg=findViewById(R.id.et_message);
        msend=findViewById(R.id.btn_send);

        // The layout is shared with the bulk screen, so the select-all checkbox and the
        // class/section container "ly" are hidden to leave only the message box.
        findViewById(R.id.btn_all).setVisibility(View.GONE);
        findViewById(R.id.ly).setVisibility(View.GONE);

        //bundle initialize
        bb=getIntent().getExtras();
        if (bb!=null) {
            number=bb.getString("mobnumber");
        }
        SharedPreferences SchoolInformation = getSharedPreferences("School_information", MODE_PRIVATE);
        // Falls back to "0" when no school id has been stored yet.
        SchoolId = SchoolInformation.getString("SchoolId", "0");

        msend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mmsg.getText().toString().isEmpty()){Alert.alertwithonebutton(Activity_sendsinglesms.this, "Message Cannot be Empty!!");}
              else {
                  if (CheckNetwork.isConnected(Activity_sendsinglesms.this)) {
                      // The text is cleared only on the online path, so an offline user keeps what
                      // they typed.
                      mmsg.setText("");
                      Alert.alertwithonebutton(Activity_sendsinglesms.this, "Contact to SMS provider.");
                  } else {
                      Alert.alertwithonebutton(Activity_sendsinglesms.this, getString(R.string.btn_nointernetmsg));
                  }
              }
            }
        });

        Toolbar mToolbar =findViewById(R.id.toolbar);
        mToolbar.setTitle("SMS");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }
}
