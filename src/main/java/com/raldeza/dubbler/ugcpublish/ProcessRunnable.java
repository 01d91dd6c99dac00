package com.raldeza.dubbler.ugcpublish;

import com.raldeza.dubbler.encode.EncodeException;

import java.util.HashSet;
import java.util.Set;

/**
 * The processing thread of UgcPublishService: filters and encodes the queued items one by one,
 * head first, and starts the upload thread after each item that got its mp3. Each item is tried
 * once per run. The thread ends when the queue, copied again from the manager, has nothing new.
 */
class ProcessRunnable implements Runnable {

	final UgcPublishService service;

	private final Set<Long> tried = new HashSet<Long>();

	ProcessRunnable(UgcPublishService service) {
		this.service = service;
	}

	/**
	 * The head of the local queue, dropping heads already tried; null when none is left.
	 */
	private UgcItem nextItem() {
		synchronized (service.processQueue) {
			while (!service.processQueue.isEmpty()) {
				UgcItem item = service.processQueue.get(0);
				if (!tried.contains(item.getId())) {
					return item;
				}
				service.processQueue.remove(0);
			}
		}
		return null;
	}

	@Override
	public void run() {
		while (service.processLoopActive.get()) {
			UgcItem item = nextItem();
			if (item == null) {
				service.refreshProcessQueue();
				// Checked again under the lock that startProcessThread takes, so an item queued
				// meanwhile is either seen here or starts a new thread.
				synchronized (service.processLock) {
					item = nextItem();
					if (item == null) {
						service.processThreadStarted.set(false);
						return;
					}
				}
			}
			tried.add(item.getId());
			boolean processed = false;
			try {
				processed = service.processItem(item);
			} catch (EncodeException e) {
				service.manager.markEncodeFailed(item);
			}
			synchronized (service.processQueue) {
				service.processQueue.remove(item);
			}
			if (processed) {
				service.startUploadThread();
			}
		}
		synchronized (service.processLock) {
			service.processThreadStarted.set(false);
		}
	}
}
