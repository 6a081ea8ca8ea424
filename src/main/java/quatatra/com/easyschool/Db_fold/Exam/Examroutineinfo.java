/*
 * Carries one exam routine entry (day, date, term, subject, room, time and shift) as public
 * strings with getters and setters. It can be built empty and filled field by field, or built with
 * the six-argument constructor.
 */
package quatatra.com.easyschool.Db_fold.Exam;

public class Examroutineinfo {
    public String examday;
    public String examdate;
    public String examterminal;
    public String examsubject;
    public String examroom;
    public String examtime;
    /**
     * Not set by the six-argument constructor, so it stays null unless setExamShift is called.
     */
    public String examShift;

    public String getExamShift() {
        return examShift;
    }

    public void setExamShift(String examShift) {
        this.examShift = examShift;
    }

    /**
     * Leaves every field null so the entry can be filled field by field.
     */
    public Examroutineinfo() {
    }

    public String getExamday() {
        return examday;
    }

    public void setExamday(String examday) {
        this.examday = examday;
    }

    public String getExamdate() {
        return examdate;
    }

    public void setExamdate(String examdate) {
        this.examdate = examdate;
    }

    public String getExamterminal() {
        return examterminal;
    }

    public void setExamterminal(String examterminal) {
        this.examterminal = examterminal;
    }

    public String getExamsubject() {
        return examsubject;
    }

    public void setExamsubject(String examsubject) {
        this.examsubject = examsubject;
    }

    public String getExamroom() {
        return examroom;
    }

    public void setExamroom(String examroom) {
        this.examroom = examroom;
    }

    public String getExamtime() {
        return examtime;
    }

    public void setExamtime(String examtime) {
        this.examtime = examtime;
    }

    /**
     * Arguments are assigned in declaration order. Because all of them are strings, passing them
     * in a different order silently swaps values without any error.
     */
    public Examroutineinfo(String examday, String examdate, String examterminal, String examsubject, String examroom, String examtime) {
        this.examday = examday;
        this.examdate = examdate;
        this.examterminal = examterminal;
        this.examsubject = examsubject;
        this.examroom = examroom;
        this.examtime = examtime;
    }
}
