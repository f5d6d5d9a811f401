/*
 * Holds one outcome behind a single lock and tells waiting listeners when that outcome is set.
 * TaskCompletionSource sets the outcome through complete. continueWith chains a new task whose
 * outcome comes from a continuation run on an executor. Listeners added before completion wait in
 * a list, and a listener added after completion runs at once on the caller's thread.
 */
package app.task.continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The outcome of work that completes once, with a result, an exception or a cancellation.
 */
public class Task<TResult> {

    /**
     * Every field below is read and written only while holding this lock.
     */
    private final Object lock = new Object();
    private final List<CompletionListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    /**
     * Package-private, so code in other packages gets tasks from TaskCompletionSource.
     */
    Task() {
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Throws TaskException wrapping the failure when the task failed.
     */
    public TResult getResult() {
        // Before completion, and after a cancellation set by TaskCompletionSource, no exception is
        // set, so this returns null.
        synchronized (lock) {
            if (exception != null) {
                throw new TaskException(exception);
            }
            return result;
        }
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        TaskCompletionSource<TContinuationResult> completionSource = new TaskCompletionSource<>();
        CompletionListener<TResult> listener = new ExecutorContinuation<>(executor, continuation, completionSource);
        synchronized (lock) {
            // The check and the add share the lock with complete. A listener is therefore either
            // queued before completion or sees complete set and runs below, and none is lost.
            if (!complete) {
                listeners.add(listener);
                return completionSource.getTask();
            }
        }
        // Runs outside the lock, so other threads reading this task are not blocked while the
        // listener works.
        listener.onComplete(this);
        return completionSource.getTask();
    }

    void complete(TResult result, Exception exception, boolean canceled) {
        List<CompletionListener<TResult>> completed;
        synchronized (lock) {
            // A second outcome throws IllegalStateException, so only one TaskCompletionSource
            // setter may succeed.
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            // The listeners are copied and cleared under the lock and called outside it, so
            // getters and continueWith on other threads do not wait on listener work.
            completed = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CompletionListener<TResult> listener : completed) {
            listener.onComplete(this);
        }
    }

}
