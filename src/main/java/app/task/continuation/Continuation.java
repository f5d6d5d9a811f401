package app.task.continuation;

/**
 * Work that runs once a task completes and turns that task into a result of its own.
 */
public interface Continuation<TResult, TContinuationResult> {

    /**
     * An exception thrown here becomes the failure of the derived task.
     */
    TContinuationResult apply(Task<TResult> task) throws Exception;

}
