package com.raldeza.dubbler.utils;

/**
 * A wrapper for queued tasks which has the task to be executed and the thread
 * pool associated with the given task.
 */
class PoolTaskWrapper implements Runnable {

    final CustomThreadPool pool;

    final CancellableTask task;

    PoolTaskWrapper(final CustomThreadPool pool, final CancellableTask task) {
        this.pool = pool;
        this.task = task;
    }

    /**
     * Delegates to the task, which skips its runnable once cancelled. The pool field is not
     * consulted here.
     */
    public void run() {
        this.task.run();
    }
}
