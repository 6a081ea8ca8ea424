/*
 * Reads the class name from the extras and the school id from preferences, fetches the term list
 * on a background task and shows the term names. fetchterms and readterms are static so that
 * Activity_terminalmenu can run the same request and parsing. fetchterms blocks and must run off
 * the main thread, and readterms expects a reply whose status the caller has already checked. The
 * parsed terms replace the list field, which the adapter and the tap handler index by position.
 * With no network the request is skipped and the empty text says so.
 */
package quatatra.com.easyschool.AdminApp.StudentInformation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.StudentDashboard.ExamRoutine.Activity_examroutine;
import quatatra.com.easyschool.AppUrl;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Exam.TermInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Lists the school's exam terms (GetRefCodeDesc with RefType TERM) for the class in the
 * "classname" extra. Tapping a term opens that class's exam routine for the term.
 */
public class Activity_terminal extends AppCompatActivity {
    ListView mlist;
    ProgressBar prog;
    TextView empty;
    /**
     * classname is null without extras; it is only passed on and is not part of the request, so
     * the term list does not depend on it.
     */
    String SchoolId, classname;
    ArrayList<TermInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_terminal);
        Bundle bb = getIntent().getExtras();
        classname = bb == null ? null : bb.getString("classname");
        mlist = findViewById(R.id.termlist);
        prog = findViewById(R.id.progressBar);
        empty = findViewById(R.id.emptytext);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.adminusers_examroutine);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // "0" when no school id has been saved.
        SchoolId = sharedPreferences.getString("SchoolId", "0");
        if (CheckNetwork.isConnected(Activity_terminal.this)) {
            prog.setVisibility(View.VISIBLE);
            new termlist_apisync().execute();
        } else {
            prog.setVisibility(View.GONE);
            empty.setText(R.string.btn_nointernet);
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the term names; a tap passes the term's name and id with the class name on.
     */
    public void populate() {
        ArrayList<String> names = new ArrayList<>();
        for (TermInfo info : list) {
            names.add(info.getRefDesc());
        }
        // The names list keeps the order of list, so the tapped position i indexes list directly.
        mlist.setAdapter(new ArrayAdapter<>(Activity_terminal.this, android.R.layout.simple_list_item_1, names));
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in = new Intent(Activity_terminal.this, Activity_examroutine.class);
                in.putExtra("termname", list.get(i).getRefDesc());
                in.putExtra("termid", list.get(i).getRefCode());
                // Passed on as received, possibly null.
                in.putExtra("classname", classname);
                startActivity(in);
            }
        });
    }

    /**
     * GetRefCodeDesc with RefType TERM: property 0 holds STATUS_CODE, property 1 one row per term
     * with RefCode (term id) and RefDesc (term name).
     */
    public static ArrayList<TermInfo> readterms(SoapObject result) {
        ArrayList<TermInfo> terms = new ArrayList<>();
        // Rows are in property 1, and property 0, the status, is not read here, so the caller must
        // check STATUS_CODE first; a reply without property 1 throws, and both callers catch that.
        SoapObject property = (SoapObject) result.getProperty(1);
        for (int i = 0; i < property.getPropertyCount(); i++) {
            SoapObject row = (SoapObject) property.getProperty(i);
            String refcode = row.getProperty("RefCode").toString();
            String refdesc = row.getProperty("RefDesc").toString();
            TermInfo info = new TermInfo();
            // ksoap2 gives "anyType{}" for an empty element, and such fields become "-", so a term
            // with no name is listed as "-".
            info.setRefCode(refcode.equals("anyType{}") ? "-" : refcode);
            info.setRefDesc(refdesc.equals("anyType{}") ? "-" : refdesc);
            terms.add(info);
        }
        return terms;
    }

    /**
     * Runs GetRefCodeDesc (RefType TERM) for the stored school off the main thread.
     */
    public static SoapObject fetchterms(String SchoolId) {
        // The namespace, method name and SOAP action must match the service exactly; dotNet below
        // makes ksoap2 write the request in .NET style.
        SoapObject Request = new SoapObject("WebServices", "GetRefCodeDesc");
        Request.addProperty("SchID", SchoolId);
        Request.addProperty("RefType", "TERM");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(AppUrl.mainurl);
        androidHttpTransport.debug = true;
        try {
            // A blocking network call; on any exception the stack trace is printed and null is
            // returned, and callers treat that null as a failed call.
            androidHttpTransport.call("WebServices/GetRefCodeDesc", envelope);
            return (SoapObject) envelope.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private class termlist_apisync extends AsyncTask<String, Void, SoapObject> {
        @Override
        protected SoapObject doInBackground(String... params) {
            return fetchterms(SchoolId);
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            prog.setVisibility(View.GONE);
            try {
                // A null reply and a non-zero STATUS_CODE both end in the no-result text.
                if (result != null
                        && ((SoapObject) result.getProperty(0)).getProperty("STATUS_CODE").toString().equals("0")) {
                    // The list is replaced, not appended to, so a reload never duplicates rows.
                    list = readterms(result);
                    if (list.isEmpty()) {
                        empty.setText(R.string.btn_noresult);
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                        populate();
                    }
                } else {
                    empty.setText(R.string.btn_noresult);
                    empty.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A reply of an unexpected shape, such as a missing property or a failed cast in
                // readterms, ends here, and its message is shown as the empty text.
                empty.setText(e.getMessage());
                empty.setVisibility(View.VISIBLE);
            }
        }
    }
}
