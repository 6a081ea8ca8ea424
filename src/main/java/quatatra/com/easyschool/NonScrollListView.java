/*
 * A ListView that measures itself tall enough for all of its rows, so it can sit inside a
 * scrolling parent and show every row without scrolling on its own.
 */
package quatatra.com.easyschool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NonScrollListView extends ListView {
    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height spec is replaced with AT_MOST and Integer.MAX_VALUE >> 2, which is the largest
     * size that fits beside the two mode bits a MeasureSpec packs at the top of the int.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every row is laid out
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Writing the measured height into the layout params fixes the view at its full content
        // height for later layouts.
        getLayoutParams().height = this.getMeasuredHeight();

    }
}
