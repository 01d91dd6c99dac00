/*
 * Coordinates editing a user's profile; updateCheckNickName is the entry point. It validates a
 * changed nickname locally and, if it passes, asks the server through CheckNicknameTask.
 * updateHeadPhoto then chooses between uploading a new photo (UploadFileTask, which chains into
 * ChangeProfileTask) and sending only the text fields. saveUserInfo mirrors the values into
 * UserPreferences and the image cache and notifies handlers added through registerHandler. init
 * must run first, because it sets the context and cache that these paths use.
 */
package com.raldeza.dubbler.model.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.HandlerRegistry;
import com.raldeza.dubbler.utils.image.BitmapUtils;

public class EditProfileModel extends BaseModel implements LifecycleAware {

    private static final String TAG = "EditProfile";
	/**
	 * Client handlers registered under CHANGE_PROFILE; saveUserInfo dispatches
	 * EDIT_PROFILE_GET_FROM_SERVER_SUCCESS through it.
	 */
	private HandlerRegistry mChangeProfile;
	public static final int EDIT_PROFILE_GET_FROM_SERVER_SUCCESS = R.id.editprofile_got_from_server_success;
	public static final int EDIT_PROFILE_GET_FROM_SERVER_FAILED = R.id.editprofile_got_from_server_failed;
	public static final int USER_PROFILE = R.id.user_profile;
	public static final int CHANGE_PROFILE = R.id.edit_profile_model;
	public static final int UPLOAD_FILE = R.id.edit_profile_model1;
	public final static long USER_CHANGE_PHOTO = 2131165241L;// 用户改变了头像
	/**
	 * Application context set once in init. It is package-visible so the task classes can issue
	 * API calls and the handler can load strings.
	 */
	Context mContext;
	private ValueCache<Bitmap> mCacheManager;
	private final static int HANDLER_WHAT_SUCEESS = 0;
	private final static int HANDLER_WHAT_FAILED = 1;
	/**
	 * Shared with CheckNicknameTask, which posts what=0 or what=1 results to it.
	 */
	Handler mHandler;

	protected EditProfileModel() {
		mChangeProfile = new HandlerRegistry(CHANGE_PROFILE);
		mHandler = new EditProfileHandler(this);
	}

