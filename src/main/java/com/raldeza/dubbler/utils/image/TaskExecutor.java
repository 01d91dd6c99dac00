package com.raldeza.dubbler.utils.image;

/**
 * ImageTaskExecutor ignores null tasks and runs the others on a shared pool.
 */
public interface TaskExecutor {

    /**
     * Runs the given image task.
     *
     * @param r image task
     */
    void execute(Runnable r);
}
