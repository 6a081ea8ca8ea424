/*
 * Holds one bus route record as strings: the id, route text, pick and drop times, location map
 * value, driver name and number, and bus number. Busroute_dbhelper fills one instance from each
 * Busroute_tb row. The fields are public, so callers can read or set them directly as well as
 * through the accessors, which do no checks.
 */
package quatatra.com.easyschool.Db_fold.Busroute;

public class BusRouteInfo {

    public String BusID,
            BusRouteDetails,
            PickTime,
            DropTime,
            LocationMap;

    /**
     * These lowercase fields correspond to the Drivername, Drivernumber and Busnumber columns.
     * That mapping exists only in Busroute_dbhelper.getbuslocation.
     */
    public String drivername,drivernumber,busnumber;

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getDrivernumber() {
        return drivernumber;
    }

    public void setDrivernumber(String drivernumber) {
        this.drivernumber = drivernumber;
    }

    public String getBusnumber() {
        return busnumber;
    }

    public void setBusnumber(String busnumber) {
        this.busnumber = busnumber;
    }

    public String getBusID() {
        return BusID;
    }

    public void setBusID(String busID) {
        BusID = busID;
    }

    public String getBusRouteDetails() {
        return BusRouteDetails;
    }

    public void setBusRouteDetails(String busRouteDetails) {
        BusRouteDetails = busRouteDetails;
    }

    public String getPickTime() {
        return PickTime;
    }

    public void setPickTime(String pickTime) {
        PickTime = pickTime;
    }

    public String getDropTime() {
        return DropTime;
    }

    public void setDropTime(String dropTime) {
        DropTime = dropTime;
    }

    public String getLocationMap() {
        return LocationMap;
    }

    public void setLocationMap(String locationMap) {
        LocationMap = locationMap;
    }
}
