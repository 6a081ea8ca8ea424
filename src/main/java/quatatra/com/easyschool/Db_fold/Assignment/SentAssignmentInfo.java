/*
 * Carries one sent assignment as eight public strings with getters and setters, one per column of
 * sentassignment_tb in SentAssignment_dbhelper, including the class and section it was sent to. No
 * value is checked or converted, and the public fields can be written without the setters.
 */
package quatatra.com.easyschool.Db_fold.Assignment;

public class SentAssignmentInfo
{

    /**
     * SQL column names ignore case, so AssignmentImage and the table's Assignmentimage name the
     * same column in a query.
     */
    public String NepaliDate, DeadLineDate, AssignmentSubject, AssignmentTitle,AssignmentDetail,Classname,Sectionname,AssignmentImage;

    public String getAssignmentImage() {
        return AssignmentImage;
    }

    public void setAssignmentImage(String assignmentImage) {
        AssignmentImage = assignmentImage;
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

    public String getClassname() {
        return Classname;
    }

    public void setClassname(String classname) {
        Classname = classname;
    }

    public String getSectionname() {
        return Sectionname;
    }

    public void setSectionname(String sectionname) {
        Sectionname = sectionname;
    }

}
