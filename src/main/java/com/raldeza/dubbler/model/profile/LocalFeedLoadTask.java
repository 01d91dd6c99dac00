package com.raldeza.dubbler.model.profile;

import com.raldeza.dubbler.api.Feed;

import java.util.List;

/**
 * Loads cached profile feeds from local storage.
 * Posts results back to the {@code ProfileMessageHandler}.
 */
class LocalFeedLoadTask implements Runnable {

    final ProfileModel model;

    LocalFeedLoadTask(ProfileModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // Reads the cache on the calling thread. The list reaches the handler as message 0,
        // replacing any message 0 still queued.
        List<Feed> cachedFeeds = model.mDataBaseHelper.getFeeds();
        model.mHandler.removeMessages(0);
        model.mHandler.sendMessage(model.mHandler.obtainMessage(0, cachedFeeds));
    }
}
