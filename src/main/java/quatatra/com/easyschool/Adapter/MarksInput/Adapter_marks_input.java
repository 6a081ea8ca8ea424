/*
 * Shows one row per MarksInfo in a RecyclerView, each with a roll-number-and-name label and two
 * editable fields for theory and practical marks. The adapter holds the caller's list itself. Text
 * watchers write every edit straight into the bound item, so after editing the caller can read the
 * marks from that same list. View types equal positions and bound holders are marked
 * non-recyclable, so a holder is never reused for a different row.
 */
package quatatra.com.easyschool.Adapter.MarksInput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_marks_input extends RecyclerView.Adapter<Adapter_marks_input.ExampleViewHolder> {

    private ArrayList<MarksInfo> mCustomObjects;
    Context context;

    /**
     * Keeps the given list itself rather than a copy, which is what lets edits reach the caller.
     * Stable ids are switched on, and getItemId supplies the position as the id.
     */
    public Adapter_marks_input(ArrayList<MarksInfo> customObjects, Context ctx) {
        mCustomObjects = customObjects;
        context = ctx;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return mCustomObjects.size();
    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public EditText etTh;
        public EditText etPr;
        MarksInfo mDataModel = new MarksInfo();

        ExampleViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_studentname);
            etTh = itemView.findViewById(R.id.tv_marks_th);
            etPr = itemView.findViewById(R.id.tv_marks_pr);
        }
    }

    public ExampleViewHolder onCreateViewHolder(final ViewGroup parent, int vT) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.ly_item_marks_input, parent, false);
        return new ExampleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, final int position) {
        // Keeps this holder out of the recycled pool, so its fields and the watchers added below
        // stay tied to this one item.
        holder.setIsRecyclable(false);
        final MarksInfo currentItem = mCustomObjects.get(position);
        // For roll number 5 and full name A B, the label reads 5.A B.
        holder.name.setText(currentItem.getRollNo() + "." + currentItem.getFullName());

        holder.etTh.setText(currentItem.getMarksTh());
        holder.etPr.setText(currentItem.getMarksPr());

        holder.etTh.setTag(currentItem.getMarksTh());
        holder.etPr.setTag(currentItem.getMarksPr());

        // Typed marks go back to the item, so a row that is dropped and bound again keeps them.
        holder.etTh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watchers are added after the fields are filled, so the text stored here
                // comes from user edits. Clearing a field leaves an empty string in the item.
                currentItem.setMarksTh(s.toString());
            }
        });
        holder.etPr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                currentItem.setMarksPr(s.toString());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Giving every position its own view type means RecyclerView never hands a holder built for
     * one row to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
