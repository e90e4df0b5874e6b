package unnamed;

/**
 * Stand-in for the task library's failure listener (stubs/): receives what made a task fail.
 */
public interface OnFailureListener {
    /**
     * Called on the main thread with the exception of a task that failed.
     */
    void onFailure(Exception e);
}
