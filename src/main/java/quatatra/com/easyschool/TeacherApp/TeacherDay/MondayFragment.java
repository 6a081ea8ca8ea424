/*
 * Lists the Monday rows of the stored routine, or shows an empty-state text when there are none.
 * onCreateView binds both views and creates the database helper before calling populate once.
 * populate reads the rows through the helper, closes it, and makes exactly one of the two views
 * visible.
 */
package quatatra.com.easyschool.TeacherApp.TeacherDay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Db_fold.ClassRoutine.RoutineInfo;
import quatatra.com.easyschool.Db_fold.ClassRoutine.Routine_dbhelper;
import quatatra.com.easyschool.R;
import quatatra.com.easyschool.TeacherApp.Adapter_teacherroutine;

import java.util.ArrayList;

public class MondayFragment extends Fragment {
    RecyclerView mRecylerview;
    Routine_dbhelper routine_dbhelper;

    /**
     * Replaced, not filled in place, by each populate call.
     */
    ArrayList<RoutineInfo> list = new ArrayList<>();

    TextView empty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragroutine, container,false);

        mRecylerview = view.findViewById(R.id.recycler_view);
        empty = view.findViewById(R.id.emptyytext);


        // The helper must exist before populate runs, because populate reads through it.
        routine_dbhelper = new Routine_dbhelper(getActivity());




        populate();

        return view;
    }


    public void populate()
    {


        list= routine_dbhelper.getmondaylist();
        // The helper is closed right after the read, so each populate call opens the database
        // again.
        routine_dbhelper.close();


        // With 3 rows the list shows them and the text is hidden; with 0 rows the list is hidden
        // and the text shows.
        if(list.size()>0)
        {
            mRecylerview.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            // A new layout manager and adapter are built on every call, so the list shows only the
            // rows just read.
            mRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            Adapter_teacherroutine myadapter = new Adapter_teacherroutine(list);
            myadapter.notifyDataSetChanged();

            mRecylerview.setAdapter(myadapter);

        }
        else {
            mRecylerview.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }


    }
}
