/*
 * Fills a ListView with suggestions from a list of Suggestion_info, each row showing a topic and
 * its detail. getView inflates ly_item_suggestion only when no row is offered for reuse. It keeps
 * the row's two TextViews in a ViewHolder set as the view's tag and rebinds both texts on every
 * call. Tapping a row opens an Alert_not_nopic dialog with the shown topic and detail and an empty
 * date.
 */
package quatatra.com.easyschool.Adapter.suggestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import quatatra.com.easyschool.Alert_message.Alert_not_nopic;
import quatatra.com.easyschool.Db_fold.Suggestion.Suggestion_info;
import quatatra.com.easyschool.R;

import java.util.ArrayList;

public class Adapter_suggestion extends BaseAdapter{

    private ArrayList<Suggestion_info> suggestionlist;
    private Context context;
    public Adapter_suggestion(ArrayList<Suggestion_info> suggestionlist, Context context) {
        this.suggestionlist = suggestionlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return suggestionlist.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestionlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is reused as the id, so ids move whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Reused rows bring their holder back through getTag, so the view lookups happen only once
        // per inflated row.
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                    context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.ly_item_suggestion,null);
            viewHolder = new ViewHolder();
            viewHolder.suggestiontittle = convertView.findViewById(R.id.suggestion_tittle);
            viewHolder.suggestiondetail = convertView.findViewById(R.id.suggestion_body);
            // Set once per inflated row and reads the TextViews when tapped, so it always reflects
            // the suggestion most recently bound to that view.
            convertView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String head = viewHolder.suggestiontittle.getText().toString();
                            String body = viewHolder.suggestiondetail.getText().toString();
                            new Alert_not_nopic().showDialog(context,head,body,"");
                        }
                    }
            );
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Runs for new and reused rows alike, replacing whatever a reused row showed before.
        Suggestion_info suggestion_info = suggestionlist.get(position);
        viewHolder.suggestiontittle.setText(suggestion_info.getSuggestion_topic());
        viewHolder.suggestiondetail.setText(suggestion_info.getSuggestion_detail());

        return convertView;
    }


    /**
     * Static, so holders carry no reference to the adapter.
     */
    public static class ViewHolder{

        public TextView suggestiontittle;
        public TextView suggestiondetail;
    }
}
