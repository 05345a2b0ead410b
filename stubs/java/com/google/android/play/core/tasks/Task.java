// Stand-in for Play Core's com.google.android.play.core.tasks.Task (com.google.android.play:core): the
// outcome of an asynchronous store call. Listeners run on the main thread.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {

    public abstract boolean isSuccessful();

    /** The result of a successful task; throws if the task failed. */
    public abstract ResultT getResult();

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
