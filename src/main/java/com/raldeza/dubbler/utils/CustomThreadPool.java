package com.raldeza.dubbler.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The process-wide pool on which the models, image loader and publish proxies run their
 * background work. Tasks are queued without bound and run in the order given.
 */
public class CustomThreadPool {

	private static final int CORE_POOL_SIZE = 4;

	private static final int KEEP_ALIVE_SECONDS = 30;

	private static CustomThreadPool instance;

	private final ThreadPoolExecutor executor;

	private CustomThreadPool() {
		final AtomicInteger count = new AtomicInteger();
		executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, KEEP_ALIVE_SECONDS,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "CustomThreadPool #" + count.incrementAndGet());
						thread.setDaemon(true);
						return thread;
					}
				});
		executor.allowCoreThreadTimeOut(true);
	}

	public static synchronized CustomThreadPool getInstance() {
		if (instance == null) {
			instance = new CustomThreadPool();
		}
		return instance;
	}

	/**
	 * Queues the task; a null task is ignored.
	 */
	public void excute(CancellableTask task) {
		if (task != null) {
			executor.execute(new PoolTaskWrapper(this, task));
		}
	}
}
