/*
 * Stores upcoming school events in a local SQLite table and reads them back in two shapes:
 * Eventinfo objects carrying type and date, and PojoOfHomeArray items carrying title and date. The
 * table is created both in onCreate and by the constructor after it opens a writable database.
 * Because onUpgrade is empty, the constructor's call is what gives an existing database file that
 * lacks the table its table.
 */
package quatatra.com.easyschool.Db_fold.upcoming;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.Adapter.MainHome.PojoOfHomeArray;

import java.util.ArrayList;

public class Upcoming_dbhelper extends SQLiteOpenHelper {
    static int version = 2;
    static String name = "eventinfo";
    Context context;
    /**
     * The type column is spelled Eventtype, with a double t, while Eventinfo's field is Eventype.
     * There is no column for EventDetail, so readers must use the names spelled here.
     */
    String tablequery = "CREATE TABLE if not exists `tb_upcomingevent` (" +
            " `Nepalidate` TEXT," +
            " `Event` TEXT," +
            " `Viewtype` TEXT," +
            " `Eventtype` TEXT )";

    public Upcoming_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(tablequery);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(tablequery);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Scans the whole table but copies only Eventtype and Nepalidate, so Event, EventDetail and
     * Viewtype stay null on each result. An empty table gives an empty list.
     */
    public ArrayList<Eventinfo> geteventlist() {
        ArrayList<Eventinfo> eventlist = new ArrayList<>();
        String query = "select * from tb_upcomingevent";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            Eventinfo eventinfo = new Eventinfo();
            eventinfo.setEventype(cursor.getString(cursor.getColumnIndex("Eventtype")));
            eventinfo.setNepalidate(cursor.getString(cursor.getColumnIndex("Nepalidate")));
            eventlist.add(eventinfo);
        }
        cursor.close();
        return eventlist;
    }

    /**
     * Same full-table scan in cursor order, mapping Event to the title and Nepalidate to the date.
     */
    public ArrayList<PojoOfHomeArray> getlist() {
        ArrayList<PojoOfHomeArray> array = new ArrayList<>();
        String query = "select * from tb_upcomingevent";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            PojoOfHomeArray pojoOfHomeArray = new PojoOfHomeArray();
            pojoOfHomeArray.setEventtitle(cursor.getString(cursor.getColumnIndex("Event")));
            pojoOfHomeArray.setEventdate(cursor.getString(cursor.getColumnIndex("Nepalidate")));
            array.add(pojoOfHomeArray);
        }
        cursor.close();
        return array;
    }


}
