/*
 * Uploads one feed item through stages kept on the item: write ID3 tags into the mp3, upload the
 * sound, upload the cover, then send the publish request. Each finished stage is stored with
 * setUploadStage and reported through manager.onStateChanged, so a later call on the same item
 * object starts where the last one stopped. Failures are reported to PublishManager and return
 * false; only a non-feed item throws. After a successful publish the stage goes back to 1, and any
 * chosen social sharing runs on the thread pool through ShareRunnable, which calls back into
 * shareToSns.
 */
package com.raldeza.dubbler.ugcpublish;

import android.content.Context;
import android.text.TextUtils;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.feed.FeedPublishBuilder;
import com.raldeza.dubbler.api.feed.FeedPublishRequest;
import com.raldeza.dubbler.api.feed.FeedPublishResponse;
import com.raldeza.dubbler.api.sns.SNSShareBuilder;
import com.raldeza.dubbler.api.sns.SNSShareResponse;
import com.raldeza.dubbler.api.sns.SNSShareType;
import com.raldeza.dubbler.encode.Mp3Exporter;
import com.raldeza.dubbler.filter.effect.BaseEffect;
import com.raldeza.dubbler.filter.effect.EffectManager;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;

import java.io.File;

class FeedUploadTask extends RequestProxy 
{
	/**
	 * Used for uploads, API calls, tagging and effect lookup; when it is null the filter type is
	 * left off the publish request.
	 */
	private Context context = null;
	
