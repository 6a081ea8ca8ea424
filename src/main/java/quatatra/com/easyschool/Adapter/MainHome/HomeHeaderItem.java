package quatatra.com.easyschool.Adapter.MainHome;

/**
 * Date header row of Adapter_mainhome; it holds only the title text of its group.
 */
public class HomeHeaderItem extends HomeListItem {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
