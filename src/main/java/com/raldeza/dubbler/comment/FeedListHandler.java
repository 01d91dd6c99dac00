/*
 * Applies results from the feed models, the dispatchers and the message-count receiver to the
 * fragment it holds, on the thread whose Looper it was created with. Messages are keyed by
 * resource ids in msg.what. Most cases check isTryIt: normal-mode results are ignored in try-it
 * mode, and default-list results act only in try-it mode. Load results re-run mergeFeeds before
 * redrawing, while like, listen and comment events change counts on the matching Feed objects
 * directly and then redraw.
 */
package com.raldeza.dubbler.comment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

class FeedListHandler extends Handler {
    final FeedListFragment fragment;

    FeedListHandler(FeedListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // arg1 carries the unread count. The badge view exists only after onCreateOptionsMenu
            // has run in normal mode.
            case R.id.new_msg_count: {
                if (!fragment.isTryIt && (fragment.newMsgCountView != null)) {
                    if (msg.arg1 <= 0) {
                        fragment.newMsgCountView.setVisibility(View.GONE);
                    } else {
                        fragment.newMsgCountView.setVisibility(View.VISIBLE);
                        fragment.newMsgCountView.setText(msg.arg1 + "");
                    }
                }
                break;
            }
            // Shows the cached list, then starts a silent refresh.
            case R.id.feed_list_got_list_from_local: {
                if (!fragment.isTryIt) {
                    fragment.mergeFeeds();
                    fragment.refreshFeedViews();
                    fragment.startRefresh(false);
                    // 加载完本地缓存之后，默认不能加载更多
                    fragment.listView.setPullLoadEnable(false);
                }
                break;
            }
            case R.id.feed_list_got_list_from_server: {
                if (!fragment.isTryIt) {
                    fragment.mergeFeeds();
                    fragment.refreshFeedViews();
                    fragment.listView.stopRefresh();
                    fragment.listView.stopLoadMore();
                    // A nonzero arg1 enables pulling for more, and 0 disables it.
                    if (msg.arg1 == 0) {
                        fragment.listView.setPullLoadEnable(false);
                    } else {
                        // 可以重复加载更多
                        fragment.listView.setPullLoadEnable(true);
                    }
                    // 刷新时间
                    fragment.listView
                            .setLastRefreshTime(fragment.feedList.getRefreshTime());
                }

                break;
            }
            case R.id.feed_list_got_more_from_server: {
                if (!fragment.isTryIt) {
                    fragment.mergeFeeds();
                    // Only the adapter is notified, so playback continues and no selection reset
                    // is posted, unlike a full list load.
                    fragment.adapter.notifyDataSetChanged();

                    fragment.listView.stopLoadMore();
                    if (msg.arg1 == 0) {
                        fragment.listView.setPullLoadEnable(false);
                    } else {
                        fragment.listView.setPullLoadEnable(true);
                    }

                    // 加载更多统计事件
                    StatisticsEvent event = new StatisticsEvent(
                            "feed.list",
                            "feed.list",
                            1,
                            20, (fragment.feeds
                            .size() - 1)
                            / 20
                            + 1 + "", null, null, null, null, null);
                    StatisUtils.formatEvent(event);
                }

                break;
            }
            case R.id.feed_list_got_default_list: {
                if (fragment.isTryIt) {
                    fragment.mergeFeeds();
                    fragment.listView.stopRefresh();
                    // 设置不能加载更多
                    fragment.listView.setPullLoadEnable(false);

                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            // On failure the list keeps its last merged data; only the indicators stop, and the
            // empty view is set again.
            case R.id.feed_list_got_list_from_server_err: {
                if (!fragment.isTryIt) {
                    fragment.listView.stopRefresh();
                    fragment.listView.stopLoadMore();
                    fragment.updateEmptyView();
                }
                break;
            }
            case R.id.feed_list_got_more_from_server_err: {
                if (!fragment.isTryIt) {
                    fragment.listView.stopLoadMore();
                    fragment.updateEmptyView();
                }
                break;
            }
            case R.id.feed_list_got_default_list_err: {
                if (fragment.isTryIt) {
                    fragment.listView.stopRefresh();
                    fragment.updateEmptyView();
                }
                break;
            }
            // Applies in both modes.
            case R.id.fate_feed_list_changed: {
                fragment.mergeFeeds();
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            case R.id.fate_feed_list_new_feed: {
                // The selection reset is posted once more, so it runs after the messages already
                // queued on this handler.
                post(new ListRefreshRunnable(this));
                break;
            }
            case R.id.fate_feed_comment_list_new_comment: {
                if (!fragment.isTryIt) {
                    // msg.obj is a boxed Long feed id. The count is raised in each model that
                    // holds that id, because both may hold the same feed.
                    Feed feed = fragment.fateFeedList
                            .getFateFeed((Long) msg.obj);
                    if (feed != null) {
                        feed.commentCount++;
                    }
                    feed = fragment.feedList.getFeedById((Long) msg.obj);
                    if (feed != null) {
                        feed.commentCount++;
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }

            case R.id.like_dispatcher_feed_is_liked: {
                if (!fragment.isTryIt) {
                    long feedId = (Long) msg.obj;
                    Feed feed = fragment.feedList.getFeedById(feedId);
                    // Only an unliked feed is changed, so a repeated like event for the same id
                    // does not raise likeCount twice.
                    if ((feed != null) && (!feed.isLiked)) {
                        feed.isLiked = true;
                        feed.likeCount++;
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }

            // Runs in try-it mode too, and each event adds one read.
            case R.id.listener_dispatcher_feed_is_listened: {
                long feedId = (Long) msg.obj;
                Feed feed = fragment.feedList.getFeedById(feedId);
                if (feed != null) {
                    feed.readCount++;
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }

            case R.id.comment_dispatcher_comment_is_deleted: {
                if (!fragment.isTryIt) {
                    long feedId = (Long) msg.obj;
                    Feed feed = fragment.feedList.getFeedById(feedId);
                    if (feed != null) {
                        // Clamped at 0, so a delete for a feed with no counted comments cannot
                        // drive the count negative.
                        feed.commentCount--;
                        if (feed.commentCount < 0) {
                            feed.commentCount = 0;
                        }
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }

            default:
                break;
        }
    }
}
