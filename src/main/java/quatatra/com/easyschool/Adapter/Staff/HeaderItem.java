package quatatra.com.easyschool.Adapter.Staff;

/**
 * Category header row of the staff list. The value is named date after the grouping pattern it
 * follows, but it holds the staff category.
 */
public class HeaderItem extends ListItem {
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
