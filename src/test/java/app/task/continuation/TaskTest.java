/*
 * Checks Task and TaskCompletionSource through continueWith. It covers a continuation that runs on
 * the given executor, how failures and cancellation carry into the derived task, and a
 * continuation added after completion. Most cases use a direct executor that runs each runnable on
 * the calling thread, so outcomes are visible right after the source is set.
 */
package app.task.continuation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskTest {

    private final Executor direct = Runnable::run;

    @Test
    public void resultReachesTheDerivedTaskOnTheGivenExecutor() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        Runnable[] queued = new Runnable[1];
        // This executor only stores the runnable, so the continuation runs when the test calls it.
        Task<String> derived = source.getTask().continueWith(runnable -> queued[0] = runnable, task -> "n=" + task.getResult());

        source.setResult(41);
        // The derived task has no outcome yet, and getResult returns its unset null result.
        assertEquals(null, derived.getResult());
        queued[0].run();

        assertEquals("n=41", derived.getResult());
    }

    @Test
    public void failuresReachTheDerivedTask() {
        IllegalStateException thrown = new IllegalStateException("thrown");
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        // Three continuations on one source, each failing in a different way.
        Task<Object> fromThrow = source.getTask().continueWith(direct, task -> {
            throw thrown;
        });
        Task<Integer> fromRead = source.getTask().continueWith(direct, Task::getResult);
        Error error = new AssertionError("not an Exception");
        Task<Object> fromError = source.getTask().continueWith(direct, task -> {
            throw new TaskException(error);
        });

        Exception failure = new java.io.IOException("failed");
        source.setException(failure);

        assertSame(thrown, fromThrow.getException());
        // fromRead threw the TaskException from getResult, yet the derived task holds the
        // IOException itself, so the wrapper's Exception cause is what gets stored.
        assertSame(failure, fromRead.getException());
        assertTrue(fromError.getException() instanceof TaskException);
        // An Error cannot be stored as an Exception, so here the TaskException is kept whole.
        assertSame(error, fromError.getException().getCause());
    }

    @Test
    public void cancellationSkipsTheContinuation() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        boolean[] called = new boolean[1];
        Task<Integer> derived = source.getTask().continueWith(direct, task -> {
            called[0] = true;
            return 1;
        });

        source.setCanceled();

        assertTrue(derived.isCanceled());
        assertFalse(called[0]);
    }

    @Test
    public void continuationAddedAfterCompletionRuns() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult("done");

        // Added after setResult, the continuation runs inside continueWith on the direct executor.
        // The derived result, "done".length(), which is 4, is therefore already set.
        assertEquals(4, (int) source.getTask().continueWith(direct, task -> task.getResult().length()).getResult());
    }
}
