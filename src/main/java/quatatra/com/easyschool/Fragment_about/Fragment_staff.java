/*
 * Lists staff from the local Staff_dbhelper database in a RecyclerView, grouped under category
 * headers. populate reads all staff, copies them, groups them by category in a HashMap, then
 * flattens the groups into one list. In that list each HeaderItem is followed by its GeneralItems,
 * and Adapter_staff renders the list. The list fields are cleared before reuse, so a recreated
 * view does not show duplicate entries.
 */
package quatatra.com.easyschool.Fragment_about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.Adapter.Staff.Adapter_staff;
import quatatra.com.easyschool.Adapter.Staff.GeneralItem;
import quatatra.com.easyschool.Adapter.Staff.HeaderItem;
import quatatra.com.easyschool.Adapter.Staff.ListItem;
import quatatra.com.easyschool.Adapter.Staff.PojoOfJsonArray;
import quatatra.com.easyschool.Db_fold.Staff.Staff_dbhelper;
import quatatra.com.easyschool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class   Fragment_staff extends Fragment {
    Adapter_staff adapter;
    RecyclerView mRecyclerView;
    Staff_dbhelper staff_dbhelper;
    ArrayList<PojoOfJsonArray> list = new ArrayList<>();
    private List<PojoOfJsonArray> myOptions = new ArrayList<>();
    /**
     * Flattened display list that the adapter receives, with headers and staff rows interleaved.
     */
    List<ListItem> consolidatedList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_frgstaff, container, false);
        populate(view);
        return view;
    }



    /**
     * Runs on every onCreateView, building a new helper and a new adapter each time.
     */
    public void populate(View view){
        mRecyclerView = view.findViewById(R.id.staff_Recycle);
        staff_dbhelper = new Staff_dbhelper(getActivity());
        list.clear();
        // This assignment replaces the list object, so the clear above only empties the previous
        // instance.
        list= staff_dbhelper.getstafflist();
        myOptions.clear();
        for (PojoOfJsonArray pojoOfJsonArray : list){
            // Arguments go in the order name, faculty, number, image, category and must match the
            // PojoOfJsonArray constructor's parameter order.
            myOptions.add(new PojoOfJsonArray(pojoOfJsonArray.getName(),pojoOfJsonArray.getFaculty(),pojoOfJsonArray.getNumber(),pojoOfJsonArray.getImage(),pojoOfJsonArray.getCategory()));
        }
        // For example, staff s1(A), s2(B), s3(A) give {A:[s1,s3], B:[s2]}, which flattens to
        // header A, s1, s3, header B, s2.
        HashMap<String, List<PojoOfJsonArray>> groupedHashMap = groupDataIntoHashMap(myOptions);
        consolidatedList.clear();
        // HashMap iteration order is unspecified, so the category headers need not follow database
        // order. Within a category, staff keep their database order.
        for (String category : groupedHashMap.keySet()) {
            HeaderItem header = new HeaderItem();
            header.setCategory(category);
            consolidatedList.add(header);

            for (PojoOfJsonArray pojo : groupedHashMap.get(category)) {
                GeneralItem generalItem = new GeneralItem();
                generalItem.setPojoOfJsonArray(pojo);
                consolidatedList.add(generalItem);
            }
        }

        adapter = new Adapter_staff(getActivity(),consolidatedList);
        LinearLayoutManager layoutManager =new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Groups in one pass, keeping encounter order inside each group. HashMap accepts a null key,
     * so staff with a null category are grouped under a null-category header.
     */
    private HashMap<String, List<PojoOfJsonArray>> groupDataIntoHashMap( List<PojoOfJsonArray> listOfPojosOfJsonArray) {

        HashMap<String, List<PojoOfJsonArray>> groupedHashMap = new HashMap<>();


        for (PojoOfJsonArray pojoOfJsonArray : listOfPojosOfJsonArray) {

            String hashMapKey = pojoOfJsonArray.getCategory();

            if (groupedHashMap.containsKey(hashMapKey)) {
                // The key is already in the HashMap; add the pojo object
                // against the existing key.
                groupedHashMap.get(hashMapKey).add(pojoOfJsonArray);
            } else {
                // The key is not there in the HashMap; create a new key-value pair
                List<PojoOfJsonArray> list = new ArrayList<>();
                list.add(pojoOfJsonArray);
                groupedHashMap.put(hashMapKey, list);
            }
        }

        return groupedHashMap;
    }
}
