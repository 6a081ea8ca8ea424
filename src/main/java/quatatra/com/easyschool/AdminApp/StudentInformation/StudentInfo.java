package quatatra.com.easyschool.AdminApp.StudentInformation;

/**
 * One user row of SectionAndUserList (student, admin or teacher). studentname holds RefDesc
 * ("<login> | <full name>"), studentid RefCode, studentimage RefType ("<x> | <image URL>" for
 * students) and number MobileNum. Activity_alllist also uses it as a plain pair of texts.
 */
public class StudentInfo {
    public String studentid;
    public String studentname;
    public String studentimage;
    public String number;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
