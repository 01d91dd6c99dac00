/*
 * Base record for one recording to publish: source pcm path, effect category and time, plus the
 * outputs of later steps (an interim filtered file, an mp3 path and duration), a process state,
 * sent count, sound id and uploading flag. UgcPublishService moves the process state from 0 to 1
 * after filtering and to 2 after encoding. Subclasses extend the Parcel form by calling this
 * class's Parcel constructor and writeToParcel first and then adding their own fields.
 */
package com.raldeza.dubbler.ugcpublish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A UGC item contains recorded pcm file, recording time, effect category and more.
 */
public class UgcItem implements Parcelable {
	private long id = 0;
	private String effectCategory = null;
	private String pcmFilePath = null;
	private long time = 0;
	private String interimFilePath = null;
	private String mp3FilePath = null;
	private boolean readyForUpload = false;
	private long mp3Duration =  0;
	private int sentCount = 0;
	private int processState = 0;
	private long soundId = 0;
	/**
	 * Written to the Parcel as 1 for true and 0 for false, and restored from it by the Parcel
	 * constructor.
	 */
	private AtomicBoolean uploading = new AtomicBoolean(false);

	/**
	 * Reads in the same order writeToParcel writes. Subclasses read their own fields only after
	 * this returns, so the order here fixes where theirs begin.
	 */
	protected UgcItem(Parcel parcel) {
		if (parcel != null) {
			id = parcel.readLong();
			effectCategory = parcel.readString();
			pcmFilePath = parcel.readString();
			time = parcel.readLong();
			interimFilePath = parcel.readString();
			mp3FilePath = parcel.readString();
			readyForUpload = parcel.readInt() == 1;
			mp3Duration = parcel.readLong();
			sentCount = parcel.readInt();
			processState = parcel.readInt();
			soundId = parcel.readLong();
			uploading.set(parcel.readInt() == 1);
		}
	}

	/**
	 * @param effect
	 *            effect category
	 * @param seconds
	 *            recorded duration, stored as the mp3 duration
	 * @param pcmFile
	 *            path of the recorded pcm file
	 * @param time
	 *            time of the recording
	 * @param ready
	 *            whether this item is ready for upload
	 */
	public UgcItem(String effect, int seconds, String pcmFile, long time, boolean ready) {
		pcmFilePath = pcmFile;
		effectCategory = effect;
		this.time = time;
		readyForUpload = ready;
		// The given seconds stand as the duration until encodeToMp3 in UgcPublishService replaces
		// it with the duration the encoder returns.
		mp3Duration = seconds;
	}

	public static final Parcelable.Creator<UgcItem> CREATOR = new UgcItemCreator();

	public void setId(long id) {
		this.id = id;
	}

	public void setSentCount(int sentCount) {
		this.sentCount = sentCount;
	}

	public void setMp3Duration(long mp3Duration) {
		this.mp3Duration = mp3Duration;
	}

	public void setPcmFilePath(String pcmFilePath) {
		this.pcmFilePath = pcmFilePath;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public void setProcessState(int processState) {
		this.processState = processState;
	}

	public void setSoundId(long soundId) {
		this.soundId = soundId;
	}

	public void setEffectCategory(String effectCategory) {
		this.effectCategory = effectCategory;
	}

	public void setReadyForUpload(boolean readyForUpload) {
		this.readyForUpload = readyForUpload;
	}
	
	@Override
	public boolean equals(Object another) {
		// Equality rests on id alone. A FeedPublishItem and a FeedCommentPublishItem with the same
		// id are equal, and items whose id was never set all share id 0. The refresh methods of
		// UgcPublishService match items across queue copies by this equality.
		if (another != null && another instanceof UgcItem) {
			UgcItem itemSelf = (UgcItem)another;
			if (id == itemSelf.id) {
				return true;
			}
		}
		return false;
	}
	
	public void setInterimFilePath(String interimFilePath) {
		this.interimFilePath = interimFilePath;
	}

	public void setMp3FilePath(String mp3FilePath) {
		this.mp3FilePath = mp3FilePath;
	}
	
	@Override
	public int hashCode() {
		// Hashes the id only, matching equals.
		return Long.valueOf(id).hashCode();
	}

	/**
	 * Returns null here. FeedPublishItem overrides it, and encodeToMp3 uses a fixed title when the
	 * result is null or empty.
	 */
	public String getDescription() {
		return null;
	}
	
	public String getCoverPath() {
		return null;
	}
	
	public boolean isReadyForUpload() {
		return readyForUpload;
	}

	public long getId() {
		return id;
	}

	public String getPcmFilePath() {
		return pcmFilePath == null ? "" : pcmFilePath;
	}

	public String getEffectCategory() {
		return effectCategory;
	}

	public long getTime() {
		return time;
	}

	@Override
	public String toString() {
		return "UgcItem [mId=" + id + ", mEffectCategory=" + effectCategory + ", mPcmFilePath=" + pcmFilePath + ", mTime=" + time
				+ ", mMp3FilePath=" + mp3FilePath + ", mReadyForUpload=" + readyForUpload + ", mMp3Duration=" + mp3Duration + ", mSentCount=" + sentCount
				+ ", mProcessState=" + processState + "]";
	}
	
	public String getInterimFilePath() {
		return interimFilePath == null ? "" : interimFilePath;
	}

	public String getMp3FilePath() {
		return mp3FilePath == null ? "" : mp3FilePath;
	}

	public long getMp3Duration() {
		return mp3Duration;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are written as "", so after a round trip the path getters and
		// getEffectCategory see "" instead of null.
		if (dest != null) {
			dest.writeLong(id);
			dest.writeString(effectCategory == null ? "" : effectCategory);
			dest.writeString(pcmFilePath == null ? "" : pcmFilePath);
			dest.writeLong(time);
			dest.writeString(interimFilePath == null ? "" : interimFilePath);
			dest.writeString(mp3FilePath == null ? "" : mp3FilePath);
			dest.writeInt(readyForUpload ? 1 : 0);
			dest.writeLong(mp3Duration);
			dest.writeInt(sentCount);
			dest.writeInt(processState);
			dest.writeLong(soundId);
			dest.writeInt(uploading.get() ? 1 : 0);
		}
	}

	public int getSentCount() {
		return sentCount;
	}

	public int getProcessState() {
		return processState;
	}

	public long getSoundId() {
		return soundId;
	}
}
