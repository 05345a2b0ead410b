// Stand-in for Play Core's com.google.android.play.core.tasks.OnCompleteListener
// (com.google.android.play:core): called on the main thread once a Task completes.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
