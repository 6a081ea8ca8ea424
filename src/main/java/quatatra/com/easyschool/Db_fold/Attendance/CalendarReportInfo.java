/*
 * Holds one calendar day's date text and attendance status as public strings.
 * CalendarReport_dbhelper fills one instance from each table row.
 */
package quatatra.com.easyschool.Db_fold.Attendance;

public class CalendarReportInfo {

    public String Calendar_Date,Status;

    public String getCalendar_Date() {
        return Calendar_Date;
    }

    public void setCalendar_Date(String calendar_Date) {
        Calendar_Date = calendar_Date;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
