/*
 * Base for home list rows; getType() selects Adapter_mainhome's row layout.
 */
package quatatra.com.easyschool.Adapter.MainHome;

public abstract class HomeListItem {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_GENERALNOTIFICATION = 1;

    public abstract int getType();
}
