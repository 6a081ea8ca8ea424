/*
 * Holds one exam routine row (date, day, subject, room, time and term) as public strings with
 * getters and setters. Its field names match the columns of examroutine_tb, except ExmShift, which
 * has no field here.
 */
package quatatra.com.easyschool.Db_fold.ExamRoutine;

public class ExamRoutineinfo {
    public String Examdate;
    public String Examday;
    public String Examsubject;
    public String Examroom;
    public String Examtime;
    /**
     * Matches the Examterm column whose distinct values Examroutine_dbhelper.getterms lists.
     */
    public String Examterm;

    public String getExamdate() {
        return Examdate;
    }

    public void setExamdate(String examdate) {
        Examdate = examdate;
    }

    public String getExamday() {
        return Examday;
    }

    public void setExamday(String examday) {
        Examday = examday;
    }

    public String getExamsubject() {
        return Examsubject;
    }

    public void setExamsubject(String examsubject) {
        Examsubject = examsubject;
    }

    public String getExamroom() {
        return Examroom;
    }

    public void setExamroom(String examroom) {
        Examroom = examroom;
    }

    public String getExamtime() {
        return Examtime;
    }

    public void setExamtime(String examtime) {
        Examtime = examtime;
    }

    public String getExamterm() {
        return Examterm;
    }

    public void setExamterm(String examterm) {
        Examterm = examterm;
    }
}
