/*
 * Runs its CancellableTask on whichever thread invokes it, holding the owning pool alongside.
 */
package com.raldeza.dubbler.utils;

class PoolTaskRunner implements Runnable {

    final CustomThreadPool pool;
    final CancellableTask task;

    PoolTaskRunner(CustomThreadPool c, CancellableTask task) {
        this.pool = c;
        this.task = task;
    }

    public void run() {
        task.run();
    }
}
