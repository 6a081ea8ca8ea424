/*
 * Holds the head, body, date, image and view-type strings of one personal notification, as read by
 * Adapter_personalnotification. The fields are public and also wrapped by getters and setters; the
 * adapter reads Notification_viewtype directly.
 */
package quatatra.com.easyschool.Adapter.notification;

public class PersonalNotificationinfo {
    /**
     * Sets only the image; every other field stays null until it is assigned.
     */
    public PersonalNotificationinfo(String image) {
        this.Notification_image = image;
    }

    public String Notification_head;
    public String Notification_body;
    public String Notification_date;
    /**
     * Must be "0" (text card) or "1" (image card) for the adapter to lay the item out.
     */
    public String Notification_viewtype;
    public String Notification_image;

    public String getNotification_viewtype() {
        return Notification_viewtype;
    }

    public void setNotification_viewtype(String Notification_viewtype) {
        this.Notification_viewtype = Notification_viewtype;
    }
    public String getNotification_image() {
        return Notification_image;
    }

    public void setNotification_image(String Notification_image) {
        this.Notification_image = Notification_image;
    }

    /**
     * Leaves every field null, to be filled through the setters or the public fields.
     */
    public PersonalNotificationinfo(){

    }
    public String getNotification_head() {
        return Notification_head;
    }

    public void setNotification_head(String Notification_head) {
        this.Notification_head = Notification_head;
    }

    public String getNotification_body() {
        return Notification_body;
    }

    public void setNotification_body(String Notification_body) {
        this.Notification_body = Notification_body;
    }

    public String getNotification_date() {
        return Notification_date;
    }

    public void setNotification_date(String Notification_date) {
        this.Notification_date = Notification_date;
    }
}
