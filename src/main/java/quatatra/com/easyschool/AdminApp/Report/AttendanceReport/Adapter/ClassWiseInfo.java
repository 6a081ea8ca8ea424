/*
 * Holds one class's attendance summary as strings: class name, total, present and absent days,
 * plus CID and SID. Adapter_classwiselist reads the four display values through the getters. The
 * fields are also public, so callers may set them directly, and nothing here checks or converts
 * them.
 */
package quatatra.com.easyschool.AdminApp.Report.AttendanceReport.Adapter;

public class ClassWiseInfo {
    public String CID;
    public String SID;

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String classname;

    public String getTotalday() {
        return totalday;
    }

    public void setTotalday(String totalday) {
        this.totalday = totalday;
    }

    public String totalday;

    public String getPresentday() {
        return presentday;
    }

    public void setPresentday(String presentday) {
        this.presentday = presentday;
    }

    public String presentday;


    public String getAbsentday() {
        return absentday;
    }

    public void setAbsentday(String absentday) {
        this.absentday = absentday;
    }

    public String absentday;

}
