/*
 * Shows one picture through a two-part image matrix: baseMatrix fits the drawable to the padded
 * view, suppMatrix holds the user's zoom and pan, and their product is drawn. Touches go to a
 * TouchDetector built by GestureDetectorFactory, which calls back into PhotoGestureListener. Every
 * drag, pinch step and fling frame adds a translate or scale to suppMatrix and then runs
 * checkAndApplyMatrix, which clamps the picture to the view and records which side edge it
 * touches. That edge state decides when the parent may take the touch. Both matrices start over
 * whenever the drawable or the view size changes.
 */
package digit.solutions.dpandstatus.helper.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import digit.solutions.dpandstatus.helper.gesture.GestureDetectorFactory;
import digit.solutions.dpandstatus.helper.gesture.GestureListener;
import digit.solutions.dpandstatus.helper.gesture.TouchDetector;

/**
 * Zoomable ImageView: every new picture is fitted and centred, a pinch zooms it between 1x and
 * 3x, a drag moves it and a fling throws it, always kept on the screen. While the picture is not
 * zoomed, or is dragged past a side edge, the parent (the ViewPager) may take the swipe.
 */
public class PhotoView extends ImageView {
    static final float MIN_SCALE = 1.0f;
    static final float MAX_SCALE = 3.0f;

    /**
     * The horizontal edges of the view that the picture touches, as recorded by
     * checkAndApplyMatrix; EDGE_BOTH also covers a picture no wider than the view.
     */
    static final int EDGE_NONE = -1;
    static final int EDGE_LEFT = 0;
    static final int EDGE_RIGHT = 1;
    static final int EDGE_BOTH = 2;

    /**
     * Fits and centres the drawable in the view.
     */
    final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after baseMatrix.
     */
    final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix, rebuilt as baseMatrix followed by suppMatrix before each draw or bounds
     * query; nothing in it is kept between calls.
     */
    final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so each returned rectangle is overwritten by the next call.
     */
    final RectF displayRect = new RectF();
    final float[] matrixValues = new float[9];

