/*
 * Displays Thursday's class routine from routine_tb in a list, falling back to an empty-state text
 * when the day has no rows. onCreateView inflates the shared daily-routine layout, hides its
 * progress bar and calls populate. populate queries the table through Routine_dbhelper and wraps
 * the rows in an Adapter_routine. The table is only read here; Fragment_sunday in this package
 * replaces its contents after a server sync.
 */
package quatatra.com.easyschool.Fragment_dayroutine;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.routine.Adapter_routine;
import quatatra.com.easyschool.Db_fold.ClassRoutine.RoutineInfo;
import quatatra.com.easyschool.Db_fold.ClassRoutine.Routine_dbhelper;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Fragment_thursday extends Fragment {
     RecyclerView mRecylerview;
     TextView empty;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

    }
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

         View v=inflater.inflate(R.layout.layout_dailyroutine,container,false);

        mRecylerview=v.findViewById(R.id.recycler_view);
      v.findViewById(R.id.progressBar).setVisibility(View.GONE);
        empty = v.findViewById(R.id.emptyytext);


        // Both views used by populate are found above, so this call has to stay after them.
        populate();
        return v;
    }


    public void populate() {
        Routine_dbhelper dbHelper = new Routine_dbhelper(getActivity());
        ArrayList<RoutineInfo> informations = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();


        // Matches Weekday against the exact text 'Thursday' and orders the rows by period.
        Cursor res = db.rawQuery("select * from routine_tb where Weekday = 'Thursday' order by period asc  ", null);

        // Each cursor row becomes one RoutineInfo; lookups are by column name, so the column order
        // in the table does not matter.
        while (res.moveToNext()) {

            RoutineInfo info = new RoutineInfo();
            info.setWeek(res.getString(res.getColumnIndex("Weekday")));
            info.setTimestarting(res.getString(res.getColumnIndex("starttime")));
            info.setTimeending(res.getString(res.getColumnIndex("endtime")));
            info.setPeriod(res.getString(res.getColumnIndex("period")));
            info.setSubject(res.getString(res.getColumnIndex("Subjectname")));
            info.setTeacher(res.getString(res.getColumnIndex("subjectteacher")));
            informations.add(info);

        }
        res.close();
        db.close();
        // With no rows the list is hidden behind the empty text; otherwise the list is shown with
        // a new adapter that replaces any previous one.
        if (informations.size() > 0) {
            mRecylerview.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            Adapter_routine adapter = new Adapter_routine(informations);
            adapter.notifyDataSetChanged();
            mRecylerview.setAdapter(adapter);
        } else {
            empty.setVisibility(View.VISIBLE);
            mRecylerview.setVisibility(View.GONE);
        }
    }

}
