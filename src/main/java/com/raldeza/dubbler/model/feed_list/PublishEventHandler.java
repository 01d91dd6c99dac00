/*
 * Applies publish-progress, like and listen events to a FateFeedList on the given looper. The
 * new-feed, published and fatal-error messages carry a FeedPublishItem, which is forwarded to
 * addNewFeed, changeToFinishedState or deleteForFatalError. The processed and recoverable-error
 * messages only log. Like and listen messages carry a boxed feed id, update counts on the matching
 * feed and then notify mFateFeedListChangedListener.
 */
package com.raldeza.dubbler.model.feed_list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.ugcpublish.FeedPublishItem;

class PublishEventHandler extends Handler {

    final FateFeedList feedList;

    public PublishEventHandler(FateFeedList outer, Looper looper) {
        super(looper);
        feedList = outer;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case R.id.feed_publish_new_feed: {
                // Each case that reads a FeedPublishItem ignores a message whose obj is null.
                if (msg.obj == null) break;

                FeedPublishItem feedPublishItem = (FeedPublishItem)msg.obj;
                feedList.LOGD("[[publishNewFeed]]>>>>>>>" +
                        "UniqId: " + feedPublishItem.getId() +
                        " CoverPath: " + feedPublishItem.getCoverPathOrEmpty() +
                        " Desc: " + feedPublishItem.getDescriptionOrEmpty() +
                        " AtList: " + feedList.atListToString(feedPublishItem.getAtItems()));

                // The item is added only after its details are logged, and the log text is built
                // whether or not logging is enabled.
                feedList.addNewFeed(feedPublishItem);

            }
            break;
            case R.id.feed_publish_processed: {
                if (msg.obj == null) break;
                FeedPublishItem feedPublishItem = (FeedPublishItem)msg.obj;
                feedList.LOGD("[[feedProcessed]]>>>>>>>" +
                        "UniqId: " + feedPublishItem.getId() +
                        " CoverPath: " + feedPublishItem.getCoverPathOrEmpty() +
                        " Desc: " + feedPublishItem.getDescriptionOrEmpty() +
                        " AtList: " + feedList.atListToString(feedPublishItem.getAtItems()) +
                        " Mp3File: " + feedPublishItem.getMp3FilePath());
            }
            break;
            case R.id.feed_publish_published: {
                if (msg.obj == null) break;
                FeedPublishItem feedPublishItem = (FeedPublishItem)msg.obj;
                feedList.LOGD("[[newFeedPublished]]>>>>>>>" +
                        "UniqId: " + feedPublishItem.getId() +
                        " CoverPath: " + feedPublishItem.getCoverPathOrEmpty() +
                        " Desc: " + feedPublishItem.getDescriptionOrEmpty() +
                        " AtList: " + feedList.atListToString(feedPublishItem.getAtItems()) +
                        " Mp3File: " + feedPublishItem.getMp3FilePath() +
                        " FeedId: " + feedPublishItem.getFeedId()
                );
                // The published item moves to its finished state, and its feed id is only logged
                // here.
                feedList.changeToFinishedState(feedPublishItem);

            }
            break;
            case R.id.feed_publish_recoverable_error:
                feedList.LOGD("[[recoverableError]]");
                break;
            case R.id.feed_publish_fatal_error:
            {
                if (msg.obj == null) break;
                FeedPublishItem feedPublishItem = (FeedPublishItem)msg.obj;
                // The failed item is removed from the list before the error is logged.
                feedList.deleteForFatalError(feedPublishItem);
                feedList.LOGD("[[fatalError]]");
            }
            break;

            case R.id.like_dispatcher_feed_is_liked: {
                // obj must be a non-null Long feed id here, because it is unboxed directly.
                long feedId = (Long)msg.obj;
                Feed fateFeed = feedList.getFateFeed(feedId);
                // The isLiked check makes repeat like events harmless: likeCount rises once per
                // feed and listeners are notified only on that change.
                if (fateFeed != null && !fateFeed.isLiked) {
                    fateFeed.isLiked = true;
                    fateFeed.likeCount++;
                    feedList.mFateFeedListChangedListener.dispatch(null);
                }
            }
            break;

            case R.id.listener_dispatcher_feed_is_listened:
            {
                long feedId = (Long)msg.obj;
                Feed feed = feedList.getFateFeed(feedId);
                // There is no such guard here, so each listen event adds one to readCount and
                // notifies listeners.
                if (feed != null) {
                    feed.readCount++;
                    feedList.mFateFeedListChangedListener.dispatch(null);
                }
                break;
            }

        }
    }
}
