// Stand-in for Play Core's com.google.android.play.core.tasks.Task (com.google.android.play:core): the
// outcome of an asynchronous store call, here always already complete. Listeners run on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<ResultT> {

    /** The result; null for a task that failed. */
    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return result != null;
    }

    /** The result of a successful task; throws if the task failed. */
    public ResultT getResult() {
        if (result == null) {
            throw new IllegalStateException("The task failed");
        }
        return result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
