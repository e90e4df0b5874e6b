package unnamed;

/**
 * Stand-in for the task library's success listener (stubs/): receives a task's result.
 *
 * @param <TResult> The type of the result.
 */
public interface OnSuccessListener<TResult> {
    /**
     * Called on the main thread with the result of a task that succeeded.
     */
    void onSuccess(TResult result);
}
