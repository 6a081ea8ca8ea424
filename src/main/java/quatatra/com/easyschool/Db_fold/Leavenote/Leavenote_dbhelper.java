/*
 * Keeps leave notes in a local SQLite table, each with a cause, detail, start date, end date and
 * status stored as text, and returns all of them as Leavenote_info objects. The constructor
 * creates tb_leavenote if it is missing, so getleavenotelist works on any new instance.
 */
package quatatra.com.easyschool.Db_fold.Leavenote;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.Adapter.leavenote.Leavenote_info;

import java.util.ArrayList;

public class Leavenote_dbhelper extends SQLiteOpenHelper {
    static String name = "leavenote";
    static int version = 1;
    /**
     * Dates and status are plain TEXT, so SQLite does no date checking, and sorting would compare
     * them as strings.
     */
    String tablequery = "CREATE TABLE if not exists `tb_leavenote` ( `cause` TEXT, `detail` TEXT,`datefrom` TEXT, `dateto` TEXT, `status` TEXT )";

    public Leavenote_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public ArrayList<Leavenote_info> getleavenotelist(){
        ArrayList<Leavenote_info> leaveNoteList = new ArrayList<>();
        String selectallqery = "select * from tb_leavenote";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectallqery,null);
        Leavenote_info infos;
        // Each column is copied by name to its matching setter. An empty table returns an empty
        // list, and the rows come back in whatever order SQLite yields.
        while (cursor.moveToNext()){
            infos = new Leavenote_info();
            infos.setLeave_cause(cursor.getString(cursor.getColumnIndex("cause")));
            infos.setLeave_detail(cursor.getString(cursor.getColumnIndex("detail")));
            infos.setLeave_datefrom(cursor.getString(cursor.getColumnIndex("datefrom")));
            infos.setLeave_dateto(cursor.getString(cursor.getColumnIndex("dateto")));
            infos.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            leaveNoteList.add(infos);
        }
        // Only the cursor is closed here. The database stays open, unlike in the getterms methods
        // of the other helpers.
        cursor.close();
        return leaveNoteList;
    }
}
