package com.raldeza.dubbler.ugcpublish;

import com.raldeza.dubbler.utils.NotificationHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * The upload thread of UgcPublishService: uploads the queued items one by one. Each item is tried
 * once per run, so a failed one waits for the next start of the service. The queue is copied
 * again from the manager when a store changed or the local copy ran out; the thread ends when
 * nothing new is left.
 */
class UploadRunnable implements Runnable {

	final UgcPublishService service;

	private final Set<Long> tried = new HashSet<Long>();

	UploadRunnable(UgcPublishService service) {
		this.service = service;
	}

	private UgcItem nextItem() {
		synchronized (service.uploadQueue) {
			UgcItem item;
			while ((item = service.uploadQueue.poll()) != null) {
				if (!tried.contains(item.getId())) {
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public void run() {
		PublishManager manager = service.manager;
		boolean released = false;
		while (service.uploadLoopActive.get()) {
			if (manager.takeQueueChanged()) {
				service.refreshUploadQueue();
			}
			UgcItem item = nextItem();
			if (item == null) {
				service.refreshUploadQueue();
				// Checked again under the lock that startUploadThread takes, so an item queued
				// meanwhile is either seen here or starts a new thread.
				synchronized (service.uploadLock) {
					item = nextItem();
					if (item == null) {
						manager.setUploadActive(false);
						service.uploadThreadStarted.set(false);
						released = true;
						break;
					}
				}
			}
			tried.add(item.getId());
			service.currentUpload = item;
			manager.notifyUploadCount();
			try {
				manager.upload(item);
			} catch (PublishException e) {
				manager.discardItem(item);
			}
			service.currentUpload = null;
		}
		synchronized (service.uploadLock) {
			if (!released) {
				manager.setUploadActive(false);
				service.uploadThreadStarted.set(false);
			}
		}
		NotificationHelper.getInstance(service.getApplicationContext()).notifyFeedUploadProcess(null, 0);
	}
}
