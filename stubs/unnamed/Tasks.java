package unnamed;

import java.util.concurrent.Callable;

/**
 * Stand-in for the task library's Tasks (stubs/): starts jobs whose outcome a Task carries.
 */
public final class Tasks {
    private Tasks() {
    }

    /**
     * Runs the callable on a new background thread.
     *
     * @return The task that completes with the callable's result or exception.
     */
    public static <TResult> Task<TResult> callInBackground(final Callable<TResult> callable) {
        final Task<TResult> task = new Task<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.complete(callable.call(), null);
                } catch (Exception e) {
                    task.complete(null, e);
                }
            }
        }, "Tasks");
        thread.setDaemon(true);
        thread.start();
        return task;
    }
}
