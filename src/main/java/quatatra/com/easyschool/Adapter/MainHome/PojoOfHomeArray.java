package quatatra.com.easyschool.Adapter.MainHome;

/**
 * One row of Adapter_mainhome: a notification (title, body, date, image) or an event (title and
 * date from tb_upcomingevent). isevent is "Y" for an event and "N" for a notification. Fields are
 * public, like the other home holders, and stay null until set.
 */
public class PojoOfHomeArray {
    public String eventtitle, eventdate;
    public String isevent;
    public String notificationtitle, notificationbody, notificationdate, notificationimage;

    public void setEventtitle(String eventtitle) {
        this.eventtitle = eventtitle;
    }

    public void setEventdate(String eventdate) {
        this.eventdate = eventdate;
    }

    public String getIsevent() {
        return isevent;
    }

    public String getNotificationtitle() {
        return notificationtitle;
    }

    public String getNotificationbody() {
        return notificationbody;
    }

    public String getNotificationdate() {
        return notificationdate;
    }

    public String getNotificationimage() {
        return notificationimage;
    }
}
