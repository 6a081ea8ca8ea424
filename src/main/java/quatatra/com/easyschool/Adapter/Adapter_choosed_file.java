/*
 * Shows the chosen files in a RecyclerView, one row per File with its name and a remove button.
 * The adapter keeps the caller's own ArrayList, so a remove click shrinks that list for the caller
 * too, and notifyDataSetChanged then rebinds every row.
 */
package quatatra.com.easyschool.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.R;

import java.io.File;
import java.util.ArrayList;

public class Adapter_choosed_file extends RecyclerView.Adapter<Adapter_choosed_file.MyViewHolder> {
    String cname="";
    private ArrayList<File> fileList;
    Context mcontext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        Button txtRemove;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.tvName);
            txtRemove = view.findViewById(R.id.text);
        }
    }

    public Adapter_choosed_file(ArrayList<File> fileList, Context mcontext) {
        this.fileList = fileList;
        this.mcontext = mcontext;

    }

    @Override
    public Adapter_choosed_file.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_choose_file, parent, false);

        return new Adapter_choosed_file.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Adapter_choosed_file.MyViewHolder holder, final int position) {
        holder.txtName.setText(fileList.get(position).getName());

        holder.txtRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes the first element equal to the one at the bound position; File equality
                // compares paths, so when two entries share a path, the earlier one goes whichever
                // row was tapped.
                fileList.remove(fileList.get(position));
                notifyDataSetChanged();
            }

        });
        Log.i("Dfdsfdfsdfsdfsdfsdf",String.valueOf(fileList.get(position)));
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so a removal shows after the refresh.
        return fileList.size();
    }
}
