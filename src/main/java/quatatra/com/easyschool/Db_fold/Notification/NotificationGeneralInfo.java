/*
 * Holds one general notification as plain strings: heading, body, date, image, view type, a second
 * date and an event flag. Each value can be reached both as a public field and through a getter
 * and setter pair. Nothing is checked or converted, so callers read back exactly what was stored,
 * null included.
 */
package quatatra.com.easyschool.Db_fold.Notification;

public class NotificationGeneralInfo {
    /**
     * These fields are public, so code can write them directly and skip the setters. The setters
     * add no logic, so both paths leave the object in the same state.
     */
    public String not_head,not_isevent,not_engdate;
    public String not_body;
    public String not_date;
    public String not_image;
    public String not_viewtype;

    public String getNot_engdate() {
        return not_engdate;
    }

    public void setNot_engdate(String not_engdate) {
        this.not_engdate = not_engdate;
    }

    public String getNot_isevent() {
        return not_isevent;
    }

    public void setNot_isevent(String not_isevent) {
        this.not_isevent = not_isevent;
    }

    public String getNot_head() {
        return not_head;
    }

    public void setNot_head(String not_head) {
        this.not_head = not_head;
    }

    public String getNot_body() {
        return not_body;
    }

    public void setNot_body(String not_body) {
        this.not_body = not_body;
    }

    public String getNot_date() {
        return not_date;
    }

    public void setNot_date(String not_date) {
        this.not_date = not_date;
    }

    public String getNot_image() {
        return not_image;
    }

    public void setNot_image(String not_image) {
        this.not_image = not_image;
    }

    public String getNot_viewtype() {
        return not_viewtype;
    }

    public void setNot_viewtype(String not_viewtype) {
        this.not_viewtype = not_viewtype;
    }
}
