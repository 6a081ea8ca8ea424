package quatatra.com.easyschool.Db_fold.Appreciation;

/**
 * Holds one appreciation: its head (title) and body. The admin report also fills who sent it, to
 * whom, the sender's user type and the class and section of the student.
 */
public class Appreciationinfo
{
    public String Appreciation_head, Appreciation_body;
    public String usertype, classname, sectionname, sentby, sentto;

    public String getAppreciation_head() {
        return Appreciation_head;
    }

    public void setAppreciation_head(String appreciation_head) {
        Appreciation_head = appreciation_head;
    }

    public String getAppreciation_body() {
        return Appreciation_body;
    }

    public void setAppreciation_body(String appreciation_body) {
        Appreciation_body = appreciation_body;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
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

    public String getSentby() {
        return sentby;
    }

    public void setSentby(String sentby) {
        this.sentby = sentby;
    }

    public String getSentto() {
        return sentto;
    }

    public void setSentto(String sentto) {
        this.sentto = sentto;
    }
}
