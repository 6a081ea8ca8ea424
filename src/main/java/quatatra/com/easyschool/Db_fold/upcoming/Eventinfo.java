/*
 * Plain holder for one upcoming event: a date string, a title, a detail, a type and a view type,
 * each a public String with a matching getter and setter.
 */
package quatatra.com.easyschool.Db_fold.upcoming;

public class Eventinfo {

    /**
     * The fields are public, so callers can also read them directly; each stays null until it is
     * set.
     */
    public String Nepalidate, Event, EventDetail,Eventype,Viewtype;

    public String getEventDetail() {
        return EventDetail;
    }

    public void setEventDetail(String eventDetail) {
        EventDetail = eventDetail;
    }

    public String getEventype() {
        return Eventype;
    }

    public void setEventype(String eventype) {
        Eventype = eventype;
    }

    public String getNepalidate() {
        return Nepalidate;
    }

    public void setNepalidate(String nepalidate) {
        Nepalidate = nepalidate;
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public String getViewtype() {
        return Viewtype;
    }

    public void setViewtype(String viewtype) {
        Viewtype = viewtype;
    }
}
