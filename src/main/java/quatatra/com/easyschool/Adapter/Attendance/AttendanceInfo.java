/*
 * Data holder for one month's attendance: the month name, days present, days absent and
 * percentage, all kept as strings and reachable both as public fields and through getters and
 * setters. Adapter_attendance shows them as text and expects the percentage to be an integer
 * followed by one trailing character, such as "85%".
 */
package quatatra.com.easyschool.Adapter.Attendance;

public class AttendanceInfo {

    public String MonthName;

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String percentage;

    public String getDaysPresent() {
        return DaysPresent;
    }

    public void setDaysPresent(String daysPresent) {
        DaysPresent = daysPresent;
    }

    public String getDaysAbsent() {
        return DaysAbsent;
    }

    public void setDaysAbsent(String daysAbsent) {
        DaysAbsent = daysAbsent;
    }

    public String DaysAbsent;

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    public String DaysPresent;
}
