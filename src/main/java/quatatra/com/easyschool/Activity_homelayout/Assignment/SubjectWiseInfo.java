package quatatra.com.easyschool.Activity_homelayout.Assignment;

/**
 * One row of the subject-wise attendance report: the subject name and its status for the chosen
 * day ("P" is present, anything else absent).
 */
public class SubjectWiseInfo {
    public String Status, Subject;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }
}
