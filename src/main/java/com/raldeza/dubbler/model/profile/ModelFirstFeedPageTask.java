/*
 * Runnable that fetches the first page of a user's feeds for OtherProfileModel. It sends the
 * request with a cursor of 0 and copies the response timestamp into owner.timestamp so that
 * ModelNextFeedPageTask continues from it. The list goes out on owner.handler as message 1, with
 * arg1 set to 1 when more pages exist. A null response or an ApiException goes out as message 3.
 */
package com.raldeza.dubbler.model.profile;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.feed.FeedGetByPersonBuilder;
import com.raldeza.dubbler.api.feed.FeedGetByPersonResponse;

import java.util.Arrays;

/**
 * First page task for other profile.
 */
class ModelFirstFeedPageTask implements Runnable {

    final OtherProfileModel owner;
    final long userId;

    ModelFirstFeedPageTask(OtherProfileModel owner, long userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            FeedGetByPersonResponse response = ApiClient.execute(
                owner.context,
                new FeedGetByPersonBuilder(userId, 20, 0L).getRequest()
            );

            if (response != null) {
                // A null feed array becomes an empty ArrayList, so the handler never gets a null
                // list.
                java.util.List<Feed> feedList = response.mFeedList == null
                    ? new java.util.ArrayList<>()
                    : new java.util.ArrayList<>(Arrays.asList(response.mFeedList));

                // This is the cursor for the next-page request, set before the page is posted.
                owner.timestamp = response.mTimestamp;
                // Any queued message 1 is dropped so that at most one first-page result is
                // pending.
                owner.handler.removeMessages(1);
                owner.handler.sendMessage(
                    owner.handler.obtainMessage(1, response.mHasMore ? 1 : 0, 0, feedList)
                );
            } else {
                owner.handler.removeMessages(3);
                owner.handler.sendMessage(owner.handler.obtainMessage(3));
            }

        } catch (ApiException exception) {
            exception.printStackTrace();
            owner.handler.removeMessages(3);
            owner.handler.sendMessage(owner.handler.obtainMessage(3));
        }
    }
}
