/*
 * Reads personal notifications from `Notificationpersonal_tb` in the same "notificationinfo"
 * database the general helper uses, and maps each row to PersonalNotificationinfo. The constructor
 * creates the table when it is missing, so reads work right after construction. Both read methods
 * run the same unfiltered, unordered query and fill the same five fields in a different order.
 * They therefore return lists with the same content.
 */
package quatatra.com.easyschool.Db_fold.Notification;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.Adapter.notification.PersonalNotificationinfo;

import java.util.ArrayList;

public class Notificationpersonal_dbhelper extends SQLiteOpenHelper {
    static String name="notificationinfo";
    static int version=1;
    /**
     * image is NOT NULL, so SQLite rejects any insert without an image. The other columns accept
     * null.
     */
    String tablequery="CREATE TABLE if not exists `Notificationpersonal_tb` ( `Head` TEXT, `Body` TEXT, `Date` TEXT, `image` TEXT not null, `Viewtype` TEXT )";
    public Notificationpersonal_dbhelper(@Nullable Context context){
        super(context, name, null, version);
        // The writable open comes first so the database file exists. "if not exists" lets this
        // helper run safely alongside the general helper on one file.
        SQLiteDatabase database=getWritableDatabase();
        database.execSQL(tablequery);

    }

    /**
     * Returns every row in SQLite's default order. An empty table gives an empty list rather than
     * null.
     */
    public ArrayList<PersonalNotificationinfo> getpersonalnotificationlist() {
        ArrayList<PersonalNotificationinfo> list=new ArrayList<>();
        SQLiteDatabase database=this.getReadableDatabase();
        Cursor cursor=database.rawQuery("select * from Notificationpersonal_tb",null);

        while (cursor.moveToNext()){
            PersonalNotificationinfo info=new PersonalNotificationinfo();
            info.setNotification_head(cursor.getString(cursor.getColumnIndex("Head")));
            info.setNotification_body(cursor.getString(cursor.getColumnIndex("Body")));
            info.setNotification_date(cursor.getString(cursor.getColumnIndex("Date")));
            info.setNotification_image(cursor.getString(cursor.getColumnIndex("image")));
            info.setNotification_viewtype(cursor.getString(cursor.getColumnIndex("Viewtype")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Runs the same query and copies the same columns as getpersonalnotificationlist. Only the
     * order of the setter calls differs, which changes nothing in the result.
     */
    public ArrayList<PersonalNotificationinfo> getimagelist() {
        ArrayList<PersonalNotificationinfo> list=new ArrayList<>();
        SQLiteDatabase database=this.getReadableDatabase();
        Cursor cursor=database.rawQuery("select * from Notificationpersonal_tb",null);

        while (cursor.moveToNext()){
            PersonalNotificationinfo info=new PersonalNotificationinfo();
            info.setNotification_viewtype(cursor.getString(cursor.getColumnIndex("Viewtype")));
            info.setNotification_head(cursor.getString(cursor.getColumnIndex("Head")));
            info.setNotification_body(cursor.getString(cursor.getColumnIndex("Body")));
            info.setNotification_date(cursor.getString(cursor.getColumnIndex("Date")));
            info.setNotification_image(cursor.getString(cursor.getColumnIndex("image")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Nothing runs here; table creation happens in the constructor on every instantiation.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
