/*
 * Stores appreciation notes, each a head and a body text, in the SQLite database appreciationinfo.
 * The constructor creates appreciationlist_tb if it is missing, and onCreate and onUpgrade are
 * empty. getappreciationlist copies every row into an Appreciationinfo through its head and body
 * setters and returns them as a list.
 */
package quatatra.com.easyschool.Db_fold.Appreciation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class Appreciation_dbhelper extends SQLiteOpenHelper
{

    static String name = "appreciationinfo";        // db name
    static int version = 1;     // db version
    /**
     * Created here rather than in onCreate, so this runs on each construction and IF NOT EXISTS
     * keeps repeats harmless.
     */
    String tablequery="CREATE TABLE if not exists `appreciationlist_tb` ( `Head` TEXT, `Body` TEXT )";


    public Appreciation_dbhelper(@Nullable Context context)
    {
        super(context, name, null, version);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(tablequery);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1)
    {

    }


    public ArrayList<Appreciationinfo> getappreciationlist()
    {
        ArrayList<Appreciationinfo> appreciations=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cursor= db.rawQuery("select * from appreciationlist_tb",null);
        while (cursor.moveToNext()) {



            Appreciationinfo appreciationinfo=new Appreciationinfo();
            appreciationinfo.setAppreciation_head(cursor.getString(cursor.getColumnIndex("Head")));
            appreciationinfo.setAppreciation_body(cursor.getString(cursor.getColumnIndex("Body")));

            appreciations.add(appreciationinfo);

        }
        cursor.close();


        return  appreciations;
    }
}
