package unnamed;

/**
 * Something that runs posted tasks on its own thread (HeaderAction's camera-thread form).
 */
public interface TaskPoster {
    void postTask(Runnable task);
}
