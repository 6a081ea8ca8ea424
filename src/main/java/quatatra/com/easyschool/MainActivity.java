/*
 * Loads the album list from the local database when the activity is created and shows it in a
 * vertical RecyclerView through Adapter_cd_album. When the table is empty, it shows a No data
 * toast and hides the list instead.
 */
package quatatra.com.easyschool;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.Gallery.Adapter_cd_album;
import quatatra.com.easyschool.Db_fold.Exam.TermInfo;
import quatatra.com.easyschool.Db_fold.Gallery.Album_dbhelper;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    RecyclerView simpleList;
    Adapter_cd_album myAdapter;

    Album_dbhelper album_dbhelper;
    ArrayList<TermInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        album_dbhelper = new Album_dbhelper(this);
        simpleList = findViewById(R.id.recycler);

        populate();
    }

    public void populate() {

        list = album_dbhelper.getalbumlist();

        // An empty list hides the RecyclerView rather than showing a blank one. populate is
        // public, and each call rebuilds the adapter from a fresh database read.
        if (list.size() > 0) {
            myAdapter = new Adapter_cd_album(list, this);
            myAdapter.notifyDataSetChanged();
            simpleList.setAdapter(myAdapter);
            simpleList.setLayoutManager(new LinearLayoutManager(this));
            simpleList.setVisibility(View.VISIBLE);

        } else {
            Toast.makeText(this, "No data", Toast.LENGTH_SHORT).show();
            simpleList.setVisibility(View.GONE);
        }
    }

}
