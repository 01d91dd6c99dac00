/*
 * Stores the app's user session, profile, social-account bindings, update info and notification
 * and sharing switches in the default SharedPreferences, behind one process-wide instance.
 * attachContext must run before any other call, because it sets the context used to look up each
 * key string from resources and creates the single editor that every setter reuses. Most setters
 * put one value and commit at once; applySnsBinding only stages values, which the next commit on
 * that shared editor writes along with its own. Voice-count changes are posted to the main thread
 * and run by the package's incrementer and decrementer, which write through the same editor and
 * context. A small in-memory key set and the quiet-hours check don't touch storage.
 */
package com.raldeza.dubbler.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.SnsBindingType;

import java.util.HashSet;
import java.util.Set;

public class UserPreferences {

	/**
	 * Keys already reported by markSeenKey; kept only in memory, so it starts empty in each new
	 * process.
	 */
	private Set<String> seenKeys = new HashSet<String>();

	private SharedPreferences prefs;
	/**
	 * Created once in attachContext and shared by all setters and by the voice-count runnables,
	 * which reach it through package access.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Holds the application context rather than the caller's, and is also read by the voice-count
	 * runnables in this package.
	 */
	Context context;

	/**
	 * Bound to the main looper, so posted voice-count changes run one after another on the main
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private static UserPreferences instance;

	/**
	 * 私有构造方法
	 */
	private UserPreferences() {

	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static synchronized UserPreferences getInstance() {
		// Synchronized, so concurrent first calls still create only one instance, which is never
		// replaced afterwards.
		if (instance == null) {
			instance = new UserPreferences();
		}
		return instance;
	}

	public void attachContext(Context context) {
		// A null argument keeps the context from an earlier call; if there was none, the context
		// stays null.
		if (context != null) {
			this.context = context.getApplicationContext();
		}
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// A new editor is made on each attach, so values staged by applySnsBinding on the previous
		// editor and not yet committed are not carried over.
		this.editor = this.prefs.edit();
	}

	public void releaseResources() {

	}

	/**
	 * Returns 0 when nothing is stored, including after clearUserData removed the key.
	 */
	public int getUserStatus() {
		return prefs.getInt(context.getString(R.string.pref_user_status), 0);
	}

	public void setUserStatus(int value) {
		editor.putInt(context.getString(R.string.pref_user_status), value);
		editor.commit();
	}

	/**
	 * Defaults to 1, not 0, when no gender is stored.
	 */
	public int getUserGender() {
		return prefs.getInt(context.getString(R.string.pref_user_gender), 1);
	}

	public void setUserGender(int value) {
		editor.putInt(context.getString(R.string.pref_user_gender), value);
		editor.commit();
	}

	/**
	 * Reports true until a false value has been stored.
	 */
	public boolean isUserNameDup() {
		return prefs.getBoolean(context.getString(R.string.pref_user_name_dup), true);
	}

	public void setUserNameDup(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_user_name_dup), value);
		editor.commit();
	}

	/**
	 * Returns an empty string, not null, when no name is stored.
	 */
	public String getUserName() {
		return prefs.getString(context.getString(R.string.pref_user_name), "");
	}

	public void setUserName(String value) {
		editor.putString(context.getString(R.string.pref_user_name), value);
		editor.commit();
	}

	public Long getUserPhotoId() {
		return prefs.getLong(context.getString(R.string.pref_user_photoId), 0);
	}

	/**
	 * The value must not be null: it is unboxed for putLong, which takes a primitive long.
	 */
	public void setUserPhotoId(Long value) {
		editor.putLong(context.getString(R.string.pref_user_photoId), value);
		editor.commit();
	}

	public String getUserDescription() {
		return prefs.getString(context.getString(R.string.pref_user_description), "");
	}

	public void setUserDescription(String value) {
		editor.putString(context.getString(R.string.pref_user_description), value);
		editor.commit();
	}

	public String getUserPhotoUrl() {
		return prefs.getString(context.getString(R.string.pref_user_photo_url), "");
	}

	public void setUserPhotoUrl(String value) {
		editor.putString(context.getString(R.string.pref_user_photo_url), value);
		editor.commit();
	}

	public int getUserViewNameRelation() {
		// Defaults to 4 when no value is stored.
		return prefs.getInt(context.getString(R.string.pref_user_view_name_relation), 4);
	}

	public void setUserViewNameRelation(int value) {
		editor.putInt(context.getString(R.string.pref_user_view_name_relation), value);
		editor.commit();
	}

	public SnsBindingType getSnsBindingType() {
		// Built only from the two stored usernames, each null when absent; the connect flags are
		// not read here.
		return new SnsBindingType(prefs.getString(context.getString(R.string.pref_facebook_username), null), prefs.getString(context.getString(R.string.pref_twitter_username), null));
	}

	public void saveSnsBinding(SnsBindingType type) {
		// A null type writes nothing.
		if (type != null) {
			if (type.facebook) {
				editor.putBoolean(context.getString(R.string.pref_connect_facebook), true);
				editor.putString(context.getString(R.string.pref_facebook_username), type.fbNickname);
			} else {
				// On disconnect the token is marked expired but the stored username is left in
				// place; on connect the expired flag is not touched.
				editor.putBoolean(context.getString(R.string.pref_connect_facebook), false);
				editor.putBoolean(context.getString(R.string.pref_facebook_token_expired), true);
			}
			if (type.twitter) {
				editor.putBoolean(context.getString(R.string.pref_connect_twitter), true);
				editor.putString(context.getString(R.string.pref_twitter_username), type.twNickname);
			} else {
				editor.putBoolean(context.getString(R.string.pref_connect_twitter), false);
				editor.putBoolean(context.getString(R.string.pref_twitter_token_expired), true);
			}
			// A single commit writes the changes for both accounts together.
			editor.commit();
		}
	}

	// 只写入editor，不提交
	public void applySnsBinding(SnsBindingType type) {
		// Nothing here persists until a later commit on the shared editor, such as any setter or
		// clearUserData; a null type stages nothing.
		if (type != null) {
			// Each flag follows the connect state: with facebook true and twitter false, Facebook
			// becomes connected, not expired, with both share switches on, while Twitter becomes
			// disconnected, expired, with its widget share off.
			boolean facebook = type.facebook;
			editor.putBoolean(context.getString(R.string.pref_connect_facebook), facebook);
			editor.putBoolean(context.getString(R.string.pref_facebook_token_expired), !facebook);
			editor.putBoolean(context.getString(R.string.pref_facebook_share_like), facebook);
			editor.putBoolean(context.getString(R.string.pref_facebook_share_when_publishing), facebook);
			// The nickname is written only when connected and non-empty, so an empty nickname
			// keeps the one already stored.
			if (facebook && !TextUtils.isEmpty(type.fbNickname)) {
				editor.putString(context.getString(R.string.pref_facebook_username), type.fbNickname);
			}
			boolean twitter = type.twitter;
			editor.putBoolean(context.getString(R.string.pref_connect_twitter), twitter);
			editor.putBoolean(context.getString(R.string.pref_twitter_token_expired), !twitter);
			editor.putBoolean(context.getString(R.string.pref_widget_share_twitter), twitter);
			if (twitter && !TextUtils.isEmpty(type.twNickname)) {
				editor.putString(context.getString(R.string.pref_twitter_username), type.twNickname);
			}
		}
	}

	public String getTicket() {
		return prefs.getString(context.getString(R.string.ticket), "");
	}

	public void setTicket(String value) {
		editor.putString(context.getString(R.string.ticket), value);
		editor.commit();
	}

	public String getToken() {
		return prefs.getString(context.getString(R.string.token), "");
	}

	public void setToken(String value) {
		editor.putString(context.getString(R.string.token), value);
		editor.commit();
	}

	/**
	 * Returns 0 when no user id is stored, including after clearUserData.
	 */
	public long getUserId() {
		return prefs.getLong(context.getString(R.string.pref_user_id), 0);
	}

	public void setUserId(long value) {
		editor.putLong(context.getString(R.string.pref_user_id), value);
		editor.commit();
	}

	/**
	 * Removes the account id, status, name, token, ticket, large head URL and both social
	 * accounts' connect flags, tokens and usernames; gender, photo, counts, settings and the
	 * token-expired and share flags stay. Afterwards getters fall back to defaults, e.g. getUserId
	 * gives 0 and getLargeHeadUrl gives null. Its commit also writes anything applySnsBinding
	 * staged beforehand.
	 */
	public void clearUserData() {

		editor.remove(context.getString(R.string.pref_user_id));
		editor.remove(context.getString(R.string.pref_user_status));
		editor.remove(context.getString(R.string.pref_user_name));
		editor.remove(context.getString(R.string.token));
		editor.remove(context.getString(R.string.ticket));
		editor.remove(context.getString(R.string.pref_large_head_url));

		editor.remove(context.getString(R.string.pref_facebook_expire_in));
		editor.remove(context.getString(R.string.pref_connect_facebook));
		editor.remove(context.getString(R.string.pref_facebook_token));
		editor.remove(context.getString(R.string.pref_facebook_username));

		editor.remove(context.getString(R.string.pref_connect_twitter));
		editor.remove(context.getString(R.string.pref_twitter_token));
		editor.remove(context.getString(R.string.pref_twitter_token_secret));
		editor.remove(context.getString(R.string.pref_twitter_username));

		editor.commit();
	}

	/**
	 * Try-it mode runs without an account, so the session of any earlier user is dropped.
	 */
	public void enterTryItMode() {
		// Uses exactly the key set of clearUserData, so every key that call keeps also survives
		// here.
		clearUserData();
	}

	public int getUserVoiceCount() {
		return prefs.getInt(context.getString(R.string.pref_user_voice_count), 0);
	}

	public void incrementVoiceCount() {
		// The count changes only when the main thread runs the posted task, so a read on the main
		// thread right after this call still sees the old count.
		handler.post(new VoiceCountIncrementer(this));
	}

	public void decrementVoiceCount() {
		// Posted like the increment, so both kinds run in the order they were posted; the
		// decrement stops at zero.
		handler.post(new VoiceCountDecrementer(this));
	}

	public void setUserVoiceCount(int value) {
		// Writes directly, not through the handler, so a still-pending posted change will later
		// adjust this value.
		editor.putInt(context.getString(R.string.pref_user_voice_count), value);
		editor.commit();
	}

	public boolean isStoredFlag() {
		return prefs.getBoolean(context.getString(2131492928), false);
	}

	public void setStoredFlag(boolean value) {
		editor.putBoolean(context.getString(2131492928), value);
		editor.commit();
	}

	public int getUserFollowers() {
		return prefs.getInt(context.getString(R.string.pref_user_followers), 0);
	}

	public void setUserFollowers(int value) {
		editor.putInt(context.getString(R.string.pref_user_followers), value);
		editor.commit();
	}

	public int getUserFollowings() {
		return prefs.getInt(context.getString(R.string.pref_user_followings), 0);
	}

	public void setUserFollowings(int value) {
		editor.putInt(context.getString(R.string.pref_user_followings), value);
		editor.commit();
	}

	public String getLargeHeadUrl() {
		// Unlike most string getters here, returns null rather than an empty string when unset.
		return prefs.getString(context.getString(R.string.pref_large_head_url), null);
	}

	public void setLargeHeadUrl(String value) {
		editor.putString(context.getString(R.string.pref_large_head_url), value);
		editor.commit();
	}

	public int getSettings() {
		return prefs.getInt(context.getString(R.string.pref_settings), 65535);
	}

	public void setSettings(int settings) {
		editor.putInt(context.getString(R.string.pref_settings), settings);
		editor.commit();
	}

	public String getOwnFollowingsMd5() {
		// Returns the literal "md5" until a hash is stored, so an unset value is never empty.
		return prefs.getString(context.getString(R.string.own_folowings_md5), "md5");
	}

	public void setOwnFollowingsMd5(String value) {
		editor.putString(context.getString(R.string.own_folowings_md5), value);
		editor.commit();
	}

	public long getNotifyLastTime() {
		return prefs.getLong(context.getString(R.string.pref_notify_last_time), 0);
	}

	public void setNotifyLastTime(long value) {
		editor.putLong(context.getString(R.string.pref_notify_last_time), value);

		editor.commit();
	}

	public boolean isNotifyHasMore() {
		return prefs.getBoolean(context.getString(R.string.pref_notify_hasmore), false);
	}

	public void setNotifyHasMore(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_notify_hasmore), value);

		editor.commit();
	}

	public boolean isRecording() {
		return prefs.getBoolean(context.getString(R.string.pref_is_recording), false);
	}

	public void setRecording(boolean value) {// 正在录制
		// Chaining commit onto the put works like the separate commit elsewhere, because put
		// returns the same editor.
		editor.putBoolean(context.getString(R.string.pref_is_recording), value).commit();
	}

	public String getNewVersionCode() {// 文件版本名称
		return prefs.getString(context.getString(R.string.pref_new_version_code), "");
	}

	public void setNewVersionCode(String value) {
		editor.putString(context.getString(R.string.pref_new_version_code), value).commit();
	}

	public String getNewVersionUrl() {// 下载最新版本的地址
		return prefs.getString(context.getString(R.string.pref_new_version_url), "");
	}

	public void setNewVersionUrl(String value) {
		editor.putString(context.getString(R.string.pref_new_version_url), value).commit();
	}

	public int getUpgradeType() {
		return prefs.getInt(context.getString(R.string.pref_upgrade_type), 0);
	}

	public void setUpgradeType(int value) {
		editor.putInt(context.getString(R.string.pref_upgrade_type), value).commit();
	}

	public String getUpdateBrowserUri() {// 升级链接地址
		return prefs.getString(context.getString(R.string.pref_update_browser_uri), "");
	}

	public void setUpdateBrowserUri(String value) {
		editor.putString(context.getString(R.string.pref_update_browser_uri), value).commit();
	}

	public String getReleaseLog() {// 版本更新记录
		// When unset, falls back to the release-log text from the app's string resources instead
		// of an empty string.
		return prefs.getString(context.getString(R.string.pref_release_log), context.getResources().getString(R.string.message_release_log_default));
	}

	public void setReleaseLog(String value) {
		editor.putString(context.getString(R.string.pref_release_log), value).commit();
	}

	public long getUpdateNotifyLastTime() {
		return prefs.getLong(context.getString(R.string.pref_update_notify_last_time), 0);
	}

	public void setUpdateNotifyLastTime(long value) {
		editor.putLong(context.getString(R.string.pref_update_notify_last_time), value).commit();
	}

	public String getUserLocalUrl() {
		return prefs.getString(context.getString(R.string.pref_user_local_url), "");
	}

	public void setUserLocalUrl(String value) {
		editor.putString(context.getString(R.string.pref_user_local_url), value).commit();
	}

	public String getMacAddress() {
		return prefs.getString(context.getString(R.string.pref_mac_address), "");
	}

	public void setMacAddress(String value) {
		editor.putString(context.getString(R.string.pref_mac_address), value).commit();
	}

	/**** 新手指引弹出次数 ****/
	public int getGuideDisplayTimes() {
		// Returns -1 when no count has been stored, a value distinct from a stored count of zero.
		return prefs.getInt(context.getString(R.string.pref_guide_display_times), -1);
	}

	public void setGuideDisplayTimes(int value) {
		editor.putInt(context.getString(R.string.pref_guide_display_times), value).commit();
	}

	public boolean isConnectFacebook() {
		return prefs.getBoolean(context.getString(R.string.pref_connect_facebook), false);
	}

	public void setConnectFacebook(boolean connectFacebook) {
		editor.putBoolean(context.getString(R.string.pref_connect_facebook), connectFacebook);
		editor.commit();
	}

	public String getFacebookToken() {
		return prefs.getString(context.getString(R.string.pref_facebook_token), "");
	}

	public void setFacebookToken(String value) {
		editor.putString(context.getString(R.string.pref_facebook_token), value);
		editor.commit();
	}

	public String getFacebookUsername() {
		return prefs.getString(context.getString(R.string.pref_facebook_username), "");
	}

	public void setFacebookUsername(String value) {
		editor.putString(context.getString(R.string.pref_facebook_username), value);
		editor.commit();
	}

	public boolean isFacebookTokenExpired() {
		// Defaults to true, so an account with no stored flag counts as expired.
		return prefs.getBoolean(context.getString(R.string.pref_facebook_token_expired), true);
	}

	public void setFacebookTokenExpired(boolean tmp) {
		editor.putBoolean(context.getString(R.string.pref_facebook_token_expired), tmp).commit();
	}

	public boolean isConnectTwitter() {
		return prefs.getBoolean(context.getString(R.string.pref_connect_twitter), false);
	}

	public void setConnectTwitter(boolean connectTwitter) {
		editor.putBoolean(context.getString(R.string.pref_connect_twitter), connectTwitter);
		editor.commit();
	}

	public String getTwitterToken() {
		return prefs.getString(context.getString(R.string.pref_twitter_token), "");
	}

	public void setTwitterToken(String value) {
		editor.putString(context.getString(R.string.pref_twitter_token), value);
		editor.commit();
	}

	public String getTwitterTokenSecret() {
		return prefs.getString(context.getString(R.string.pref_twitter_token_secret), "");
	}

	public void setTwitterTokenSecret(String value) {
		editor.putString(context.getString(R.string.pref_twitter_token_secret), value);
		editor.commit();
	}

	public String getTwitterUsername() {
		return prefs.getString(context.getString(R.string.pref_twitter_username), "");
	}

	public void setTwitterUsername(String value) {
		editor.putString(context.getString(R.string.pref_twitter_username), value);
		editor.commit();
	}

	public boolean isTwitterTokenExpired() {
		// Same default of true as the Facebook flag when nothing is stored.
		return prefs.getBoolean(context.getString(R.string.pref_twitter_token_expired), true);
	}

	public void setTwitterTokenExpired(boolean tmp) {
		editor.putBoolean(context.getString(R.string.pref_twitter_token_expired), tmp).commit();
	}

	public boolean isFirstStart() {
		// Reports true until setFirstStart(false) has been stored.
		return prefs.getBoolean(context.getString(R.string.pref_is_first_start), true);
	}

	public void setFirstStart(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_is_first_start), value);
		editor.commit();
	}

	public void setHasNewVersion(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_has_new_version), value).commit();
	}

	public boolean isHasNewVersion() {
		return prefs.getBoolean(context.getString(R.string.pref_has_new_version), false);
	}

	/**** 通知消息推送开关设置 ****/
	// 通知消息铃声开关--默认开
	public boolean isPushNotifySound() {
		return prefs.getBoolean(context.getString(R.string.pref_push_notify_sound), true);
	}

	public void setPushNotifySound(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_notify_sound), value);
		editor.commit();
	}

	// 通知消息震动开关--默认开
	public boolean isPushNotifyVibration() {
		return prefs.getBoolean(context.getString(R.string.pref_push_notify_vibration), true);

	}

	public void setPushNotifyVibration(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_notify_vibration), value);
		editor.commit();
	}
	// 通知消息免打扰时间段--默认无
	public boolean isPushNotifyQuietTime() {
		return prefs.getBoolean(context.getString(R.string.pref_push_notify_quiet_time), false);

	}

	public void setPushNotifyQuietTime(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_notify_quiet_time), value);
		editor.commit();
	}

	// 通知消息，有人关注我--默认开
	public boolean isPushNotifyNewFollowers() {
		return prefs.getBoolean(context.getString(R.string.pref_push_notify_new_fellowers), true);
	}

	public void setPushNotifyNewFollowers(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_notify_new_fellowers), value);
		editor.commit();
	}

	// 通知消息，有人进入我的配音--默认开
	public boolean isPushNotifyNewEntrants() {
		return prefs.getBoolean(context.getString(R.string.pref_push_notify_new_entrants), true);
	}

	public void setPushNotifyNewEntrants(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_notify_new_entrants), value);
		editor.commit();
	}

	// 通知消息，@我的配音
	public boolean isPushAtNotifyOff() {
		// The off, followings and everyone switches are three separate booleans; only everyone
		// defaults to true, and nothing here keeps them mutually exclusive.
		return prefs.getBoolean(context.getString(R.string.pref_push_at_notify_off), false);
	}

	public void setPushAtNotifyOff(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_at_notify_off), value);
		editor.commit();
	}

	public boolean isPushAtNotifyFollowings() {
		return prefs.getBoolean(context.getString(R.string.pref_push_at_notify_followings), false);
	}

	public void setPushAtNotifyFollowings(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_at_notify_followings), value);
		editor.commit();
	}

	public boolean isPushAtNotifyEveryone() {
		return prefs.getBoolean(context.getString(R.string.pref_push_at_notify_everyone), true);
	}

	public void setPushAtNotifyEveryone(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_at_notify_everyone), value);
		editor.commit();
	}

	// 通知消息，评论我的该断配音--默认开

	public boolean isPushCommentNotifyOff() {
		// Same three-switch layout as the @ mention settings, again with only everyone on by
		// default.
		return prefs.getBoolean(context.getString(R.string.pref_push_comment_notify_off), false);
	}

	public void setPushCommentNotifyOff(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_comment_notify_off), value);
		editor.commit();
	}

	public boolean isPushCommentNotifyFollowings() {
		return prefs.getBoolean(context.getString(R.string.pref_push_comment_notify_followings), false);
	}

	public void setPushCommentNotifyFollowings(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_comment_notify_followings), value);
		editor.commit();
	}

	public boolean isPushCommentNotifyEveryone() {
		return prefs.getBoolean(context.getString(R.string.pref_push_comment_notify_everyone), true);
	}

	public void setPushCommentNotifyEveryone(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_comment_notify_everyone), value);
		editor.commit();
	}

	// 通知消息，喜欢我的该断配音
	public boolean isPushLikeNotifyOff() {
		// Likes have only off and everyone switches, with everyone on by default.
		return prefs.getBoolean(context.getString(R.string.pref_push_like_notify_off), false);
	}

	public void setPushLikeNotifyOff(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_like_notify_off), value);
		editor.commit();

	}

	public boolean isPushLikeNotifyEveryone() {
		return prefs.getBoolean(context.getString(R.string.pref_push_like_notify_everyone), true);
	}

	public void setPushLikeNotifyEveryone(boolean value) {
		editor.putBoolean(context.getString(R.string.pref_push_like_notify_everyone), value);
		editor.commit();
	}

	/**** 分享开关设置 ****/
	public boolean isFacebookShareWhenPublishing() {
		// False when never stored; applySnsBinding sets it to the Facebook connect state.
		return prefs.getBoolean(context.getString(R.string.pref_facebook_share_when_publishing), false);
	}

	public void setFacebookShareWhenPublishing(boolean facebookShareWhenPublishing) {
		editor.putBoolean(context.getString(R.string.pref_facebook_share_when_publishing), facebookShareWhenPublishing);
		editor.commit();
	}

	public boolean isFacebookShareLike() {
		return prefs.getBoolean(context.getString(R.string.pref_facebook_share_like), true);
	}

	public void setFacebookShareLike(boolean facebookShareLike) {
		editor.putBoolean(context.getString(R.string.pref_facebook_share_like), facebookShareLike);
		editor.commit();
	}

	// Twitter share--isWidgetShareTwitter
	public boolean isWidgetShareTwitter() {
		// Set to the Twitter connect state by applySnsBinding; false when never stored.
		return prefs.getBoolean(context.getString(R.string.pref_widget_share_twitter), false);
	}

	public void setWidgetShareTwitter(boolean twitter) {
		editor.putBoolean(context.getString(R.string.pref_widget_share_twitter), twitter);
		editor.commit();
	}

	public boolean markSeenKey(String key) {
		// Returns true only on the first call for a key since the set was last cleared:
		// markSeenKey("a") gives true, a second call gives false, and after clearSeenKeys it gives
		// true again.
		if (seenKeys.contains(key)) {
			return false;
		} else {
			seenKeys.add(key);
			return true;
		}
	}

	public void clearSeenKeys() {
		seenKeys.clear();
	}

	public boolean consumeFlag(String key) {
		// The key is used as given, not looked up in resources. A missing key counts as true: the
		// first call returns true and stores false, and every later call returns false without
		// writing.
		boolean value = prefs.getBoolean(key, true);
		if (value) {
			editor.putBoolean(key, false);
			editor.commit();
		}
		return value;
	}

	/** 
	 * @Description: 免打扰时间段，晚上22:00到次日7:00
	 * @param hour 小时
	 * @param minute 分钟
	 * @return boolean
	 */
	public boolean isInQuietHours(int hour, int minute) {
		// Checks the hour first: 23:30 and 6:59 are quiet, 21:59 is not, and within hour 7 only
		// 7:00 exactly is quiet, so 7:01 is not. No stored setting, including the quiet-time
		// switch, is consulted.
		return (hour < 7 || hour >= 22)
				|| (hour == 7 && minute == 0);
	}

	
	/**
	 * 是否显示发现好友界面的提示
	 * @return
	 */
	public boolean isShowFindFriendsGuide(){
		// Uses a literal key instead of a resource string, so the setter must pass the same text.
		return prefs.getBoolean("is_show_find_friends_guide", true);
	}
	
	/**
	 * 设置是否显示发现好友界面的提示
	 */
	public void setShowFindFriendsGuide(boolean isShow) {
		editor.putBoolean("is_show_find_friends_guide",isShow);
		editor.commit();
	}
	
}
