/*
 * newInstance stores the flag and a name in the arguments. onCreateView reads them, works out the
 * current Nepali year and calls pop. pop maps the flag to a status string, loads the stored dates
 * and month names for that status, and fills the month spinner. Choosing a month runs popDay,
 * which lists that month's distinct days. Choosing a day builds a year/month/day date, and
 * populate loads the matching assignments into the recycler, with st carrying the status from pop
 * to populate.
 */
package quatatra.com.easyschool.Activity_homelayout.Assignment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import quatatra.com.easyschool.Adapter.homework.Adapter_all_assignment;
import quatatra.com.easyschool.Adapter.homework.AssignmentInfo;
import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One tab page of locally stored assignments. The statusFlag argument picks a status filter, and the
 * month and day spinners are built from dates in StdAssignmentDbhelper.
 */
public class DynamicFragment extends Fragment {

    RecyclerView mRecyclerView;
    StdAssignmentDbhelper dbhelper;
    Spinner smonth,sday;
    ArrayList<AssignmentInfo> alist = new ArrayList<>();
    String catName = "";
    /**
     * Month names from the database for the current status. Each selection is mapped through
     * Function.getMonthID before popDay.
     */
    List<String> mlist = new ArrayList();
    /**
     * Stored date strings. popDay reads characters 0-3 as year, 5-6 as month and 8-9 as day, so
     * every entry must be at least 10 characters in that layout or substring throws.
     */
    List<String> dlist = new ArrayList();
    /**
     * Set by pop and passed to populate; "ALL" selects the unfiltered query.
     */
    String st  ="ALL";
    String year;
    private RequestQueue requestQueue;
    /**
     * The statusFlag argument, kept as an int and passed to pop as a string.
     */
    int val;
    /**
     * statusFlag picks the filter in pop: 1 ALL, 2 NOT SUBMITTED, 3 COMPLETE, 4 APPROVED, 5 REDO. Any
     * other value leaves both spinners without adapters.
     */
    public static DynamicFragment newInstance(int statusFlag, String catName) {
        DynamicFragment dynamicFragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", statusFlag);
        args.putString("catName", catName);
        dynamicFragment.setArguments(args);
        return dynamicFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps these fields across configuration changes, while
        // onCreateView still rebuilds the views and reruns pop.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_frg_assignment, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler);
        dbhelper = new StdAssignmentDbhelper(getActivity());
        // A missing argument reads as 0, which no case in pop matches.
        val = getArguments().getInt("someInt", 0);
        catName = getArguments().getString("catName", "");
         smonth =rootView.findViewById(R.id.spinner_month);
         sday = rootView.findViewById(R.id.spinner_day);
         // The current Nepali year is the preferred prefix of the date passed to the database
         // query; a day stored only in another year takes that year (see popDay).
         year = String.valueOf(new Date(Calendar.getInstance()).convertToNepali().year);
        // Any exception from the database or spinner setup is only logged, and the page is
        // returned with whatever spinners were already filled.
        try{
            pop(String.valueOf(val));
        }catch (Exception ex){
            Log.i("Fsdfsdf",ex.getLocalizedMessage());
        }

        return rootView;
    }
    void pop(String flag){
        switch (flag){
            // Case "1" uses the unfiltered queries; cases "2" to "5" pass their status text to the
            // ...Of queries.
            case "1":
                st="ALL";
                // The old list is cleared and then replaced by the returned one. loadSpinnerData
                // builds its adapter on the new mlist.
                dlist.clear();
                dlist = dbhelper.getAllday();
                mlist.clear();
                mlist=  dbhelper.getAllNames();
                loadSpinnerData();
                break;
            case "2":
                st="NOT SUBMITTED";
                dlist.clear();
                dlist = dbhelper.getAlldayOf("NOT SUBMITTED");
                mlist.clear();
                mlist=  dbhelper.getAllNamesOf("NOT SUBMITTED");
                loadSpinnerData();
                break;
            case "3":
                st="COMPLETE";
                dlist.clear();
                dlist = dbhelper.getAlldayOf("COMPLETE");
                mlist.clear();
                mlist=  dbhelper.getAllNamesOf("COMPLETE");
                loadSpinnerData();
                break;
            case "4":
                st="APPROVED";
                dlist.clear();
                dlist = dbhelper.getAlldayOf("APPROVED");
                mlist.clear();
                mlist=  dbhelper.getAllNamesOf("APPROVED");
                loadSpinnerData();
                break;
            case "5":
                st="REDO";
                dlist.clear();
                dlist = dbhelper.getAlldayOf("REDO");
                mlist.clear();
                mlist=  dbhelper.getAllNamesOf("REDO");
                loadSpinnerData();
                break;
        }
    }

    /**
     * mo must have the same two-character form as characters 5-6 of the stored dates. Example:
     * entries with month "04" and days "15", "15" and "03" give dy of "15" then "03", in
     * first-seen order.
     */
    void popDay(String mo){

        // distinct days of the chosen month
        List<String> dy = new ArrayList<>();
        dy.clear();
        for(int i =0;i<dlist.size();i++){
            if(dlist.get(i).substring(5,7).toString().trim().equals(mo)){
                String alreadyListed ="";
                // Marks the day as seen if an equal trimmed value is already in dy.
                for(int c=0;c<dy.size();c++){
                    if(dy.get(c).toString().trim().equals(dlist.get(i).substring(8,10).toString().trim())){
                        alreadyListed = "1";
                    }
                }
                if(alreadyListed!="1"){
                    dy.add(dlist.get(i).substring(8,10));
                }

            }

        }
       // A new adapter and listener replace the previous day list each time a month is chosen.
       ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dy);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sday.setAdapter(adapter);
        sday.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Among entries with this month and day, the loop keeps the year of the last match
                // unless one matches the current Nepali year, which stops it early. Example:
                // matches in the current year and an earlier one give the current year. A match
                // only in an earlier year gives that year.
                String yr = null;
                for(int i =0;i<dlist.size();i++){
                    if(dlist.get(i).substring(5,7).trim().equals(mo) && dlist.get(i).substring(8,10).trim().equals(dy.get(position).trim())){
                        yr = dlist.get(i).substring(0,4);
                        if(yr.equals(year)) break;
                    }
                }
                // No match leaves yr null, so the current Nepali year is used.
                if(yr == null) yr = year;
                // Passed to the database in year/month/day form with slash separators, such as a
                // four-digit year, "04" and "15".
                String date = yr+"/"+mo+"/"+dy.get(position);

                populate(st,date);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    private void loadSpinnerData() {
        // With month names present, the listener converts the chosen name to its month id and
        // rebuilds the day spinner.
        if(mlist.size()>0){
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mlist);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            smonth.setAdapter(adapter);
            smonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    popDay(Function.getMonthID(mlist.get(position)));


                }
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }else{
            // With no months, an empty adapter clears the month spinner. The day spinner and the
            // recycler keep whatever they showed before.
            List<String> dy = new ArrayList<>();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dy);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            smonth.setAdapter(adapter);

        }

    }
    /**
     * "ALL" queries by date alone; any other status queries by status and date. An empty result
     * leaves the previous adapter in place, so the recycler keeps showing the last day's rows.
     */
    void populate(String status,String date){
        if(status.equals("ALL")){
            alist.clear();
            alist = dbhelper.getAll(date);
        }else {
            alist.clear();
            alist = dbhelper.getAllAssign(status,date);
        }
        if(alist.size()>0){
            Adapter_all_assignment adapter_all_assignment = new Adapter_all_assignment(alist, getActivity());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(adapter_all_assignment);
        }

    }
}
