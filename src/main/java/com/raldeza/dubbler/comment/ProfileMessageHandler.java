/*
 * Updates a ProfileFragment as messages arrive, choosing the action by msg.what and reading result
 * codes from arg1 and payloads from obj. Each case first checks getActivity() and does nothing
 * once the fragment is detached. Profile-info messages bind the header, load the head image and
 * ask a model for the feed list. List results reload displayedFeeds and set the list's paging
 * controls. Counter messages adjust the cached Feed in profileModel for the signed-in user's own
 * profile and in followingModel for others, then notify the adapter.
 */
package com.raldeza.dubbler.comment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.UserProfile;
import com.raldeza.dubbler.config.AppConfig;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.KeyHasher;
import com.raldeza.dubbler.utils.image.ImageResult;

class ProfileMessageHandler extends Handler {

	final ProfileFragment fragment;
	
	ProfileMessageHandler(ProfileFragment frag) {
		fragment = frag;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.edit_profile_model:
			if (fragment.getActivity() == null) break;
			// Only the success code in arg1 is acted on; any other result leaves the views as they
			// are.
			if(msg.arg1 ==R.id.editprofile_got_from_server_success) {
				fragment.nickNameView.setText(UserPreferences.getInstance().getUserName());
				fragment.actionBar.setTitle(UserPreferences.getInstance().getUserName());
				if(!TextUtils.isEmpty(UserPreferences.getInstance().getUserDescription())){
					fragment.descView.setVisibility(View.VISIBLE);
					fragment.descView.setText(UserPreferences.getInstance().getUserDescription());
				}else{
					fragment.descView.setVisibility(View.GONE);
				}
				fragment.showHeadImage();
				// photoUrl is replaced only when the stored photo id differs from the last one
				// seen. lastKey must be non-null, since equals is called on it.
				if(!fragment.lastKey.equals(UserPreferences.getInstance().getUserPhotoId())) {
					fragment.photoUrl = UserPreferences.getInstance().getLargeHeadUrl();
				}
				// Stored after the comparison above, so the next edit message compares against
				// this photo id.
				fragment.lastKey = UserPreferences.getInstance().getUserPhotoId();
				fragment.headControllerView.setEnabled(true);
				// Gender 1 shows the male icon, 2 the female icon, and any other value hides the
				// view.
				if(UserPreferences.getInstance().getUserGender() == 1){
					fragment.genderView.setVisibility(View.VISIBLE);
					fragment.genderView.setImageResource(R.drawable.icon_male);
				}else if(UserPreferences.getInstance().getUserGender() == 2){
					fragment.genderView.setVisibility(View.VISIBLE);
					fragment.genderView.setImageResource(R.drawable.icon_female);
				}else{
					fragment.genderView.setVisibility(View.GONE);
				}
				fragment.adapter.notifyDataSetChanged();
			}		
			break;		
		case R.id.userinfo_got_list_from_server:
			if (fragment.getActivity() == null) break;
			// On success msg.obj must be a UserProfile because it is cast for saving; the feed
			// list is requested only after the header is bound and the head image load has
			// started.
			if(msg.arg1 == R.id.profile_get_feed_success) {
				fragment.bindProfile(msg.obj);
				//store the profile info
				fragment.saveProfileToSession((UserProfile) msg.obj);
				fragment.loadHeadImage(fragment.largeUrl);
				fragment.profileModel.startGetServerFeedList(fragment.userId);
			} else {
				// Failure clears both flags and stops refresh and load-more, without changing the
				// list contents.
				fragment.loadingFlag = false;
				fragment.pendingFlag = false;
				fragment.listView.stopRefresh();
				fragment.listView.stopLoadMore();
			}
			break;
		case R.id.profileinfo_got_list_from_server: {
			if (fragment.getActivity() == null) break;
			
			fragment.loadFeedList();
			fragment.refreshList();
			fragment.loadingFlag = false;
			fragment.pendingFlag = false;
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			// arg1 0 turns pull-to-load off, and an empty list also hides the timeline and
			// load-more view; any other arg1 shows both and turns pull-to-load on. For example
			// arg1 0 with three feeds keeps the timeline visible but disables loading more.
			if(msg.arg1 == 0) {
				if(fragment.displayedFeeds.size() == 0) {
					fragment.listView.setTimeLineVisible(false);
					fragment.listView.setLoadMoreViewVisible(false);
					fragment.listView.setPullLoadEnable(false);
				}else{
					fragment.listView.setTimeLineVisible(true);
					fragment.listView.setPullLoadEnable(false);
					fragment.listView.setLoadMoreViewVisible(true);
				}
			} else {
					fragment.listView.setTimeLineVisible(true);
					fragment.listView.setLoadMoreViewVisible(true);
					fragment.listView.setPullLoadEnable(true);
			}
		    
			break;
		}
		case R.id.fate_feed_comment_list_new_comment: {
			if (fragment.getActivity() == null) break;
			
			// For the signed-in user's own profile the counts live in profileModel; otherwise they
			// live in followingModel. msg.obj must be a non-null Long feed id.
			if(fragment.userId == UserPreferences.getInstance().getUserId()){
				if (fragment.profileModel != null) {
					Feed feed = fragment.profileModel.getFeedById((Long) msg.obj);
					if (feed != null) {
						// On the own-profile feed the count changes when isMyself is set;
						// otherwise it changes only when AppConfig.debugEnabled is false.
						if(fragment.isMyself) {
							feed.commentCount++;
						}else{
							if(!AppConfig.debugEnabled){
								feed.commentCount++;
							}	
							
						}
					}
				}
			}else{
				if(fragment.followingModel != null) {
					Feed feed = fragment.followingModel.getFeedById((Long)msg.obj);
					if (feed != null) {
						feed.commentCount++;
					}
				}
			}
			
			// The adapter is notified even when no feed matched the id.
			fragment.adapter.notifyDataSetChanged();
			break;
		}
		case R.id.comment_dispatcher_comment_is_deleted: {
			if (fragment.getActivity() == null) break;
			
			// msg.obj must be a non-null Long, since unboxing null throws NullPointerException.
			// The count rules mirror the new-comment case, decrementing instead of incrementing.
			long id = (Long) msg.obj;
			if(fragment.userId == UserPreferences.getInstance().getUserId()){
				if (fragment.profileModel != null) {
					Feed feed = fragment.profileModel.getFeedById(id);	
					if (feed != null) {
						if(fragment.isMyself) {
						   feed.commentCount--;
						}else{
							if(!AppConfig.debugEnabled){
									feed.commentCount--;
							}
						}
					}
				}
			}else{
				if (fragment.followingModel != null) {
					Feed feed = fragment.followingModel.getFeedById(id);					
					if (feed != null) {
						feed.commentCount--;
					}
				}
			}
			
			fragment.adapter.notifyDataSetChanged();
			break;
		}
		case R.id.like_dispatcher_feed_is_liked: {
			if (fragment.getActivity() == null) break;

			long id = (Long) msg.obj;
			// Unlike the comment cases, the own-profile branch ignores debugEnabled and marks the
			// like only when isMyself is set. The isLiked check makes a repeated like message for
			// the same feed count once.
			if(fragment.userId == UserPreferences.getInstance().getUserId()){
				if (fragment.profileModel != null) {
					Feed feed = fragment.profileModel.getFeedById(id);	
					if (feed != null) {
						if(!feed.isLiked&&fragment.isMyself) {
						   feed.isLiked = true;
						   feed.likeCount++;
						}
					}
				}
			}else{
				if (fragment.followingModel != null) {
					Feed feed = fragment.followingModel.getFeedById(id);					
					if (feed != null) {
						if(!feed.isLiked) {
							   feed.isLiked = true;
							   feed.likeCount++;
							}
					}
				}
			}
			
			fragment.adapter.notifyDataSetChanged();
			break;
		}
		case R.id.listener_dispatcher_feed_is_listened: {
			if (fragment.getActivity() == null) break;
			
			long id = (Long) msg.obj;
			if(fragment.userId == UserPreferences.getInstance().getUserId()){
				if (fragment.profileModel != null) {
					Feed f = fragment.profileModel.getFeedById(id);
					if(f != null){
						if(fragment.isMyself) {
							   f.readCount++;
						}else{
							if(!AppConfig.debugEnabled){
								f.readCount++;
							}
						}
							// Here the adapter is notified only when the feed is found, unlike the
							// comment and like cases.
							fragment.adapter.notifyDataSetChanged();				
					}
				}
			}else{
				if(fragment.followingModel != null) {
					Feed f = fragment.followingModel.getFeedById(id);
					if(f != null){
						f.readCount++;
						fragment.adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
		case R.id.fate_feed_list_new_feed: {
			if (fragment.getActivity() == null) break;

			// A new Handler on this thread's Looper posts the scroll, so it runs after the current
			// message has been handled.
			new Handler().post(new ProfileScrollToTopRunnable(this));
			
			break;
		}
		case R.id.fate_feed_list_changed:
			if (fragment.getActivity() == null) break;

			fragment.loadFeedList();
			// A non-empty list shows the load-more view and timeline; an empty one leaves them as
			// they were.
			if(fragment.displayedFeeds.size() != 0)
			{
				fragment.listView.setLoadMoreViewVisible(true);
				fragment.listView.setTimeLineVisible(true);
			}
			// The singular or plural header label is chosen by displayedFeeds' size, not by the
			// voice count shown; for example one loaded feed picks profile_one_Voice whatever
			// getUserVoiceCount returns.
			if(fragment.displayedFeeds.size() <= 1)
			{
			
			    fragment.adapter.setHeaderText(fragment.activity.getString(R.string.profile_spilt) 
					                         + " " +UserPreferences.getInstance().getUserVoiceCount() + " " 
					                         +fragment.activity.getString(R.string.profile_one_Voice));
			}
			else
			{
					fragment.adapter.setHeaderText(fragment.activity.getString(R.string.profile_spilt) 
					                         + " " +UserPreferences.getInstance().getUserVoiceCount() + " " 
					                         +fragment.activity.getString(R.string.profile_Voice));
					
			}
		    fragment.adapter.notifyDataSetChanged();
			break;			
		case R.id.profileinfo_got_list_from_local:
			if (fragment.getActivity() == null) break;

			fragment.loadFeedList();
			fragment.refreshList();
			// After the local data is shown, startRefresh(false) is called; visibility then
			// follows the same rule as arg1 0 from the server.
			fragment.startRefresh(false);
			if(fragment.displayedFeeds.size() == 0)
			{
				fragment.listView.setTimeLineVisible(false);
				fragment.listView.setLoadMoreViewVisible(false);
				fragment.listView.setPullLoadEnable(false);
			}
			else
			{
				fragment.listView.setTimeLineVisible(true);
				fragment.listView.setPullLoadEnable(false);
				fragment.listView.setLoadMoreViewVisible(true);
			}
			break;		
		
		case R.id.profile_list_got_list_from_server_err:
		case R.id.otherprofile_list_got_list_from_server_err:
			if (fragment.getActivity() == null) break;

			// Full-list errors stop both indicators, while the load-more errors below stop only
			// load-more; both refresh the empty view.
			fragment.loadingFlag = false;
			fragment.pendingFlag = false;
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			fragment.updateEmptyView();
			break;
		case R.id.profile_list_got_more_from_server_err:
		case R.id.otherprofile_list_got_more_from_server_err:
			if (fragment.getActivity() == null) break;

			fragment.loadingFlag = false;
			fragment.pendingFlag = false;
			fragment.listView.stopLoadMore();
			fragment.updateEmptyView();
			break;
		case R.id.otherinfo_got_list_from_server: {
			if (fragment.getActivity() == null) break;

			if(fragment.followingModel != null) {
				// pendingFeeds takes the model's list and displayedFeeds is refilled from it; this
				// case stops load-more but not refresh, unlike
				// otherprofileinfo_got_list_from_server.
				fragment.pendingFeeds = fragment.followingModel.getFeedList();
				fragment.displayedFeeds.clear();
				fragment.displayedFeeds.addAll(fragment.pendingFeeds);
				fragment.updateEmptyView();
				fragment.adapter.notifyDataSetChanged();
				fragment.loadingFlag = false;
				fragment.pendingFlag = false;
				fragment.listView.stopLoadMore();
						if(msg.arg1 == 0) {
							fragment.listView.setPullLoadEnable(false);
							fragment.listView.setTimeLineVisible(true);
							fragment.listView.setLoadMoreViewVisible(true);
						}
						else {
							fragment.listView.setTimeLineVisible(true);
							fragment.listView.setLoadMoreViewVisible(true);
							fragment.listView.setPullLoadEnable(true);
						}
			}
			break;
		}
		case R.id.otheruserinfo_got_list_from_server: {
			if (fragment.getActivity() == null) break;

			// Only arg1 7 binds the other user's header and requests their feed list; any other
			// value clears the flags and stops both indicators.
			if(msg.arg1 == 7) {
				if(fragment.followingModel != null) {
					fragment.bindProfile(msg.obj);
					fragment.loadHeadImage(fragment.largeUrl);
					if(fragment.followingModel != null) {
					   fragment.followingModel.startGetServerFeedList(fragment.userId);
					}
				}
			} else {
				fragment.loadingFlag = false;
				fragment.pendingFlag = false;
				fragment.listView.stopRefresh();
				fragment.listView.stopLoadMore();
			}
			break;
		}
		case R.id.own_following_network_error:
			if (fragment.getActivity() == null) break;

			// Only the follow button is re-enabled; counts and drawables are left untouched.
			fragment.followButton.setEnabled(true);
			break;
		case R.id.follow: {
			if (fragment.getActivity() == null) break;

			long id = (Long)msg.obj;
			// Only messages whose Long id matches this profile's userId are applied. arg1 0
			// increments headFollowCount, -1 restores the follow drawable and re-enables the
			// button, and 1 restores it but leaves the button disabled.
			if(id == fragment.userId){
				if (msg.arg1 == 0) {
					++fragment.headFollowCount;
					fragment.fansCountView.setText(KeyHasher.format(fragment.headFollowCount));
					// For example going from 0 to 1 enables fansContainer and picks the
					// profile_one label; going from 1 to 2 switches the label to profile_Follow.
					if(fragment.headFollowCount >= 1) {
						fragment.fansContainer.setEnabled(true);
					} else {
						fragment.fansContainer.setEnabled(false);
					}
					if(fragment.headFollowCount <= 1) {
						fragment.fansLabel.setText(fragment.activity.getString(R.string
								.profile_one));
					}else{
						fragment.fansLabel.setText(fragment.activity.getString(R.string
								.profile_Follow));
					}
					fragment.followButton.clearAnimation();
					fragment.followButton.setImageBitmap(null);
					fragment.followButton
							.setBackgroundResource(R.drawable.profile_unfollow);
					fragment.followButton.setEnabled(true);
					fragment.followStateId = R.id.profile_follower_state;
				} else if (msg.arg1 == -1) {
					fragment.followButton.clearAnimation();
					fragment.followButton.setImageBitmap(null);
					fragment.followButton
							.setBackgroundResource(R.drawable.profile_follow);
					fragment.followButton.setEnabled(true);
				} else if (msg.arg1 == 1) {
					fragment.followButton.clearAnimation();
					fragment.followButton.setImageBitmap(null);
					fragment.followButton
							.setBackgroundResource(R.drawable.profile_follow);
					fragment.followButton.setEnabled(false);
				}				
			}
			break;
		}
		case R.id.unfollow: {
			if (fragment.getActivity() == null) break;

			long id =(Long)msg.obj;
			if(id == fragment.userId){
				if (msg.arg1  == 0) {
					// Decrementing from 1 to 0 disables fansContainer, and the label stays
					// profile_one because the check is count <= 1, which includes zero.
					--fragment.headFollowCount;
					if(fragment.headFollowCount >= 1) {
						fragment.fansContainer.setEnabled(true);
					} else {
						fragment.fansContainer.setEnabled(false);
					}
					if(fragment.headFollowCount <= 1) {
						fragment.fansLabel.setText(fragment.activity.getString(R.string
								.profile_one));
					}else{
						fragment.fansLabel.setText(fragment.activity.getString(R.string
								.profile_Follow));
					}
					fragment.followButton.clearAnimation();
					fragment.followButton.setImageBitmap(null);
					fragment.fansCountView.setText(KeyHasher.format(fragment.headFollowCount));
					fragment.followButton
							.setBackgroundResource(R.drawable.profile_follow);
					fragment.followButton.setEnabled(true);
					fragment.followStateId = R.id.profile_following_state;
				} else if (msg.arg1 == -1) {
					// -1 restores the unfollow drawable; no branch handles arg1 1 here, unlike the
					// follow case.
					fragment.followButton.clearAnimation();
					fragment.followButton.setImageBitmap(null);
					fragment.followButton
							.setBackgroundResource(R.drawable.profile_unfollow);
					fragment.followButton.setEnabled(true);
				}
			}
			break;
		}
		case R.id.otherprofileinfo_got_list_from_server: {
			if (fragment.getActivity() == null) break;

			if(fragment.followingModel != null) {
				fragment.pendingFeeds = fragment.followingModel.getFeedList();
				fragment.displayedFeeds.clear();
				if(fragment.pendingFeeds.size() != 0) {
					fragment.displayedFeeds.addAll(fragment.pendingFeeds);
				}
				fragment.updateEmptyView();
				fragment.refreshList();
				fragment.loadingFlag = false;
				fragment.pendingFlag = false;
				fragment.listView.stopLoadMore();
				fragment.listView.stopRefresh();
				if(msg.arg1 == 0) {
					fragment.listView.setPullLoadEnable(false);
					fragment.listView.setTimeLineVisible(true);
					fragment.listView.setLoadMoreViewVisible(true);
					// An empty result with arg1 0 overrides the settings just made: the empty view
					// is shown and the timeline and load-more view are hidden.
					if(fragment.pendingFeeds.size() == 0) {
						fragment.loadingEmptyView.setVisibility(View.VISIBLE);
						fragment.listView.setTimeLineVisible(false);
						fragment.listView.setLoadMoreViewVisible(false);
					}
				} else {
						fragment.listView.setPullLoadEnable(true);
						fragment.listView.setTimeLineVisible(true);
						fragment.listView.setLoadMoreViewVisible(true);
				}
			}
			break;
		}
		case R.id.profile_list_got_more_from_server: {
			if (fragment.getActivity() == null) break;

			// More results reload the feed list and stop only load-more; arg1 sets pull-to-load as
			// in the other list cases.
			fragment.loadFeedList();
			fragment.adapter.notifyDataSetChanged();
			fragment.loadingFlag = false;
			fragment.pendingFlag = false;
			fragment.listView.stopLoadMore();
			if(msg.arg1 == 0) {
				fragment.listView.setPullLoadEnable(false);
				fragment.listView.setTimeLineVisible(true);
				fragment.listView.setLoadMoreViewVisible(true);
			} else {
					fragment.listView.setTimeLineVisible(true);
					fragment.listView.setLoadMoreViewVisible(true);
					fragment.listView.setPullLoadEnable(true);
			}
			break;			
		}
		case R.id.image_down_success:
			if (fragment.getActivity() == null) break;

			// msg.obj must be an ImageResult; a missing bitmap falls back to the default header.
			ImageResult result = (ImageResult) msg.obj;
			String url = result.getUrl();
			Bitmap bm = result.getBitmap();
			if(bm == null) {
				fragment.avatarView.setImageResource(R.drawable.default_header_200);
			}else if(!TextUtils.isEmpty((String)fragment.avatarView.getTag())
					&&fragment.avatarView.getTag().equals(url)
					&& bm != null) {
				// The bitmap is applied only when avatarView's tag is a non-empty String equal to
				// the result's url, so a download for a different url is dropped; the tag must be
				// a String or the cast throws.
				fragment.avatarView.setImageBitmap(bm);
				// For the signed-in user the url is kept in preferences; for another user only
				// headDownLoaded is set.
				if(fragment.userId == UserPreferences.getInstance().getUserId())
				    UserPreferences.getInstance().setLargeHeadUrl(url);
				else
					fragment.headDownLoaded = true;
				// headControllerView is enabled only after a matching image is shown.
				fragment.headControllerView.setEnabled(true);
			}
			break;
		}
	}
}
