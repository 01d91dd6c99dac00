/*
 * Lets the user edit avatar, nickname, gender and description, starting from the values in
 * UserPreferences. Edits are held in this activity and in the photo picker. Leaving by the back
 * key or the up button runs saveAndExit, which compares them with the stored values and logs which
 * ones changed. If anything changed and the network is up, it tidies the description and passes
 * everything to EditProfileModel.updateCheckNickName before finishing. Photo picking and cropping
 * go through ProfilePhotoPicker and gender through a popup menu, and toggleKeyboard shows the soft
 * keyboard only while the nickname field has focus.
 */
package com.raldeza.dubbler.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.profile.EditProfileModel;
import com.raldeza.dubbler.model.profile.ProfilePhotoPicker;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.NetworkUtils;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.view.DbIMERelativeLayout;
import com.raldeza.dubbler.view.IntPairListener;
import com.raldeza.dubbler.view.popup.PopupLocation;
import com.raldeza.dubbler.view.popup.PopupMenu;
import com.raldeza.dubbler.view.popup.PopupMenuItem;
import com.raldeza.dubbler.view.popup.PopupMenuListener;
import com.raldeza.dubbler.view.popup.PopupMenuStyle;

public class EditProfileActivity extends StatisticsActivity implements View.OnClickListener,
        IntPairListener, PopupMenuListener {

    private long profileUserId;
    private int gender;// 0=隐藏 1=男 2=女
    /**
     * Result of the last checkChanges call; saveAndExit uses the returned value directly.
     */
    private boolean hasChanges = false;
    /**
     * Flags set to "1" or "0" by reportChanges and sent as the extra values of the change event.
     */
    private String avatarChanged, nickChanged, genderChanged, descriptionChanged;
    private ProfilePhotoPicker avatarHelper;
    private ValueCache<Bitmap> imageLoader;
    private EditProfileModel profileModel;

    private View picView;
    private ImageView headImage;
    private View sexView;
    private EditText nickNameEdit;
    private EditText descriptionEdit;
    private View nameRow;

    private TextView sexInfoText;

    private PopupMenu sexPopupMenu;

    /**
     * Pair stored by onPositionChanged and onPositionReset; the photo and gender clicks compare
     * the two.
     */
    private int touchDownX = 0;
    private int touchDownY = 0;

    private InputMethodManager inputMethodManager;

    private DbIMERelativeLayout imeLayout;

    /**
     * These start as empty strings and are loaded from UserPreferences in onCreate. They are the
     * values checkChanges and reportChanges compare with the stored ones, and the values
     * saveAndExit submits.
     */
    String originalNickname = new String();
    String originalDescription = new String();

    InputFilter nicknameFilter = new ProfileNameFilter(this);

    /**
     * Counter label in the form "length/140", set in initDescription.
     */
    TextView textRestNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_edit);
        profileModel = BaseModel.getInstance(EditProfileModel.class);

        ActionBar ab = getSupportActionBar();
        ab.show();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.editProfileTitle);
        ab.setIcon(R.drawable.an_db_actionbar_logo);

        // 软键盘状态监听
        imeLayout = (DbIMERelativeLayout) findViewById(R.id.edit_profile_container);
        imeLayout.setSoftKeyboardStatusListener(this);

        // 输入法显示控制类
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 用户头像
        imageLoader = CacheFactory.forType(CacheType.TYPE_IMAGE);

        // 用户性别
        sexView = findViewById(R.id.edit_sex_profile);
        sexView.setOnClickListener(this);

        sexInfoText = (TextView) findViewById(R.id.profile_text_sex_info);

        // 用户头像button
        picView = findViewById(R.id.edit_profile_pic);
        picView.requestFocus();
        picView.setOnClickListener(this);

        // The editable copy of the stored gender, which the popup changes and checkChanges
        // compares.
        gender = UserPreferences.getInstance().getUserGender();
        profileUserId = UserPreferences.getInstance().getUserPhotoId();

        // 加载性别
        if (gender == 1)
            sexInfoText.setText(getString(R.string.profile_male));
        else if (gender == 2)
            sexInfoText.setText(getString(R.string.profile_female));
        else
            sexInfoText.setText(getString(R.string.profile_unknow));

        // 加载头像
        headImage = (ImageView) findViewById(R.id.edit_pic);

        headImage.setScaleType(ImageView.ScaleType.FIT_XY);

        avatarHelper = new ProfilePhotoPicker(this, headImage);

        // Restores the picker state written by onSaveInstanceState when the activity is recreated,
        // before loadAvatar runs.
        if (savedInstanceState != null) {
            avatarHelper.onRestoreInstanceState(savedInstanceState);
        }

        loadAvatar();

        originalDescription = UserPreferences.getInstance().getUserDescription();
        originalNickname = UserPreferences.getInstance().getUserName();

        // 性别选择popupmenu
        showGenderMenu();

        // 初始化昵称
        initNickname();

        // 初始化简介
        initDescription();

        // 编辑进入日志
        logSettingEvent("", "setting.info", "1", "", "", "", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                saveAndExit();
                break;
            default:
                break;
        }
        // Home is handled here and then still passed to the superclass.
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Every exit path logs the change flags and finishes; only a change with a network available
     * submits anything. Clearing focus first makes toggleKeyboard hide the keyboard.
     */
    private void saveAndExit() {
        // 取消编辑框焦点，收起键盘
        clearFocusFields();
        toggleKeyboard();

        if (checkChanges()) {

            // While offline, the edits are not submitted: the error tip is shown, the flags are
            // still logged, and the screen closes.
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                ToastHelper.getInstance(getApplicationContext()).show(
                        AppUtils.ErrorMessages.getMessage("error_tips"), Toast.LENGTH_SHORT);
                reportChanges();
                finish();
                return;
            }
            String tempDescription = originalDescription;

            // Trims one trailing newline, then collapses runs of spaces and of newlines. For "hi
            // there\n\n\nbye\n", dropping the last newline gives "hi   there\n\n\nbye", collapsing
            // spaces gives "hi there\n\n\nbye", and collapsing newlines gives "hi there\nbye".
            if ((tempDescription.length() - 1 >= 0)
                    && (tempDescription.charAt(tempDescription.length() - 1) == '\n'))
                tempDescription = tempDescription.substring(0, tempDescription.length() - 1);

                tempDescription = collapseSpaces(tempDescription);

            tempDescription = stripExtraNewlines(tempDescription);

            // The cleaned text replaces the field before reportChanges, so the description flag
            // compares the cleaned text with the stored one.
            originalDescription = tempDescription;

            reportChanges();

            AppLogger.error("EditProfile", "开始进行");

            // Sends the cropped photo path, nickname, gender and cleaned description; finish()
            // follows at once without waiting for a result.
            profileModel.updateCheckNickName(avatarHelper.getCroppedPhotoPath(),originalNickname, gender, originalDescription);
            finish();
        } else {
            reportChanges();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back event with repeat count 0 runs saveAndExit; repeats from a held key go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // 点击返回时
            saveAndExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the photo picker's state across recreation; onCreate reads it back.
        avatarHelper.onSaveInstanceState(outState);
        outState.putBoolean("topbar_right_btn", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses any popup still open when the screen is destroyed.
        if ((sexPopupMenu != null) && sexPopupMenu.isShowing()) {
            sexPopupMenu.dismiss();
        }

        if (avatarHelper != null) {
            avatarHelper.dismissPopupMenu();
        }
    }

    @Override
    public void onPositionChanged(int x, int y) {
        touchDownX = x;
        touchDownY = y;
    }

    @Override
    public void onPositionReset(int x, int y) {
        touchDownX = x;
        touchDownY = y;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edit_profile_pic:
                // 输入框取消焦点、取消键盘弹出、弹出popupmenu
                clearFocusFields();
                toggleKeyboard();

                // If the stored x exceeds y by more than 100 (e.g. 400 and 250, a gap of 150), the
                // keyboard is hidden and no menu opens; otherwise the photo menu is shown.
                if (touchDownX - touchDownY > 100) {
                    hideKeyboard(picView);
                } else {
                    avatarHelper.showPopupMenu();
                }
                break;

            case R.id.edit_profile_name:
                clearFocusFields();
                // Focus must move to the nickname field before toggleKeyboard, which shows the
                // keyboard only when that field is focused; the caret then goes to the end of
                // originalNickname.
                nickNameEdit.requestFocus();

                toggleKeyboard();
                nickNameEdit.setSelection(originalNickname.length());
                break;

            case R.id.nick_name:
                // Tapping the field itself only moves the caret to originalNickname's length.
                nickNameEdit.setSelection(originalNickname.length());
                break;

            case R.id.edit_sex_profile:
                clearFocusFields();
                toggleKeyboard();

                if (touchDownX - touchDownY > 100) {
                    hideKeyboard(sexView);
                } else {
                    // Same gap test as for the photo row, but here it opens the gender menu.
                    sexPopupMenu.show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered; ProfilePhotoPicker decides which request codes it
        // handles.
        avatarHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActionSelected(PopupMenuItem item) {
        // The ids match the items built in showGenderMenu: 1000 sets male (1), 1001 female (2),
        // and 1002 hides the menu. The choice stays local until saveAndExit, and no id sets gender
        // to 0.
        switch (item.getId()) {
            // 点击性别选项时，记录性别选项对应的int值
            case 1000:
                gender = 1;
                sexInfoText.setText(getString(R.string.profile_male));
                break;

            case 1001:
                gender = 2;
                sexInfoText.setText(getString(R.string.profile_female));
                break;

            case 1002:
                sexPopupMenu.hide();
                break;
        }
    }

    private void initNickname() {
        // 用户名称
        nameRow = (View) findViewById(R.id.edit_profile_name);
        nameRow.setOnClickListener(this);

        nickNameEdit = (EditText) findViewById(R.id.nick_name);

        // setFilters replaces the field's filter array, so the 50-character LengthFilter is its
        // only filter.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(50);
        nickNameEdit.setFilters(filters);

        nickNameEdit.setText(UserPreferences.getInstance().getUserName());
        nickNameEdit.setOnClickListener(this);

        nickNameEdit.addTextChangedListener(new NicknameWatcher(this));
    }

    private void initDescription() {
        descriptionEdit = (EditText) findViewById(R.id.edit_description);

        String content = UserPreferences.getInstance().getUserDescription();
        // 用户描述
        descriptionEdit.setText(content);
        // The caret starts at the end of the loaded text.
        descriptionEdit.setSelection(content.length());

        // 提示语
        textRestNum = (TextView)findViewById(R.id.textview_rest_num);
        int contentLength = UserPreferences.getInstance().getUserDescription().length();
        // A 37-character description shows "37/140".
        String showLength = String.valueOf(contentLength) + "/140";
        textRestNum.setText(showLength);

        InputFilter[] filterdes = new InputFilter[1];
        filterdes[0] = new InputFilter.LengthFilter(140);
        // Caps typed input at 140 characters, the counter's maximum.
        descriptionEdit.setFilters(filterdes);

        descriptionEdit.addTextChangedListener(new DescriptionWatcher(this));
    }

    /**
     * True when any of the four differs from UserPreferences: the description, the nickname, the
     * gender, or a non-empty cropped photo path not equal to the stored local URL. A null or empty
     * photo path counts as unchanged.
     */
    private boolean checkChanges() {
        // 检查简介、头像、昵称、性别是否有改变
        if (originalDescription.equals(UserPreferences.getInstance().getUserDescription())) {
            if ((TextUtils.isEmpty(avatarHelper.getCroppedPhotoPath()) || avatarHelper.getCroppedPhotoPath().equals(
                    UserPreferences.getInstance().getUserLocalUrl()))
                    && originalNickname.equals(UserPreferences.getInstance().getUserName())) {
                if (gender == UserPreferences.getInstance().getUserGender()) {
                    hasChanges = false;
                } else {
                    hasChanges = true;
                }
            } else {
                hasChanges = true;
            }
        } else {
            hasChanges = true;
        }
        return hasChanges;
    }

    private void clearFocusFields() {
        nickNameEdit.clearFocus();
        descriptionEdit.clearFocus();
    }

    /**
     * Shows the keyboard only when the nickname field holds focus; otherwise hides it using that
     * field's window token.
     */
    private void toggleKeyboard() {
        if (this.getCurrentFocus() == nickNameEdit) {
            inputMethodManager.showSoftInput(nickNameEdit, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(nickNameEdit.getWindowToken(), 0);
        }
    }

    private void hideKeyboard(View v) {
        inputMethodManager.hideSoftInputFromWindow(nickNameEdit.getWindowToken(), 0);
    }

    /**
     * Maps the arguments onto a StatisticsEvent: action becomes identifier, key becomes category,
     * label becomes extra5, and value1 to value4 fill extra1 to extra4, with sample 1.
     * reportChanges therefore places the avatar, nickname, description and gender flags in extra1
     * to extra4.
     */
    private void logSettingEvent(String key, String action, String label, String value1,
            String value2, String value3, String value4) {

        StatisticsEvent event = new StatisticsEvent();
        event.identifier = action;
        event.category = key;
        event.sample = 1;
        event.extra1 = value1;
        event.extra2 = value2;
        event.extra3 = value3;
        event.extra4 = value4;
        event.extra5 = label;
        StatisUtils.formatEvent(event);
    }

    /**
     * Sets each flag to "1" when the edited value differs from UserPreferences and "0" otherwise,
     * then logs them. It runs before updateCheckNickName, so it compares against the values stored
     * before submission.
     */
    private void reportChanges() {
        // 检测各属性是否发生变化
        if (gender != UserPreferences.getInstance().getUserGender()) {
            genderChanged = "1";
        } else {
            genderChanged = "0";
        }

        if ((TextUtils.isEmpty(originalNickname) && !TextUtils.isEmpty(UserPreferences
                .getInstance().getUserName()))
                || !originalNickname.equals(UserPreferences.getInstance().getUserName())) {
            nickChanged = "1";
        } else {
            nickChanged = "0";
        }

        if ((TextUtils.isEmpty(originalDescription) && !TextUtils.isEmpty(UserPreferences
                .getInstance().getUserDescription()))
                || !originalDescription.equals(UserPreferences.getInstance().getUserDescription())) {
            descriptionChanged = "1";
        } else {
            descriptionChanged = "0";
        }

        if (!TextUtils.isEmpty(avatarHelper.getCroppedPhotoPath())
                && !avatarHelper.getCroppedPhotoPath().equals(UserPreferences.getInstance().getLargeHeadUrl())) {
            avatarChanged = "1";
        } else {
            avatarChanged = "0";
        }

        // 发送日志
        logSettingEvent("user.changeProfile", "setting.change", "", avatarChanged, nickChanged,
                descriptionChanged, genderChanged);
    }

    private String collapseSpaces(String descriptionText) {
        // Only the plain space is matched: "a   b" becomes "a b", and tabs are left untouched.
        return descriptionText.replaceAll(" +", " ");
    }

    /**
     * Keeps the first newline of each run and drops the rest, and any other character resets the
     * run; "a\n\n\nb" becomes "a\nb", and an empty string stays empty.
     */
    private String stripExtraNewlines(String descriptionText) {

        StringBuffer mStripedText = new StringBuffer();
        boolean sawNewline = false;

        for (int i = 0; i < descriptionText.length(); i++) {

            if (descriptionText.charAt(i) == '\n') {

                if (!sawNewline) {
                    mStripedText.append(descriptionText.charAt(i));
                    sawNewline = true;
                }
            } else {
                mStripedText.append(descriptionText.charAt(i));
                sawNewline = false;
            }
        }
        return mStripedText.toString();
    }

    /**
     * Shows the cached rounded image for the stored large head URL; when the URL is empty or the
     * cache returns nothing, the default header drawable is used.
     */
    private void loadAvatar() {

        Bitmap bitmapFromCache = null;

        if (bitmapFromCache == null) {
            String userLargeHeadUrl = UserPreferences.getInstance().getLargeHeadUrl();

            if (!TextUtils.isEmpty(userLargeHeadUrl)) {
                bitmapFromCache = imageLoader
                        .getImage("user_head_rounded", userLargeHeadUrl);

                if (bitmapFromCache != null) {
                    headImage.setImageBitmap(bitmapFromCache);
                }
            }
        }

        if (bitmapFromCache == null) {
            headImage.setImageResource(R.drawable.default_header_100);
        }
    }

    private void showGenderMenu() {

        // Items are listed as female, male, then cancel. Their ids are the ones onActionSelected
        // switches on.
        sexPopupMenu = new PopupMenu(this, sexView, PopupLocation.LOCATION);

        sexPopupMenu.addItem(new PopupMenuItem(this, 1001,
                R.drawable.popup_menu_female_icon, getString(R.string.profile_female),
                PopupMenuStyle.STYLE_NORMAL));
        sexPopupMenu.addItem(new PopupMenuItem(this, 1000,
                R.drawable.popup_menu_male_icon, getString(R.string.profile_male),
                PopupMenuStyle.STYLE_NORMAL));
        sexPopupMenu.addItem(new PopupMenuItem(this, 1002,
                R.drawable.popup_menu_cancel_icon,
                getString(R.string.publish_popup_menu_select_cancel), PopupMenuStyle.STYLE_CANCEL));
        sexPopupMenu.setListener(this);
    }
}
