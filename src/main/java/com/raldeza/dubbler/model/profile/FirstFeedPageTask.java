/*
 * Runnable that requests one page of a user's feeds from the server with a cursor of 0 and reports
 * the outcome to the model's handler. A non-null response is turned into a list, the returned
 * timestamp is stored on the model, and the list goes out as message 1. A null response or an
 * ApiException goes out as message 3.
 */
package com.raldeza.dubbler.model.profile;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.feed.FeedGetByPersonBuilder;
import com.raldeza.dubbler.api.feed.FeedGetByPersonResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches the first page of profile feeds from the server.
 */
class FirstFeedPageTask implements Runnable {

    final ProfileModel model;
    final long userId;

    FirstFeedPageTask(ProfileModel model, long userId) {
        this.model = model;
        this.userId = userId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            // The third builder argument is the cursor. The next-page tasks pass the stored
            // timestamp there, while 0L starts from the first page.
            FeedGetByPersonResponse response = ApiClient.execute(
                model.mContext,
                new FeedGetByPersonBuilder(userId, 20, 0L).getRequest()
            );

            if (response != null) {
                // A missing feed array becomes an empty mutable list, so receivers of message 1
                // always get a list they can append to.
                List<Feed> feedList = response.mFeedList == null
                    ? new ArrayList<>()
                    : new ArrayList<>(Arrays.asList(response.mFeedList));

                // This is the cursor for the next-page request, set before the page is posted.
                model.mTimestamp = response.mTimestamp;
                // Removing any queued message 1 first means only the newest first-page result
                // waits in the queue.
                model.mHandler.removeMessages(1);
                model.mHandler.sendMessage(
                    model.mHandler.obtainMessage(1, response.mHasMore ? 1 : 0, 0, feedList)
                );
            } else {
                // A null response is reported the same way as an ApiException: one message 3 with
                // no payload.
                model.mHandler.removeMessages(3);
                model.mHandler.sendMessage(model.mHandler.obtainMessage(3));
            }

        } catch (ApiException exception) {
            exception.printStackTrace();
            model.mHandler.removeMessages(3);
            model.mHandler.sendMessage(model.mHandler.obtainMessage(3));
        }
    }
}
