/*
 * Callbacks a TouchDetector raises for drag deltas, pinch scaling and flings.
 */
package digit.solutions.dpandstatus.helper.gesture;

public interface GestureListener {
    void onDrag(float dx, float dy);
    void onScale(float scaleFactor, float focusX, float focusY);
    void onFling(float startX, float startY, float velocityX, float velocityY);

}
