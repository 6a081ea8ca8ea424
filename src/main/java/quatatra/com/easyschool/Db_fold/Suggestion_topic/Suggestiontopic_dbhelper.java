package quatatra.com.easyschool.Db_fold.Suggestion_topic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the suggestion topics in tb_suggestiontopic: ref_code (the code sent with a suggestion,
 * first column) and ref_desc (the text the topic spinner shows).
 */
public class Suggestiontopic_dbhelper extends SQLiteOpenHelper {
    static String name = "suggestiontopic";
    static int version = 1;
    String tablequery = "CREATE TABLE if not exists `tb_suggestiontopic` ( `ref_code` TEXT, `ref_desc` TEXT )";

    /**
     * onCreate is empty, so the table is created here on every construction. IF NOT EXISTS keeps
     * the repeats harmless.
     */
    public Suggestiontopic_dbhelper(@Nullable Context context) {
        super(context, name, null, version);
        getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Every stored topic description in row order; an empty table gives an empty list.
     */
    public List<String> getsuggestionitem() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select ref_desc from tb_suggestiontopic", null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
