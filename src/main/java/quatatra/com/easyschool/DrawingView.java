package quatatra.com.easyschool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A drawing pad for marking up an image. The image is set as the view's background; every finger
 * stroke becomes a red line drawn over it. Undo removes the last stroke, clear removes them all,
 * and getBitmap returns the background with the strokes, at the view's size.
 */
public class DrawingView extends View {

    private final ArrayList<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint();
    private Path currentPath;
    private float lastX, lastY;

    public DrawingView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Without a background the pad fills the space it is given. With one, it takes the largest
     * size that fits that space and keeps the image's proportions, so the image is not stretched.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int maxH = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        Drawable background = getBackground();
        int w, h;
        if (background != null && background.getIntrinsicWidth() > 0 && background.getIntrinsicHeight() > 0) {
            float bw = background.getIntrinsicWidth();
            float bh = background.getIntrinsicHeight();
            float scale = Math.min(maxW / bw, maxH / bh);
            w = Math.round(bw * scale);
            h = Math.round(bh * scale);
        } else {
            w = maxW == Integer.MAX_VALUE ? getSuggestedMinimumWidth() : maxW;
            h = maxH == Integer.MAX_VALUE ? getSuggestedMinimumHeight() : maxH;
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // A tap without a move still leaves a dot.
                currentPath.lineTo(x + 0.1f, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    paths.add(currentPath);
                    currentPath = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Removes every stroke; the background image stays.
     */
    public void onClickClear() {
        paths.clear();
        currentPath = null;
        invalidate();
    }

    /**
     * Removes the last finished stroke, if any.
     */
    public void onClickUndo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    /**
     * The background and the strokes as one bitmap of the view's size (at least 1 x 1 pixel).
     * Transparent areas come out white, since the result is saved as a JPEG.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }
}
