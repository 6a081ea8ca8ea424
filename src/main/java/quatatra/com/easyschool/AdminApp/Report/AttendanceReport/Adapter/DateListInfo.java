/*
 * Holds one row of a date list as strings: an English date, a Nepali date and a count.
 * Adapter_datelist formats the Nepali date and shows the count, and nothing here validates either.
 */
package quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter;

public class DateListInfo {
    public String getEngdate() {
        return engdate;
    }

    public void setEngdate(String engdate) {
        this.engdate = engdate;
    }

    public String engdate;

    public String getNepdate() {
        return nepdate;
    }

    public void setNepdate(String nepdate) {
        this.nepdate = nepdate;
    }

    public String nepdate;

    public String getNofdays() {
        return nofdays;
    }

    public void setNofdays(String nofdays) {
        this.nofdays = nofdays;
    }

    public String nofdays;
}
