/*
 * Loads the exam terms of the school saved in School_information on a background task, using
 * Activity_terminal's shared fetch and parse helpers, and lists the term names. The list field is
 * replaced by the parsed terms before populate runs, and both populate and the tap handler index
 * it by position. A tap opens a dialog, and the chosen sheet screen receives the term's name and
 * id plus the student extras this screen was given. With no network the request is skipped and the
 * empty text says so.
 */
package quatatra.com.easyschool.AdminApp.StudentDashboard.Marksheet;

import android.content.Context;
import android.content.DialogInterface;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import quatatra.com.easyschool.AdminApp.StudentInformation.Activity_terminal;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Db_fold.Exam.TermInfo;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Report card of one student: lists the exam terms (GetRefCodeDesc, RefType TERM) and, for the
 * tapped term, opens the mark sheet or the grade sheet. Extras in: username (login), fullname,
 * classname, sectionname, studentimage (the photo); they are handed on with the term's termname
 * and termid.
 */
public class Activity_terminalmenu extends AppCompatActivity {
    ListView mlist;
    ProgressBar prog;
    TextView empty;
    String SchoolId;
    /**
     * Never null, because an empty Bundle stands in when no extras came; the getString calls in
     * choosesheet then return null instead of failing.
     */
    Bundle bb;
    /**
     * Replaced, not cleared, by the parsed list on success, and empty until then.
     */
    ArrayList<TermInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_terminal);
        bb = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        mlist = findViewById(R.id.termlist);
        prog = findViewById(R.id.progressBar);
        empty = findViewById(R.id.emptytext);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.btn_reportcard);
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("School_information", Context.MODE_PRIVATE);
        // "0" when no school id has been saved; the request is still sent with that value.
        SchoolId = sharedPreferences.getString("SchoolId", "0");
        if (CheckNetwork.isConnected(Activity_terminalmenu.this)) {
            prog.setVisibility(View.VISIBLE);
            new termlist_apisync().execute();
        } else {
            prog.setVisibility(View.GONE);
            empty.setText(R.string.btn_nointernet);
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Names are copied into a parallel list in the same order, so adapter position i maps to
     * list.get(i).
     */
    public void populate() {
        ArrayList<String> names = new ArrayList<>();
        for (TermInfo info : list) {
            names.add(info.getRefDesc());
        }
        mlist.setAdapter(new ArrayAdapter<>(Activity_terminalmenu.this, android.R.layout.simple_list_item_1, names));
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                choosesheet(list.get(i));
            }
        });
    }

    /**
     * Asks for the mark sheet or the grade sheet of the term and opens it.
     */
    public void choosesheet(final TermInfo term) {
        String[] sheets = {getString(R.string.adminusers_marksheet), getString(R.string.adminusers_gradesheet)};
        new AlertDialog.Builder(Activity_terminalmenu.this)
                .setTitle(term.getRefDesc())
                .setItems(sheets, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Item 0 opens the mark sheet and item 1 the grade sheet; the order of the
                        // sheets array above has to match this test.
                        Intent intent = new Intent(Activity_terminalmenu.this,
                                which == 0 ? Activity_marksheet.class : Activity_gradesheet.class);
                        intent.putExtra("termname", term.getRefDesc());
                        intent.putExtra("termid", term.getRefCode());
                        // Any value missing from the incoming extras is passed on as null.
                        intent.putExtra("classname", bb.getString("classname"));
                        intent.putExtra("sectionname", bb.getString("sectionname"));
                        intent.putExtra("fullname", bb.getString("fullname"));
                        intent.putExtra("username", bb.getString("username"));
                        intent.putExtra("studentimage", bb.getString("studentimage"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    private class termlist_apisync extends AsyncTask<String, Void, SoapObject> {
        @Override
        protected SoapObject doInBackground(String... params) {
            // The same request the exam-routine term list uses; it returns null on any call error.
            return Activity_terminal.fetchterms(SchoolId);
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            prog.setVisibility(View.GONE);
            try {
                // Success needs both a reply and STATUS_CODE "0" in property 0; a null reply and a
                // non-zero code both end in the no-result text.
                if (result != null
                        && ((SoapObject) result.getProperty(0)).getProperty("STATUS_CODE").toString().equals("0")) {
                    list = Activity_terminal.readterms(result);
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
                // A reply of an unexpected shape ends here, and its exception message replaces the
                // empty text.
                empty.setText(e.getMessage());
                empty.setVisibility(View.VISIBLE);
            }
        }
    }
}
