package quatatra.com.easyschool.Adapter.MarksInput;

/**
 * Holds one student's row of the MarksInput list, all as strings: roll number, user id, full name
 * and the stored practical and theory marks.
 */
public class MarksInfo {

    public String RollNo;
    public String UserID;
    public String FullName;
    public String MarksPr;
    public String MarksTh;

    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getMarksPr() {
        return MarksPr;
    }

    public void setMarksPr(String marksPr) {
        MarksPr = marksPr;
    }

    public String getMarksTh() {
        return MarksTh;
    }

    public void setMarksTh(String marksTh) {
        MarksTh = marksTh;
    }
}