	/**
	 * Returns true when the whole string consists only of ASCII letters, digits, underscore and
	 * dot. For example "ab_1" gives true and "a b" gives false; an empty string also gives true.
	 */
	private boolean checkNameIllegal(String string) {
		return string.matches("[0-9A-Za-z_.]*");
	}
//更新用户信息
	final void saveUserInfo(String path, String nickName, int gender,
			String description) {
		// A null nickName throws NullPointerException here.
		if (!nickName.equals(UserPreferences.getInstance().getUserName())) {
			UserPreferences.getInstance().setUserName(nickName);
		}
		UserPreferences.getInstance().setUserGender(gender);
		UserPreferences.getInstance().setUserDescription(description);

		// The photo is saved again only when a non-empty path differs from the stored large head
		// URL, so saving the same path twice skips the decode.
		if (!TextUtils.isEmpty(path)
				&& !path.equals(UserPreferences.getInstance().getLargeHeadUrl())) {
			saveUserPhoto(path);
		}
		// Handlers are notified after the preferences are written, even when nothing changed.
		mChangeProfile.dispatch(EDIT_PROFILE_GET_FROM_SERVER_SUCCESS, -1, null);
	}
//保存用户头像
	private void saveUserPhoto(String path) {
		UserPreferences.getInstance().setLargeHeadUrl(path);
		// The URL is stored first and read back, so the decode uses the value UserPreferences now
		// holds.
		String path2 = UserPreferences.getInstance().getLargeHeadUrl();

		try {
			final Bitmap bitmap = BitmapUtils.decodeFromPath(path2);
			// Produces a 200x200 circular version for the rounded head cache entry.
			final Bitmap rounded = BitmapUtils.toCircleScaled(bitmap,
					200, 200);
			//将头像保存到本地缓存
			if (rounded != null) {
				mCacheManager.putImage("user_head_rounded", path2,
						rounded); // 将圆形的头像加入local
			}
			if (bitmap != null) {
				mCacheManager.putImage("image_cache_category_source",
						path2, bitmap); // 将原头像加入local
				mCacheManager.remove("image_cache_category_source",
						path2); // 将原头像去除local
				// Frees the decoded source bitmap's pixels; the isRecycled check keeps it from
				// being recycled twice.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			// Stores the current time as the photo id, so each saved photo gets a new value.
			UserPreferences.getInstance().setUserPhotoId(
					System.currentTimeMillis());
		} catch (Exception e) {
			// A decode or cache error is printed and swallowed; the URL written above stays saved.
			e.printStackTrace();
		}
	}

	@Override
	protected void init(Context applicationContext) {
		// Only the first call sets the context and cache; later calls change nothing.
		if (mContext == null) {
			mContext = applicationContext.getApplicationContext();
			mCacheManager = CacheFactory
					.forType(CacheType.TYPE_IMAGE);
		}
	}

	@Override
	public void onDestroy() {
		mChangeProfile.clear();
	}

	public void registerHandler(Handler handler) {
		mChangeProfile.register(handler);
	}
//用户名判定框
	public void showNameUpDialog(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(text).setPositiveButton(R.string.btn_ok,
				new DialogClickListener(this));

		AlertDialog alert = builder.create();
		// A window type of TYPE_SYSTEM_ALERT lets a dialog built on the application context, which
		// has no activity window, be shown; this requires the system alert window permission.
		alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alert.show();
	}

	public void startChangeProfile(String name, long id, int sex, String sign) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new ChangeProfileTask(this, name, id, sex, sign)));
	}

	public void startCheckNickName(String path, String nickName, int gender,
			String description) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new CheckNicknameTask(this, nickName, path,
						gender, description)));
	}

	public void startUpLoadFile(String path, String nickName, int gender,
			String description) {
		CustomThreadPool.getInstance().excute(
				new CancellableTask(new UploadFileTask(this, path, nickName, gender,
						description)));
	}

	public void unRegisterHandler(Handler handler) {
		mChangeProfile.unregister(handler);
	}
//提交或更新用户信息
	public void updateCheckNickName(String path, String nickName, int gender,
			String description) {
		if (nickName.equals(UserPreferences.getInstance().getUserName())) {//名字没有修改
			updateHeadPhoto(path, nickName, gender, description);//更改其他信息
			saveUserInfo(path, UserPreferences.getInstance().getUserName(),//更新用户信息
					gender, description);
		} else {
			// A changed name shorter than 3 characters or with any other character is rejected
			// locally with a dialog. For example "ab" fails and "abc_1" goes on to the server
			// check. The photo, gender and description are still sent and saved under the stored
			// name.
			if (nickName.length() < 3 || !checkNameIllegal(nickName)) {//名字非法
				AppLogger.error(TAG, "名字错误");
				showNameUpDialog(mContext.getString(R.string.name_notlaw));
				updateHeadPhoto(path,
						UserPreferences.getInstance().getUserName(), gender,
						description);
				saveUserInfo(path,
						UserPreferences.getInstance().getUserName(), gender,
						description);
			} else {
				AppLogger.error(TAG, "接受到消息");//名字合法，开始从服务器验证名字是否重复
				// Nothing is saved here; CheckNicknameTask saves once the server answers.
				startCheckNickName(path, nickName, gender, description);
			}
		}
	}
//更新用户头像相关信息
	public void updateHeadPhoto(String path, String nickName, int gender,
			String description) {
		// Three outcomes: a new non-empty path uploads the photo first. Otherwise, if name, gender
		// and description all equal the stored values, nothing is sent. Otherwise the text fields
		// go out with photo id 0. A null description throws in the middle check.
		if (!TextUtils.isEmpty(path)
				&& !path.equals(UserPreferences.getInstance().getLargeHeadUrl())) {
			// 自行拍照
			startUpLoadFile(path, nickName, gender, description);
		} else if (nickName.equals(UserPreferences.getInstance().getUserName())//名字没有变化
				&& gender == UserPreferences.getInstance().getUserGender()
				&& description.equals(UserPreferences.getInstance()
						.getUserDescription())) {
			return;
		} else {
			startChangeProfile(nickName, 0, gender, description);
		}
	}
}
