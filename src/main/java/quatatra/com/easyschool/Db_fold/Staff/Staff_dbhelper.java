/*
 * Reads the staff directory from `staff_tb` in the "staffinfo" SQLite database and returns it as
 * PojoOfJsonArray objects. The constructor opens the database and creates the table if missing, so
 * getstafflist can be called right away and returns an empty list for a new database. All five
 * columns are TEXT, including number, so values come back exactly as stored.
 */
package quatatra.com.easyschool.Db_fold.Staff;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.Adapter.Staff.PojoOfJsonArray;

import java.util.ArrayList;

public class Staff_dbhelper extends SQLiteOpenHelper {
    static String name="staffinfo";
    static int version=1;
    String tablequery="CREATE TABLE if not exists `staff_tb` ( `name` TEXT, `faculty` TEXT, `category` TEXT, `image` TEXT, `number` TEXT )";
    public Staff_dbhelper(@Nullable Context context){
        super(context, name, null, version);
        SQLiteDatabase database=getWritableDatabase();
        // The table is created here instead of in onCreate, so an existing database file that
        // lacks the table still gets it on construction.
        database.execSQL(tablequery);
    }

    public ArrayList<PojoOfJsonArray> getstafflist() {
        ArrayList<PojoOfJsonArray> list=new ArrayList<>();
        SQLiteDatabase database=this.getReadableDatabase();
        // No WHERE or ORDER BY, so every staff row comes back in SQLite's default order. Each
        // column is copied one-to-one into the matching setter.
        Cursor cursor=database.rawQuery("select * from staff_tb",null);

        while(cursor.moveToNext()){
            PojoOfJsonArray info=new PojoOfJsonArray();
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setFaculty(cursor.getString(cursor.getColumnIndex("faculty")));
            info.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            info.setImage(cursor.getString(cursor.getColumnIndex("image")));
            info.setNumber(cursor.getString(cursor.getColumnIndex("number")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Empty because the constructor creates the table. onUpgrade is also empty, so version changes
     * run no migration.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
