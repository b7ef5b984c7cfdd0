// Stand-in for the photo viewer library's rotate and zoom attacher, under the name the app's code uses.
package b.a.a.a;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Takes over an ImageView: shows its picture fitted to the view at the current rotation, zooms it
 * with two fingers (one to three times) and moves it with one while zoomed. A single tap is
 * reported to the listener in g.
 */
public class d implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MAX_ZOOM = 3f;

    /** The listener told of a single tap; read at tap time. */
    public j g;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private float rotation;
    private float zoom = 1f;
    private float panX;
    private float panY;

    public d(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // A double tap does nothing in this stub; the library zooms on it.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (g != null) {
                    g.a();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is unbounded in this stub; the library keeps the picture's edges within
                // the view.
                if (zoom > 1f) {
                    panX -= distanceX;
                    panY -= distanceY;
                    update();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                // Keeps the point under the fingers in place.
                float fx = detector.getFocusX() - imageView.getWidth() / 2f;
                float fy = detector.getFocusY() - imageView.getHeight() / 2f;
                panX = (panX - fx) * factor + fx;
                panY = (panY - fy) * factor + fy;
                zoom = newZoom;
                if (zoom == 1f) {
                    panX = 0;
                    panY = 0;
                }
                update();
                return true;
            }
        });
        update();
    }

    /**
     * Turns the picture by the given degrees, e.g. 90 clockwise or -90 counter-clockwise.
     */
    public void a(float degrees) {
        rotation = (rotation + degrees) % 360;
        update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        update();
    }

    private void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        boolean sideways = Math.round(rotation / 90) % 2 != 0;
        float turnedWidth = sideways ? height : width;
        float turnedHeight = sideways ? width : height;
        float fit = Math.min(viewWidth / turnedWidth, viewHeight / turnedHeight);
        matrix.reset();
        matrix.postTranslate(-width / 2f, -height / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(fit * zoom, fit * zoom);
        matrix.postTranslate(viewWidth / 2f + panX, viewHeight / 2f + panY);
        imageView.setImageMatrix(matrix);
    }
}
