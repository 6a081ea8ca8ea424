/*
 * Reads suggestions from `tb_suggestion` in the "suggestioninfo" SQLite database as
 * Suggestion_info objects holding a topic and a detail. The constructor creates the table when
 * missing, so getsuggestionlist works on a new database and returns an empty list. Rows come back
 * unfiltered and in SQLite's default order.
 */
package quatatra.com.easyschool.Db_fold.Suggestion;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class Suggestion_dbhelper extends SQLiteOpenHelper {
    static String name="suggestioninfo";
    static int version=1;
    String tablequery="CREATE TABLE if not exists `tb_suggestion` ( `topic` TEXT, `detail` TEXT )";
    public Suggestion_dbhelper(@Nullable Context context){
        super(context, name, null, version);
        SQLiteDatabase database=getWritableDatabase();
        // Running CREATE TABLE if not exists on each construction makes the table exist before any
        // read, whether or not onCreate ever fired.
        database.execSQL(tablequery);
    }

    public ArrayList<Suggestion_info> getsuggestionlist() {
        ArrayList<Suggestion_info> list=new ArrayList<>();
        SQLiteDatabase database=getReadableDatabase();
        // Selects all rows and columns. Only topic and detail are read, looked up by name through
        // getColumnIndex.
        Cursor cursor=database.rawQuery("select * from tb_suggestion",null);

        while (cursor.moveToNext()) {
            Suggestion_info info=new Suggestion_info();
            info.setSuggestion_topic(cursor.getString(cursor.getColumnIndex("topic")));
            info.setSuggestion_detail(cursor.getString(cursor.getColumnIndex("detail")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Both lifecycle callbacks are empty, so neither creation nor version changes do anything
     * beyond the constructor's statement.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
