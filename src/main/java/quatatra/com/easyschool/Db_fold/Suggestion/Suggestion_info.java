package quatatra.com.easyschool.Db_fold.Suggestion;

/**
 * One suggestion: its topic and detail, as stored in tb_suggestion. The admin report also fills
 * who sent it: full name, user type, and the class and section of a student.
 */
public class Suggestion_info {
    public String suggestion_topic;
    public String suggestion_detail;
    public String classname;
    public String sectionname;
    public String usertype;
    public String fullname;

    public Suggestion_info() {
    }

    public String getSuggestion_topic() {
        return suggestion_topic;
    }

    public void setSuggestion_topic(String suggestion_topic) {
        this.suggestion_topic = suggestion_topic;
    }

    public String getSuggestion_detail() {
        return suggestion_detail;
    }

    public void setSuggestion_detail(String suggestion_detail) {
        this.suggestion_detail = suggestion_detail;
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
