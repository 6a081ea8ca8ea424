/*
 * Holds one subject's marks: subject name, full mark, pass mark, theory mark, practical mark and
 * total mark. All of them are strings with public fields plus getters and setters, and they stay
 * null until set. Comparing a total with the pass mark therefore means parsing both to numbers
 * first.
 */
package quatatra.com.easyschool.Db_fold.Marksheet;

public class MarkSheetInfo {
    public String subjectname;
    public String fullmark;
    public String passmark;
    public String theorymark;
    public String practicalmark;
    public String totalmark;
    
    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getFullmark() {
        return fullmark;
    }

    public void setFullmark(String fullmark) {
        this.fullmark = fullmark;
    }

    public String getPassmark() {
        return passmark;
    }

    public void setPassmark(String passmark) {
        this.passmark = passmark;
    }

    public String getTheorymark() {
        return theorymark;
    }

    public void setTheorymark(String theorymark) {
        this.theorymark = theorymark;
    }

    public String getPracticalmark() {
        return practicalmark;
    }

    public void setPracticalmark(String practicalmark) {
        this.practicalmark = practicalmark;
    }

    public String getTotalmark() {
        return totalmark;
    }

    public void setTotalmark(String totalmark) {
        this.totalmark = totalmark;
    }
}
