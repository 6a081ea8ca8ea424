package quatatra.com.easyschool.Adapter.leavenote;

/**
 * One leave note: cause, detail, from and to dates and status, all kept as the text the server or
 * tb_leavenote gives. The admin report also fills who sent it: full name, user type, and the class
 * and section of a student.
 */
public class Leavenote_info {
    public String leave_cause;
    public String leave_detail;
    public String leave_datefrom;
    public String leave_dateto;
    public String status;
    public String classname;
    public String sectionname;
    public String usertype;
    public String fullname;

    public Leavenote_info() {
    }

    public String getLeave_cause() {
        return leave_cause;
    }

    public void setLeave_cause(String leave_cause) {
        this.leave_cause = leave_cause;
    }

    public String getLeave_detail() {
        return leave_detail;
    }

    public void setLeave_detail(String leave_detail) {
        this.leave_detail = leave_detail;
    }

    public String getLeave_datefrom() {
        return leave_datefrom;
    }

    public void setLeave_datefrom(String leave_datefrom) {
        this.leave_datefrom = leave_datefrom;
    }

    public String getLeave_dateto() {
        return leave_dateto;
    }

    public void setLeave_dateto(String leave_dateto) {
        this.leave_dateto = leave_dateto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}
