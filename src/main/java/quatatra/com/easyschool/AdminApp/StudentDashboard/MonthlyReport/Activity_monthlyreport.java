/*
 * Reads the user id from the extras and the school id from preferences, fetches the monthly
 * attendance rows on a background task, and inflates one row per month into a container, summing
 * the days for the totals below it. Parsing fills the shared list, which populate then reads.
 * showempty handles no network, no rows, a failed call and a parse error alike: it hides the
 * report and shows a text instead. Day counts that are not whole numbers count as zero in the sums
 * and percentages, while the row still shows the text as received.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.MonthlyReport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.Adapter.Attendance.AttendanceInfo;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Monthly attendance report of one user (student or admin), whose id comes in the "UserID" extra:
 * one row per month with the present and absent days and the share of days present, and the
 * totals of the year below. Data: GetMonthlyAttendence (SchID, UserID) → MonthName, DaysPresent,
 * DaysAbsent.
 */
public class Activity_monthlyreport extends AppCompatActivity {
    /**
     * mreport wraps the whole report, month rows and totals together, while mcontainer holds only
     * the month rows.
     */
    LinearLayout mcontainer, mreport;
    TextView mempty, mtotalpresent, mtotalabsent, mtotalpercent;
    ProgressBar prog;
    String SchoolId, UserID;
    ArrayList<AttendanceInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_monthlyreport);
        Bundle bb = getIntent().getExtras();
        // Null when the screen starts without extras.
        UserID = bb == null ? null : bb.getString("UserID");
        mreport = findViewById(R.id.ly_report);
        mcontainer = findViewById(R.id.report_container);
        mempty = findViewById(R.id.emptytext);
        mtotalpresent = findViewById(R.id.tv_totalpresent);
        mtotalabsent = findViewById(R.id.tv_totalabsent);
        mtotalpercent = findViewById(R.id.tv_totalpercent);
        prog = findViewById(R.id.progressBar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.adminusers_monthlyreport);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SharedPreferences school = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SchoolId = school.getString("SchoolId", "0");
        if (CheckNetwork.isConnected(this)) {
            prog.setVisibility(View.VISIBLE);
            new monthlyreport_apisync().execute();
        } else {
            showempty(getString(R.string.btn_nointernet));
        }
    }

    /**
     * Also hides the progress bar, so every failure path ends the loading state.
     */
    void showempty(String text) {
        prog.setVisibility(View.GONE);
        mreport.setVisibility(View.GONE);
        mempty.setText(text);
        mempty.setVisibility(View.VISIBLE);
    }

    /**
     * Parses a day count: " 12 " gives 12, while anything that is not a whole number gives 0,
     * including the "-" placeholder and null.
     */
    static int days(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Gives the share of days present to one decimal: 18 present and 2 absent give 18*100.0/20 =
     * 90.0%. With no days at all it returns "-" instead of dividing by zero. The decimal separator
     * follows the device's default locale.
     */
    static String percent(int present, int absent) {
        if (present + absent == 0) {
            return "-";
        }
        return new DecimalFormat("0.0").format(present * 100.0 / (present + absent)) + "%";
    }

    /**
     * One row per month, then the totals.
     */
    public void populate() {
        // Old rows are removed first, so a repeated populate does not stack a second copy.
        mcontainer.removeAllViews();
        int totalpresent = 0, totalabsent = 0;
        for (AttendanceInfo info : list) {
            // Inflated with the container as parent but not attached, so the row's layout params
            // apply; addView attaches it below.
            View row = LayoutInflater.from(this).inflate(R.layout.ly_item_monthlyreport, mcontainer, false);
            // The parsed counts feed the sums, while the row shows the raw texts, so a month whose
            // field is "-" displays "-" but adds 0.
            int present = days(info.getDaysPresent());
            int absent = days(info.getDaysAbsent());
            totalpresent += present;
            totalabsent += absent;
            ((TextView) row.findViewById(R.id.tv_monthname)).setText(info.getMonthName());
            ((TextView) row.findViewById(R.id.tv_presentday)).setText(info.getDaysPresent());
            ((TextView) row.findViewById(R.id.absentday)).setText(info.getDaysAbsent());
            ((TextView) row.findViewById(R.id.tv_percent)).setText(percent(present, absent));
            mcontainer.addView(row);
        }
        // For example, months of 18/2 and 20/0 give 38 present, 2 absent and 95.0%.
        mtotalpresent.setText(String.valueOf(totalpresent));
        mtotalabsent.setText(String.valueOf(totalabsent));
        mtotalpercent.setText(percent(totalpresent, totalabsent));
        mempty.setVisibility(View.GONE);
        mreport.setVisibility(View.VISIBLE);
    }

    private class monthlyreport_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String SOAP_ACTION_GetMonthlyAttendence = "WebServices/GetMonthlyAttendence";
        private static final String METHOD_NAME_GetMonthlyAttendence = "GetMonthlyAttendence";
        private static final String NAMESPACE = "WebServices";
        private final String URL = AppUrl.mainurl;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetMonthlyAttendence);
            request.addProperty("SchID", SchoolId);
            // The user id decides whose months come back.
            request.addProperty("UserID", UserID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_GetMonthlyAttendence, envelope);
                // Any call or parse error is printed and yields null, which onPostExecute shows as
                // no result.
                return (SoapObject) envelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                // Property 0 carries STATUS_CODE and property 1 the rows; only "0" counts as
                // success.
                if (result != null
                        && ((SoapObject) result.getProperty(0)).getProperty("STATUS_CODE").toString().equals("0")) {
                    SoapObject rows = (SoapObject) result.getProperty(1);
                    list.clear();
                    for (int i = 0; i < rows.getPropertyCount(); i++) {
                        SoapObject row = (SoapObject) rows.getProperty(i);
                        // ksoap2 renders an empty element as "anyType{}", and each such field
                        // becomes "-".
                        String MonthName = row.getProperty("MonthName").toString().equals("anyType{}") ? "-" : row.getProperty("MonthName").toString();
                        String DaysPresent = row.getProperty("DaysPresent").toString().equals("anyType{}") ? "-" : row.getProperty("DaysPresent").toString();
                        String DaysAbsent = row.getProperty("DaysAbsent").toString().equals("anyType{}") ? "-" : row.getProperty("DaysAbsent").toString();
                        AttendanceInfo info = new AttendanceInfo();
                        info.setMonthName(MonthName);
                        info.setDaysPresent(DaysPresent);
                        info.setDaysAbsent(DaysAbsent);
                        list.add(info);
                    }
                    // Hidden here on success; showempty hides it on every other path.
                    prog.setVisibility(View.GONE);
                    if (list.isEmpty()) {
                        showempty(getString(R.string.btn_noresult));
                    } else {
                        populate();
                    }
                } else {
                    showempty(getString(R.string.btn_noresult));
                }
            } catch (Exception ex) {
                // A reply of an unexpected shape ends here, and the exception message becomes the
                // empty text.
                showempty(ex.getMessage());
            }
        }
    }
}
