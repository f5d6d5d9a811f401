/*
 * Listens for a task's completion and hands the follow-on work to an executor: onComplete wraps
 * this object and the task in a ContinuationRunnable, which reads the package-private continuation
 * and completionSource fields to compute and publish the next result.
 */
package app.task.continuation;

import java.util.concurrent.Executor;

final class ExecutorContinuation<TResult, TContinuationResult> implements CompletionListener<TResult> {
    private final Executor executor;
    final Continuation<TResult,TContinuationResult> continuation;
    final TaskCompletionSource<TContinuationResult> completionSource;

    public ExecutorContinuation(Executor executor, Continuation<TResult,TContinuationResult> continuation, TaskCompletionSource<TContinuationResult> completionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Runs the continuation on the given executor.
        executor.execute(new ContinuationRunnable(this, task));
    }

}
