/*
 * Shows a grid of payment methods and opens the matching payment screen when one is tapped.
 */
package quatatra.com.easyschool.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Adapter.Payment.Adapter_payment;
import quatatra.com.easyschool.R;

public class PaymentActivity extends AppCompatActivity {
    GridView mgrid;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mgrid=(GridView)findViewById(R.id.gridview_payment);

        // The icon and name arrays are matched by index and passed together to the adapter. They
        // must keep the same length and order as the click handler's cases; for example, position
        // 4 is "SCT Cards" and opens Activity_sct.
        int[] lerneicon = {R.drawable.cop, R.drawable.khalti, R.drawable.bank,R.drawable.connect_ips,R.drawable.sct,R.drawable.ic_pay};
        String[] lernename = {"Easy Coopay", "Khalti", "Mobile Banking","Connect IPS","SCT Cards","Phone Pay"};

        Adapter_payment customadapter = new Adapter_payment(this, lerneicon, lernename);
        mgrid.setAdapter(customadapter);

        mgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 5 follow the array order. Any other position matches no case, so
                // nothing opens.
                switch (position){
                    case 0:
                        startActivity(new Intent(PaymentActivity.this,Activity_Coopay.class));

                        break;

                    case 1:
                        startActivity(new Intent(PaymentActivity.this,Activity_khalti.class));

                        break;
                    case 2:
                        startActivity(new Intent(PaymentActivity.this,Activity_mobile_banking.class));

                        break;
                        
                    case 3:
                        startActivity(new Intent(PaymentActivity.this,Activity_connect_ips.class));

                        break;
                        
                    case 4:
                        startActivity(new Intent(PaymentActivity.this,Activity_sct.class));
                        break;

                    case 5:
                        startActivity(new Intent(PaymentActivity.this,Activity_fpay.class));
                        break;
                }
                
            }
        });
    }
}
