/*
 * Plain data holder for one home-screen notice as HomeAdapter reads it: title, body, date, an
 * event flag and an image source, each a public String with matching accessors.
 */
package quatatra.com.easyschool.Adapter.MainHome;

public class HomeClassInfo {


    public String hometittle;
    public String homebody;

    public String homedate;
    /**
     * HomeAdapter expects "Y" for a calendar event or "N" for a notification.
     */
    public String homeisevent;
    /**
     * HomeAdapter treats "-" or "NULL" as no picture and loads any other value with Picasso.
     */
    public String homeimage;

    public String getHoliday() {
        return Holiday;
    }

    public void setHoliday(String holiday) {
        Holiday = holiday;
    }

    public String Holiday;

    public String getHometittle() {
        return hometittle;
    }

    public void setHometittle(String hometittle) {
        this.hometittle = hometittle;
    }

    public String getHomebody() {
        return homebody;
    }

    public void setHomebody(String homebody) {
        this.homebody = homebody;
    }

    public String getHomedate() {
        return homedate;
    }

    public void setHomedate(String homedate) {
        this.homedate = homedate;
    }

    public String getHomeisevent() {
        return homeisevent;
    }

    public void setHomeisevent(String homeisevent) {
        this.homeisevent = homeisevent;
    }

    public String getHomeimage() {
        return homeimage;
    }

    public void setHomeimage(String homeimage) {
        this.homeimage = homeimage;
    }

}