	public FeedUploadTask(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Uploads with type code 0; uploadItem treats a result of 0 or less as failure.
	 */
	private long uploadSound(String mp3FilePath)
	{
		log("[[uploadSound]]>>>>>>" + mp3FilePath);
		
		return uploadFile(context, mp3FilePath, 0);
	}
	
	/**
	 * Returns null after logging the error code when ApiException is thrown; uploadItem treats
	 * null as a failed publish.
	 */
	private FeedPublishResponse sendFeedRequest(FeedPublishRequest request)
	{
		FeedPublishResponse response = null;
		
		try {
			
			response = ApiClient.execute(context, request);
		}
		catch (ApiException e) {
			
			log("Error Code: " + e.getErrorCode() + " Message: " + e.getMessage());
		}
		
		return response;
	}
	
	/**
	 * A flag of 0 schedules no task.
	 */
	private void scheduleShare(FeedPublishItem item, int shareFlag)
	{
		if (shareFlag != 0x00) {
			
			CustomThreadPool.getInstance().excute(new CancellableTask(new ShareRunnable(this, item, shareFlag)));
		}
	}
	
	/**
	 * Uploads with type code 1; uploadItem treats a result of 0 or less as failure.
	 */
	private long uploadCover(String coverPath)
	{
		log("[[uploadCover]]>>>>>>" + coverPath);
		
		return uploadFile(context, coverPath, 1);
	}
	
	/**
	 * Which results are checked depends on the item's own share switches, not on shareFlag. A
	 * result code of 102 marks that network's token expired and turns its connection setting off.
	 * ApiException is logged and not rethrown.
	 */
	final void shareToSns(FeedPublishItem item, int shareFlag)
	{
		if (item == null) {
			
			return;
		}
		
		UserPreferences prefs = UserPreferences.getInstance();
		
		SNSShareBuilder builder = new SNSShareBuilder(item.getFeedId(), prefs.getUserId(), item.getDescriptionOrEmpty(), shareFlag);
		
		try {
			
			SNSShareResponse response = ApiClient.execute(context, builder.getRequest());
			
			if (response != null) {
				
				if (item.isFbShareEnabled()) {
				
				    int resultCode = response.getResultCode(SNSShareType.TYPE_FACEBOOK);
				    
				    log("[[Facebook result]]--------------------> " + resultCode);
				    
				    if (resultCode == 102) {
				    	
				    	UserPreferences.getInstance().setFacebookTokenExpired(true);
				    	
				    	UserPreferences.getInstance().setConnectFacebook(false);
				    }
				}
				
				if (item.isTwShareEnabled()) {
					
					int resultCode = response.getResultCode(SNSShareType.TYPE_TWITTER);

					log("[[Twitter result]]--------------------> " + resultCode);
				    
				    if (resultCode == 102) {
				    	
				    	UserPreferences.getInstance().setTwitterTokenExpired(true);
				    	
				    	UserPreferences.getInstance().setWidgetShareTwitter(false);
				    }
				}
			}
		}
		catch (ApiException e) {
			
			log("[[Share To " + shareFlag + " Failed]]" + ">>>>>>> Error Message: " + e.getMessage());
		}
	}
	
	private void log(String message)
	{
		if (!TextUtils.isEmpty(message)) {
		
		    AppLogger.error("FeedRequestProxy", message);
		}
	}

	@Override
	boolean uploadItem(PublishManager manager, UgcItem ugcItem) throws PublishException 
	{
		boolean success = true;
		
		if (ugcItem instanceof FeedPublishItem) {
			
			FeedPublishItem item = (FeedPublishItem)ugcItem;
			
			if (item.isPrivate()) {
				
				// Private items skip every upload and are reported with feed id -1 and no
				// response.
				item.setFeedId(-1);
				
				manager.onFeedPublished(item, null);
			}
			else {
				
			    manager.onStateChanged(item);
			    
			    long soundId = 0;
			
			    // Stage 1: ID3 tags still to be written; stage 2: tagged, sound still to be uploaded
			    if (item.getUploadStage() == 1 
				    || item.getUploadStage() == 2) {
				
				    boolean needUpload = false;
					
				    // Stages 1 and 2 need the mp3 on disk; when it is missing, the manager is told
				    // and the call returns false.
				    if (!TextUtils.isEmpty(item.getMp3FilePath()) && new File(item.getMp3FilePath()).exists()) {
						
					    needUpload = true;					
				    }
					
				    if (!needUpload) {
						
					    manager.onMp3Missing(item);
					    
					    success = false;
					
					    return success;
				    }
				
				    if (item.getUploadStage() == 1) {
					
					    String coverFilePath = item.getCoverPath();
					
					    byte[] coverBytes = null;
					
					    if (!TextUtils.isEmpty(coverFilePath)) {
					
					        // Cover art is embedded as a 200 by 200 JPEG, and is left out when
					        // there is no cover path.
					        coverBytes = Mp3Exporter.toJpegBytes(coverFilePath, 200, 200);
					    }
					
					    String description = item.getDescription();
					
					    if (TextUtils.isEmpty(description)) {
						
						    description = "Echoly. Be Heard.";
					    }
					
					    // A 45-character description is cut to its first 30 characters for the
					    // tag.
					    if (description.length() > 30) {
						
						    description = description.substring(0, 30);
					    }
					
					    UserPreferences pref = UserPreferences.getInstance();
					
					    String userName = pref.getUserName();
					
					    String albumTitle = "Echoly";
						
					    /*
					    * Update the mp3 file path with the new one which was given ID3 tags
					    */
				        String newMp3FilePath = Mp3Exporter.writeTags(context, 
						                    item.getMp3FilePath(), 
						                    userName, 
						                    albumTitle, 
						                    description, 
						                    coverBytes, 
						                    "image/jpeg");
				        
					        String oldMp3FilePath = item.getMp3FilePath();
					            
					        // Only when the tagged file exists does the item switch to it, delete
					        // the untagged file and reach stage 2. Otherwise the stage stays at 1
					        // and the untagged file is uploaded; if that upload also fails, a
					        // later call tries tagging again.
					        if (newMp3FilePath != null && new File(newMp3FilePath).exists()) {
						    
						        item.setMp3FilePath(newMp3FilePath);
						
					            item.setUploadStage(2);
						
					            new File(oldMp3FilePath).delete();
					
					            manager.onStateChanged(item);
					            
					            log("Finished Adding Id3 Tags ---> ");
					        }
					        else {
					        	
					        	log("Failed Adding Id3 Tags ---> ");
					        }
					}
					
					soundId = uploadSound(item.getMp3FilePath());
	            
	                // On a sound id of 0 or less the stage stays at 1 or 2, so a retry uploads the
	                // sound again.
	                if (soundId <= 0) {
						
						manager.onUploadFailed(item);
						
						success = false;
						
					    return success;
					}
					else {
						
					    item.setSoundId(soundId);          
					    
					    item.setUploadStage(3);
					    
				        manager.onStateChanged(item);
					}
			}
			else {
				
				// Any stage other than 1 or 2 reuses the sound id stored by an earlier call.
				soundId = item.getSoundId();
			}
			
			long coverId = 0;
			
			// With no usable cover, coverId falls back to whatever getCoverId already holds.
			if (TextUtils.isEmpty(item.getCoverPathOrEmpty()) 
				|| !new File(item.getCoverPathOrEmpty()).exists()) {
				
			    item.setUploadStage(4);
			    
			    coverId = item.getCoverId();
			    
			    log("[[No cover to upload]]>>>>>>>>");
			}
			else {
			
			    // Only stage 3 uploads the cover; stage 4, or any stage not reached through the
			    // sound step, reuses the stored coverId.
			    if (item.getUploadStage() == 3) {
				    
				    coverId = uploadCover(item.getCoverPathOrEmpty());
				
				    if (coverId <= 0) {
					
					    manager.onUploadFailed(item);
					    
					    success = false;
						
					    return success;
				    }
				    
				    item.setCoverId(coverId);
				
				    item.setUploadStage(4);
				    
				    manager.onStateChanged(item);
			    }
			    else {
			    	
			    	coverId = item.getCoverId();
			    	
			    	log("[[The cover has been uploaded]]>>>>>>>>" + coverId);
			    }
			}
			
			manager.onPublishing(item);
			
			String atList = item.toAtJson();
			
			// Both switches on gives 0x03. Private items keep 0, so no share task is scheduled.
			int shareFlag = 0x00;
			
			boolean isPrivate = item.isKeepPrivate();
			
			// Sharing happens only when isKeepPrivate is false, which is also the value sent as
			// isPrivate.
			if (!item.isKeepPrivate()) {
			
			    shareFlag = item.isFbShareEnabled() ? 0x01 : 0x00;
			
			    if (item.isTwShareEnabled()) {
				
				    shareFlag = shareFlag | 0x02;
			    }
			}
			
			FeedPublishBuilder builder = new FeedPublishBuilder(coverId, 
					item.getDescriptionOrEmpty(), 
					0, 
					atList, 
					soundId,
					(int)item.getMp3Duration(),
					isPrivate);
			
			if (context != null) {
				
				if (item.getEffectCategory() != null) {
					
					log("=========>Add Filter Type of Category: " + item.getEffectCategory());
				}
				
				BaseEffect effect = EffectManager.getInstance(context).getEffect(item.getEffectCategory());
				
				if (effect != null) {
				
				    builder.setFilterType(effect.getStatCode());
				}
			}
			
			FeedPublishResponse response = sendFeedRequest(builder.getPublishRequest());
			
			// A null response and a feed id of -1 both fail. The stage reached so far is kept, so
			// a retry skips uploads that already finished.
			if (response != null && response.feedId != -1) {
				
				item.setFeedId(response.feedId);
			
			    // Resetting to 1 means a later call on this item would start again from tagging.
			    item.setUploadStage(1);
			
			    manager.onFeedPublished(item, response);
			    
			    scheduleShare(item, shareFlag);
			}
			else {
			
				success = false;
				
			    manager.onPublishFailed(ugcItem);
			}
			
			
			}
		}
		else {
			
			// Non-feed items throw PublishException with code -1 instead of returning false.
			throw new PublishException(-1, "A FeedPublishItem instance needed here.");
		}
	
		return success;
    }

}
