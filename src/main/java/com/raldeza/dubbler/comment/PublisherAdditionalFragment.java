/*
 * Runs the screen where a recorded clip gets its description, optional square cover photo, privacy
 * setting and share targets before it is handed to the host activity to publish. Lifecycle methods
 * run in order: onCreate allocates the mention lists, onCreateView inflates views and restores
 * privacy and the camera path, and onActivityCreated applies arguments, loads cached mentions and
 * followings, and settles the share flags. Mention suggestions live in allAtEntries, a
 * cached-mention prefix of cachedAtCount entries followed by friends, which filtering, the letter
 * index and clicks all share. Cover photos go through camera or gallery, then a crop activity,
 * then handleCropResult.
 */
package com.raldeza.dubbler.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.audio.AudioPlayer;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.at_list.AtItem;
import com.raldeza.dubbler.model.at_list.AtItemManager;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.model.authorize.AuthorizeModel;
import com.raldeza.dubbler.model.friend_list.FriendItem;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.filter.ProcessListener;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.utils.image.BitmapUtils;
import com.raldeza.dubbler.utils.image.ImageDownloader;
import com.raldeza.dubbler.utils.imagecrop.CameraFileHelper;
import com.raldeza.dubbler.utils.imagecrop.CropImageActivity;
import com.raldeza.dubbler.view.DbIMERelativeLayout;
import com.raldeza.dubbler.view.IntPairListener;
import com.raldeza.dubbler.view.OnSwitchChangeListener;
import com.raldeza.dubbler.view.SlipButton1;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own listener for text edits, clicks, list scrolls and taps, audio processing
 * progress, keyboard height changes and the privacy switch, so every callback below shares the
 * fields of one instance.
 */
public class PublisherAdditionalFragment extends BaseFilterFragment implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ProcessListener, IntPairListener, OnSwitchChangeListener {

	/**
	 * Also used as the request code for the camera capture, and matched as such in
	 * onActivityResult.
	 */
	private static final int COVER_FROM_CAMERA = 11;
	/**
	 * Also used as the request code for the gallery pick.
	 */
	private static final int COVER_FROM_GALLERY = 12;
	
	/**
	 * Remembers which source produced the current cover, so results and statistics can tell camera
	 * covers from gallery covers.
	 */
	private int pickSource = COVER_FROM_CAMERA;
	
	private static final int SHARE_FB = 1;
	private static final int SHARE_TW = 2;
    
	/**
	 * Only shown as the denominator of the initial "0/70" counter label in initViews.
	 */
	private static final int MAX_DESC_LENGTH = 70;
	
	String description;
	
	String extraText;
	
	/**
	 * True once a cropped cover decodes and is shown; clearCover resets it, and publishing
	 * statistics read it.
	 */
	boolean hasCover;

	/**
	 * Cover view height from before the first cover was applied, kept so clearCover can shrink the
	 * view back.
	 */
	int coverHeight;
	
	/**
	 * Absolute path of the file the camera app writes to; saved under "sourcepath" so the crop
	 * step still finds it if the fragment is recreated while the camera is open.
	 */
	private String cameraImagePath;
	
	/**
	 * Path returned by the crop activity; clearCover sets it to "" so the TextUtils.isEmpty checks
	 * on publish treat that as no cover.
	 */
	private String cropPhotoPath;
	
	Bitmap coverBitmap = null;
	
    private int maxProgress;
	
	ImageView playButton = null;
	
	boolean recording = false;
	
	ImageView coverView = null;
	
	private ImageView leftButton = null;
	
	ImageView rightButton = null;
	
	ProgressBar progressBar = null;
	
	ImageView shadowView = null;
	
	private Dialog dialog = null;
	
	ScrollView scrollView = null;
	
	private ImageView coverClickView = null;
	
	ImageView watermarkView = null;
	
	ImageButton selectPhotoButton = null;
	
	EditText descriptionEdit = null;
	
	/**
	 * Heights reported by the keyboard-aware root layout; a drop of more than 100 between old and
	 * new is taken as the keyboard being open.
	 */
	private int oldLayoutHeight = 0;
	
	private int newLayoutHeight = 0;

	private SlipButton1 privacySwitch = null;
	
	TextView descLimitText = null;
	
	ImageView facebookIcon = null;
	
	ImageView twitterIcon = null;
	
	private View titleBar = null;
	
	private TextView privacyDescText = null;
	
	RelativeLayout infoBox = null;
	
	RelativeLayout coverPanel = null;
	
	DbIMERelativeLayout rootView;
	
	boolean shareFacebook = false;
	
	boolean shareTwitter = false;
	
	private boolean isPrivate = false;
	
	OwnFollowingModel followingModel = null;
	
	/**
	 * Set on the first publish tap so later taps on this instance skip the publish path.
	 */
	private boolean submitting = false;
	
	private AtItemManager atItemManager = null;
	
	private ValueCache<Bitmap> imageCache = null;
	
	/**
	 * Cached mentions occupy the first cachedAtCount slots and friends fill the rest; all access
	 * is synchronized on the list itself.
	 */
	private List<AtDisplayItem> allAtEntries = null;
	
	/**
	 * Either the same object as allAtEntries or a filtered result, which is why rebuildLetterIndex
	 * and the adapter read this field.
	 */
	List<AtDisplayItem> visibleAtEntries = null;
	
	LinearLayout atPanel = null;
	
	ListView atListView = null;
	
	/**
	 * Mentions picked from the list or passed in as the default; duplicates are skipped through
	 * contains.
	 */
	private ArrayList<AtDisplayItem> selectedAtItems = null;
	
	AtListAdapter atAdapter = null;
	
	/**
	 * Incremented for the default mention and each new pick, and reported in the publish
	 * statistics.
	 */
	private int atCount = 0;
	
	/**
	 * Number of entries at the front of allAtEntries that came from the mention cache;
	 * updateFriendList keeps this prefix and replaces only the tail.
	 */
	private int cachedAtCount = 0;
	
	/**
	 * Maps an upper-case initial, or '#', to the position of the first friend entry with that
	 * initial.
	 */
	private Map<Character, Integer> letterIndex = null;
	
	private RelativeLayout guideView = null;
	
	private AtItem defaultAtItem = null;
	
	ImageDownloader imageDownloader;
	
	int descLimitColor = 0;
	
	private UserPreferences userSettings = null;
	
	/**
	 * Mention currently being typed; while it is null, updateFriendList points the visible list at
	 * the full list.
	 */
	MentionState currentAtQuery = null;
	
