/*
 * Runnable that fetches the page after owner.timestamp for OtherProfileModel and posts it on
 * owner.handler as message 4, with arg1 set to 1 when more pages exist. A null response or any
 * exception posts message 5 instead.
 */
package com.raldeza.dubbler.model.profile;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.feed.FeedGetByPersonBuilder;
import com.raldeza.dubbler.api.feed.FeedGetByPersonResponse;

import java.util.Arrays;

/**
 * Next-page feed task for other profile.
 */
class ModelNextFeedPageTask implements Runnable {

    final OtherProfileModel owner;
    final long userId;

    ModelNextFeedPageTask(OtherProfileModel owner, long userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // The cursor is read before the request so the code can tell afterwards whether another
        // task moved it while this call was running.
        final long cursor = owner.timestamp;
        try {
            FeedGetByPersonResponse response = ApiClient.execute(
                owner.context,
                new FeedGetByPersonBuilder(userId, 20, owner.timestamp).getRequest()
            );

            if (response != null) {
                java.util.List<Feed> feedList = response.mFeedList == null
                    ? new java.util.ArrayList<>()
                    : new java.util.ArrayList<>(Arrays.asList(response.mFeedList));

                // The cursor only advances if it still equals the value this request started from.
                // For example, if a first-page task reset it from 500 to 900 meanwhile, this older
                // reply does not overwrite 900.
                if (owner.timestamp == cursor) {
                    owner.timestamp = response.mTimestamp;
                }

                owner.handler.removeMessages(4);
                owner.handler.sendMessage(
                    owner.handler.obtainMessage(4, response.mHasMore ? 1 : 0, 0, feedList)
                );
            } else {
                owner.handler.removeMessages(5);
                owner.handler.sendMessage(owner.handler.obtainMessage(5));
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            owner.handler.removeMessages(5);
            owner.handler.sendMessage(owner.handler.obtainMessage(5));
        }
    }
}
