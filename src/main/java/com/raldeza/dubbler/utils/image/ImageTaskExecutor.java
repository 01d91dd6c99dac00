/*
 * Runs image tasks on the shared CustomThreadPool singleton, wrapping each non-null Runnable in a
 * CancellableTask; a null task is ignored without error.
 */
package com.raldeza.dubbler.utils.image;

import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;

class ImageTaskExecutor implements TaskExecutor {
    final ImageDownloader downloader;

    ImageTaskExecutor(ImageDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void execute(Runnable r) {
        if (r != null) {
            CustomThreadPool.getInstance().excute(new CancellableTask(r));
        }
    }
}
