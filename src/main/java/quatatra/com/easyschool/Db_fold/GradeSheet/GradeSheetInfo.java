/*
 * Holds one subject's line on a grade sheet: subject name, credit hours, theory, practical and
 * total grades, and a GPA grade. Every value is a string that stays null until set, with public
 * fields and matching getters and setters. Any numeric use, such as weighting by credit hours, has
 * to parse the strings first.
 */
package quatatra.com.easyschool.Db_fold.GradeSheet;

public class GradeSheetInfo {
    public String subjectname;
    public String credithour;
    public String theorygrade;
    public String practicalgrade;
    public String totalgrade;
    public String gpagrade;

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getCredithour() {
        return credithour;
    }

    public void setCredithour(String credithour) {
        this.credithour = credithour;
    }

    public String getTheorygrade() {
        return theorygrade;
    }

    public void setTheorygrade(String theorygrade) {
        this.theorygrade = theorygrade;
    }

    public String getPracticalgrade() {
        return practicalgrade;
    }

    public void setPracticalgrade(String practicalgrade) {
        this.practicalgrade = practicalgrade;
    }

    public String getTotalgrade() {
        return totalgrade;
    }

    public void setTotalgrade(String totalgrade) {
        this.totalgrade = totalgrade;
    }

    public String getGpagrade() {
        return gpagrade;
    }

    public void setGpagrade(String gpagrade) {
        this.gpagrade = gpagrade;
    }
}
