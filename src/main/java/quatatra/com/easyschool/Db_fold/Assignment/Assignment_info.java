/*
 * Carries one assignment as plain public strings, each with a getter and setter, and nothing
 * validates or converts them. The first six fields share names with the assignment_tb columns in
 * Assignment_dbhelper, while classname, sectionname, Teachername and usertype have no column in
 * that table. Since the fields are public, the getters and setters are not the only way values
 * change.
 */
package quatatra.com.easyschool.Db_fold.Assignment;

public class Assignment_info
{
    /**
     * Dates are strings; assignment_tb sorts its NepaliDate column as text and reads the month
     * from characters 5–6, e.g. 2077-04-15 gives 04.
     */
    public String NepaliDate, DeadLineDate, AssignmentSubject, AssignmentTitle,AssignmentDetail,AssignmentImage;
    /**
     * None of these four has a counterpart column in assignment_tb.
     */
    public String classname,sectionname,Teachername,usertype;

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getTeachername() {
        return Teachername;
    }

    public void setTeachername(String teachername) {
        Teachername = teachername;
    }

    public String getAssignmentImage() {
        return AssignmentImage;
    }

    public void setAssignmentImage(String assignmentImage) {
        AssignmentImage = assignmentImage;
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

    public String getNepaliDate() {
        return NepaliDate;
    }

    public void setNepaliDate(String nepaliDate) {
        NepaliDate = nepaliDate;
    }

    public String getDeadLineDate() {
        return DeadLineDate;
    }

    public void setDeadLineDate(String deadLineDate) {
        DeadLineDate = deadLineDate;
    }

    public String getAssignmentSubject() {
        return AssignmentSubject;
    }

    public void setAssignmentSubject(String assignmentSubject) {
        AssignmentSubject = assignmentSubject;
    }

    public String getAssignmentTitle() {
        return AssignmentTitle;
    }

    public void setAssignmentTitle(String assignmentTitle) {
        AssignmentTitle = assignmentTitle;
    }

    public String getAssignmentDetail() {
        return AssignmentDetail;
    }

    public void setAssignmentDetail(String assignmentDetail) {
        AssignmentDetail = assignmentDetail;
    }
}
