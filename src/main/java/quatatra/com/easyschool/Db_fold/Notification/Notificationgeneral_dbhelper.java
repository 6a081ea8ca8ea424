/*
 * Reads general notifications from `Notificationgeneral_tb` in the "notificationinfo" SQLite
 * database and turns the rows into HomeClassInfo lists: upcoming events, all events, a timeline
 * before a date, and items on a date. The constructor creates the table itself, so every query
 * method works right after construction. Date filters and sorting compare the TEXT Date column as
 * strings. Calendar order holds only when stored dates and arguments share one zero-padded,
 * year-first layout; as text, "10" sorts before "9". Each method walks a cursor, copies columns,
 * closes it and returns a fresh list, which is empty when nothing matches.
 */
package quatatra.com.easyschool.Db_fold.Notification;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.Adapter.MainHome.HomeClassInfo;

import java.util.ArrayList;

public class Notificationgeneral_dbhelper extends SQLiteOpenHelper {
    /**
     * Notificationpersonal_dbhelper uses the same name and version, so both helpers open one
     * database file. Each adds its own table with CREATE TABLE if not exists.
     */
    static String name="notificationinfo";
    static int version=1;
    /**
     * The queries below treat only rows whose isevent is exactly 'Y' as events. Any other value,
     * including null, counts as a plain notification.
     */
    String tablequery="CREATE TABLE if not exists `Notificationgeneral_tb` ( `Head` TEXT, `Body` TEXT, `Date` TEXT, `image` TEXT, `Viewtype` TEXT , `engdate` TEXT, `isevent` TEXT )";
    public Notificationgeneral_dbhelper(@Nullable Context context){
        super(context, name, null, version);
        // Opening the writable database creates the file if it is missing. The table is then
        // created here rather than in onCreate. "if not exists" lets every later construction run
        // the same statement without error.
        SQLiteDatabase database=getWritableDatabase();
        database.execSQL(tablequery);

    }

    public ArrayList<HomeClassInfo> getupcoming(String format) {
        // Keeps only events dated strictly after the argument, earliest first, capped at five.
        // With seven matching events, the five smallest Date strings come back. A null argument
        // becomes the text "null" through String.valueOf.
        String query="select * from Notificationgeneral_tb where isevent='Y' and Date > ? order by Date asc LIMIT 5 ";
        ArrayList<HomeClassInfo>upcominglist=new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor=  database.rawQuery(query,new String[]{String.valueOf(format)});

        while(cursor.moveToNext()){
            HomeClassInfo info=new HomeClassInfo();
            // Image and Viewtype are not copied here, so those fields stay unset on the upcoming
            // items.
            info.setHometittle(cursor.getString(cursor.getColumnIndex("Head")));
            info.setHomebody(cursor.getString(cursor.getColumnIndex("Body")));
            info.setHomedate(cursor.getString(cursor.getColumnIndex("Date")));
            info.setHomeisevent(cursor.getString(cursor.getColumnIndex("isevent")));
            upcominglist.add(info);
        }
        cursor.close();
        return upcominglist;
    }

    /**
     * Returns every event with no date filter and no ORDER BY, so row order is whatever SQLite
     * yields.
     */
    public ArrayList<HomeClassInfo> geteventlist() {
        ArrayList<HomeClassInfo>eventList=new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor=  database.rawQuery("select * from Notificationgeneral_tb where isevent='Y'",null);

        while(cursor.moveToNext()){
            HomeClassInfo info=new HomeClassInfo();
            info.setHometittle(cursor.getString(cursor.getColumnIndex("Head")));
            info.setHomebody(cursor.getString(cursor.getColumnIndex("Body")));
            info.setHomedate(cursor.getString(cursor.getColumnIndex("Date")));
            // Viewtype is stored into the holiday field here, and isevent is not copied at all.
            info.setHoliday(cursor.getString(cursor.getColumnIndex("Viewtype")));
            eventList.add(info);
        }
        cursor.close();
        return eventList;
    }

    public ArrayList<HomeClassInfo> gettimeline(String dt) {
        // Strictly earlier than dt, newest first, with no limit and no event filter. Rows whose
        // Date equals dt are left out here and are returned by gettoday instead.
        String query="select * from Notificationgeneral_tb where Date < ? order by Date desc";
        ArrayList<HomeClassInfo>timelinelist=new ArrayList<>();
        SQLiteDatabase database=getReadableDatabase();
        Cursor cursor= database.rawQuery(query,new String[]{String.valueOf(dt)});

        while(cursor.moveToNext()){
            HomeClassInfo info=new HomeClassInfo();
            info.setHometittle(cursor.getString(cursor.getColumnIndex("Head")));
            info.setHomebody(cursor.getString(cursor.getColumnIndex("Body")));
            info.setHomedate(cursor.getString(cursor.getColumnIndex("Date")));
            info.setHomeimage(cursor.getString(cursor.getColumnIndex("image")));
            info.setHomeisevent(cursor.getString(cursor.getColumnIndex("isevent")));
            timelinelist.add(info);
        }
        cursor.close();
        return timelinelist;
    }

    public ArrayList<HomeClassInfo> gettoday(String dt) {
        // Exact string equality. A stored value with a time suffix or a different layout will not
        // match dt even on the same day.
        String query="select * from Notificationgeneral_tb where Date = ? order by Date desc";
        ArrayList<HomeClassInfo>todaylist=new ArrayList<>();
        SQLiteDatabase database=getReadableDatabase();
        Cursor cursor= database.rawQuery(query,new String[]{String.valueOf(dt)});

        while(cursor.moveToNext()){
            HomeClassInfo info=new HomeClassInfo();
            info.setHometittle(cursor.getString(cursor.getColumnIndex("Head")));
            info.setHomebody(cursor.getString(cursor.getColumnIndex("Body")));
            info.setHomedate(cursor.getString(cursor.getColumnIndex("Date")));
            info.setHomeimage(cursor.getString(cursor.getColumnIndex("image")));
            info.setHomeisevent(cursor.getString(cursor.getColumnIndex("isevent")));
            todaylist.add(info);
        }
        cursor.close();
        return todaylist;
    }

    /**
     * Left empty because the constructor creates the table. onUpgrade is also empty, so raising
     * the version would run no migration.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
