package com.raldeza.dubbler.model.profile;

import android.os.Message;

import com.raldeza.dubbler.api.Feed;

import java.util.List;

/**
 * Persists at most the first 20 fetched feeds into the local database,
 * then posts the full list back to the handler.
 */
class SaveFeedsToDbTask implements Runnable {

    final ProfileMessageHandler handler;
    final Message message;
    List<Feed> feeds;
    int requestArg;

    @SuppressWarnings("unchecked")
    SaveFeedsToDbTask(ProfileMessageHandler handler, Message message) {
        this.handler = handler;
        this.message = message;
        feeds = (List<Feed>) message.obj;
        requestArg = message.arg1;
    }

    @Override
    public void run() {
        // Only the first 20 feeds are cached, but the full list is passed on. For example, 25
        // fetched feeds store 20 and post all 25.
        if (feeds.size() > 20) {
            handler.model.mDataBaseHelper.saveFeeds(feeds.subList(0, 20));
        } else {
            handler.model.mDataBaseHelper.saveFeeds(feeds);
        }

        // Posted after saving, so message 2 arrives only once the cache holds the new first page.
        handler.model.mHandler.removeMessages(2);
        handler.model.mHandler.sendMessage(
            handler.model.mHandler.obtainMessage(2, requestArg, 0, feeds)
        );
    }
}
