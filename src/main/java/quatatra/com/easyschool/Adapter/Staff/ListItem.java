package quatatra.com.easyschool.Adapter.Staff;

/**
 * Base of every row in Adapter_staff: a category header or a staff member. The constants double as
 * RecyclerView view types, so they must stay distinct.
 */
public abstract class ListItem {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_GENERAL = 1;

    public abstract int getType();
}
