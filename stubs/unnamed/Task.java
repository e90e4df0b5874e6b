package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the task library's Task (stubs/): the outcome of a background job. Listeners are
 * called on the main thread, also when they are added after the job completed.
 *
 * @param <TResult> The type of the result.
 */
public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<OnSuccessListener<TResult>> successListeners = new ArrayList<>();

    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    private boolean completed;

    private TResult result;

    private Exception exception;

    /**
     * Adds a listener for the result of a job that succeeds.
     */
    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        successListeners.add(listener);
        dispatch();
        return this;
    }

    /**
     * Adds a listener for the exception of a job that fails.
     */
    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        dispatch();
        return this;
    }

    /**
     * Completes the task with a result, or with the exception when it is not null.
     */
    synchronized void complete(TResult value, Exception error) {
        result = value;
        exception = error;
        completed = true;
        dispatch();
    }

    private void dispatch() {
        if (!completed) {
            return;
        }
        final TResult value = result;
        final Exception error = exception;
        if (error == null) {
            for (final OnSuccessListener<TResult> listener : successListeners) {
                mainHandler.post(() -> listener.onSuccess(value));
            }
        } else {
            for (final OnFailureListener listener : failureListeners) {
                mainHandler.post(() -> listener.onFailure(error));
            }
        }
        successListeners.clear();
        failureListeners.clear();
    }
}
