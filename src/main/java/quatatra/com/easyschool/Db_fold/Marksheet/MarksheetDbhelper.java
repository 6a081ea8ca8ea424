/*
 * Keeps mark sheet rows in a local SQLite table, with one text column per field of
 * MarksheetClassInfo, and lists the distinct term names found in it. The constructor makes sure
 * the table exists before getterms reads it. It opens the same database file name and version as
 * Album_dbhelper, so a version change or an onUpgrade here applies to the file that also holds
 * album_tb.
 */
package quatatra.com.easyschool.Db_fold.Marksheet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class MarksheetDbhelper extends SQLiteOpenHelper {
    /**
     * Uses the same file name as Album_dbhelper, so marksheet_tb and album_tb end up side by side
     * in one database.
     */
    static String name = "albuminfo";
    static int version = 1;
    String tablequery = "CREATE TABLE if not exists `marksheet_tb` ( `terminal` TEXT," +
            "`subject` TEXT," +
            "`fullmark` TEXT," +
            "`passmark` TEXT," +
            "`theorymark` TEXT," +
            "`practicalmark` TEXT," +
            "`totalmark` TEXT," +
            "`credithour` TEXT," +
            "`theorygrade` TEXT," +
            "`practicalgrade` TEXT," +
            "`totalgrade` TEXT," +
            "`gpatotal` TEXT," +
            "`total` TEXT," +
            "`division` TEXT," +
            "`result` TEXT," +
            "`gpa` TEXT," +
            "`percent` TEXT," +
            "`position` TEXT," +
            "`attendance` TEXT," +
            "`aggregate` TEXT," +
            "`remark` TEXT )";

    public MarksheetDbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // Runs CREATE TABLE IF NOT EXISTS on every construction. A column added to the string
        // above will not appear in a table that already exists.
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public List<String> getterms(){
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // DISTINCT on terminal turns many subject rows per term into one entry per term. For
        // example, three rows for First and two for Second give [First, Second].
        String query = "SELECT  DISTINCT terminal " + "FROM marksheet_tb";
        Cursor cursor = db.rawQuery(query,null);
        // An empty table makes moveToFirst return false, so an empty list is returned.
        if (cursor.moveToFirst()){
            do {
                list.add(cursor.getString(cursor.getColumnIndex("terminal")));
            }while (cursor.moveToNext());
        }
        cursor.close();
        // Closing here means the next call reopens the database through the helper.
        db.close();
        return list;
    }

}
