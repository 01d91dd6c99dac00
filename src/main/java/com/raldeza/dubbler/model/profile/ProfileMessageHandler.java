/*
 * Runs on the given Looper and applies results from the profile background tasks to ProfileModel.
 * Message 0 is the local cache load. Message 1 is a server first page, which is handed to
 * SaveFeedsToDbTask on the thread pool; that task posts message 2, which replaces mProfileList.
 * Message 3 is a first-page failure, and messages 4 and 5 are next-page success and failure. Each
 * branch clears the matching in-progress flag on the model.
 */
package com.raldeza.dubbler.model.profile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;

import java.util.List;

/**
 * Handles async messages from profile background tasks.
 * Routes local cache hits, server responses, and pagination results
 * back to {@code ProfileModel}.
 */
class ProfileMessageHandler extends Handler {

    final ProfileModel model;

    ProfileMessageHandler(ProfileModel model, Looper looper) {
        super(looper);
        this.model = model;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The cached list replaces the model's current list outright.
                model.mProfileList = (List<Feed>) message.obj;
                model.mListGotLocalHandlerListener.onEvent(null);
                model.mIsGettingListFromLocal = false;
                break;

            case 1:
                // Saving to the database happens off this looper. SaveFeedsToDbTask then posts
                // message 2 carrying the same arg1 and the full list.
                CustomThreadPool.getInstance().excute(
                    new CancellableTask(new SaveFeedsToDbTask(this, message))
                );
                break;

            case 2:
                model.mProfileList = (List<Feed>) message.obj;
                model.mIsGettingListFromServer = false;
                // arg1 is passed on unchanged as the hasMore flag (1 or 0) set by the fetch task.
                model.mListGotServerHandlerListener.onResult(message.arg1, 0, null);
                break;

            case 3:
                model.mListGotServerErrHandlerListener.onEvent(null);
                model.mIsGettingListFromServer = false;
                break;

            case 4:
                // When mDiscardGetMore is set, one next-page result is dropped: the flag resets
                // and the loading flag clears, but no listener fires and the list is not changed.
                if (model.mDiscardGetMore) {
                    model.mDiscardGetMore = false;
                    model.mIsGettingMoreFromServer = false;
                    return;
                }
                List<Feed> feedList = (List<Feed>) message.obj;
                // The page is appended in place, so mProfileList must already be a non-null
                // mutable list at this point.
                model.mProfileList.addAll(feedList);
                model.mListGotMoreHandlerListener.onResult(message.arg1, 0, null);
                model.mIsGettingMoreFromServer = false;
                break;

            case 5:
                // A failed next-page request is discarded the same way as a successful one when
                // the discard flag is set, so no error listener runs.
                if (model.mDiscardGetMore) {
                    model.mDiscardGetMore = false;
                    model.mIsGettingMoreFromServer = false;
                    return;
                }
                model.mListGotMoreErrHandlerListener.onEvent(null);
                AppLogger.error("ProfileModel", "[[Got more from server]] error");
                model.mIsGettingMoreFromServer = false;
                break;
            default:
                break;
        }
    }
}
