/*
 * Describes a recorded feed post awaiting publication: the UgcItem audio data plus cover,
 * description, privacy, mentioned users, sharing toggles, and upload progress and stage. Mentioned
 * users are kept as AtItem objects in memory but travel through a Parcel as a JSON object string.
 * writeToParcel builds that string with toAtJson, and the Parcel constructor turns it back into a
 * list with parseAtItems. Its fields are written after UgcItem's, so the Parcel constructor and
 * writeToParcel must keep the same order.
 */
package com.raldeza.dubbler.ugcpublish;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raldeza.dubbler.model.at_list.AtItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedPublishItem extends UgcItem {

	private boolean privateFlag = false;
	private String description = null;
	private int publishProgress = 0;
	private List<AtItem> atItems = null;
	private boolean fbShareEnabled = false;
	private boolean twShareEnabled = false;
	private int publishState = 1;
	private long feedId = 0;
	private String coverPath = null;
	private int uploadStage = 1;
	private long coverId = 0;
	private boolean keepPrivate = false;

	public FeedPublishItem(String effectName, String pcmPath, int secondsRecord, long time, boolean readyForUpload) {
		super(effectName, secondsRecord, pcmPath, time, readyForUpload);
	}

	/**
	 * Booleans come back from ints, where 1 means true and any other value false. coverPath and
	 * description read as "" rather than null if they were null when written.
	 */
	FeedPublishItem(Parcel parcel) {
		super(parcel);
		if (parcel != null) {
			privateFlag = parcel.readInt() == 1;
			coverPath = parcel.readString();
			description = parcel.readString();
			publishProgress = parcel.readInt();
			// Rebuilt AtItems carry only the user id and name, with null and 0 passed for the
			// other two constructor arguments.
			atItems = parseAtItems(parcel.readString());
			fbShareEnabled = parcel.readInt() == 1;
			twShareEnabled = parcel.readInt() == 1;
			feedId = parcel.readLong();
			uploadStage = parcel.readInt();
			coverId = parcel.readLong();
			keepPrivate = parcel.readInt() == 1;
		}
	}

	public static final Parcelable.Creator<FeedPublishItem> CREATOR = new FeedPublishItemCreator();

	public void setUploadStage(int uploadStage) {
		this.uploadStage = uploadStage;
	}

	public void setCoverId(long coverId) {
		this.coverId = coverId;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setAtItems(List<AtItem> atItems) {
		this.atItems = atItems;
	}

	public void setKeepPrivate(boolean keepPrivate) {
		this.keepPrivate = keepPrivate;
	}

	public boolean isKeepPrivate() {
		return keepPrivate;
	}

	public int getUploadStage() {
		return uploadStage;
	}

	public void setPublishState(int publishState) {
		this.publishState = publishState;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPrivate(boolean isPrivate) {
		privateFlag = isPrivate;
	}

	public long getCoverId() {
		return coverId;
	}

	public void setPublishProgress(int progress) {
		publishProgress = progress;
	}
	
	public void setFbShareEnabled(boolean fbShareEnabled) {
		this.fbShareEnabled = fbShareEnabled;
	}

	public String getCoverPathOrEmpty() {
		return coverPath == null ? "" : coverPath;
	}
	public void setTwShareEnabled(boolean twShareEnabled) {
		this.twShareEnabled = twShareEnabled;
	}
	public String getDescriptionOrEmpty() {
		return description == null ? "" : description;
	}

	/**
	 * When no list is set, each call returns a fresh empty list, so adding to it does not change
	 * this item.
	 */
	public List<AtItem> getAtItems() {
		return atItems == null ? new ArrayList<AtItem>() : atItems;
	}

	public boolean isPrivate() {
		return privateFlag;
	}

	public boolean isFbShareEnabled() {
		return fbShareEnabled;
	}

	public boolean isTwShareEnabled() {
		return twShareEnabled;
	}

	public int getPublishState() {
		return publishState;
	}

	public int getPublishProgress() {
		return publishProgress;
	}

	public long getFeedId() {
		return feedId;
	}

	/**
	 * Unlike getDescriptionOrEmpty, this may return null. encodeToMp3 in UgcPublishService uses it
	 * as the mp3 title and falls back to a fixed title when it is null or empty.
	 */
	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public String getCoverPath() {
		return coverPath;
	}

	/**
	 * Serializes the at-items as {"name":<user-id>,...}.
	 */
	public String toAtJson() {
		// Example: items (alpha, 7) and (beta, 9) give {"alpha":7,"beta":9}, and a null or empty
		// list gives {}. Items with a null user name are left out.
		StringBuilder strB = new StringBuilder();
		strB.append("{");
		if (atItems != null && atItems.size() > 0) {
			int size = atItems.size();
			// Every item but the last is followed by a comma, so the last item is handled on its
			// own to close the object without one.
			for (int i = 0; i < size - 1; i++) {
				AtItem at = atItems.get(i);
				if (at.getUserName() != null) {
					strB.append("\"").append(at.getUserName()).append("\":")
							.append(at.getUserId()).append(",");
				}
			}
			AtItem at = atItems.get(size - 1);
			if (at.getUserName() != null) {
				strB.append("\"").append(at.getUserName()).append("\":")
						.append(at.getUserId());
			}
		}
		strB.append("}");
		return strB.toString();
	}
	
	/**
	 * Each non-empty key becomes a user name and its value the user id. A null string gives an
	 * empty list. On a JSONException, such as text that is not an object or a value that is not a
	 * number, parsing stops and the items added so far are returned.
	 */
	public static List<AtItem> parseAtItems(String json) {
		List<AtItem> items = new ArrayList<AtItem>();
		if (json != null) {
			try {
				JSONObject jO = new JSONObject(json);
				Iterator<String> keys = jO.keys();
				while (keys != null && keys.hasNext()) {
					String key = keys.next();
					if (!TextUtils.isEmpty(key)) {
						long userId = jO.getLong(key);
						items.add(new AtItem(userId, key, null, 0));
					}
				}
			} catch (JSONException e) {
			}
		}
		return items;
	}
	
	@Override
	public String toString() {
		return "FeedPublishItem [mCoverPath=" + coverPath + ", mDescription=" + description + ", mPublishProgress=" + publishProgress + ", mAtItems="
				+ atItems + ", mFbShareEnabled=" + fbShareEnabled + ", mTwShareEnabled=" + twShareEnabled + ", mPublishState=" + publishState
				+ ", readyForUpload()=" + isReadyForUpload() + ", getId()=" + getId() + ", getPcmPath()=" + getPcmFilePath() + ", getEffectCategory()="
				+ getEffectCategory() + ", getTime()=" + getTime() + ", getMp3FilePath()=" + getMp3FilePath() + ", getMp3Size()=" + getMp3Duration() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		if (dest != null) {
			dest.writeInt(privateFlag ? 1 : 0);
			dest.writeString(coverPath == null ? "" : coverPath);
			dest.writeString(description == null ? "" : description);
			dest.writeInt(publishProgress);
			String at = toAtJson();
			dest.writeString(at == null ? "" : at);
			dest.writeInt(fbShareEnabled ? 1 : 0);
			dest.writeInt(twShareEnabled ? 1 : 0);
			dest.writeLong(feedId);
			dest.writeInt(uploadStage);
			dest.writeLong(coverId);
			dest.writeInt(keepPrivate ? 1 : 0);
		}
	}
}
