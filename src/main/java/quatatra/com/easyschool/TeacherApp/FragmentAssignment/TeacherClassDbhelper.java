/*
 * Keeps a local SQLite copy of the teacher's subject-class-section mapping in one table and
 * answers the three lookups that drive the spinners, each narrowing the one before. The table is
 * created in the constructor with IF NOT EXISTS rather than in onCreate, so every new helper
 * instance makes sure the table exists. onCreate and onUpgrade do nothing. The fragment's SOAP
 * handler inserts and deletes the rows; this class only reads them.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.ClassInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SectionInfo;
import quatatra.com.easyschool.TeacherApp.FragmentAssignment.New.SubjectInfo;

import java.util.ArrayList;

public class TeacherClassDbhelper extends SQLiteOpenHelper {
    /**
     * name is the database file name. With onUpgrade empty, an upgrade from a raised version runs
     * no SQL.
     */
    static String name = "appreciationinfo";
    static int version = 1;
    String tablequery = "CREATE TABLE if not exists `teacherclass_tb` ( `subject` TEXT, `class` TEXT, `section` TEXT, `classID` TEXT, `sectionID` TEXT, `subjectID` TEXT )";
    public TeacherClassDbhelper(@Nullable Context context) {
          super(context, name, null, version);
          // getWritableDatabase opens or creates the file on construction, so building the helper
          // does disk work on the calling thread.
          getWritableDatabase().execSQL(tablequery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Returns one ClassInfo for each distinct class and classID pair, in the order the query
     * yields them. An empty table gives an empty list.
     */
    public ArrayList<ClassInfo> getClassList()
    {
        ArrayList<ClassInfo> alst = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor =  sqLiteDatabase.rawQuery("select distinct class,classID from teacherclass_tb",null);
        while (cursor.moveToNext())
        {
            ClassInfo classInfo = new ClassInfo();
            classInfo.setClassName(cursor.getString(cursor.getColumnIndex("class")));
            classInfo.setClassID(cursor.getString(cursor.getColumnIndex("classID")));
            alst.add(classInfo);
        }
        cursor.close();
        return alst;
    }
    public  ArrayList<SectionInfo> getSectionList(String selectedclassID)
    {
        String selectsection = "select distinct section,sectionID from teacherclass_tb where classID=?";
        ArrayList<SectionInfo> listsection = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        // String.valueOf turns a null ID into the text "null", which matches no stored row. The
        // result is then an empty list rather than a bind error.
        Cursor cursor = database.rawQuery(selectsection, new String[]{String.valueOf(selectedclassID)});
        while (cursor.moveToNext()) {
            SectionInfo sectionInfo = new SectionInfo();
            sectionInfo.setSectionName(cursor.getString(cursor.getColumnIndex("section")));
            sectionInfo.setSectionID(cursor.getString(cursor.getColumnIndex("sectionID")));
            listsection.add(sectionInfo);
        }
        cursor.close();
        return listsection;
    }
    public  ArrayList<SubjectInfo> getSubjectList(String classID, String sectionID)
    {
        // Filtering on both IDs limits the subjects to rows for that exact class and section pair.
        // Missing matches give an empty list.
        String selectsubect = "select distinct subject,subjectID from teacherclass_tb where classID=? and sectionID=?";
        ArrayList<SubjectInfo> listsubject = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectsubect, new String[]{String.valueOf(classID), String.valueOf(sectionID)});
        while (cursor.moveToNext()) {
            SubjectInfo subjectInfo = new SubjectInfo();
            subjectInfo.setSubjectName(cursor.getString(cursor.getColumnIndex("subject")));
            subjectInfo.setSubjectID(cursor.getString(cursor.getColumnIndex("subjectID")));
            listsubject.add(subjectInfo);
        }
        cursor.close();
        return listsubject;
    }
}
