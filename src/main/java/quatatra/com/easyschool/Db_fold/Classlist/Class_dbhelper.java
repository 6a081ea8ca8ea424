package quatatra.com.easyschool.Db_fold.Classlist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the school's class list (name and id), kept in its own "classinfo" file. The
 * admin notification and SMS screens rewrite it from GetRefCodeDesc(CLASS); logout empties it.
 * The columns are (classname, classid) with no key column, so "select *" gives the id at index 1.
 */
public class Class_dbhelper extends SQLiteOpenHelper {
    static String name = "classinfo";
    static int version = 1;
    String tablequery = "CREATE TABLE if not exists `class_tb` ( `classname` TEXT, `classid` TEXT )";

    public Class_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // Created here with "if not exists", so every construction finds the table.
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(tablequery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Class names in the order they were stored, for the class spinners.
     */
    public List<String> getclass() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select classname from class_tb", null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
