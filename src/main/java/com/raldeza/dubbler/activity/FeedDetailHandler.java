/*
 * Applies the results of feed-detail requests to FeedDetailActivity, switching on message.what and
 * reading a status from arg1, an extra value from arg2 and a payload from obj. Most cases update
 * or dismiss the activity's tips dialog and, on failure, toast a message from ErrorMessages. A
 * feed and its first comment page arrive in separate messages; isRefreshing and isLoadingMore mark
 * which half has come in, and refreshComments runs only once both are set while isNavigating is
 * true. Expired SNS tokens bring up a two-button dialog whose actions are small Runnables holding
 * this handler.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.FeedComment;
import com.raldeza.dubbler.api.sns.SNSUpdateTokenRequest;
import com.raldeza.dubbler.dispatcher.CommentDispatcher;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.utils.AppUtils.ErrorMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FeedDetailHandler extends Handler
{
	/**
	 * Feed from the feed_detail_get_feed message, kept so that a later comments message can hand
	 * it to refreshComments.
	 */
	Feed feed = null;
	/**
	 * First comment page, held here until the feed half has also arrived.
	 */
	List<FeedComment> comments = null;
	/**
	 * Whether further comment pages exist, taken from the comments message's arg2.
	 */
	boolean hasMore = false;
	final FeedDetailActivity activity;

	FeedDetailHandler(FeedDetailActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message message)
	{
		switch (message.what)
		{
			default:
				break;

			// arg1 0 tells the listener dispatcher that this feed was listened to, and arg1 1
			// clears autoPlayStats; any other value does nothing.
			case R.id.feed_detail_add_listener:
				if (message.arg1 == 0)
				{
					activity.listenerDispatcher.notifyFeedIsListened(activity.feedId);
					break;
				}
				else if (message.arg1 == 1)
				{
					activity.autoPlayStats = false;
					break;
				}
				break;

			// arg1 is the share status. 101, 103 and 104 each close the dialog and toast the
			// matching sns.share message. 102 means the token was rejected, with arg2 naming the
			// network. 200 is success.
			case R.id.feed_detail_share_to_sns:
				if (message.arg1 == 101)
				{
					activity.tipsDialog.dismiss();
					activity.toaster.showToast(ErrorMessages.getMessage("error_tips", "sns.share", 101), 0);
					break;
				}
				if (message.arg1 == 102)
				{
					activity.tipsDialog.dismiss();
					String errorMessage = ErrorMessages.getMessage("error_tips", "sns.share", 102);
					int snsType = message.arg2;
					// arg2 1 is handled as Facebook and 2 as Twitter. The token is flagged expired
					// before the dialog appears, and for Facebook the login button runs
					// RefreshFeedRunnable, which fetches the feed detail again. Any other arg2
					// value only closes the tips dialog.
					if (snsType == 1)
					{
						activity.userPreferences.setFacebookTokenExpired(true);
						activity.showTwoButtonDialog(R.string.facebook, errorMessage, R.string.login, new RefreshFeedRunnable(this), R.string.cancel, new FacebookShareCancelRunnable(this));
						break;
					}
					if (snsType == 2)
					{
						activity.userPreferences.setTwitterTokenExpired(true);
						activity.showTwoButtonDialog(R.string.twitter, errorMessage, R.string.authorize, new TwitterShareLoginTask(this), R.string.cancel, new NoOpTaskA(this));
					}
					break;
				}
				if (message.arg1 == 103)
				{
					activity.tipsDialog.dismiss();
					activity.toaster.showToast(ErrorMessages.getMessage("error_tips", "sns.share", 103), 0);
					break;
				}
				if (message.arg1 == 200)
				{
					activity.tipsDialog.updateMessage(activity.resources.getString(R.string.share_to_sns_success));
					activity.tipsDialog.updateProgress(R.drawable.tips_done);
					// The done icon stays on screen for 500 ms before TipsDialogTask runs.
					activity.mainHandler.postDelayed(new TipsDialogTask(this), 500L);
					break;
				}
				if (message.arg1 == 104)
				{
					activity.tipsDialog.dismiss();
					activity.toaster.showToast(ErrorMessages.getMessage("error_tips", "sns.share", 104), 0);
				}
				break;
				 
			case R.id.feed_detail_report_feed:
				// Only arg1 0 or 1 counts as success; anything else toasts the generic feed.report
				// error.
				if (message.arg1 != 0 && message.arg1 != 1)
				{
					activity.tipsDialog.dismiss();
					activity.toaster.showToast(ErrorMessages.getMessage("error_tips", "feed.report", -1), 0);
					break;
				}
				activity.tipsDialog.updateMessage(activity.resources.getString(R.string.report_success));
				 activity.tipsDialog.updateProgress(R.drawable.tips_done);
				 // After 500 ms, TipsDismissRunnable dismisses TipsDialog.getInstance().
				 activity.mainHandler.postDelayed(new TipsDismissRunnable(this), 500L);
				 return;
				 
			case R.id.feed_detail_delete_feed:
				// The dialog closes for every result. arg1 0 finishes the activity, -1 toasts an
				// error, and any other value does nothing more.
				activity.tipsDialog.dismiss();
				if (message.arg1 == 0)
				{
					activity.finish();
					break;
				}
				else if (message.arg1 == -1)
				{
					activity.toaster.showToast(ErrorMessages.getMessage("error_tips", "feed.delete", -1), 0);
					return;
				}
				break;
				
			case R.id.feed_detail_delete_comment:
				activity.tipsDialog.dismiss();
				// The visible count is updated first. For example, going from 2 to 1 shows "1
				// comment" using the singular string; at 0 the count label hides and the
				// no-comment text appears.
				if (message.arg1 == 0)
				{
					
					activity.commentCount--;
					if (activity.commentCount == 0)
					{
						activity.commentCountText.setVisibility(View.GONE);
						activity.noCommentText.setVisibility(View.VISIBLE);
					}
					else
					{
						activity.commentCountText.setVisibility(View.VISIBLE);
						activity.noCommentText.setVisibility(View.GONE);
						if (activity.commentCount <= 1)
							activity.commentCountText.setText((new StringBuilder()).append(activity.commentCount).append(" ").append(activity.resources.getString(R.string.comment)).toString());
						else
							activity.commentCountText.setText((new StringBuilder()).append(activity.commentCount).append(" ").append(activity.resources.getString(R.string.comments)).toString());
					}
					
					// obj must be a Long comment id; null or any other type throws here.
					long commentId = (Long)message.obj;
					// Look up the deleted comment by id; null when it is not in the list
					FeedComment deletedComment = null;
					// A linear search in which the first comment whose feedCommentId matches wins.
					// That same object is then removed from both comments and cachedComments.
					Iterator i = activity.comments.iterator();
					do
					{
						if (!i.hasNext())
						{
							deletedComment = null;
							break;
						}
						deletedComment = (FeedComment)i.next();
						if (deletedComment.feedCommentId == commentId)
							break;
					} while (true);
					if (deletedComment != null)
					{
						activity.comments.remove(deletedComment);
						activity.cachedComments.remove(deletedComment);
					}
					
					// Both fields become new ArrayList objects after the removal, so any code
					// holding the old references will not see later changes.
					activity.comments = new ArrayList<FeedComment>(activity.comments);
                    activity.cachedComments = new ArrayList<FeedComment>(activity.cachedComments);
                    
					activity.commentAdapter.notifyDataSetChanged();
					
					 // Once the local lists change, the id is passed to fateFeedCommentList and
					 // the CommentDispatcher is told this feed lost a comment.
					 activity.fateFeedCommentList.deleteFinishedFateFeedComment(commentId);
					 BaseModel.getInstance(CommentDispatcher.class).notifyCommentIsDeleted(activity.feedId);
					 
					break;
				}
				else
				{
					activity.toaster.showToast(ErrorMessages.getMessage("error_tips", "feed.deleteComment", -1), 0);
					
					return;
				}
			
			case  R.id.feed_detail_get_feed:
				 // Feed and comments arrive separately; the list is filled once both are in
				 if(activity.isNavigating && message.arg1 == 0)
				 {
					 feed = (Feed)message.obj;
					 // obj must be a non-null Feed. A feedId of 0 or less is treated as a missing
					 // feed: the blank page fades in, pull-to-refresh is disabled, the options
					 // menu is rebuilt and all three loading flags are cleared.
					 if(feed.feedId <= 0L)
					 {
						 activity.feedOwnerId = 0L;
						 // 0 is View.VISIBLE.
						 activity.blankPageView.setVisibility(0);
						 Animation blankAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in);
						 activity.blankPageView.startAnimation(blankAnimation);
						 Animation normalAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in);
						 activity.normalPageView.startAnimation(normalAnimation);
						 activity.invalidateOptionsMenu();
						 activity.listView.stopRefresh();
						 activity.listView.setPullRefreshEnable(false);
						 activity.isNavigating = false;
						 activity.isRefreshing = false;
						 activity.isLoadingMore = false;
					 } else
					 {
						 // Setting isRefreshing marks the feed half as arrived. If the comments
						 // half has already set isLoadingMore, both are shown now; otherwise the
						 // comments message finishes the load.
						 activity.isRefreshing = true;
						 if(activity.isRefreshing && activity.isLoadingMore)
						 {
							 activity.isRefreshing = false;
							 activity.isLoadingMore = false;
							 activity.hasMoreComments = hasMore;
							 activity.refreshComments(feed, comments);
							 activity.listView.stopRefresh();
							 activity.isNavigating = false;
						 }
					 }
				 }
				 break;
				 
			case R.id.feed_detail_update_token:
				 // arg1 0 means the token was refreshed and -1 means it failed; arg2 names the
				 // network using the SNSUpdateTokenRequest constants.
				 activity.tipsDialog.dismiss();
				 if(message.arg1 == 0)
				 {
					 // With a feed loaded, that network's expired flag is cleared and the share is
					 // retried through bindSns with the feed's userId and description. With no
					 // feed, nothing is retried.
					 if(activity.feed != null)
					 {
						 if(message.arg2 == SNSUpdateTokenRequest.SNS_TYPE_FB)
							 activity.userPreferences.setFacebookTokenExpired(false);
						 else
						 if(message.arg2 == SNSUpdateTokenRequest.SNS_TYPE_TWITTER) 
							 activity.userPreferences.setTwitterTokenExpired(false);
						 activity.tipsDialog.show(activity, activity.resources.getString(R.string.sharing_to_sns));
						 activity.feedRequester.bindSns(activity.feed.userId, activity.feed.description, message.arg2);
						 
					 }
				 } else
				 if(message.arg1 == -1)
				 {
					 int snsType = message.arg2;
					 // A failed update flags the token expired again and offers login: Facebook's
					 // login runs FeedSyncTask and Twitter's runs TwitterTokenLoginTask.
					 if(snsType == SNSUpdateTokenRequest.SNS_TYPE_FB)
					 {
						 activity.userPreferences.setFacebookTokenExpired(true);
						 String errorMessage = ErrorMessages.getMessage("error_tips", "sns.updateToken_fb", -1);
						 activity.showTwoButtonDialog(R.string.facebook, errorMessage, R.string.detail_share_login, new FeedSyncTask(this), R.string.cancel, new NoOpTaskB(this));
					 } else
					 if(snsType == SNSUpdateTokenRequest.SNS_TYPE_TWITTER)
					 {
						 activity.userPreferences.setTwitterTokenExpired(true);
						 String errorMessage = ErrorMessages.getMessage("error_tips", "sns.updateToken_tw", -1);
						 activity.showTwoButtonDialog(R.string.twitter, errorMessage, R.string.detail_share_login, new TwitterTokenLoginTask(this), R.string.cancel, new TwitterTokenCancelRunnable(this));
					 }
				 }
				 break;
			
			case  R.id.feed_detail_get_comments:
				// Results are ignored unless a navigation load is in progress and arg1 is 0. Any
				// nonzero arg2 means more pages exist; for example, arg2 1 sets hasMore to true.
				if(activity.isNavigating && message.arg1 == 0)
				{
					boolean more = false;
					if(message.arg2 != 0)
						more = true;
					hasMore = more;
					comments = (List)message.obj;
					// isLoadingMore marks the comments half as arrived. Only this path sets the
					// load-more view's visibility when both halves are complete.
					activity.isLoadingMore = true;
					if(activity.isRefreshing && activity.isLoadingMore)
					{
						activity.isRefreshing = false;
						activity.isLoadingMore = false;
						activity.hasMoreComments = hasMore;
						activity.refreshComments(feed, comments);
						if(activity.hasMoreComments)
							activity.listView.setLoadMoreViewVisible(true);
						else
							activity.listView.setLoadMoreViewVisible(false);
						activity.listView.stopRefresh();
						activity.isNavigating = false;
					}
				}
				break;
				
			// Cancels whatever is pending. If isSmallScreen is set, it is cleared and load-more is
			// stopped and hidden. A navigation load clears its flags and calls onFeedMissing. The
			// tips dialog closes in every case.
			case R.id.feed_detail_network_error:
				if(activity.isSmallScreen)
				{
				 activity.isSmallScreen = false;
				 activity.listView.stopLoadMore();
				 activity.listView.setLoadMoreViewVisible(false);
				}
				if(activity.isNavigating)
				{
				 activity.isNavigating = false;
				 activity.isLoadingMore = false;
				 activity.isRefreshing = false;
				 activity.listView.stopRefresh();
				 activity.onFeedMissing();
				}
				activity.tipsDialog.dismiss();
				 return;
				 
			case R.id.feed_detail_get_more_comments:
				 // On arg1 0, the page in obj is appended to both lists, and arg2 0 turns
				 // pull-to-load off since no pages remain. Load-more is stopped and isSmallScreen
				 // cleared whatever arg1 is.
				 if(message.arg1 == 0)
				 {
					 int j = message.arg2;
					 List list = (List)message.obj;
					 if(list != null)
					 {
						 activity.comments.addAll(list);
						 activity.cachedComments.addAll(list);
						 activity.commentAdapter.notifyDataSetChanged();
					 }
					 if(j == 0)
					 {
						 activity.hasMoreComments = false;
						 activity.listView.setPullLoadEnable(false);
						 activity.listView.setLoadMoreViewVisible(false);
					 } else
					 {
						 activity.hasMoreComments = true;
						 activity.listView.setLoadMoreViewVisible(true);
						 activity.listView.setPullLoadEnable(true);
					 }
				 }
				 activity.listView.stopLoadMore();
				 activity.isSmallScreen = false;
				break;
				
			// Handled exactly like feed_detail_network_error.
			case R.id.feed_detail_default_error:
				 if(activity.isSmallScreen)
				 {
					 activity.isSmallScreen = false;
					 activity.listView.stopLoadMore();
					 activity.listView.setLoadMoreViewVisible(false);
				 }
				 if(activity.isNavigating)
				 {
					 activity.isNavigating = false;
					 activity.isLoadingMore = false;
					 activity.isRefreshing = false;
					 activity.listView.stopRefresh();
					 activity.onFeedMissing();
				 }
				 activity.tipsDialog.dismiss();
				 return;
		}
	}
}
