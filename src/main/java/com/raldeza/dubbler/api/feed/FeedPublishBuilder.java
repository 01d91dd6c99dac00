package com.raldeza.dubbler.api.feed;

/**
 * 
 * @描述：FeedPublishRequest生成器
 */
public class FeedPublishBuilder {
	
	private FeedPublishRequest publishRequest;
	
	/**
	 * 
	 * @param pictureResourceId 照片的资源编号
	 * @param description 内容描述
	 * @param type 内容类型
	 * @param withFriends 分享的人
	 * @param soundResource 录制语音的资源编号
	 * @param soundSize 录制语音的时长
	 * @param isPirvacy 是否私密
	 */
	public FeedPublishBuilder(long pictureResourceId, String description, int type, String withFriends, long soundResource, int soundSize, boolean isPirvacy) {
		// Works only because it shares the package with FeedPublishRequest, whose constructor and
		// fields are package-private.
		publishRequest = new FeedPublishRequest();
		publishRequest.mPictureResource = pictureResourceId;
		publishRequest.mDescription = description;
		publishRequest.mType = type;
		publishRequest.mWithFriends = withFriends;
		publishRequest.mSoundResource = soundResource;
		publishRequest.mSoundSize = soundSize;
		publishRequest.mIsPrivacy = isPirvacy;
	}
	
	/**
	 * Always returns the same instance, so a later setFilterType call changes a request already
	 * handed out.
	 */
	public FeedPublishRequest getPublishRequest(){
		return publishRequest;
	}
	
	/**
	 * Returns this so it can be chained after the constructor; mFilterType stays 0 if never
	 * called.
	 */
	public FeedPublishBuilder setFilterType(int filterType){
		publishRequest.mFilterType = filterType;
		return this;
	}
}
