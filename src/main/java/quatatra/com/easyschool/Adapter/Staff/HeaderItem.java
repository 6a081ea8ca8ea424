/*
 * Keeps the category text a staff header row shows, and reports TYPE_HEADER so Adapter_staff
 * inflates the header layout.
 */
package quatatra.com.easyschool.Adapter.Staff;

/**
 * Category header row of the staff list.
 */
public class HeaderItem extends ListItem {
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
