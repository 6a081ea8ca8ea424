package quatatra.com.easyschool.AdminApp.StudentInformation;

/**
 * One row of a class (or section/subject) list: the name and id from RefDesc/RefCode, and for the
 * student class list also the Total, BoyTotal and GirlTotal counts. The counts stay null when the
 * list has none, and Adapter_classlist then hides them.
 */
public class ClassName {
    public String classname;
    public String classid;
    public String total;
    public String boy;
    public String girl;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getBoy() {
        return boy;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public String getGirl() {
        return girl;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }
}
