package app.task.continuation;

/**
 * Thrown when the result of a failed task is read; carries the failure as its cause.
 */
public class TaskException extends RuntimeException {

    /**
     * Takes a Throwable, so an Error can be carried as the cause.
     */
    public TaskException(Throwable cause) {
        super(cause);
    }

}
