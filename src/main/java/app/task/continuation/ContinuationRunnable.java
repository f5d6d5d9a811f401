/*
 * Runs one continuation step for a finished task and settles the owner's completion source with
 * exactly one outcome: canceled, an exception, or the continuation's result.
 */
package app.task.continuation;

final class ContinuationRunnable implements Runnable {

    private final ExecutorContinuation owner;
    private final Task task;

    ContinuationRunnable(ExecutorContinuation owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {

        // A canceled antecedent skips the continuation and passes cancellation on.
        if (task.isCanceled()) {
            owner.completionSource.setCanceled();
            return;
        }
        Object result;
        try {
            result = owner.continuation.apply(task);
        } catch (TaskException e) {
            // A TaskException whose cause is an Exception is unwrapped so the underlying exception
            // is recorded; a null cause or an Error cause keeps the TaskException itself.
            if (e.getCause() instanceof Exception) {
                owner.completionSource.setException((Exception) e.getCause());
            } else {
                owner.completionSource.setException(e);
            }
            return;
        } catch (Exception e) {
            owner.completionSource.setException(e);
            return;
        }

        // Reached only when apply returned normally, so a result is never set after an exception
        // has been recorded.
        owner.completionSource.setResult(result);
    }

}