	private InputMethodManager inputMethodManager = null;
	
	AuthorizeModel shareManager = null;
	
	ToastHelper toaster = null;
	
	/**
	 * Shared with the following model, image downloader and authorize model, so their results come
	 * back through this one handler.
	 */
	private Handler handler = new FollowingsMessageHandler(this);
	
	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(descriptionEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * The field is cleared only when a showing dialog is dismissed, so a created but hidden dialog
	 * stays referenced.
	 */
	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Any previous dialog is closed first so only one confirm dialog exists; titleId is not set on
	 * the builder but is handed to the positive-button listener along with okR.
	 */
	private void showConfirmDialog(int titleId, int msgId, int cancelId, int okId, Runnable cancelR, Runnable okR) {
		dismissDialog();
		
		if (getActivity() == null) {
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(msgId);
		// No
		builder.setNegativeButton(cancelId, new RunnableClickListener(this, cancelR));
		// Yes
		builder.setPositiveButton(okId, new BindSnsClickListener(this, okR, titleId));
		
		dialog = builder.create();
		dialog.show();
	}
	
	private void refreshPrivacyViews() {
		// Private mode only forces the switch off; the public case leaves the switch as the user
		// set it.
		if (isPrivate) {
			privacyDescText.setVisibility(View.VISIBLE);
			privacySwitch.setStatus(false);
		} else {
			privacyDescText.setVisibility(View.GONE);
		}
		
		// Both share buttons are refreshed because they hide entirely in private mode and reappear
		// otherwise.
		refreshFacebookButton();
		refreshTwitterButton();
	}
	
	private void saveFacebookShare() {
		userSettings.setFacebookShareWhenPublishing(shareFacebook);
	}
	
	private void saveTwitterShare() {
		userSettings.setWidgetShareTwitter(shareTwitter);
	}
	
	/**
	 * A share that is wanted but whose account is not connected or whose token has expired is
	 * switched back off and replaced by a prompt to connect, whose Yes button runs
	 * ShowShareDialogRunnable.
	 */
	private void refreshFacebookButton() {
		if (!isPrivate) {
			facebookIcon.setVisibility(View.VISIBLE);
			if (shareFacebook) {
				if (userSettings.isConnectFacebook() && !userSettings.isFacebookTokenExpired()) { 
					facebookIcon.setImageResource(R.drawable.publisher_info_fb_selected);
					enableShareTarget(SHARE_FB);
				} else {
					shareFacebook = false;
					facebookIcon.setImageResource(R.drawable.publisher_info_fb_normal);
					logDebug("Facebook not binded, start to bind and update token");
					showConfirmDialog(R.string.publisher_connect_to_fb_title, 
							R.string.widget_facebook_alert_message, R.string.publisher_connect_no, 
							R.string.publisher_connect_yes, null, new ShowShareDialogRunnable(this));
				}
			} else {
				facebookIcon.setImageResource(R.drawable.publisher_info_fb_normal);
				disableShareTarget(SHARE_FB);
			}
		} else {
			facebookIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same flow as the Facebook button, but the connect prompt's Yes button runs
	 * ShowSnsPickerRunnable.
	 */
	private void refreshTwitterButton() {
		if (!isPrivate) {
			twitterIcon.setVisibility(View.VISIBLE);
			if (shareTwitter) {
				if (userSettings.isConnectTwitter() && !userSettings.isTwitterTokenExpired()) {
					twitterIcon.setImageResource(R.drawable.publisher_info_tw_selected);
					enableShareTarget(SHARE_TW);
				} else {
					shareTwitter = false;
					twitterIcon.setImageResource(R.drawable.publisher_info_tw_normal);
					logDebug("Twitter not binded, start to bind and update token");
					showConfirmDialog(R.string.publisher_connect_to_tw_title, 
							R.string.widget_twitter_alert_message, R.string.publisher_connect_no, 
							R.string.publisher_connect_yes, null, new ShowSnsPickerRunnable(this));
				}
			} else {
				twitterIcon.setImageResource(R.drawable.publisher_info_tw_normal);
				disableShareTarget(SHARE_TW);
			}
		} else {
			twitterIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Targets other than SHARE_FB and SHARE_TW fall through both cases and change nothing.
	 */
	private void disableShareTarget(int target) {
		switch (target) {
		case SHARE_FB:
			shareFacebook = false;
			break;
		case SHARE_TW:
			shareTwitter = false;
			break;
		}
	}
	
	private void enableShareTarget(int target) {
		switch (target) {
		case SHARE_FB:
			shareFacebook = true;
			break;
		case SHARE_TW:
			shareTwitter = true;
			break;
		}
	}
	
	/**
	 * Every failure path falls through to the failure toast: a null or undecodable path, or an
	 * exception; if the extras are missing, the previous cropPhotoPath is reused.
	 */
	void handleCropResult(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			cropPhotoPath = bundle.getString("cropPhotoPath");
		}
		
		if (cropPhotoPath != null) {
    		try {
				// The old cover is recycled before decoding the new one so two full bitmaps are
				// not held at once.
				if (coverBitmap != null && !coverBitmap.isRecycled()) {
					coverBitmap.recycle();
					coverBitmap = null;
				}
				
				coverBitmap = BitmapUtils.decodeFromPath(cropPhotoPath);
				if (coverBitmap != null) {
					BitmapDrawable drawable = new BitmapDrawable(coverBitmap);
					// Only the first cover records the original height; later covers would
					// otherwise save the already enlarged square height.
					if (!hasCover) {
						coverHeight = coverView.getHeight();
					}
					// Making the height equal to the width keeps the 1:1 crop square on screen.
					coverView.getLayoutParams().height = coverView.getWidth();
					coverView.setImageDrawable(drawable);
	    			selectPhotoButton.setBackgroundResource(R.drawable.publisher_addphoto_transparent);
	    			watermarkView.setVisibility(View.GONE);
	    			hasCover = true;
	    			return;
				} else {
    				// A path that decodes to null clears any existing cover, then the failure
    				// toast below is still shown.
    				clearCover();
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		ToastHelper.getInstance(getActivity()).show(R.string.toast_choose_photo_failed, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Builds a 1:1 crop request for the photo the camera wrote to cameraImagePath; the crop result
	 * comes back as request code 15.
	 */
	private void startImageCrop(Intent data) {
		Intent galleryIntent = new Intent(getActivity(), CropImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("circleCrop", "true");
		bundle.putString("sourcePath", cameraImagePath);
		bundle.putString("takenby", "camera");
		bundle.putInt("aspectX", 1);
		bundle.putInt("aspectY", 1);
		galleryIntent.setType("image/*");
		galleryIntent.putExtras(bundle);
		startActivityForResult(galleryIntent, 15);
	}
	
	/**
	 * A missing intent or URI only logs and returns, so no toast or crop follows.
	 */
	private void handleGalleryResult(Intent data) {
		if (data == null) {
			logDebug("[[handleGalleryImage]]>>>>>>>>>Could not get image from gallery.");
			return;
		}
		
		Uri selectedImage = data.getData();
		if (null == selectedImage) {
			logDebug("[[handleGalleryImage]]>>>>>>>>>Could not get uri from gallery.");
			return;
		} else {
			// Gallery images go to the crop activity by URI rather than by path, with the same 1:1
			// ratio and request code 15 as camera images.
			Intent galleryIntent = new Intent(getActivity(), CropImageActivity.class);
        	Bundle bundle = new Bundle();
        	bundle.putString("circleCrop", "true");
        	bundle.putString("takenby", "gallery");
        	bundle.putInt("aspectX", 1);
			bundle.putInt("aspectY", 1);
			galleryIntent.setDataAndType(selectedImage, "image/*");
			galleryIntent.putExtras(bundle);
			startActivityForResult(galleryIntent, 15);
		}
	}
	
	private void initViews(LayoutInflater inflater, ViewGroup parent) {
		titleBar = (RelativeLayout) parent.findViewById(R.id.publisher_title_bar);
		
		leftButton = (ImageView) parent.findViewById(R.id.publisher_left_btn);
		leftButton.setOnClickListener(this);
		
		rightButton = (ImageView) parent.findViewById(R.id.publisher_right_btn);
		rightButton.setOnClickListener(this);
		
		infoBox = (RelativeLayout) parent.findViewById(R.id.publisher_info_box);
		coverPanel = (RelativeLayout) parent.findViewById(R.id.publisher_additional_info_select_cover_panel);
		
		coverView = (ImageView) parent.findViewById(R.id.publisher_iv_cover);
		selectPhotoButton = (ImageButton) parent.findViewById(R.id.publisher_additional_info_bt_selectphoto);
		selectPhotoButton.setOnClickListener(this);
		
		
		progressBar = (ProgressBar) parent.findViewById(R.id.info_pgb);
		progressBar.setVisibility(View.GONE);
		
		shadowView = (ImageView) parent.findViewById(R.id.publisher_info_shadow);
		
		playButton = (ImageView) parent.findViewById(R.id.publisher_info_play_btn);
		playButton.setOnClickListener(this);
		
		scrollView = (ScrollView) parent.findViewById(R.id.publisher_scroll);
		// Looks up the same id as coverView, so taps on the cover image arrive in onClick's
		// publisher_iv_cover case.
		coverClickView = (ImageView) parent.findViewById(R.id.publisher_iv_cover);
		coverClickView.setOnClickListener(this);
		
		descriptionEdit = (EditText) parent.findViewById(R.id.publisher_additional_info_et_description);
		
		privacySwitch = (SlipButton1) parent.findViewById(R.id.publisher_additional_info_privacy_switch);
		privacySwitch.setResources(R.drawable.publisher_privacy_on, R.drawable.publisher_privacy_off, 
				R.drawable.android_db_setting_handle_left, R.drawable.android_db_setting_handle_right);
		// The switch shows "on" for public, so it is the inverse of isPrivate; onCheckedChanged
		// inverts it back.
		privacySwitch.setStatus(!isPrivate);
		privacySwitch.setOnChangeListener(this);
		
		descLimitText = (TextView) parent.findViewById(R.id.publisher_additional_info_tv_desclimit);
		descLimitText.setText("0/" + MAX_DESC_LENGTH);
		descLimitText.setFocusable(false);
		
		facebookIcon = (ImageView) parent.findViewById(R.id.publisher_additional_info_iv_facebook);
		facebookIcon.setOnClickListener(this);
		facebookIcon.setFocusable(false);
		
		twitterIcon = (ImageView) parent.findViewById(R.id.publisher_additional_info_iv_twitter);
		twitterIcon.setOnClickListener(this);
		twitterIcon.setFocusable(false);
		
		privacyDescText = (TextView) parent.findViewById(R.id.publisher_additional_info_tv_privacydesc);
		privacyDescText.setFocusable(false);
		
		atPanel = (LinearLayout) parent.findViewById(R.id.publisher_additional_info_at_panel);
		atListView = (ListView) parent.findViewById(R.id.publisher_additional_info_lv_atlist);
		watermarkView = (ImageView)parent.findViewById(R.id.water_mark);
		
		guideView = (RelativeLayout)parent.findViewById(R.id.publisher_info_guide_view);
		// The guide overlay is shown and made tappable only when consumeFlag returns true for this
		// preference key.
		if (UserPreferences.getInstance().consumeFlag(getString(R.string.pref_publish_info_guide_view))){
			guideView.setVisibility(View.VISIBLE);
			guideView.setOnClickListener(this);
		}
	}
	
	/**
	 * Does nothing once handler is null; otherwise the scroll runs 100 ms later.
	 */
	final void scheduleRefresh() {
		if (handler != null) {
			handler.postDelayed(new ScrollToBottomRunnable(this), 100L);
		}
	}
	
	void postShareStatus(boolean show) {
		handler.post(new ToggleViewsRunnable(this, show));
	}
	
	/**
	 * An empty or null list returns early, so stale friend entries stay rather than being wiped.
	 */
	void updateFriendList(List<FriendItem> friendList) {
		if (friendList == null || friendList.size() <= 0) {
			return;
		}
		
		List<AtDisplayItem> newList = new LinkedList<AtDisplayItem>();
		for (FriendItem item : friendList) {
			newList.add(new AtDisplayItem(null, item.photoUrl, item.userId, item.nickname, item.gender));
		}
		
		Collections.sort(newList, new AtItemNameComparator());
		// Removing at cachedAtCount repeatedly drops every friend entry after the cached prefix;
		// for example with 2 cached and 5 total, three removals leave the 2 cached ones, and the
		// sorted friends are then inserted behind them.
		synchronized (allAtEntries) {
			int size = allAtEntries.size();
			for (int index = cachedAtCount; index < size; index++) {
				allAtEntries.remove(cachedAtCount);
			}
			
			allAtEntries.addAll(cachedAtCount, newList);
			
			if (currentAtQuery == null) {
				visibleAtEntries = allAtEntries;
			}
		}
		
		// The letter index and adapter are refreshed after the lock is released, using the
		// possibly reassigned visible list.
		rebuildLetterIndex();
		atAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The default mention is added to the selected list even without a name, but only a non-empty
	 * name fills the description, forces private mode and counts toward atCount.
	 */
	private void addDefaultAtItem(AtItem item) {
		if (item == null) {
			return;
		}
		
		selectedAtItems.add(new AtDisplayItem(null, item.getHeadUrl(), item.getUserId(), item.getUserName(), item.getGender()));
		// Add at user name to description
		String userName = item.getUserName();
		if (!TextUtils.isEmpty(userName)) {
			defaultAtItem = item;
			StringBuilder at = new StringBuilder();
			at.append("@").append(userName).append(" ");
			// Replaces any existing description with "@name " and puts the cursor after the
			// trailing space; a non-empty description argument read afterwards overwrites it.
			descriptionEdit.setText(at.toString());
			descriptionEdit.setSelection(at.length());
			
			isPrivate = true;
			atCount++;
		}
	}
	
	/**
	 * Used instead of trackShareStats when publishing with a default mention, and records only the
	 * audio duration.
	 */
	private void trackPublishEvent() {
		StatisticsEvent event = new StatisticsEvent();
		event.identifier = "talk.publish";
        event.sample = 1;
        event.extra1 = String.valueOf(getPcmDuration());
        
        StatisUtils.formatEvent(event);
	}
	
	/**
	 * Callers pass the effective share flags, which are already false in private mode, rather than
	 * the raw toggles.
	 */
	private void trackShareStats(boolean shareFb, boolean shareTw) {
		StatisticsEvent event = new StatisticsEvent();
		event.category = "feed.publish";
        event.identifier = "feed.publish";
        event.sample = 1;
        event.extra1 = String.valueOf(getPcmDuration());
        
        // Privacy
        if (isPrivate) {
        	event.extra2 = "private";
        } else {
        	event.extra2 = "public";
        }
        // Share
        if (shareFb && shareTw) {        	
        	event.extra3 = "3";
        } else if (!shareFb && shareTw) {  	
        	event.extra3 = "2";
        } else if (shareFb && !shareTw) {
        	event.extra3 = "1";
		} else {
			event.extra3 = "0"; 
		}
        // Notice
        event.extra4 = "" + atCount;
        
        // Two-digit code: the first digit is 1 when a description exists, and the second is 0 for
        // no cover, 1 for a gallery cover and 2 for a camera cover; for example, text with a
        // camera cover gives "12".
        if (TextUtils.isEmpty(descriptionEdit.getText().toString()) && !hasCover) {
        	event.extra5 = "00";
        } else if (TextUtils.isEmpty(descriptionEdit.getText().toString()) && hasCover && (pickSource == COVER_FROM_GALLERY)) {
        	event.extra5 = "01";
        } else if (TextUtils.isEmpty(descriptionEdit.getText().toString()) && hasCover && (pickSource == COVER_FROM_CAMERA)) {
        	event.extra5 = "02";
        } else if (!TextUtils.isEmpty(descriptionEdit.getText().toString()) && !hasCover) {
        	event.extra5 = "10";
        } else if (!TextUtils.isEmpty(descriptionEdit.getText().toString()) && hasCover && (pickSource == COVER_FROM_GALLERY)) {
        	event.extra5 = "11";
        } else if (!TextUtils.isEmpty(descriptionEdit.getText().toString()) && hasCover && (pickSource == COVER_FROM_CAMERA)) {
        	event.extra5 = "12";
        }
                
        event.expand = "" + getEffectPos();
        
        StatisUtils.formatEvent(event);
        
        Map<String, String> stats = new HashMap<String, String>();
       
	    if (isPrivate) {
			stats.put("pirvacy", "private");
		} else {
			stats.put("pirvacy", "public");
		}
	    // Share
        if (shareFb && shareTw) {        	
        	stats.put("share", "both");
        } else if (!shareFb && shareTw) {  	
        	stats.put("share", "tw");
        } else if (shareFb && !shareTw) { 
        	stats.put("share", "fb");
		} else {
			stats.put("share", "none");
		}
	    // Notice
		stats.put("notice", "" + atCount );

		// Describe
		if (!TextUtils.isEmpty(descriptionEdit.getText().toString())) {
			stats.put("describe", "Desc");
		} else {
			stats.put("describe", "noDesc");
		}
		
		// Cover
		if (!hasCover) {
			stats.put("cover", "no cover");
		} else if (hasCover && (pickSource == COVER_FROM_CAMERA)) {
			stats.put("cover", "cover from camera");
		} else if (hasCover && (pickSource == COVER_FROM_GALLERY)) {
			stats.put("cover", "cover from photos");
		}
		
		// Filter
		if (getEffectPos() == 0) {
			stats.put("filter use", "none");
		} else {
			stats.put("filter use", "filter " + getEffectPos());
		}
		
		StatisUtils.logFlurryEvent("feed.publish", stats);
	}
	
	/**
	 * Returns whatever the image cache holds under this category for the URL.
	 */
	Bitmap loadUserHead(String avatarUrl) {
		return imageCache.getImage("user_head_rounded", avatarUrl);
	}
	
	private List<AtItem> parseAtItems(CharSequence input) {
		List<AtItem> result = new ArrayList<AtItem>();
		Pattern pattern = Pattern.compile("@[A-Za-z0-9_.]{3,50}");
		Matcher matcher = pattern.matcher(input);
		while (matcher.find()) {
			String atUserName = matcher.group();
			logDebug("[[parseAllAtItems]]===>Find: " + atUserName);
			if (atUserName == null || atUserName.length() <= 2) {
				continue;
			}
			
			atUserName = atUserName.substring(1);
			boolean find = false;
			if (allAtEntries != null) {
				synchronized (allAtEntries) {
					if (allAtEntries.size() > 0 && atUserName != null) {
						for (AtDisplayItem item : allAtEntries) {
							// Names are compared as plain strings, so red highlight spans left by
							// filtering do not affect the match.
							if (item.displayName != null && atUserName.equals(item.displayName.toString())) {
								find = true;
								result.add(new AtItem(item.userIdValue, item.displayName.toString(), item.avatarUrl, item.gender));
								break;
							}
						}
					}
					
					// Names with no exact match still become an AtItem with user id 0; the publish
					// path stores only items with a positive id.
					if (!find) {
						result.add(new AtItem(0L, atUserName, "", 0));
					}
				}
			} else {
				result.add(new AtItem(0L, atUserName, "", 0));
			}
		}
		
		return result;
	}
	
	/**
	 * Adds the edit box height to the title bar height.
	 */
	public int getInputHeight(EditText comment) {
		return comment.getHeight() + titleBar.getHeight();
	}
	
	/**
	 * Every display name is first rebuilt as a plain SpannableString, which drops highlights from
	 * the previous query before new ones are applied.
	 */
	List<AtDisplayItem> filterAtEntries(CharSequence input) {
		List<AtDisplayItem> result = new ArrayList<AtDisplayItem>();
		synchronized (allAtEntries) {
			for (AtDisplayItem item : allAtEntries) {
				if (item != null && item.displayName != null && item.displayName.toString() != null) {
					item.displayName = new SpannableString(item.displayName.toString());
				}
			}
		}
		// Empty input, or input not starting with "@", returns the shared full list itself rather
		// than a copy.
		if (TextUtils.isEmpty(input) || !input.toString().startsWith("@")) {
			rebuildLetterIndex();
			synchronized (allAtEntries) {
				return allAtEntries;
			}
		}
		
		// The query is matched case-insensitively as a prefix: "@Jo" gives "jo", which keeps
		// "John" and highlights its first two letters, while "Mojo" has the match at index 2 and
		// is left out.
		CharSequence query = input.toString().toLowerCase().substring(1);
		int queLength = query.length();
		if (queLength > 0) {
			synchronized (allAtEntries) {
				String queryStr = query.toString();
				for (AtDisplayItem item : allAtEntries) {
					if (item.displayName == null || item.displayName.toString() == null) {
						continue;
					}
					
					int index = item.displayName.toString().toLowerCase().indexOf(queryStr);
					if (index == 0 && !result.contains(item)) {
						result.add(item);
						
						ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
						if (item.displayName.length() >= (index + queLength)) {
							item.displayName.setSpan(fcs, index, index + queLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}
		} else {
			// A bare "@" gives an empty query and also returns the full list.
			rebuildLetterIndex();
			synchronized (allAtEntries) {
				return allAtEntries;
			}
		}
		return result;
	}
	
	/**
	 * Returns null unless the helper finds a mention start at or after 0 with at least one
	 * character between it and the selection; for example a start of 4 and a selection of 7 gives
	 * cursor 4 and the text at indices 4 to 6.
	 */
	MentionState findAtQuery(CharSequence text) {
		int mentionStart = AtMentionUtils.findMentionStart(text, descriptionEdit.getSelectionStart());
		int selectionStart = AtMentionUtils.getSelectionStart(text, descriptionEdit.getSelectionStart());
		
		MentionState state = null;
		if ((selectionStart - mentionStart) >= 1 && mentionStart >= 0) {
			state = new MentionState();
			state.cursor = mentionStart;
			state.text = text.subSequence(mentionStart, selectionStart).toString();
		}
		
		return state;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		userSettings = UserPreferences.getInstance();
		
		// Arguments can carry a default mention, a description and a cover path from an earlier
		// pass through this screen.
		if (getArguments() != null) {
			addDefaultAtItem((AtItem) getArguments().getParcelable("default_at_item"));
			// Load description info
			String desc = getArguments().getString("description");
			if (!TextUtils.isEmpty(desc)) {
				descriptionEdit.setText(desc);
			}
			// Load cover info
			cropPhotoPath = getArguments().getString("cover_path");
			if (!TextUtils.isEmpty(cropPhotoPath)) {
				// The old image is detached and recycled before decoding, and the new cover is
				// shown through ShowPhotoRunnable posted on the main looper.
				coverView.setImageDrawable(null);
        		if (coverBitmap != null && !coverBitmap.isRecycled()) {
    				coverBitmap.recycle();
    			}
				coverBitmap = BitmapUtils.decodeFromPath(cropPhotoPath);
				if (coverBitmap != null && getActivity() != null) {
					Handler handler = new Handler(getActivity().getMainLooper());
        			handler.removeCallbacksAndMessages(null);
        			handler.post(new ShowPhotoRunnable(this));
				}
			}
		}
		
		descriptionEdit.addTextChangedListener(this);
		
		followingModel = BaseModel.getInstance(OwnFollowingModel.class);
		atItemManager = BaseModel.getInstance(AtItemManager.class);
		imageDownloader = ImageDownloader.getInstance(getActivity().getApplicationContext());
		
		// The header is added before setAdapter, which older platform versions require; it also
		// shifts list positions by one, which getItemAtPosition in onItemClick accounts for.
		LinearLayout headerView = (LinearLayout) View.inflate(getActivity(), R.layout.at_list_header, null);
		atListView.addHeaderView(headerView);
		atListView.setOnScrollListener(this);
		atAdapter = new AtListAdapter(this);
		atListView.setAdapter(atAdapter);
		atListView.setOnItemClickListener(this);
		// Needs atAdapter to exist because it notifies the adapter after filling the cached
		// prefix.
		loadCachedAtItems();
		
		setCallback(this);
		
		descLimitColor = getActivity().getResources().getColor(R.color.publisher_desc_text_limit);
		
		followingModel.registerHandler(handler);
		followingModel.startGetFollowingsFromLocal();
		
		shareManager = new AuthorizeModel(getActivity(), handler);
		toaster = ToastHelper.getInstance(getActivity());
		
		// Starts from saved state or stored preferences; the block below then lets saved state, or
		// the arguments when there is no saved state, override those values.
		restoreShareState(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("share_to_fb")) {
				shareFacebook = savedInstanceState.getBoolean("share_to_fb");
			}
			
			if (savedInstanceState.containsKey("share_to_tw")) {
				shareTwitter = savedInstanceState.getBoolean("share_to_tw");
			}
		} else if (bundle != null) {
			if (bundle.containsKey("share_to_fb")) {
				shareFacebook = bundle.getBoolean("share_to_fb");
			}
			
			if (bundle.containsKey("share_to_tw")) {
				shareTwitter = bundle.getBoolean("share_to_tw");
			}
		}
		// Applying the final flags here can reset a share the account cannot serve and raise the
		// connect prompt.
		refreshPrivacyViews();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 11 is the camera capture, 12 the gallery pick and 15 the crop activity; both 11
		// and 12 lead to a crop launch with request 15.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 11:
				pickSource = COVER_FROM_CAMERA;
				startImageCrop(data);
				break;
			case 12:
				pickSource = COVER_FROM_GALLERY;
				handleGalleryResult(data);
				break;
			case 15:
				// The crop result is handled 100 ms later through HandleIntentRunnable rather than
				// inside this callback.
				Handler cropHandler = new Handler();
				cropHandler.removeCallbacksAndMessages(null);
				cropHandler.postDelayed(new HandleIntentRunnable(this, data), 100L);
				break;
			default:
				break;
			}
		} else if (resultCode == 10000) {
			switch (pickSource) {
			case COVER_FROM_CAMERA:
				startCameraCapture();
				break;
			case COVER_FROM_GALLERY:
				startGalleryPick();
				break;
			}
		} else if (resultCode == 20000) {
			if (pickSource == COVER_FROM_GALLERY) {
				ToastHelper.getInstance(getActivity()).show(getString(R.string.photo_format_unsupported), Toast.LENGTH_SHORT);
				startGalleryPick();
			}
		} else if (resultCode == 30000) {
			ToastHelper.getInstance(getActivity()).show(R.string.toast_choose_photo_failed, Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publisher_left_btn:
			hideKeyboard();
			// When the mention panel was open, this tap only closes it.
			if (dismissAtPanel()) {
				return;
			}
			
			((PublishCallback) getActivity()).onPublish(cropPhotoPath, descriptionEdit.getText().toString(), isPrivate, shareFacebook, shareTwitter);
			break;
			
		case R.id.publisher_right_btn:
			if (submitting) {
				break;
			}
			submitting = true;
			hideKeyboard();
			
			// Mentions come from the final text rather than selectedAtItems, so names typed by
			// hand are included and picks deleted from the text are not.
			List<AtItem> atItemKeys = parseAtItems(descriptionEdit.getText().toString());
			// Private posts are never shared, whatever the toggles say.
			boolean sharedToFB = isPrivate ? false : shareFacebook;
			boolean sharedToTW = isPrivate ? false : shareTwitter;
			
			for (AtItem item : atItemKeys) {
				if (item.getUserId() > 0L) {
					atItemManager.addAtItem(item);
				}
			}
			
			/* ###################Statistics Event start################# */
			if (defaultAtItem == null) {
				saveFacebookShare();
				saveTwitterShare();
				trackShareStats(sharedToFB, sharedToTW);
			} else {
				trackPublishEvent();
			}
			/* ###################Statistics Event end################### */
			
			// Cache a thumbnail of the cover.
			try {
				// A 72x72 thumbnail is stored under the crop path plus "_thumbnail_"; any
				// exception here is printed and publishing continues.
				if (!TextUtils.isEmpty(cropPhotoPath) && (coverBitmap != null) && !coverBitmap.isRecycled()) {
					Bitmap cacheBitmap = ThumbnailUtils.extractThumbnail(coverBitmap, 72, 72);
	   	 			if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
						CacheFactory.forType(CacheType.TYPE_IMAGE).putThumbnail("image_cache_category_source", cropPhotoPath + "_thumbnail_", cacheBitmap);
	   	 			}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			((PublishCallback) getActivity()).onPublishWithAtList(cropPhotoPath, atItemKeys, descriptionEdit.getText().toString(), isPrivate, sharedToFB, sharedToTW);
			break;
			
		case R.id.publisher_iv_cover:
			// oldLayoutHeight and newLayoutHeight come from onPositionChanged and onPositionReset.
			// When the old height exceeds the new by more than 100, a tap only hides the keyboard.
			if (hasCover && (oldLayoutHeight - newLayoutHeight > 100)) {
				hideKeyboard();
			}
			break;
			
		case R.id.publisher_additional_info_iv_facebook:
			// Flipping the flag and then refreshing lets the refresh undo the change and prompt
			// when the account cannot share.
			shareFacebook = shareFacebook ? false : true;
			refreshFacebookButton();
			break;
			
		case R.id.publisher_additional_info_iv_twitter:
			shareTwitter = shareTwitter ? false : true;
			refreshTwitterButton();
			break;
			
		case R.id.publisher_info_play_btn:
			// Starting playback stops any earlier processing first, then starts again from
			// position 0.
			if (!recording) {
	            recording = true;
	            playButton.setImageResource(R.drawable.publisher_add_stop);
	            stopProcessing();
	            startProcessing(0);
	        } else {
	            if (recording) {
		            recording = false;
		            playButton.setImageResource(R.drawable.publisher_add_start);
		            progressBar.setVisibility(View.GONE);
		            shadowView.setVisibility(View.VISIBLE);
		            stopProcessing();
	            }
	        }
			break;
			
		case R.id.publisher_additional_info_bt_selectphoto:
			if (recording) {
				recording = false;
	            playButton.setImageResource(R.drawable.publisher_add_start);
	            stopProcessing();
			}
			
			// With the keyboard open, the tap only hides the keyboard; the cover choice goes to
			// the activity only on a later tap.
			if (oldLayoutHeight - newLayoutHeight > 100) {
				hideKeyboard();
				return;
			}
			
			progressBar.setVisibility(View.GONE);
			shadowView.setVisibility(View.VISIBLE);
			((ToggleCallback) getActivity()).onToggle(hasCover);
			break;
			
		case R.id.publisher_info_guide_view:
			if (guideView.getVisibility() == View.VISIBLE) {
				guideView.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	public void startGalleryPick() {
    	Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 12);
    }

	/**
	 * No camera intent is sent when the helper returns no file, so the tap has no effect in that
	 * case.
	 */
	public void startCameraCapture() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = CameraFileHelper.createImageFile(getActivity());
		if (null != file) {
		    cameraImagePath = file.getAbsolutePath();
		    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		    startActivityForResult(cameraIntent, 11);
		}
	}
	
	 @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
		// These are created here because initViews, onActivityCreated and the friend-list
		// callbacks all assume they are non-null.
		allAtEntries = new ArrayList<AtDisplayItem>();
		selectedAtItems = new ArrayList<AtDisplayItem>();
		visibleAtEntries = new ArrayList<AtDisplayItem>();
		letterIndex = new LinkedHashMap<Character, Integer>();
        
		imageCache = CacheFactory.forType(CacheType.TYPE_IMAGE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (DbIMERelativeLayout)inflater.inflate(R.layout.publisher_additional_info_frag, container, false);
        rootView.setSoftKeyboardStatusListener(this);
        
        initViews(inflater, rootView);
        
        inputMethodManager = (InputMethodManager) descriptionEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Privacy priority: saved state first, then the "keep_private" argument, then whether a
        // default mention exists; addDefaultAtItem later forces private anyway when the mention
        // has a name.
        if (savedInstanceState != null) {
        	if (savedInstanceState.containsKey("sourcepath")) {
                cameraImagePath = savedInstanceState.getString("sourcepath");
            } else {
            	cameraImagePath = null;
            }
        	
        	if (savedInstanceState.containsKey("pirvacy")) {
                isPrivate = savedInstanceState.getBoolean("pirvacy");
            } else {
            	isPrivate = false;
            }
        } else {
        	Bundle bundle = getArguments();
        	if (bundle != null && bundle.containsKey("keep_private")) {
        		isPrivate = bundle.getBoolean("keep_private");
        	} else {
        		isPrivate = (defaultAtItem != null);
        	}
        }
        
        return rootView;
    }

	@Override
	public void onDestroy() {
		// Releases the cover's pixel memory and the authorize model's resources when the fragment
		// is finally destroyed.
		if (!((coverBitmap == null) || coverBitmap.isRecycled())){
			coverBitmap.recycle();
		}
		
		if (shareManager != null) {
			shareManager.release();
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// Closes any open confirm dialog before the view goes away.
		dismissDialog();
		
		super.onDestroyView();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		AtDisplayItem item = (AtDisplayItem) adapter.getItemAtPosition(position);
		// Replaces the typed query with "@name " and keeps the rest: "hi @jo there" with cursor 3
		// and query "@jo" becomes "hi @John  there", with the cursor at 3 + 6 = 9.
		if (currentAtQuery != null && item != null) {
			String atMentionInput = descriptionEdit.getText().toString();
			String atMentionBefore = atMentionInput.substring(0, currentAtQuery.cursor);
			if (atMentionBefore == null) {
				atMentionBefore = "";
			}
			
			String atMentionAfter = atMentionInput.substring(currentAtQuery.cursor + currentAtQuery.text.length(), atMentionInput.length());
			if (atMentionAfter == null) {
				atMentionAfter = "";
			}
			
			CharSequence atMention = "@" + (item.displayName == null ? "" : item.displayName) + " ";
			String newContent = atMentionBefore + atMention + atMentionAfter;
			
			descriptionEdit.setText(newContent);
			descriptionEdit.setSelection(atMentionBefore.length() + atMention.toString().length());
		}
		
		// A pick made without an active query still counts as selected, even though the text is
		// not changed.
		if (item != null && !selectedAtItems.contains(item)) {
			selectedAtItems.add(item);
			atCount++;
		}
		
		if (scrollView != null) {
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();

		// Playback processing is stopped whenever the fragment leaves the foreground.
		stopProcessing();
		
		logDebug(">>>>>>>>>>>>>Pause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		hideKeyboard();
		
		// Puts the cursor at the end of whatever text the description holds.
		descriptionEdit.setSelection(descriptionEdit.length());
		
		logDebug(">>>>>>>>>>>>>Resume");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys here match those read back in onCreateView, onActivityCreated and
		// restoreShareState.
		outState.putString("sourcepath", cameraImagePath);
		outState.putBoolean("pirvacy", isPrivate);
		outState.putBoolean("share_to_fb", shareFacebook);
		outState.putBoolean("share_to_tw", shareTwitter);

		logDebug("onSaveInstanceState ==> PublisherAdditionalFragment");
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// Hides the keyboard as soon as the user starts dragging the suggestion list.
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Registration here is paired with the unregister calls in onStop, so following and image
		// results arrive only while the fragment is started.
		followingModel.registerHandler(handler);
		followingModel.startGetFollowingsFromLocal();
		imageDownloader.registeSuccessHandler(handler);
	}
	
	@Override
	public void onStop() {
		imageDownloader.unRegisteSuccessHandler(handler);
		followingModel.unRegisterHandler(handler);
		super.onStop();
	}
	
	@Override
	public void afterTextChanged(Editable editText) {
        int length = editText.length();	
        // The counter work is posted to the handler with the current length rather than run inside
        // the watcher callback.
        handler.post(new TextCounterRunnable(this, length, editText));
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void onPositionChanged(int oldHeight, int newHeight) {
		oldLayoutHeight = oldHeight;
		newLayoutHeight = newHeight;
	}
	
	@Override
	public void onStart2() {
		AudioPlayer.getInstance().initTrack();
		showLoading();
		
		// The bar's maximum is the duration times 100; with a duration of 12 the maximum is 1200.
		maxProgress = getPcmDuration();
		progressBar.setMax(maxProgress * 100);
	}
	
	@Override
	public void onProgress(int progress, byte[] pcmData, int length) {
		// Scales a 0–100 progress value onto the bar: with a maximum of 1200, progress 50 sets
		// 600.
		progressBar.setProgress(progressBar.getMax() * progress / 100);
		
		// Each processed PCM chunk is fed on for playback as it arrives.
		feedPcm(pcmData, 0, length);
	}
	
	@Override
	public void onError(int error) {
		AudioPlayer.getInstance().release();
		hideLoading();
		
		logDebug("[[onError]]>>>>>>>>");
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void onCheckedChanged(View view, boolean ischeck) {
		switch(view.getId()){
		case R.id.publisher_additional_info_privacy_switch : 
			// The switch is checked for public, so checked means not private.
			isPrivate = !ischeck;
			refreshPrivacyViews();
			break;
		}
	}
	
	/**
	 * An open guide overlay absorbs the back press; otherwise it publishes like the left button,
	 * but without the mention-panel check.
	 */
	public void handleBackPress() {
		if (getActivity() != null) {
			if (guideView.getVisibility() == View.VISIBLE) {
				guideView.setVisibility(View.GONE);
			} else {
				((PublishCallback) getActivity()).onPublish(cropPhotoPath, descriptionEdit.getText().toString(), isPrivate, shareFacebook, shareTwitter);
			}
		}
	}
	
	@Override
	public void onFinish() {
		AudioPlayer.getInstance().release();
		hideLoading();
		
		logDebug("[[onComplete]]>>>>>>>>");
		// The start button is restored through runOnUiThread so the view is changed on the UI
		// thread.
		recording = false;

		if (getActivity() != null) {
			getActivity().runOnUiThread(new ShowStartButtonRunnable(this));
		}
	}
	
	@Override
	public void onPositionReset(int oldHeight, int newHeight) {
		oldLayoutHeight = oldHeight;
		newLayoutHeight = newHeight;

		// A keyboard change that resets the layout also scrolls to the bottom right away.
		handler.post(new ScrollToBottomNowRunnable(this));
	}
	
	private void logDebug(String msg) {
	}
	
	/**
	 * An empty cache leaves the list and cachedAtCount unchanged.
	 */
	private void loadCachedAtItems() {
		List<AtItem> cachedItems = atItemManager.getCachedAtItems();
		int cachedSize = cachedItems.size();
		if (cachedItems.size() > 0) {
			List<AtDisplayItem> newList = new LinkedList<AtDisplayItem>();
			for (AtItem item : cachedItems) {
				newList.add(new AtDisplayItem(null, item.getHeadUrl(), item.getUserId(), item.getUserName(), item.getGender()));
			}
			// Swaps out the old cached prefix, which is the first cachedAtCount entries, for the
			// new cached items and leaves the friend tail in place. cachedAtCount is updated after
			// this removal, so it still sees the previous count, and before the index rebuild.
			synchronized (allAtEntries) {
				int size = allAtEntries.size();
				for (int index = 0; index < cachedAtCount && index < size; index++) {
					allAtEntries.remove(0);
				}
				
				// For example, with 3 cached entries before [c1,c2,c3,f1,f2] and 2 new cached
				// items, three removals and one insert give [n1,n2,f1,f2] and cachedAtCount 2.
				allAtEntries.addAll(0, newList);
				visibleAtEntries = allAtEntries;
			}
			
			cachedAtCount = cachedSize;
			rebuildLetterIndex();
			atAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The cached prefix gets a null userId, so none of those entries carries a letter mark; only
	 * friend entries can.
	 */
	private void rebuildLetterIndex() {
		letterIndex.clear();
		int size = visibleAtEntries.size();
		for (int index = 0; index < cachedAtCount && index < size; index++) {
			AtDisplayItem item = visibleAtEntries.get(index);
			if (item != null) {
				item.userId = null;
			}
		}
		
		// Mark the first entry of each initial letter; non-letters go under '#'
		for (int index = cachedAtCount; index < size; index++) {
			AtDisplayItem item = visibleAtEntries.get(index);
			if (TextUtils.isEmpty(item.displayName)) {
				continue;
			}
			
			char letter = item.displayName.toString().charAt(0);
			// Lower-case initials are shifted by 32 to upper case and anything outside A–Z goes
			// under '#': "amy", "Ann", "bob", "_x" mark "amy" as 'A', "bob" as 'B' and "_x" as
			// '#', while "Ann" shares 'A' and is left unmarked.
			if (letter >= 'a' && letter <= 'z') {
				letter = (char) (letter - 32);
			} else if (letter < 'A' || letter > 'Z') {
				letter = '#';
			}
			
			if (!letterIndex.containsKey(letter)) {
				item.userId = "" + letter;
				letterIndex.put(letter, index);
			}
		}
	}
	
	AuthorizeCallback followingListener = new SnsAuthCallback(this);
	
	Runnable publisherTask = new OpenProfileRunnable(this);
	
	public View getSelectPhotoView(){
		return selectPhotoButton;
	}
	
	/**
	 * Does nothing when no cover is set; otherwise it restores the pre-cover height, the green
	 * add-photo button and the watermark.
	 */
	public void clearCover(){
		if (hasCover){
			hasCover = false;
			cropPhotoPath = "";
			coverView.setImageDrawable(null);
			coverView.getLayoutParams().height = coverHeight;
			selectPhotoButton.setBackgroundResource(R.drawable.publisher_addphoto_green);
			watermarkView.setVisibility(View.VISIBLE);
			if (!(coverBitmap == null || coverBitmap.isRecycled())){
				coverBitmap.recycle();
				coverBitmap = null;
			}
		}
	}
	
	/**
	 * Returns true only when it actually hid the panel, which lets onClick stop there; hiding also
	 * restores the share views and scrolls to the bottom.
	 */
	public boolean dismissAtPanel(){
		if (atPanel != null && atPanel.getVisibility() == View.VISIBLE) {
			atPanel.setVisibility(View.GONE);
			postShareStatus(true);

			if (handler != null) {
				handler.post(new ScrollToBottomTaskRunnable(this));
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * The icon update runs on the UI thread and is skipped once the fragment is detached.
	 */
	void notifyAtStatus(int optType, boolean shareToFb) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new UpdateSnsIconRunnable(this, optType, shareToFb));
		}
	}
	
	/**
	 * Each target comes from saved state, else from the stored preference when the account is
	 * connected and its token is valid, else it becomes false and false is written back to
	 * preferences.
	 */
	private void restoreShareState(Bundle savedInstanceState) {
		boolean connectedFacebook = userSettings.isConnectFacebook();
		boolean expiredFacebook = userSettings.isFacebookTokenExpired();
		if (savedInstanceState != null && savedInstanceState.containsKey("share_to_fb")) {
			shareFacebook = savedInstanceState.getBoolean("share_to_fb");
		} else if (connectedFacebook && !expiredFacebook) {
			shareFacebook = userSettings.isFacebookShareWhenPublishing();
		} else {
			shareFacebook = false;
			userSettings.setFacebookShareWhenPublishing(false);
		}
		
		boolean connectedTwitter = userSettings.isConnectTwitter();
		boolean expiredTwitter = userSettings.isTwitterTokenExpired();
		if (savedInstanceState != null && savedInstanceState.containsKey("share_to_tw")) {
			shareTwitter = savedInstanceState.getBoolean("share_to_tw");
		} else if (connectedTwitter && !expiredTwitter) {
			shareTwitter = userSettings.isWidgetShareTwitter();
		} else {
			shareTwitter = false;
			userSettings.setWidgetShareTwitter(false);
		}
	}
	
	/**
	 * Routes request 14 to the Twitter handler and 333 to the Facebook handler of the authorize
	 * model; other codes are ignored.
	 */
	public void dispatchShareResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
    	case 14:
			shareManager.onTwitterResult(requestCode, resultCode, data);
			break;
			
		case 333:
			shareManager.onFacebookResult(requestCode, resultCode, data);
			break;
		}
	}
	
}
