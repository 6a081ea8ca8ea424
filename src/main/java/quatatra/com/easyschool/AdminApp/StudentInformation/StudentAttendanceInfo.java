package quatatra.com.easyschool.AdminApp.StudentInformation;

/**
 * One day of a user's attendance: the Nepali date ("yyyy/MM/dd") and the status ("A" is absent,
 * anything else present).
 */
public class StudentAttendanceInfo {
    public String nepalidate;
    public String status;

    public String getNepalidate() {
        return nepalidate;
    }

    public void setNepalidate(String nepalidate) {
        this.nepalidate = nepalidate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
