package quatatra.com.easyschool.AdminApp.StudentInformation;

/**
 * One user row of SectionAndUserList (student, admin or teacher) as the admin screens read it:
 * the id, name and image fields of the section-list model (studentname = RefDesc
 * "<login> | <full name>", studentid = RefCode, studentimage = RefType, "<x> | <image URL>" for
 * students) plus the MobileNum in number. Activity_alllist also uses it as a plain pair of texts.
 */
public class StudentInfo extends quatatra.com.easyschool.Adapter.Studentlist.StudentInfo {
    public String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
