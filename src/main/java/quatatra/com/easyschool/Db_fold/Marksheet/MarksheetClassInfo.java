/*
 * Holds one row of marksheet_tb: the marks and grades for one subject, plus the totals and results
 * for the whole term. Each field has the same name as a column that MarksheetDbhelper creates, so
 * a cursor row can be mapped field by field using those column names. All values are strings that
 * stay null until set, read and written through the public fields or the getters and setters.
 * Nothing here computes or checks a value; every number or grade is kept exactly as given.
 */
package quatatra.com.easyschool.Db_fold.Marksheet;

public class MarksheetClassInfo {

    /**
     * The term name. MarksheetDbhelper.getterms lists the distinct values of this column, so
     * several subject rows in the same term share one terminal value.
     */
    public String terminal;
    /**
     * The fields from subject through practicalgrade describe a single subject within the term.
     * Marks are strings, so an empty or non-numeric value passes through unchanged.
     */
    public String subject;
    public String fullmark;
    public String passmark;
    public String theorymark;
    public String practicalmark;
    public String totalmark;
    public String credithour;
    public String theorygrade;
    public String practicalgrade;

    /**
     * From totalgrade on, the fields mirror the marksheet_tb columns for grades, totals and the
     * overall result. Since the table stores one row per subject, these term-wide values repeat on
     * each row of the same term.
     */
    public String totalgrade;
    public String gpatotal;
    /**
     * total sits beside gpatotal as a separate string. Nothing in this class checks that either
     * one agrees with the per-subject marks.
     */
    public String total;
    public String division;
    public String result;

    /**
     * Overall standing for the term (GPA, percent, position, attendance and aggregate), kept as
     * text so values are shown without any parsing or rounding.
     */
    public String gpa;
    public String percent;
    public String position;
    public String attendance;
    public String aggregate;

    /**
     * A free-text remark, stored in the last column of marksheet_tb.
     */
    public String remark;

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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

    public String getGpatotal() {
        return gpatotal;
    }

    public void setGpatotal(String gpatotal) {
        this.gpatotal = gpatotal;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getGpa() {
        return gpa;
    }

    public void setGpa(String gpa) {
        this.gpa = gpa;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getAggregate() {
        return aggregate;
    }

    public void setAggregate(String aggregate) {
        this.aggregate = aggregate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
