/*
 * Background Android service that turns queued recordings into mp3 files and hands them to an
 * upload worker. Each start command copies the pending processing list from PublishManager and
 * starts a processing thread if that list is not empty. Unless the intent sets start_upload to
 * false, it also copies the upload queue and starts an upload thread when there is work.
 * Processing filters an item's pcm with its effect into an interim file, then encodes that file to
 * mp3, recording each step in the item's process state and reporting it to PublishManager. The
 * thread runnables share the queues and flags held here.
 */
package com.raldeza.dubbler.ugcpublish;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.IBinder;
import android.text.TextUtils;

import com.raldeza.dubbler.encode.EncodeException;
import com.raldeza.dubbler.encode.Mp3Exporter;
import com.raldeza.dubbler.filter.AudioProcessor;
import com.raldeza.dubbler.filter.EffectException;
import com.raldeza.dubbler.filter.effect.BaseEffect;
import com.raldeza.dubbler.filter.effect.EffectManager;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AudioUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class UgcPublishService extends Service {
	PublishManager manager = null;
	private EffectManager effectLoader = null;

	private AudioProcessor pcmFilter = null;
	private Mp3Exporter mp3Encoder = null;

	/**
	 * The started flags, set under processLock and uploadLock, keep each thread from being started
	 * twice. The loop-active flags are the ones onDestroy clears to end the loops.
	 */
	AtomicBoolean processThreadStarted = new AtomicBoolean(false);
	AtomicBoolean uploadThreadStarted = new AtomicBoolean(false);

	AtomicBoolean processLoopActive = new AtomicBoolean(false);
	AtomicBoolean uploadLoopActive = new AtomicBoolean(false);

	private Thread processThread = null;
	private Thread uploadThread = null;

	Object processLock = new Object();
	Object uploadLock = new Object();

	/**
	 * The item the upload thread is working on. refreshUploadQueue leaves it out of the rebuilt
	 * upload queue, and it is volatile because it is read across threads.
	 */
	volatile UgcItem currentUpload = null;
	Queue<UgcItem> uploadQueue = new LinkedList<UgcItem>();
	List<UgcItem> processQueue = new LinkedList<UgcItem>();

	/**
	 * Rebuilds processQueue by draining the manager's queue with poll, while keeping the former
	 * head item in front. Example: old head id 5 and manager queue 3, 5, 7 give 5, 3, 7; if id 5
	 * is no longer in the manager's queue, the result is 3, 7.
	 */
	final void refreshProcessQueue() {
		synchronized (processQueue) {
			log("------------------[[copy process queue from manager]]");
			Queue<UgcItem> queue = manager.getProcessQueue();
			UgcItem firstItem = null;
			if (processQueue.size() > 0) {
				firstItem = processQueue.get(0);
			}
			processQueue.clear();
			// the former head item stays at the head of the new queue
			do {
				UgcItem item = queue.poll();
				if (item == null) {
					break;
				} else {
					if (firstItem != null && item.equals(firstItem)) {
						// Removes any earlier-added entry equal by id to the old head before
						// putting this one at index 0, so that id appears once.
						processQueue.remove(firstItem);
						processQueue.add(0, item);
					} else {
						processQueue.add(item);
					}
				}
			} while (true);
		}
	}

	private void sleep(long ms) {
		if (ms > 0) {
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
			}
		}
	}

	private void log(String log) {
		if (!TextUtils.isEmpty(log)) {
			AppLogger.error("UgcPublishService", log);
		}
	}

	/**
	 * Process states: 0 = not started, 1 = pcm filtered, 2 = mp3 encoded.
	 * 
	 * @return true if the item has an encoded mp3 ready for upload.
	 */
	boolean processItem(UgcItem ugcItem) throws EncodeException {
		// Trace by state: 2 returns true at once; 0 filters, then encodes from the interim file; 1
		// encodes the existing interim file; any other state gives an empty path. A missing or
		// empty path marks the item as missing its file and returns false, which also happens
		// after a filter failure has discarded the item.
		boolean rst = false;
		if (ugcItem != null) {
			int state = ugcItem.getProcessState();
			if (state == 2) {
				rst = true;
			} else {
				String pcmPath;
				if (state == 0) {
					try {
						pcmPath = filterPcm(ugcItem);
					} catch (ProcessingException e) {
						manager.discardItem(ugcItem);
						pcmPath = "";
					}
				} else {
					if (state == 1) {
						pcmPath = ugcItem.getInterimFilePath();
					} else {
						pcmPath = "";
					}
				}
				if (pcmPath != null && new File(pcmPath).exists()) {
					try {
						// A FileNotFoundException from opening the interim file is reported as a
						// missing file, while an EncodeException goes on to the caller.
						rst = encodeToMp3(ugcItem);
					} catch (FileNotFoundException e) {
						manager.markFileMissing(ugcItem);
					}
				} else {
					manager.markFileMissing(ugcItem);
				}
			}
		}
		return rst;
	}

	/**
	 * Writes the filtered pcm to a temp path built from the item id, such as 42.dubinterm for id
	 * 42. On success, process state 1 and the interim path are saved through the manager; every
	 * failure ends in ProcessingException.
	 */
	private String filterPcm(UgcItem ugcItem) throws ProcessingException {
		String pcmPath = null;
		if (ugcItem.getPcmFilePath() == null) {
			manager.markPcmMissing(ugcItem);
		} else {
			BaseEffect filter = effectLoader.getEffect(ugcItem
					.getEffectCategory());
			String id = ugcItem.getId() + "";
			pcmPath = AudioUtils.getTempFilePath("dubinterm",
					id + ".dubinterm");
			try {
				if (!TextUtils.isEmpty(pcmPath)) {
					if (pcmFilter.processFile(filter, ugcItem.getPcmFilePath(),
							pcmPath, 0)) {
						ugcItem.setProcessState(1);
						ugcItem.setInterimFilePath(pcmPath);
						manager.updateItem(ugcItem);
					} else {
						throw new ProcessingException();
					}
				} else {
					manager.markFileMissing(ugcItem);
					throw new ProcessingException();
				}
			} catch (IOException e) {
				log(">>>>>>>>>>IOException when processing pcm data: "
						+ e.getMessage());
				throw new ProcessingException();
			} catch (EffectException e) {
				log(">>>>>>>>>>Failed to create Filter");
				throw new ProcessingException();
			}
		}
		return pcmPath;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Rebuilds uploadQueue by draining the manager's queue with poll, dropping any item equal by
	 * id to currentUpload.
	 */
	void refreshUploadQueue() {
		synchronized (uploadQueue) {
			log("------------------[[copy upload queue from manager]]");
			Queue<UgcItem> queue = manager.getUploadQueue();
			uploadQueue.clear();
			do {
				UgcItem item = queue.poll();
				if (item != null) {
					if (!item.equals(currentUpload)) {
						uploadQueue.offer(item);
					} else {
						log("[[Current uploading cannot be inserted to the uploading queue]]");
					}
				} else {
					break;
				}
			} while (true);
		}
	}

	private void startProcessThread() {
		log("[[startProcessThread]]>>>>>>>>>start");
		synchronized (processLock) {
			if (!processThreadStarted.get()) {
				processThreadStarted.set(true);
				processLoopActive.set(true);
				processThread = new Thread(new ProcessRunnable(this));
				processThread.start();
				log("[[startProcessThread]]>>>>>>>>>finish");
			} else {
				log("[[startProcessThread]]>>>>>>>>>noneed");
			}
		}
	}

	/**
	 * Encodes the interim pcm file of the item to mp3.
	 */
	private boolean encodeToMp3(UgcItem ugcItem) throws EncodeException,
			FileNotFoundException {
		// The 44100 and 1 passed to the encoder match the 44100 Hz mono format onCreate sizes its
		// buffer for. A negative returned duration marks the item encode-failed; otherwise the mp3
		// path, duration and state 2 are saved through the manager.
		boolean rst = true;
		String filePath = ugcItem.getInterimFilePath();
		String id = ugcItem.getId() + "";
		String mp3Path = AudioUtils.getTempFilePath(
				"dubmp3file", id + ".mp3");
		if (mp3Path == null) {
			manager.markOutputMissing(ugcItem);
			rst = false;
		} else {
			String title = ugcItem.getDescription();
			if (TextUtils.isEmpty(title)) {
				title = "Voxly. Be Heard.";
			}
			long now = System.currentTimeMillis();
			int rawDuration = mp3Encoder.encode(getApplicationContext(),
					new FileInputStream(filePath), 44100,
					1, mp3Path, title,
					UserPreferences.getInstance().getUserName(),
					"Voxly",
					new EncodeProgressListener(this, ugcItem));
			long period = (System.currentTimeMillis() - now);
			log("MP3 Generated.>>>>>>>>>>>>>>>>The Duration is : " + rawDuration
					+ "  cost " + period + " ms.");
			if (rawDuration >= 0) {
				ugcItem.setMp3FilePath(mp3Path);
				ugcItem.setMp3Duration(rawDuration);
				ugcItem.setProcessState(2);
				manager.updateItem(ugcItem);
			} else {
				manager.markEncodeFailed(ugcItem);
				rst = false;
			}
		}
		return rst;
	}

	/**
	 * Refreshes the upload queue first. The upload thread starts only when the queue holds items
	 * and no thread has been started, and PublishManager is then told that uploading is active.
	 */
	final void startUploadThread() {
		log("[[startUploadThread]]>>>>>>>>>start");
		refreshUploadQueue();

		int size = 0;
		synchronized (uploadQueue) {
			size = uploadQueue.size();
		}
		log("unuploaded size = " + size);
		if (size > 0) {
			synchronized (uploadLock) {
				if (!uploadThreadStarted.get()) {
					uploadThreadStarted.set(true);
					uploadLoopActive.set(true);
					PublishManager.getInstance(getApplicationContext())
							.setUploadActive(true);
					uploadThread = new Thread(new UploadRunnable(this));
					uploadThread.start();
					log("[[startUploadThread]]>>>>>>>>>finish");
				} else {
					log("[[startUploadThread]]>>>>>>>>>noneed");
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		log(">>>>>>>>>>>>>>>UgcPublishService Created>>>>>>>>>>>>>");
		manager = PublishManager.getInstance(this);
		effectLoader = EffectManager.getInstance(this);
		// The smallest AudioTrack buffer for 44100 Hz mono 16-bit pcm sizes both the filter and
		// the encoder.
		int bufferSize = AudioTrack.getMinBufferSize(
				44100, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		pcmFilter = new AudioProcessor(getApplicationContext(), bufferSize);
		mp3Encoder = new Mp3Exporter(bufferSize);
	}

	@Override
	public void onDestroy() {
		// Loop flags are cleared before joining so the threads can leave their loops; each thread
		// gets up to 300 ms before it is interrupted.
		processLoopActive.set(false);
		uploadLoopActive.set(false);
		if (uploadThread != null) {
			try {
				uploadThread.join(300);
			} catch (InterruptedException e) {
				log(e.getMessage());
			}
			uploadThread.interrupt();
			uploadThread = null;
		}
		if (processThread != null) {
			try {
				processThread.join(300);
			} catch (InterruptedException e) {
				log(e.getMessage());
			}
			processThread.interrupt();
			processThread = null;
		}
		super.onDestroy();
		log(">>>>>>>>>>>>>>>UgcPublishService Destroyed>>>>>>>>>>>>>");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean shutDownMyself = false;
		boolean returnNow = false;
		boolean processQueueEmpty;
		refreshProcessQueue();
		if (getProcessQueueSize() > 0) {
			startProcessThread();
			processQueueEmpty = false;
		} else {
			processQueueEmpty = true;
		}
		// Upload starts unless the intent explicitly carries start_upload false; a null intent
		// counts as true.
		boolean start_upload = true;
		if (intent != null) {
			start_upload = intent.getBooleanExtra(
					"start_upload", true);
		}
		if (start_upload) {
			startUploadThread();
		} else {
			// stop only when there is neither processing nor uploading to do
			returnNow = processQueueEmpty;
		}
		if (returnNow) {
			log("[[I am going to stop myself]]");
			shutDownMyself = true;
		}
		if (shutDownMyself) {
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	final int getProcessQueueSize() {
		synchronized (processQueue) {
			return processQueue.size();
		}
	}

	final UgcItem getFirstProcessItem() {
		synchronized (processQueue) {
			return processQueue.size() > 0 ? processQueue.get(0) : null;
		}
	}
}
