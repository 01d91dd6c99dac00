/*
 * Binds FriendItem rows to a list row layout with an avatar, a nickname and a follow button. It
 * switches between a plain list mode (setItems) and a search mode (setSearchResults) that colours
 * the matched text and hides follow buttons. Avatars come from the image cache, and a download is
 * posted through ImageDownloader when an image is missing and the list is idle. One handler is
 * registered in the constructor with the image downloader and both friend-list models;
 * releaseViews and unregisterHandlers drop those registrations, and registerHandlers restores the
 * downloader ones. Follow results arrive through updateFollowStatus, which clears the pending
 * spinner for that user and refreshes or removes the row.
 */
package com.raldeza.dubbler.model.friend_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.utils.image.BitmapCopier;
import com.raldeza.dubbler.utils.image.ImageDownloader;
import com.raldeza.dubbler.utils.image.ImageFetchRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendListAdapter extends BaseAdapter {
	Context mContext;
	private ArrayList<FriendItem> items;
	private LayoutInflater inflater;
	/**
	 * Maps a userId to the start index of the search match inside that user's nickname; filled
	 * only by setSearchResults.
	 */
	private HashMap<Long, Integer> highlightPositions;
	private boolean highlighting = false;
	private String highlightText;
	private boolean scrolling = false;
	private ImageDownloader imageDownloader;
	private ValueCache<Bitmap> bitmapCache;
	private boolean showDivider = false;
	private boolean followEnabled = true;
	private int selectedPosition = -1;
	private int pressedPosition = -1;
	private float density;
	/**
	 * Every view returned by getView is added here so releaseViews can clear its avatar bitmap;
	 * being a set, it stores a reused view only once.
	 */
	private Set<View> recycledViews = new HashSet<View>();
	/**
	 * Single handler shared by every registration made in the constructor and in registerHandlers.
	 */
	private Handler handler = new HandlerBinder(this);
	
	OwnFollowingModel followingModel;
	FriendListModel searchModel;
	ToastHelper userManager;
	
	String listSource; // follow source type
	String listSourceSub;//the source type of following user
	String sourceFrom;
	boolean readOnly = false;
	/**
	 * The set of current user-follow request,  Before follow a user, the userid will be add to this set.
	 */
	ArrayList<Long> pendingFollowIds;
	/**
	 * Screen names checked when drawing an invite-state row (status 2) to choose between the
	 * invited and invite backgrounds.
	 */
	ArrayList<String> invitedNames;

	public FriendListAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<FriendItem>();
		pendingFollowIds = new ArrayList<Long>();
		invitedNames = new ArrayList<String>();
		highlightPositions = new HashMap<Long, Integer>();
		imageDownloader = ImageDownloader.getInstance(mContext);
		followingModel = BaseModel.getInstance(OwnFollowingModel.class);
		searchModel = new FriendListModel(mContext);
		bitmapCache = CacheFactory.forType(CacheType.TYPE_IMAGE);
		userManager = ToastHelper.getInstance(mContext);
		imageDownloader.registeSuccessHandler(handler);
		imageDownloader.registeFailedHandler(handler);
		followingModel.registerHandler(handler);
		searchModel.registerHandler(handler);
		density = mContext.getResources().getDisplayMetrics().density;
	}
	
	final void updateFollowStatus(final long relatedUserId, final int followStatus) {
		// The long is boxed to Long, so this calls ArrayList.remove(Object) and removes the id
		// value, not the element at an index.
		if (pendingFollowIds.contains(relatedUserId)) {
			pendingFollowIds.remove(relatedUserId);
		}
		// A status of -1 only clears the pending id; the rows are left unchanged and no refresh is
		// sent.
		if (followStatus != -1) {
			if (items != null) {
				for (FriendItem item : items) {
					if (item.userId == relatedUserId) {
						if (followEnabled) {
							item.followingStatus = followStatus;
						} else {
							// In search mode (followEnabled false) the matched row is removed
							// instead of updated. The break right after it stops the for-each loop
							// before its iterator sees the modified list.
							items.remove(item);
						}
						break;
					}
				}
			}
			notifyDataSetChanged();
		}
	}
	

	/**
	 * Returns true at the first item whose photoUrl equals the argument; returns false for a null
	 * or empty list.
	 */
	boolean containsUserName(String userName) {
		if (items == null || items.size() == 0) {
			return false;
		} else {
			for (FriendItem item : items) {
				if (item.photoUrl != null && item.photoUrl.equals(userName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public void unregisterHandlers() {
		followingModel.unRegisterHandler(handler);
		searchModel.unregisterHandler(handler);
	}
	
	/**
	 * Maps a list-loading id to the tags listSource and listSourceSub. listSourceSub stays
	 * "unknown" except in the two SNS cases, and an unmatched id gives an empty listSource.
	 */
	public void setSourceType(int scheme){
		listSourceSub = "unknown";
		switch (scheme) {
		case R.id.get_suggest_list_from_server:
			listSource = "findrmd";
			break;
		case R.id.get_sns_facebook_friend:
			listSource = "fblist";
			listSourceSub = "fb";
			break;
		case R.id.get_sns_twitter_friend:
			listSource = "tw";
			listSourceSub = "tw";
			break;
		case R.id.get_own_followings_from_local:
			listSource = "myfollowing";
			break;
		case -2:
			listSource = "myfollower";
			break;
		case R.id.get_others_followings_from_server:
			listSource = "otherfollowing";
			break;
		case R.id.get_followers_from_server:
			listSource = "otherfollower";
			break;
		case R.id.get_listeners_from_server:
			listSource = "listen";
			break;
		case R.id.get_likers_from_server:
			listSource = "like";
			break;
		case -1:
			listSource = "login";
			break;
		case R.id.search_friend_from_server:
			listSource = "searchrst";
			break;
		default:
			listSource = "";
			break;
		}
		
	}
	

	public void setItems(List<FriendItem> items) {
		// The caller's list is kept by reference, not copied, and must be an ArrayList because of
		// the cast. The mode flags are reset to a plain list with follow buttons.
		this.items = (ArrayList<FriendItem>) items;
		followEnabled = true;
		highlighting = false;
		notifyDataSetChanged();
	}
	
	public void setSearchResults(List<FriendItem> items,
			HashMap<Long, Integer> positions, String text) {
		// Any null or empty argument empties the list (getCount becomes 0) and notifies the list.
		if (items == null || positions == null || TextUtils.isEmpty(text)) {
			this.items = null;
			notifyDataSetChanged();
		} else {
			this.items = (ArrayList<FriendItem>) items;
			this.highlightPositions = positions;
			// In search mode follow buttons are hidden, and updateFollowStatus removes rows
			// instead of updating them.
			followEnabled = false;
			highlighting = true;
			highlightText = text;
			notifyDataSetChanged();
		}
	}
	
	public void setShowDivider(boolean show) {
		showDivider = show;
	}
	
	/**
	 * Restores the downloader registrations dropped by releaseViews and rebinds the rows, so
	 * avatars missing from the cache are requested again.
	 */
	public void registerHandlers() {
		imageDownloader.registeSuccessHandler(handler);
		imageDownloader.registeFailedHandler(handler);
		notifyDataSetChanged();
	}
	
	public void setPageType(int type) {
		if (type == -1) {
			sourceFrom = "guide";
		} else {
			sourceFrom = "find";
		}
	}

	public void setScrolling(boolean toggle) {
		scrolling = toggle;
	}

	/**
	 * The rows drawn as selected and as pressed; -1 for none.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setPressedPosition(int position) {
		pressedPosition = position;
		notifyDataSetChanged();
	}
	
	/**
	 * Only the image downloader registrations are dropped here; the model registrations are
	 * removed by unregisterHandlers.
	 */
	public void releaseViews() {
		imageDownloader.unRegisteFailedHandler(handler);
		imageDownloader.unRegisteSuccessHandler(handler);
		
		for (View view : recycledViews) {
			if (view != null) {
				Object holder = view.getTag();
				if (holder != null && holder instanceof ViewHolder) {
					ViewHolder viewHolder = (ViewHolder) holder;
					if (viewHolder.headImage != null) {
						// Clears each bound view's avatar bitmap, and then the set itself is
						// emptied.
						viewHolder.headImage.setImageBitmap(null);
					}
				}
			}
		}
		recycledViews.clear();
	}
	
	public void setReadOnly() {
		readOnly = true;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they do not stay with an item when the list changes.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FriendItem item = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_item, null);
			holder = new ViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.head_img);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname_text);
			holder.followStatusImage = (ImageView) convertView.findViewById(R.id.follow_status_img);
			holder.topView1 = convertView.findViewById(R.id.friend_item_top_view1);
			holder.topView2 = convertView.findViewById(R.id.friend_item_top_view2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (readOnly) {
			convertView.setClickable(false);
		} else {
			convertView.setClickable(true);
			// A new listener is created on each bind, so a click reaches the item this recycled
			// view currently shows.
			convertView.setOnClickListener(new ItemClickListener(this, item));
		}
		Bitmap headImage = null;
		if (!TextUtils.isEmpty(item.photoUrl)) {
			// While the list scrolls, only the memory cache is checked and no download is posted.
			// Both modes use the "user_head_rounded" key.
			if (scrolling) {
				headImage = bitmapCache.getFromMemory("user_head_rounded", item.photoUrl);
			} else {
				headImage = bitmapCache.getImage("user_head_rounded", item.photoUrl);
				if (headImage == null) {
					imageDownloader.postRequest(new ImageFetchRequest(0,
							item.photoUrl, "user_head_rounded", new BitmapCopier()));
				}
			}
		} else {
			// Items without a photoUrl get the default avatar and never touch the cache.
			holder.headImage.setImageResource(R.drawable.default_header_100);
		}
		if (headImage != null) {
			holder.headImage.setImageBitmap(headImage);
		} else {
			// When the cache has no image, the default avatar shows until the row is bound again
			// with the image cached.
			holder.headImage.setImageResource(R.drawable.default_header_100);
		}
		
		String name = item.nickname;
		// Highlighting needs search mode, one stored start index per row and a non-empty search
		// text; otherwise the plain nickname is shown.
		if (highlighting && highlightPositions != null 
				&& highlightPositions.size() == items.size()
				&& !TextUtils.isEmpty(highlightText)) { // highlight the search results
			SpannableString ss =  new SpannableString(name);
			int startText = highlightPositions.get(item.userId);
			// The span covers the match length from its stored start. For example, nickname
			// "Alexander" with start 2 and text "xan" colours indices 2 to 4. If the end passes
			// the nickname length, setSpan throws and the catch leaves the name uncoloured.
			int endText = highlightText.length() + startText;
			try {
				ss.setSpan(new ForegroundColorSpan(Color.RED), 
						startText, endText, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
			}
			holder.nicknameText.setText(ss);
		} else {
			holder.nicknameText.setText(name);
		}
		
		if (readOnly) {
			holder.headImage.setClickable(false);
		} else {
			holder.headImage.setClickable(true);
			holder.headImage.setOnClickListener(new AvatarClickListener(this, item));
		}
		
		ViewGroup.LayoutParams followParams = holder.followStatusImage.getLayoutParams();
		// The current user's own row never shows a follow button.
		if (item.userId == UserPreferences.getInstance().getUserId()){
			// hide current userfollow button
			holder.followStatusImage.setVisibility(View.INVISIBLE);
		} else if (!followEnabled) { 
			// search result
			holder.followStatusImage.setVisibility(View.INVISIBLE);
		} else if (pendingFollowIds.contains(item.userId)) {
			holder.followStatusImage.setVisibility(View.VISIBLE);
			// The pending spinner uses a square button, and its animation drawable is restarted
			// each time the row is bound.
			followParams.width = followParams.height;
			holder.followStatusImage.setLayoutParams(followParams);
			holder.followStatusImage.setBackgroundResource(R.drawable.friend_follow_bg);
			holder.followStatusImage.setImageResource(R.drawable.feed_item_downloading_anim_icon);
			((AnimationDrawable)holder.followStatusImage.getDrawable()).start();
		} else {
			holder.followStatusImage.setVisibility(View.VISIBLE);
			// Clears any spinner drawable and animation left on this recycled view by a pending
			// row.
			holder.followStatusImage.setImageDrawable(null);
			holder.followStatusImage.clearAnimation();
			switch (item.followingStatus) {
			case 1: // followed the user
				followParams.width = followParams.height;
				holder.followStatusImage.setLayoutParams(followParams);
				holder.followStatusImage.setBackgroundResource(R.drawable.friend_follow);
				break;
			case 2: // invite state
				// The invite button is 51dp wide, converted to pixels and rounded; for example,
				// density 1.5 gives 76.5 + 0.5 = 77 px.
				followParams.width = (int) (51 * density + 0.5f);
				holder.followStatusImage.setLayoutParams(followParams);
				if (invitedNames.contains(item.screenName)) {
					holder.followStatusImage.setBackgroundResource(R.drawable.friend_invited);
				} else {
					holder.followStatusImage.setBackgroundResource(R.drawable.friend_invite);
				}
				break;
			default: // unfollowed the user
				followParams.width = followParams.height;
				holder.followStatusImage.setLayoutParams(followParams);
				holder.followStatusImage.setBackgroundResource(R.drawable.friend_unfollow);
				break;
			}
		}
		holder.followStatusImage.setOnClickListener(new FollowClickListener(this, item));
		
		// On the first row topView1 takes no space, and topView2 collapses only when showDivider
		// is set; every other row keeps both spaces but draws neither.
		if (position == 0) {
			holder.topView1.setVisibility(View.GONE);
			if (showDivider) {
				holder.topView2.setVisibility(View.GONE);
			} else {
				holder.topView2.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.topView1.setVisibility(View.INVISIBLE);
			holder.topView2.setVisibility(View.INVISIBLE);
		}
		// Selected and pressed states are reapplied on every bind because recycled views still
		// carry the state of their previous row.
		convertView.setSelected(position == selectedPosition);
		convertView.setPressed(position == pressedPosition);
		recycledViews.add(convertView);
		return convertView;
	}
}