    TouchDetector touchDetector;
    FlingRunnable flingRunnable;
    /**
     * Starts as EDGE_BOTH, so the parent may take a drag on an unzoomed picture.
     */
    int horizontalEdge = EDGE_BOTH;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type; any other type makes
        // ImageView compute its own matrix.
        setScaleType(ScaleType.MATRIX);
        // The listener is an inner class, so it works directly on this view's matrices and fling
        // state.
        touchDetector = GestureDetectorFactory.create(context, new PhotoGestureListener());
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before the fields exist.
        if (baseMatrix != null)
            resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so any zoom or pan is dropped rather than carried over.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, ImageView's default handling takes the touch and no gesture is
        // tracked.
        if (getDrawable() == null)
            return super.onTouchEvent(event);

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The picture keeps the gesture until a drag shows it unzoomed or at a side edge.
            ViewParent parent = getParent();
            if (parent != null)
                parent.requestDisallowInterceptTouchEvent(true);
            // A finger landing stops a running fling, so the picture halts where it is touched.
            if (flingRunnable != null) {
                flingRunnable.cancel();
                flingRunnable = null;
            }
        }
        return touchDetector.onTouchEvent(event);
    }

    int getImageViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int getImageViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * MSCALE_X of suppMatrix is the user's zoom alone, because every postScale here is uniform; 1
     * means fitted, and 2 means a pinch has doubled it.
     */
    float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Fits and centres the current drawable, unzoomed.
     */
    void resetMatrix() {
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getImageViewWidth();
        int viewHeight = getImageViewHeight();
        // A drawable with no intrinsic size, such as a plain colour, or a view not yet laid out,
        // leaves baseMatrix as the identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio. For example, a 1000x500 picture in a 500x800 view
            // scales by 0.5 to 500x250 and moves down 275 px to sit in the middle.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        horizontalEdge = EDGE_BOTH;
        applyMatrix();
    }

    void applyMatrix() {
        // suppMatrix is applied after baseMatrix, so zoom and pan are measured in view pixels, not
        // picture pixels.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Where the picture stands now, in view coordinates; null without a sized drawable.
     */
    RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            return null;
        // Builds the same product as applyMatrix without pushing it to the view, then maps the
        // drawable's bounds through it.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Centres a side smaller than the view and pulls a larger side back to the view's edges, then
     * notes which horizontal edge the picture touches.
     */
    void checkAndApplyMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            horizontalEdge = EDGE_BOTH;
            applyMatrix();
            return;
        }
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        float deltaX = 0;
        float deltaY = 0;

        // Take a view 800 high and a picture from top 100 to bottom 350. It is shorter than the
        // view, so deltaY = (800 - 250) / 2 - 100 = 175 and the picture is centred. A taller
        // picture is only pulled back when a gap shows at its top or bottom.
        if (rect.height() <= viewHeight)
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        else if (rect.top > 0)
            deltaY = -rect.top;
        else if (rect.bottom < viewHeight)
            deltaY = viewHeight - rect.bottom;

        // The same rule applies across, and each branch also records the edge. For example, in a
        // 500-wide view a picture from left 20 to right 1020 is wider and leaves a gap at the
        // left, so deltaX = -20 and horizontalEdge becomes EDGE_LEFT.
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            horizontalEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            horizontalEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            horizontalEdge = EDGE_RIGHT;
        } else
            horizontalEdge = EDGE_NONE;

        // The correction is posted onto suppMatrix, so the next gesture step starts from the
        // clamped place.
        suppMatrix.postTranslate(deltaX, deltaY);
        applyMatrix();
    }

    /**
     * Turns the detectors' drag, pinch and fling into moves of the picture.
     */
    private class PhotoGestureListener implements GestureListener {

        @Override
        public void onDrag(float dx, float dy) {
            // During a pinch the picture moves through onScale only.
            if (touchDetector.isScaling())
                return;

            // The pan is added first and the clamp then takes back any part that would open a gap,
            // so at an edge the picture does not move.
            suppMatrix.postTranslate(dx, dy);
            checkAndApplyMatrix();

            // Unzoomed, or pulled past a side edge, the swipe goes back to the parent, so the
            // pager can turn the page.
            ViewParent parent = getParent();
            // The 1-pixel threshold means the drag must pull away from the touched edge. For
            // example, at EDGE_LEFT a dx of 3 frees the parent, while a dx of -3 keeps the picture
            // panning.
            if (parent != null && (horizontalEdge == EDGE_BOTH
                    || (horizontalEdge == EDGE_LEFT && dx >= 1f)
                    || (horizontalEdge == EDGE_RIGHT && dx <= -1f))) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            float scale = getScale();
            // A pinch further out at 3x, or further in at 1x, is ignored. For example, at scale 3
            // a factor of 1.2 fails the first test, while 0.9 passes.
            if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
                // The product is clamped to the range. For example, 2.8 times 1.2 gives 3.36,
                // which is cut to 3, so the step applied around the focus point is 3 / 2.8, about
                // 1.07.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
                suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
                checkAndApplyMatrix();
            }
        }

        @Override
        public void onFling(float startX, float startY, float velocityX, float velocityY) {
            // The detector passes the velocities negated, which is the scroller's direction.
            flingRunnable = new FlingRunnable(getContext());
            flingRunnable.fling((int) velocityX, (int) velocityY);
            // The runnable is posted for the next animation frame and reposts itself each frame
            // until the scroller stops.
            postOnAnimation(flingRunnable);
        }
    }

    /**
     * Moves the picture frame by frame along an OverScroller fling, within the picture's bounds.
     */
    private class FlingRunnable implements Runnable {
        final OverScroller scroller;
        /**
         * The last scroll position applied, so that each frame moves the picture only by the
         * change since then.
         */
        int currentX;
        int currentY;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null)
                return;
            int viewWidth = getImageViewWidth();
            int viewHeight = getImageViewHeight();

            // Scroll positions count from the picture's top left corner to the view's.
            int startX = Math.round(-rect.left);
            int minX, maxX;
            // Only an axis where the picture is larger than the view can scroll. For example, a
            // picture 1500 wide in a 500 view gets the range 0 to 1000, while a smaller axis is
            // pinned at its start.
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else
                minX = maxX = startX;

            int startY = Math.round(-rect.top);
            int minY, maxY;
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else
                minY = maxY = startY;

            currentX = startX;
            currentY = startY;
            // A picture that fits on both axes has start equal to max on each, so no fling starts
            // and run sees a finished scroller and returns at once.
            if (startX != maxX || startY != maxY)
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
        }

        void cancel() {
            // After forceFinished, the next run sees a finished scroller and stops reposting.
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished())
                return;
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // The scroll position grows as the picture moves up and left, so the picture is
                // translated by the old position minus the new one.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                // The clamp runs on every frame, so rounding in the scroller's bounds cannot leave
                // a gap.
                checkAndApplyMatrix();
                currentX = newX;
                currentY = newY;
                postOnAnimation(this);
            }
        }
    }
}
