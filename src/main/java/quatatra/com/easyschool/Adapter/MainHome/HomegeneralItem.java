/*
 * Wraps one PojoOfHomeArray notice as a home list row whose type makes Adapter_mainhome bind it
 * with the notification layout.
 */
package quatatra.com.easyschool.Adapter.MainHome;

public class HomegeneralItem extends HomeListItem {
    private PojoOfHomeArray pojoOfHomeArray;

    public PojoOfHomeArray getPojoOfHomeArray(){
        return pojoOfHomeArray;
    }

    public void setPojoOfHomeArray(PojoOfHomeArray pojoOfHomeArray){
        this.pojoOfHomeArray = pojoOfHomeArray;
    }

    @Override
    public int getType() {
        return TYPE_GENERALNOTIFICATION;
    }
}
