/*
 * Runnable that loads the next page of a user's feeds, starting at model.mTimestamp. It posts the
 * page to ProfileMessageHandler as message 4 with arg1 set to 1 or 0 for hasMore, and that handler
 * appends it to mProfileList. A null response or any exception posts message 5.
 */
package com.raldeza.dubbler.model.profile;

import com.remote.api.ApiClient;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.feed.FeedGetByPersonBuilder;
import com.raldeza.dubbler.api.feed.FeedGetByPersonResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches the next page of profile feeds from the server.
 *
 */
class NextFeedPageTask implements Runnable {

    final ProfileModel model;
    final long userId;

    NextFeedPageTask(ProfileModel model, long userId) {
        this.model = model;
        this.userId = userId;

    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // The cursor is snapshotted so it can be compared once the request returns.
        final long cursor = model.mTimestamp;
        try {
            FeedGetByPersonResponse response = ApiClient.execute(
                model.mContext,
                new FeedGetByPersonBuilder(userId, 20, model.mTimestamp).getRequest()
            );

            if (response != null) {
                List<Feed> feedList = response.mFeedList == null
                    ? new ArrayList<>()
                    : new ArrayList<>(Arrays.asList(response.mFeedList));

                // The cursor advances only if no other task changed mTimestamp during this
                // request. For example, if FirstFeedPageTask set it to 900 while this request used
                // 500, the stale reply leaves 900 in place.
                if (model.mTimestamp == cursor) {
                    model.mTimestamp = response.mTimestamp;
                }

                // Removing queued message 4 first keeps only the latest next-page result pending.
                model.mHandler.removeMessages(4);
                model.mHandler.sendMessage(
                    model.mHandler.obtainMessage(4, response.mHasMore ? 1 : 0, 0, feedList)
                );
            } else {
                model.mHandler.removeMessages(5);
                model.mHandler.sendMessage(model.mHandler.obtainMessage(5));
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            model.mHandler.removeMessages(5);
            model.mHandler.sendMessage(model.mHandler.obtainMessage(5));
        }
    }
}
