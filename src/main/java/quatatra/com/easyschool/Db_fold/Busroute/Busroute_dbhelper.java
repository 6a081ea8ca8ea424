/*
 * Reads bus route data from the Busroute_tb table in its own "busroute" SQLite database. The
 * constructor creates the table if it is absent. After that, getbusid returns the distinct bus ids
 * and getbuslocation returns whole rows as BusRouteInfo objects. Nothing here writes rows, and
 * onCreate and onUpgrade are empty, so raising version would not change the schema.
 */
package quatatra.com.easyschool.Db_fold.Busroute;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Busroute_dbhelper  extends SQLiteOpenHelper {

    static String name = "busroute";
    static int version = 1;
    public Busroute_dbhelper(@Nullable Context context) {
        super(context, name, null, version);

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(tablequery);

    }



    /**
     * These column names must match the strings read in getbuslocation exactly. If one is renamed
     * here only, getColumnIndex returns -1 for it and reading that column fails.
     */
    String tablequery = "CREATE TABLE if not exists `Busroute_tb` "
            + "( `BusID` TEXT, `BusRouteDetails` TEXT, `PickTime` TEXT, `DropTime` TEXT, `LocationMap` TEXT, `Drivername` TEXT, `Drivernumber` TEXT, `Busnumber` TEXT " +
            " )";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is created in the constructor
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Returns each distinct BusID once, in the order SQLite yields them. All NULL ids collapse
     * into a single null entry. For an empty table, moveToFirst returns false, the do-while is
     * skipped, and the list comes back empty.
     */
    public List<String> getbusid() {
        List<String> busid = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT  DISTINCT BusID FROM Busroute_tb",
                null);

        if (cursor.moveToFirst()) {
            do {
                busid.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // A later getReadableDatabase call on this helper reopens the database, so getbuslocation
        // still works after this close.
        db.close();
        return busid;
    }

    /**
     * Returns every row with all eight columns copied into a BusRouteInfo. Unlike getbusid, it
     * closes only the cursor and leaves the database open.
     */
    public ArrayList<BusRouteInfo> getbuslocation(){
        SQLiteDatabase database = getReadableDatabase();

        ArrayList<BusRouteInfo> list = new ArrayList<>();

        Cursor cursor =database.rawQuery("select * from Busroute_tb",null);

        while (cursor.moveToNext()){
            BusRouteInfo busRouteInfo = new BusRouteInfo();

            busRouteInfo.setBusID(cursor.getString
                    (cursor.getColumnIndex("BusID")));

            busRouteInfo.setBusRouteDetails(cursor.getString(cursor.getColumnIndex("BusRouteDetails")));
            busRouteInfo.setPickTime(cursor.getString(cursor.getColumnIndex("PickTime")));
            busRouteInfo.setDropTime(cursor.getString(cursor.getColumnIndex("DropTime")));
            busRouteInfo.setLocationMap(cursor.getString(cursor.getColumnIndex("LocationMap")));
            busRouteInfo.setDrivername(cursor.getString(cursor.getColumnIndex("Drivername")));
            busRouteInfo.setDrivernumber(cursor.getString(cursor.getColumnIndex("Drivernumber")));
            busRouteInfo.setBusnumber(cursor.getString(cursor.getColumnIndex("Busnumber")));

            list.add(busRouteInfo);
        }

        cursor.close();

        return list;
    }



}
