package quatatra.com.easyschool.Adapter.Studentlist;

/**
 * Holds one student of a section list or of an attendance report, all as strings. studentid,
 * studentname and studentimage keep the packed "x|value" text of SectionAndUserList; studentroll
 * and studentattend are filled by the attendance reports. porf is the "present" tick of the
 * take-attendance lists and is also written directly.
 */
public class StudentInfo {

    public String studentid;
    public String studentname;
    public String studentimage;
    public String studentroll;
    public String studentattend;
    public boolean porf;

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getStudentname() {
        return studentname;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public String getStudentimage() {
        return studentimage;
    }

    public void setStudentimage(String studentimage) {
        this.studentimage = studentimage;
    }

    public String getStudentroll() {
        return studentroll;
    }

    public void setStudentroll(String studentroll) {
        this.studentroll = studentroll;
    }

    public String getStudentattend() {
        return studentattend;
    }

    public void setStudentattend(String studentattend) {
        this.studentattend = studentattend;
    }

    public boolean getPorf() {
        return porf;
    }

    public void setPorf(boolean porf) {
        this.porf = porf;
    }

    public boolean isChecked() {
        return porf;
    }
}
