/*
 * Moves the image slideshow one step on the UI thread. Once the last page is reached it stops the
 * task and timer and restores the bars and the play button.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

class SlideshowRunnable implements Runnable {
    final SlideshowTask task;

    SlideshowRunnable(SlideshowTask slideshowTask) {
        task = slideshowTask;
    }


    @Override
    public void run() {
        // With pageCount 5 the last index is 4, so being on page 4 ends the slideshow.
        if (task.activity.currentPosition >= task.activity.pageCount - 1) {
            task.activity.slideshowTask.cancel();
            task.activity.slideshowTimer.cancel();

            if (task.activity.bottomBar.getVisibility() != View.VISIBLE) {
                task.activity.toggleBars();
            }

            task.activity.slideshowButton.setVisibility(View.VISIBLE);
            task.activity.pauseButton.setVisibility(View.GONE);
        } else if (!task.activity.shuffle) {
            task.activity.viewPager.setCurrentItem(task.activity.currentPosition + 1, true);
        } else if (task.activity.pageCount > 2) {
            // nextInt(pageCount - 1) yields 0 to pageCount - 2, for example 0 to 3 for five pages.
            // With two or fewer pages, shuffle mode does nothing.
            task.activity.viewPager.setCurrentItem(task.activity.random.nextInt(task.activity.pageCount - 1), true);
        }
    }
}
