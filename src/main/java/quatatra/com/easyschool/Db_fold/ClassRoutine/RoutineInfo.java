package quatatra.com.easyschool.Db_fold.ClassRoutine;

/**
 * One period of a routine: weekday, start and end time, period, subject and teacher. The teacher
 * and staff routines also keep the class and section the period is taught in. Every field is
 * kept as text, as the server and routine_tb give it.
 */
public class RoutineInfo {
    public String week;
    public String timestarting;
    public String timeending;
    public String period;
    public String subject;
    public String teacher;
    public String classname;
    public String sectionname;

    public RoutineInfo() {
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTimestarting() {
        return timestarting;
    }

    public void setTimestarting(String timestarting) {
        this.timestarting = timestarting;
    }

    public String getTimeending() {
        return timeending;
    }

    public void setTimeending(String timeending) {
        this.timeending = timeending;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }
}
