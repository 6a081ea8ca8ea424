package quatatra.com.easyschool.Adapter.home;

/**
 * One row of Adapter_home: a notification (view type, head, body, image) or a calendar event (view
 * type, date, event text). Every field stays null until set.
 */
public class Viewtypeobject {
    private String viewtype;
    private String head;
    private String body;
    private String image;
    private String date;
    private String event;

    public void setViewtype(String viewtype) {
        this.viewtype = viewtype;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
