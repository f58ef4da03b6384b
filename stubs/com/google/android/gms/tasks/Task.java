// Stand-in for Google Play services' Task (com.google.android.gms.tasks, brought in by the
// Firebase stand-in): an already successful result.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    /** Called at once: the task has already succeeded. */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
