package app.task.continuation;

/**
 * Makes a task and sets exactly one outcome on it.
 */
public class TaskCompletionSource<T> {

    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    /**
     * Only one of these three may be called; a second call throws IllegalStateException.
     */
    public void setResult(T result) {
        task.complete(result, null, false);
    }

    public void setException(Exception exception) {
        task.complete(null, exception, false);
    }

    public void setCanceled() {
        task.complete(null, null, true);
    }

}
