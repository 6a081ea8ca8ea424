/*
 * Keeps the exam routine in a local SQLite table and lists the distinct terms found in it. The
 * constructor creates the table if it is missing, and getterms then reads from it.
 */
package quatatra.com.easyschool.Db_fold.ExamRoutine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Examroutine_dbhelper extends SQLiteOpenHelper {
    static String name = "examroutine";
    static int version = 1;
    String tablequery = "CREATE TABLE if not exists `examroutine_tb` ( `Examdate` TEXT, `Examday` TEXT, `Examsubject` TEXT, `Examroom` TEXT, `Examtime` TEXT, `Examterm` TEXT, `ExmShift` TEXT)";


    public Examroutine_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        // Runs on every construction. IF NOT EXISTS makes repeat runs a no-op and leaves the
        // columns of an older table unchanged.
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
        // DISTINCT collapses repeats: rows with the terms First, First and Second give the list
        // [First, Second].
        String query = "SELECT DISTINCT Examterm " + "FROM examroutine_tb";
        Cursor cursor = db.rawQuery(query,null);
        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()){
            do {
                list.add(cursor.getString(cursor.getColumnIndex("Examterm")));
            }while (cursor.moveToNext());
        }
        cursor.close();
        // Closes the helper's database. The next getReadableDatabase call opens it again.
        db.close();
        return list;
    }
}
