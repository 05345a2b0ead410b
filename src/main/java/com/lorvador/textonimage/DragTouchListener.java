/*
 * Lets a view be dragged with one finger. The touch-down point is remembered, and each move shifts
 * the view by the finger's offset from that point.
 */
package com.lorvador.textonimage;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final TextOnImage textOnImage;
    DragTouchListener(TextOnImage activity) {
        textOnImage = activity;
    }
    /**
     * Held in view-local coordinates. After each move the view sits under the finger again, so the
     * original down point stays the right reference and is not updated on move.
     */
    float lastTouchX = 0, lastTouchY = 0;

    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                float deltaX = event.getX() - lastTouchX;
                float deltaY = event.getY() - lastTouchY;
                float newX = view.getX() + deltaX;
                float newY = view.getY() + deltaY;

                view.setX(newX);
                view.setY(newY);
                break;

            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }
        // Returning true claims the whole gesture, so MOVE events keep arriving after DOWN.
        return true;
    }
}
