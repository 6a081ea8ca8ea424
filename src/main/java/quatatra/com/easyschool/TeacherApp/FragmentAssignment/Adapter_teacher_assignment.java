/*
 * Binds each assignment in a list to a row of a RecyclerView, showing its title, subject, optional
 * point, image marker, dates and submission counts. The constructor reads a school id and a user
 * id from shared preferences, and both go into every delete request. A row's remove button asks
 * for confirmation. deleteAssignment then sends the request on a static Volley queue and, on a
 * success code, removes the matching item from the list the adapter was given and refreshes all
 * rows. The check button opens the detail activity with the assignment's fields as intent extras,
 * and the link button opens the stored link with an ACTION_VIEW intent.
 */
package quatatra.com.easyschool.TeacherApp.FragmentAssignment;

import quatatra.com.easyschool.AppUrl;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import quatatra.com.easyschool.Adapter.homework.AssignmentInfo;
import quatatra.com.easyschool.Alert_message.Alert;
import quatatra.com.easyschool.CheckNetwork;
import quatatra.com.easyschool.Function;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class Adapter_teacher_assignment extends RecyclerView.Adapter<Adapter_teacher_assignment.ExampleViewHolder> {

    /**
     * The list passed in by the caller, held by reference, so items removed in deleteAssignment
     * are also gone from the caller's list.
     */
    private ArrayList<AssignmentInfo> mCustomObjects;
    /**
     * Holds the row's views, looked up once when the row is inflated so binding does not search
     * the layout again; mbtnRemove, acheck and alink are TextViews used as buttons.
     */
    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView atitle,asubject,apoint,acount,astart,asubdate,acheck,alink,status,mbtnRemove;

        ExampleViewHolder(View itemView) {
            super(itemView);
            atitle = itemView.findViewById(R.id.tv_a_title);
            asubject = itemView.findViewById(R.id.tv_a_subject);
            apoint = itemView.findViewById(R.id.tv_a_point);
            acount = itemView.findViewById(R.id.tv_a_count);
            astart = itemView.findViewById(R.id.tv_a_start_date);
            asubdate = itemView.findViewById(R.id.tv_a_end_date);
            acheck = itemView.findViewById(R.id.tv_btn_ck);
            alink = itemView.findViewById(R.id.tv_btn_link);
            status = itemView.findViewById(R.id.tv_s);
            mbtnRemove = itemView.findViewById(R.id.tv_btn_remove);
        }

    }
    /**
     * Dialogs are built from this context, which needs an activity context rather than the
     * application context.
     */
    Context context;
    /**
     * One progress dialog for the whole adapter, shown before a delete request and dismissed on
     * every outcome of deleteAssignment.
     */
    ProgressDialog progressDialog;
    /**
     * Filled once in the constructor; changes to the preferences after that are not seen by this
     * adapter.
     */
    String schID="",userID="";
    /**
     * Static, so one queue is shared by every adapter instance and kept for the life of the
     * process once created.
     */
    private static RequestQueue sharedQueue;
    public Adapter_teacher_assignment(ArrayList<AssignmentInfo> objct, Context ctx) {
        mCustomObjects=objct;
        context=ctx;
        SharedPreferences schSharedPreferences=context.getSharedPreferences("School_information", Context.MODE_PRIVATE);
        SharedPreferences logsharedPreferences=context.getSharedPreferences("Student_information", Context.MODE_PRIVATE);
        // The user id falls back to "0" when nothing is stored under "ID".
        userID = logsharedPreferences.getString("ID","0");
        schID = schSharedPreferences.getString("SchoolId","");
        progressDialog=new ProgressDialog(context);
    }
    @Override
    public int getItemCount() {
        return mCustomObjects.size();
    }
    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the item layout's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_std_assignment, parent, false);
        return new ExampleViewHolder(view);
    }

    /**
     * Returns the default type, so every row uses the one layout inflated above.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, final int position) {
        final AssignmentInfo object=mCustomObjects.get(position);

        holder.atitle.setText(object.getTitle());
        holder.asubject.setText(object.getSubject());
        // Rows are recycled, so every view whose visibility depends on the data is set in both
        // branches; otherwise a row would keep the state of the item it showed before.
        holder.mbtnRemove.setVisibility(View.VISIBLE);
        // The point is hidden when it is the text "null" or "-1"; a point of "10" shows as "Point
        // : 10".
        if(object.getPoint().equals("null")||object.getPoint().equals("-1")){
            holder.apoint.setVisibility(View.GONE);
        }else{
            holder.apoint.setVisibility(View.VISIBLE);
            holder.apoint.setText("Point : "+object.getPoint());
        }


        holder.astart.setText(object.getStart_date());
        holder.asubdate.setText(Function.convertToNepaliDate(object.getEnd_date()));
        // With 3 submitted, 1 approved and 2 pending this reads "Submitted : 3 , Approved : 1 ,
        // Pending : 2".
        holder.status.setText("Submitted : "+object.getCount_sumbit()+" , Approved : "+object.getCount_approved()+" , Pending : "+object.getCount_pending());

        holder.acheck.setText("Check");

        // A null or empty image name hides the marker; any other name shows "Contain Image".
        if(object.getImageName()!=null&&!object.getImageName().isEmpty()){
            holder.acount.setVisibility(View.VISIBLE);
            holder.acount.setText("Contain Image");
        }else{
            holder.acount.setVisibility(View.GONE);
        }


        // The link button shows only when the link is not the text "null", not empty and not "-".
        if(!object.getLink().equals("null")&&object.getLink().toString()!=null&&!object.getLink().toString().isEmpty()&&!object.getLink().equals("-")){
            holder.alink.setVisibility(View.VISIBLE);
            Log.i("fsdfsdfsd",object.getLink());
            // The listener reads the link from the item captured for this bind; the hidden branch
            // sets no listener, but a GONE view cannot be clicked.
            holder.alink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getLink()));
                    context.startActivity(intent);
                }
            });
        }else{
            holder.alink.setVisibility(View.GONE);
        }

        // Approved "2" with submitted "5" gives the Not Allowed alert, while approved "0" with
        // submitted "5" opens the confirmation. The counts are compared as strings, so only the
        // exact text "0" counts as zero.
        holder.mbtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is only offered while nothing is approved or nothing is submitted
                if(object.getCount_approved().equals("0")||object.getCount_sumbit().equals("0")){
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage("Are you sure want to delete assignment ?");
                    builder1.setPositiveButton(
                            "yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Connectivity is checked before the dialog shows, so with no
                                    // network nothing is sent and only a toast appears.
                                    if(CheckNetwork.isConnected(context)){
                                        progressDialog.show();
                                        // The layout is set after show(), since a ProgressDialog
                                        // builds its default view when first shown and would
                                        // replace a layout set earlier.
                                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                        progressDialog.setContentView(R.layout.custom_progressdialog);
                                        // The row is dropped only once the server confirms the
                                        // delete. notifyDataSetChanged rebinds every row, so each
                                        // listener's captured position matches the list again.
                                        deleteAssignment(object.getAsignid());
                                    }else{
                                        Toast.makeText(context, "No Int", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                    // No closes the dialog without sending any request.
                    builder1.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }else{
                    Alert.alertwithonebutton(context, "Not Allowed.");
                }

            }
        });

        // Opens the detail screen with the row's fields as extras; the receiving activity reads
        // them by these key names, so renaming a key here breaks that lookup.
        holder.acheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,Activity_teacher_assignment_detail.class);
                intent.putExtra("assignid", object.getAsignid());
                intent.putExtra("isreq", object.getIssumbreq());
                intent.putExtra("astatus", object.getAssignStatus());
                intent.putExtra("title",object.getTitle());
                intent.putExtra("images",object.getImageName());
                intent.putExtra("sdate", object.getStart_date());
                intent.putExtra("edate", object.getEnd_date());
                intent.putExtra("point", object.getPoint());
                intent.putExtra("link", object.getLink());
                intent.putExtra("pending", object.getCount_pending());
                intent.putExtra("submit", object.getCount_sumbit());
                intent.putExtra("subject", object.getSubject());
                intent.putExtra("classid", object.getClassID());
                intent.putExtra("sectionid", object.getSectionID());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sends a GET with the ids in the query string. One RequestQueue is shared by all calls, and
     * the listeners run after this method has returned.
     */
    void deleteAssignment(final String assignid) {
        try {
            // Created lazily from the application context, so the static queue does not keep an
            // activity alive after the adapter is gone.
            if (sharedQueue == null) {
                sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            // Volley delivers both listeners on the main thread, which is why they can show toasts
            // and change the adapter directly.
            JsonObjectRequest jsonObjectRequest9 = new JsonObjectRequest
                    (Request.Method.GET,
                            AppUrl.schoolapihost + "/SchoolApi/api/User/DeleteAssignment?AssignmentID="+assignid+"&SchID="+schID+"&UserID="+userID, null,
                            new com.android.volley.Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response9) {
                                    Log.i("eqweqweweqwe", response9.toString());
                                    try {
                                        // A STATUS_CODE of "0" is the only success case; any other
                                        // value shows the server's MESSAGE, and a missing key
                                        // throws into the catch below.
                                        if (response9.getString("STATUS_CODE").equals("0")) {
                                            Toast.makeText(context, "Assignment removed successfully.", Toast.LENGTH_SHORT).show();
                                            // The item is found by id instead of the clicked
                                            // position, so the right row goes even if the list
                                            // changed while the request ran. Only the first match
                                            // is removed, and if none matches the list stays as it
                                            // is.
                                            for (int i = 0; i < mCustomObjects.size(); i++) {
                                                if (mCustomObjects.get(i).getAsignid().equals(assignid)) {
                                                    mCustomObjects.remove(i);
                                                    notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                            // The dialog is dismissed on success, on an error
                                            // code, on a parse failure and on a network error, so
                                            // it never stays on screen after a reply.
                                            progressDialog.dismiss();
                                        }else{
                                            Toast.makeText(context, response9.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        // Reached mainly when STATUS_CODE or MESSAGE is missing
                                        // from the response.
                                        Toast.makeText(context, "eror : " + e.getLocalizedMessage().toString(), Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                    }
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures, timeouts and non-success HTTP responses arrive
                            // here instead of onResponse.
                            Toast.makeText(context, "eror : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    })
            {

            };

            // Adding the request is enough to send it, because newRequestQueue starts the queue
            // when it builds it.
            sharedQueue.add(jsonObjectRequest9);

        } catch (Exception e) {
            // Covers failures while building the queue or the request, before anything is sent.
            Toast.makeText(context, "Error1 : "+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

}
