/*
 * Holds one row of an assignment's student status list in public string fields, each with a plain
 * getter and setter; nothing is parsed, checked or defaulted, so every field is null until
 * something sets it.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

/**
 * One student of an assignment's status list (GetAssignmentStudentList): assignment ID, name, student
 * ID, submission ID and status come from the server; point, subject, title, dates, images, class
 * and section are the assignment's own values, copied into every row. All values are strings.
 */
public class StudentAInfo {

    /**
     * The fields are public as well as behind the accessors, so code may read or write either way,
     * and both reach the same value.
     */
    public String Assignmentid;
    public String Name;
    public String Stid;
    public String Asubid;
    public String Status;
    /**
     * Point stays text here; any caller that does arithmetic on it must parse it and handle null
     * or non-numeric values itself.
     */
    public String Point;
    public String Subject;
    public String Title;
    /**
     * Sdate and Edate keep whatever date text they are given; nothing here checks their format or
     * that one comes before the other.
     */
    public String Sdate;
    public String Image;
    public String Edate;
    public String ClassID;
    public String SectionID;

    /**
     * The accessors below do no trimming or checks: a getter returns the field as stored, and a
     * setter overwrites it, null included.
     */
    public String getAssignmentid() {
        return Assignmentid;
    }

    public void setAssignmentid(String assignmentid) {
        Assignmentid = assignmentid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStid() {
        return Stid;
    }

    public void setStid(String stid) {
        Stid = stid;
    }

    public String getAsubid() {
        return Asubid;
    }

    public void setAsubid(String asubid) {
        Asubid = asubid;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSdate() {
        return Sdate;
    }

    public void setSdate(String sdate) {
        Sdate = sdate;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getEdate() {
        return Edate;
    }

    public void setEdate(String edate) {
        Edate = edate;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getSectionID() {
        return SectionID;
    }

    public void setSectionID(String sectionID) {
        SectionID = sectionID;
    }
}
