/*
 * Sends one queued feed comment to the server and reports each step to the PublishManager. For an
 * audio comment (publish type 1), the mp3 is uploaded first unless a sound id is already stored,
 * then a request carrying that sound id and the duration is built with type 1. Other comments send
 * their text with type 2 and no sound. sendAndHandle turns the server reply into a failure or a
 * published notification and records the returned id as the item's QId.
 */
package com.raldeza.dubbler.ugcpublish;

import android.content.Context;
import android.text.TextUtils;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.feed.FeedCommentBuilder;
import com.raldeza.dubbler.api.feed.FeedCommentRequest;
import com.raldeza.dubbler.api.feed.FeedCommentResponse;
import com.raldeza.dubbler.utils.AppLogger;

import java.io.File;

public class FeedCommentRequestProxy extends RequestProxy {
    private Context context = null;

    FeedCommentRequestProxy(Context c) {
        this.context = c;
    }

    private long uploadSound(String mp3FilePath) {
        log("[[uploadSound]]>>>>>>" + mp3FilePath);

        // uploadFile is inherited from RequestProxy. The caller treats any id of 0 or below as a
        // failed upload.
        long soundId = uploadFile(this.context, mp3FilePath, 0);

        return soundId;
    }

    /**
     * An ApiException is logged and swallowed, so the caller sees it as a null response.
     */
    private FeedCommentResponse sendRequest(FeedCommentRequest request) {
        FeedCommentResponse response = null;
        try {
            response = ApiClient.send(this.context, request);
        }catch(ApiException e){
            log("Error Code: " + e.getCode() + " Message: " + e.getMessage());
        }
        return response;
    }

    private boolean sendAndHandle(PublishManager manager, FeedCommentPublishItem item, FeedCommentRequest request) {
        boolean ok = true;
        FeedCommentResponse response = sendRequest(request);
        // A null response, including one caused by an ApiException, and a result of -1 are both
        // reported as a failed publish.
        if (response == null || response.result == -1) {
            manager.notifyPublishFailed(item);
            ok = false;
        } else {
            log("[[sendFeedComment]] response=" + response.toString());
            // The server's result becomes the QId, which FeedCommentPublishProxy later uses to
            // name the saved mp3.
            item.setQId(response.result);
            manager.notifyPublished(item, response);
        }
        return ok;
    }

    private void log(String message) {
        if (!TextUtils.isEmpty(message))
            AppLogger.error("FeedCommentRequestProxy", message);
    }

    @Override
    boolean uploadItem(PublishManager manager, UgcItem item) throws PublishException {
        // Only FeedCommentPublishItem is accepted, and any other type throws with code -1.
        if (!(item instanceof FeedCommentPublishItem))
            throw new PublishException(-1, "A FeedCommentPublishItem instance needed here.");

        boolean ok = false;
        FeedCommentPublishItem commentItem = (FeedCommentPublishItem) item;
        // audio file message
        if (commentItem.getPublishType() == 1) {
            manager.notifyUploadState(commentItem);
            long soundId = 0;
            // Upload state 1 means the mp3 is not yet on the server. After a successful upload,
            // the sound id goes into soundId and the state becomes 2, so a retry at state 2
            // reuses that id instead of uploading again.
            if (commentItem.getState() == 1) {
                //check if file exists
                if (TextUtils.isEmpty(commentItem.getMp3FilePath()) || !new File(commentItem.getMp3FilePath()).exists()) {
                    // An empty path or a missing file stops the publish before any upload.
                    manager.notifyInvalidSoundFile(commentItem);
                    return false;
                }
                soundId = this.uploadSound(commentItem.getMp3FilePath());
                if (soundId <= 0) {
                    manager.notifyUploadFailed(commentItem);
                    return false;
                }
                // update sound id and upload state
                commentItem.setSoundId(soundId);
                commentItem.setState(2);
                manager.notifyUploadState(commentItem);
            } else {
                // Any state other than 1 reuses the stored sound id without checking the file.
                soundId = commentItem.getSoundId();
            }

            manager.notifyPublishing(commentItem);
            // The duration is cast to int, and the comment text is empty for audio.
            FeedCommentRequest request = new FeedCommentBuilder(commentItem.getFeedId(), commentItem.getFeedOwnerId()
                    , soundId, (int)commentItem.getMp3Duration(), commentItem.getReplyToUserId(), "", 1)
                    .getRequest();
            ok = sendAndHandle(manager, commentItem, request);

        } else {// text message
            manager.notifyPublishing(commentItem);
            // Text comments send sound id 0, duration 0 and type 2.
            FeedCommentRequest request = new FeedCommentBuilder(commentItem.getFeedId(), commentItem.getFeedOwnerId()
                    , 0, 0, commentItem.getReplyToUserId(), commentItem.getCommentReview(), 2)
                    .getRequest();
            ok = sendAndHandle(manager, commentItem, request);
        }
        // Returns true only when the server accepted the comment. Every failure path has already
        // notified the manager.
        return ok;
    }

}
