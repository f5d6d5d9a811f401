package app.task.continuation;

/**
 * Told once, when the task it was added to completes.
 */
interface CompletionListener<TResult> {

    /**
     * Called without the task's lock held, at most once per task.
     */
    void onComplete(Task<TResult> task);

}
