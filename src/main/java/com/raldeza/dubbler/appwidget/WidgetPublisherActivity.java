/*
 * Runs a recording screen: it records a voice clip, lets the user play it back, add a description
 * with @mentions, pick Facebook/Twitter sharing and privacy, then queues the clip for upload.
 * Control follows the lifecycle: onCreate checks storage and binds views, the first onResume
 * starts recording, and the stop button or onPause ends it and switches to the editing layout. Two
 * integer fields carry the state: pendingState decides whether a resume starts recording, and
 * recordState tracks playback. The recorded file is deleted in onDestroy unless publish has queued
 * it.
 */
package com.raldeza.dubbler.appwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.audio.AudioPlayer;
import com.raldeza.dubbler.filter.effect.BaseEffect;
import com.raldeza.dubbler.filter.effect.EffectManager;
import com.raldeza.dubbler.filter.AudioProcessor;
import com.raldeza.dubbler.filter.AudioRecorder;
import com.raldeza.dubbler.filter.EffectException;
import com.raldeza.dubbler.filter.ProcessListener;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.authorize.AuthorizeCallback;
import com.raldeza.dubbler.model.authorize.AuthorizeModel;
import com.raldeza.dubbler.model.at_list.AtItem;
import com.raldeza.dubbler.model.at_list.AtItemManager;
import com.raldeza.dubbler.model.friend_list.FriendItem;
import com.raldeza.dubbler.model.friend_list.OwnFollowingModel;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.ugcpublish.FeedFileCleaner;
import com.raldeza.dubbler.ugcpublish.FeedPublishItem;
import com.raldeza.dubbler.ugcpublish.PublishManager;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AudioUtils;
import com.raldeza.dubbler.utils.InCallManager;
import com.raldeza.dubbler.utils.NotificationHelper;
import com.raldeza.dubbler.utils.TipsDialog;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.view.DbIMERelativeLayout;
import com.raldeza.dubbler.view.IntPairListener;
import com.raldeza.dubbler.view.OnSwitchChangeListener;
import com.raldeza.dubbler.view.SlipButton1;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also acts as its own click, soft-keyboard position and slip-switch listener, so onClick,
 * onPositionChanged/onPositionReset and onCheckedChanged receive callbacks from the views wired up
 * in onCreate.
 */
public class WidgetPublisherActivity extends Activity implements View.OnClickListener, IntPairListener,
        OnSwitchChangeListener {

    private DbIMERelativeLayout imeLayout;
    private ImageView cancelButton;
    private ImageView rightButton;
    private ImageView logoView;
    private TextView titleText;
    private ImageView backButton;

    /**
     * 当前状态，录音中
     */
    private final int stateRecording = 10;

    /**
     * 当前状态，录音完成，编辑中
     */
    private final int stateEditing = 11;

    /**
     * 当前状态，播放
     */
    private final int statePlaying = 3;

    /**
     * 当前状态，空闲（未播放）
     */
    private final int stateIdle = 4;

    private Context context;

    /**
     * Built in onCreate; Facebook and Twitter results from onActivityResult are passed to it, and
     * it is released in onDestroy.
     */
    AuthorizeModel resultDispatcher = null;

    /**
     * Registered in onCreate before the storage checks, so it exists on every path; onDestroy
     * unregisters it.
     */
    private WidgetResultReceiver publishReceiver = null;

    /**
     * The only action in the receiver's filter, so publishReceiver handles broadcasts for this one
     * action.
     */
    private final String twitterActionName = "com.raldeza.dubbler.activity.twitter";
    TipsDialog tipsDialog = TipsDialog.getInstance();

    ProgressBar recordProgressBar = null;
    ProgressBar playProgressBar = null;
    Handler messageHandler = null;
    int progressValue = 0;
    private Dialog alertDialog = null;

    InCallManager inCallManager = null;
    private AudioManager audioManager = null;
    PowerManager.WakeLock wakeLock = null;

    int maxDuration = 0;
    private int maxProgress = 0;
    int descriptionLength = 0;

    int maxDescriptionLength = 70;
    /**
     * Decides what onResume does: stateRecording starts a new recording, stateEditing restores the
     * description. resetRecordState sets stateRecording, and showRecordingState sets it back to
     * stateEditing, so only the first resume after a reset starts recording.
     */
    private int pendingState = stateEditing;

    /**
     * Holds only statePlaying or stateIdle in this class; togglePlayback switches on it. The
     * values 3 and 4 differ from 10 and 11, so a mix-up between this field and pendingState cannot
     * match by accident.
     */
    int recordState = stateIdle;

    /**
     * Set by showEditState and cleared by showRecordingState; showExitDialog uses it to choose
     * between the plain cancel prompt and the delete prompt.
     */
    private boolean hasRecorded = false;
    /**
     * True means the clip is published as private, which also hides both share buttons in
     * updatePrivacyViews.
     */
    private boolean privateMode = false;

    ImageView recordButton;
    ImageView stopButton;
    private ImageView resetButton;
    ImageView playButton;
    private SlipButton1 privacySlipButton;

    RelativeLayout messageLayout;
    private RelativeLayout playLayout;
    private RelativeLayout bottomBarLayout;
    RelativeLayout wholeLayout;
    TextView recordTextView;
    TextView restNumText;
    private TextView maxNumText;
    private ImageView facebookButton;
    private ImageView twitterButton;
    private TextView privacyText;
    EditText messageEditText;
    String messageText = null;
    boolean facebookShared;
    boolean twitterShared;

    int defaultMarginTop = 0;
    int defaultDescriptionHeight = 0;
    int defaultWidgetHeight = 0;
    int editDescriptionHeight = 0;

    /**
     * Created in onCreate with mainHandler attached; onPause and onStop call isRecording() on it
     * without a null check.
     */
    AudioRecorder recordingEngine = null;

    String audioFilePath = null;
    private int bufferSize = 0;
    private boolean wasPlaying = false; // 是否在播放中
    private AudioProcessor audioProcessor = null;
    /**
     * Stays true unless publish runs, so onDestroy deletes audioFilePath when the user leaves
     * without publishing.
     */
    private boolean discardOnExit = true;

    int recordedSeconds = 0;

    OwnFollowingModel followingModel = null;

    /**
     * Known followings that addFollowings appends to; parseAtItems looks mentions up here by user
     * name. onDestroy sets it to null, after which parseAtItems finds no mentions.
     */
    private List<AtItem> atItems = new ArrayList<AtItem>();
    AuthorizeCallback followingListener = new WidgetPublisherListener(this);

    /**
     * Listener passed to audioProcessor.start in encodeRecording.
     */
    private ProcessListener recordingCallback = new RecordingProgressListener(this);
    int pcmLength;
    ToastHelper toastHelper;

    /**
     * Attached to the recorder and the following model in onCreate and detached from both in
     * onDestroy; it also runs the delayed start-recording and layout runnables.
     */
    Handler mainHandler = new WidgetMessageHandler(this);

    /**
     * Builds and shows a two-button AlertDialog and returns it, so callers can store it in
     * alertDialog and close it later. The OK runnable goes to the positive button and the NO
     * runnable to the negative one.
     */
    private Dialog showConfirmDialog(int title, int message, int positiveText, int negativeText,
            Runnable runnableOK, Runnable runnableNO) {
        final Runnable runOK = runnableOK;
        final Runnable runNO = runnableNO;
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, new RunOnClickListenerB(this, runOK))
                .setNegativeButton(negativeText, new RunOnClickListenerA(this, runNO)).show();
    }

    /**
     * 根据传入的表示正文的字符串，解析出其中包含的@xxx这样的@（At）段，组成List
     * 
     * @param text 表示正文的字符串
     * @return List<AtItem>
     */
    private List<AtItem> parseAtItems(CharSequence text) {
        // The local list shadows the field. this.atItems holds the
        // known followings, and the returned list holds only the mentions found.
        List<AtItem> atItems = new ArrayList<AtItem>();
        // Matches "@" followed by 3 to 50 letters, digits, underscores or dots. In "hi @bob_1 and
        // @al" only "@bob_1" matches, since "al" is too short. The match stops at any other
        // character, so "@bob!" yields "bob".
        Pattern pattern = Pattern.compile("@[A-Za-z0-9_.]{3,50}"); // "@"+3-50个英文、数字、"_"或者"."组成
        Matcher matcher = pattern.matcher(text);
        String atUserName = null;
        int i = 0;
        boolean isGot = false;

        // Each match is handled on its own, so a name mentioned twice adds two entries to the
        // result.
        while (matcher.find()) {
            atUserName = matcher.group();
            if (atUserName != null && atUserName.length() > 2) {
                // Drops the leading "@", so "@bob_1" becomes "bob_1".
                atUserName = atUserName.substring(1);

                // When the field list is null, for example after onDestroy has cleared it, the
                // mention is skipped and nothing is added.
                if (this.atItems != null && atUserName != null) {
                    if (this.atItems.size() > 0) {
                        isGot = false;

                        // Linear search by exact, case-sensitive user name; the first matching
                        // following is reused with its stored details.
                        for (i = 0; i < this.atItems.size(); i++) {
                            AtItem item = this.atItems.get(i);
                            if (atUserName.equals(item.getUserName())) {
                                atItems.add(item);
                                isGot = true;
                                break;
                            }
                        }

                        // A name not found among the followings still becomes an entry, with id 0,
                        // an empty third value and 0 as the last value.
                        if (!isGot) {
                            atItems.add(new AtItem(0, atUserName, "", 0));
                        }
                        
                    } 
                    else {
                        atItems.add(new AtItem(0, atUserName, "", 0));
                    }
                }
            }
        }
        return atItems;
    }

    /**
     * Copies each non-null following into atItems as an AtItem built from its id, nickname, photo
     * URL and gender. A null list is ignored. Entries are only appended, so repeated calls can add
     * the same following more than once.
     */
    void addFollowings(List<FriendItem> followings) {
        if (followings == null) {
            return;
        }

        for (FriendItem item : followings) {
            if (item != null) {
                atItems.add(new AtItem(item.userId, item.nickname, item.photoUrl, item.gender));
            }
        }
    }

    /**
     * 启用或停用发送按钮
     * 
     * @param canPublish
     */
    void setPublishEnabled(boolean canPublish) {
        if (canPublish) {
            rightButton.setEnabled(true);
        } else {
            rightButton.setEnabled(false);
        }
    }

    /**
     * 隐藏、显示控件
     * 
     * @param state stateRecording:录音中，stateEditing:录音完成
     */
    private void setViewState(int state) {

        // The recording layout hides the description box, share, privacy and playback controls,
        // and shows the record progress bar, stop button and logo.
        if (state == stateRecording) {
            recordProgressBar.setVisibility(View.VISIBLE);
            recordTextView.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            messageEditText.setVisibility(View.GONE);
            privacySlipButton.setVisibility(View.GONE);
            privacyText.setVisibility(View.GONE);
            facebookButton.setVisibility(View.GONE);
            twitterButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
            restNumText.setVisibility(View.GONE);
            maxNumText.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            privacyText.setVisibility(View.GONE);
            playProgressBar.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
            // Clears any typed description each time recording starts.
            messageEditText.setText("");
            logoView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);

        } else if (state == stateEditing) {
            // The editing layout shows the description, playback, reset and publish controls.
            // updatePrivacyViews then decides whether the share buttons or the privacy text are
            // visible.
            recordButton.setVisibility(View.GONE);
            recordTextView.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            resetButton.setVisibility(View.VISIBLE);
            messageEditText.setVisibility(View.VISIBLE);
            restNumText.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            maxNumText.setVisibility(View.VISIBLE);
            privacySlipButton.setVisibility(View.VISIBLE);
            recordProgressBar.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            updatePrivacyViews();
            backButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);

        }
    }

    /**
     * turnOff comes from the slip switch's isClosed flag: a closed switch means public, an open
     * one means private. The views are refreshed at once.
     */
    private void setPrivacy(boolean turnOff) {
        if (turnOff) {
            privateMode = false;
        } else {
            privateMode = true;
        }
        updatePrivacyViews();
    }

    /**
     * 刷新录音进度，并通知进度监听
     * 
     * @param progress
     */
    final void updateRecordProgress(int progress) {
        // Clamps to maxProgress (200 after onCreate). For example 250 becomes 200, giving fraction
        // 1.0, and 50 gives 50/200 = 0.25, which is posted to the UI thread.
        if (progress > maxProgress) {
            progress = maxProgress;
        }

        // Zero or negative progress is ignored. This also avoids dividing by zero: while
        // maxProgress is still 0, any positive value is clamped to 0 first.
        if (progress > 0) {
            float fraction = (float) progress / maxProgress;
            runOnUiThread(new ProgressBackgroundRunnable(this, fraction));
        }
    }

    private void refreshViews() {
        updateFacebookIcon();
        updateTwitterIcon();
        updatePrivacyViews();
    }

    /**
     * Makes the next onResume start a fresh recording and resets privacy to public. It does not
     * touch the privacy switch or the views.
     */
    final void resetRecordState() {
        pendingState = stateRecording;
        privateMode = false;
    }

    /**
     * The image always follows twitterShared; toggleTwitter calls this after every change of the
     * flag.
     */
    final void updateTwitterIcon() {
        if (twitterShared) {
            twitterButton.setImageResource(R.drawable.publisher_info_tw_selected);
        } else if (!twitterShared) {
            twitterButton.setImageResource(R.drawable.publisher_info_tw_normal);
        }
    }

    final void updateFacebookIcon() {
        if (facebookShared) {
            facebookButton.setImageResource(R.drawable.publisher_info_fb_selected);
        } else if (!facebookShared) {
            facebookButton.setImageResource(R.drawable.publisher_info_fb_normal);
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // Plays the end-of-recording notification before endRecording stops the recorder and
        // switches to the editing layout.
        NotificationHelper.getInstance(getApplicationContext()).playRecordEnd();
        endRecording();
    }

    /**
     * 更新隐私选择
     */
    private void updatePrivacyViews() {

        // Private clips cannot be shared, so the Facebook and Twitter buttons are hidden and the
        // privacy text takes their place.
        if (!privateMode) {
            facebookButton.setVisibility(View.VISIBLE);
            twitterButton.setVisibility(View.VISIBLE);
            privacyText.setVisibility(View.GONE);
        } else {
            facebookButton.setVisibility(View.GONE);
            twitterButton.setVisibility(View.GONE);
            privacyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置录音对话框
     */
    private void showResetDialog() {
        // 如果正在播放录音，则停止播放
        if (wasPlaying || recordState == statePlaying) {
            // Playback is stopped before the dialog appears, so the clip does not keep playing
            // while the user decides. A running resume also rebuilds the stream from the start.
            wasPlaying = false;
            recordState = stateIdle;
            stopPlayback();
        }
        // The confirm action is ResetRecordingRunnable and the cancel action does nothing of note;
        // any open dialog is closed before the new one is shown.
        Runnable run1 = new ResetRecordingRunnable(this);
        Runnable run2 = new EmptyRunnableR(this);
        dismissDialog();
        alertDialog = showConfirmDialog(R.string.title_alert_dialog, R.string.widget_message_record_reset, R.string.widget_alert_btn_yes, R.string.widget_alert_btn_no, run1, run2);
    }

    /**
     * 开启、关闭twitter
     */
    private void toggleTwitter() {
        // Turning sharing off needs no check; turning it on needs a Twitter token that has not
        // expired.
        if (twitterShared) {
            twitterShared = false;
            updateTwitterIcon();
        } else if (!twitterShared) {
            // With an expired token the flag stays false here and a connect dialog is shown
            // instead; BindTwitterRunnable runs if the user accepts.
            if (UserPreferences.getInstance().isTwitterTokenExpired()) {
                // 如未绑定，弹出绑定提示对话框
                alertDialog = showConfirmDialog(R.string.widget_twitter_alert_dialog_title, R.string.widget_twitter_alert_message,
                        R.string.widget_alert_btn_connect, R.string.widget_alert_btn_cancel, new BindTwitterRunnable(this), new EmptyRunnableT(this));
            } else {
                twitterShared = true; // 已绑定，则将按钮图像切换到点选状态
                updateTwitterIcon();
            }
        }
    }

    /**
     * 打开或关闭facebook
     */
    private void toggleFacebook() {
        // Works like toggleTwitter, but uses the Facebook token and flag.
        if (facebookShared) {
            facebookShared = false;
            updateFacebookIcon();
        } else if (!facebookShared) {
            if (UserPreferences.getInstance().isFacebookTokenExpired()) {
                // 如未绑定，弹出绑定提示对话框
                alertDialog = showConfirmDialog(R.string.widget_facebook_alert_dialog_title, R.string.widget_facebook_alert_message,
                        R.string.widget_alert_btn_connect, R.string.widget_alert_btn_cancel, new BindFacebookRunnable(this), new EmptyRunnableC(this));
            } else {
                facebookShared = true; // 已绑定，则将按钮图像切换到点选状态
                updateFacebookIcon();
            }
        }
    }

    /**
     * 发表声音片段
     */
    private void publish() {
        // 将输入法隐藏
        hideKeyboard();
        // Playback is stopped before the duration is read and the item is built, so publishing
        // does not overlap with a running playback stream.
        stopAudioProcessor();

        // 获取声音时长、路径等信息组成FeedPublishItem
        int duration = AudioUtils.getAudioDuration(audioFilePath);
        // The item takes the default effect name from EffectManager, the recorded path, its
        // duration and the current time in milliseconds.
        FeedPublishItem item = new FeedPublishItem(EffectManager.getInstance(getApplicationContext())
                .getDefaultName(), audioFilePath, duration, System.currentTimeMillis(), false);

        // 根据文本框中@xxx这样的部分，组成atItems
        List<AtItem> atItems = null;
        // Mentions are parsed from the raw text before escapeText rewrites it. Swapping these
        // two lines would parse the formatted text instead.
        atItems = parseAtItems(messageText);
        messageText = PublishManager.escapeText(messageText);
        item.setDescription(messageText);
        item.setAtItems(atItems);
        // Each mention is also registered with the shared AtItemManager.
        if (atItems != null && atItems.size() > 0) {
            AtItemManager atItemManager = BaseModel.getInstance(AtItemManager.class);
            for (AtItem atItem : atItems) {
                atItemManager.addAtItem(atItem);
            }
        }
        // The share choices are saved to preferences first, then read back into the item. The
        // saved values also become the starting state in onCreate the next time the widget opens.
        UserPreferences.getInstance().setFacebookShareWhenPublishing(facebookShared);
        UserPreferences.getInstance().setWidgetShareTwitter(twitterShared);
        item.setFbShareEnabled(UserPreferences.getInstance().isFacebookShareWhenPublishing());
        item.setTwShareEnabled(UserPreferences.getInstance().isWidgetShareTwitter());
        item.setKeepPrivate(privateMode);
        item.setReadyForUpload(true);

        // 将上述FeedPublishItem加入上传列表中
        PublishManager manager = PublishManager.getInstance(getApplicationContext());
        // Queues the item on worker 1 of PublishManager; the upload is handled there, not in this
        // activity.
        manager.getWorker(1).addItem(item);

        // 统计信息
        StatisticsEvent event = new StatisticsEvent();
        event.identifier = "feed.publish";
        event.extra1 = "widget.rec";
        event.extra2 = String.valueOf(duration);
        // extra3 is "1" when the escaped description is non-empty and "0" otherwise; extra2 holds
        // the duration as text.
        if (!TextUtils.isEmpty(messageText)) {
            event.extra3 = "1";
        } else {
            event.extra3 = "0";
        }
        StatisUtils.formatEvent(event);

        // Keeps onDestroy from deleting the file that was just queued for upload.
        discardOnExit = false;
        finish();
    }

    /**
     * 显示取消对话框
     */
    private void showExitDialog() {
        // Only the message and button labels differ: before any recording the prompt is a plain
        // yes/no cancel, after it the prompt offers delete/cancel. In both cases the OK action is
        // FinishActivityRunnable.
        int message = 0;
        int positive = 0;
        int negative = 0;
        if (!hasRecorded) {
            message = R.string.widget_message_cancel;
            positive = R.string.widget_alert_btn_yes;
            negative = R.string.widget_alert_btn_no;
        }
        if (hasRecorded) {
            message = R.string.widget_message_post_cancel;
            positive = R.string.widget_alert_btn_delete;
            negative = R.string.widget_alert_btn_cancel;
        }
        Runnable runnable1 = new FinishActivityRunnable(this);
        Runnable runnable2 = new EmptyRunnableE(this);
        dismissDialog();
        alertDialog = showConfirmDialog(R.string.title_alert_dialog, message, positive, negative, runnable1, runnable2);
    }

    private void dismissDialog() {
        // A dialog that exists but is no longer showing is left in alertDialog; only a visible one
        // is dismissed and cleared.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * 开启或停止播放录音片段
     */
    private void togglePlayback() {
        // The case labels compile because the state fields are final ints set to constants. Any
        // value other than playing or idle is ignored.
        switch (recordState) {

            case statePlaying:
                stopPlayback();
                break;

            case stateIdle:
                startPlayback();
                break;

            default:
                break;
        }
    }

    /**
     * 停止播放录音片段
     */
    private void stopPlayback() {
        // The state is set to idle first, so a second stop call or a later toggle starts playback
        // rather than stopping it again.
        recordState = stateIdle;
        playProgressBar.setVisibility(View.GONE);

        if (inCallManager != null) {
            inCallManager.stop();
        }
        // The processor is the source of the playback stream, so stopping it ends the audio.
        stopAudioProcessor();
        playButton.setImageResource(R.drawable.widget_ic_play);
    }

    /**
     * 开始播放录音片段
     */
    private void startPlayback() {
        // Plays from the start: any running processor is stopped, then encodeRecording(0) restarts
        // it at offset 0.
        recordState = statePlaying;
        stopAudioProcessor();
        // Updates pcmLength with the processed length. If processing throws, the exception is
        // swallowed and pcmLength keeps its last value.
        encodeRecording(0);
        if (inCallManager != null) {
            inCallManager.start();
        }
        // The play progress bar is shown only when processing reported a positive length.
        if (pcmLength > 0) {
            AppLogger.error("[[Widget Publisher]]", "[[mPCMLength]]>>>>>>>>>>>>>" + pcmLength);
            playProgressBar.setVisibility(View.VISIBLE);
        }
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.widget_ic_stop);
    }

    /**
     * 录音结束的状态设置
     */
    private void showEditState() {
        recordProgressBar.setProgress(0);
        playProgressBar.setProgress(0);
        setViewState(stateEditing);
        setPublishEnabled(true);
        restNumText.setText("0");
        maxNumText.setText(getResources().getString(R.string.widget_description_max_num));
        hasRecorded = true;
    }

    /**
     * 开始录音
     */
    final void startRecording() {
        // Puts audio back on the normal path before the microphone is used: the in-call routing is
        // stopped and any non-normal audio mode is reset to MODE_NORMAL.
        if (inCallManager != null) {
            inCallManager.stop();
        }
        if (audioManager != null && audioManager.getMode() != AudioManager.MODE_NORMAL) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

        showRecordingState();

        // The file name is the current time in milliseconds plus ".dubpcm", so two recordings made
        // in different milliseconds get different names.
        final String filePath = System.currentTimeMillis() + ".dubpcm";
        pcmLength = 0;
        NotificationHelper.getInstance(getApplicationContext()).playRecordBegin();
        if (mainHandler != null) {
            // The recorder actually starts 200 ms after the begin notification, inside
            // StartRecordingRunnable. Without mainHandler nothing is recorded, although the
            // recording layout is already shown.
            mainHandler.postDelayed(new StartRecordingRunnable(this, filePath), 200);
        }
    }

    /**
     * 显示录音中状态
     */
    private void showRecordingState() {
        recordProgressBar.setProgress(0);
        playProgressBar.setProgress(0);
        setViewState(stateRecording);
        // Message 0 starts the progress handler. endRecording removes message 0, so both places
        // must use the same code.
        messageHandler.sendEmptyMessage(0);
        // From now on a resume restores the description instead of starting another recording.
        pendingState = stateEditing;
        hasRecorded = false;
        recordTextView.setText(R.string.widget_textView_recording);
        setPublishEnabled(false);
    }

    /**
     * 结束录音
     */
    final void endRecording() {

        // The recorder is stopped first; its isRecording() result after stop is then saved to
        // preferences.
        if (recordingEngine != null) {
            recordingEngine.stop();
            UserPreferences.getInstance().setRecording(recordingEngine.isRecording());
        }

        progressValue = 0;
        // Removes pending progress messages, so the bar stops advancing once the editing layout is
        // shown.
        messageHandler.removeMessages(0);
        showEditState();
    }

    /**
     * 将输入法隐藏
     */
    protected void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageEditText
                .getWindowToken(), 0);
    }

    /**
     * 将录下的声音加载相关特效，由播放器播放
     */
    protected void encodeRecording(int startPos) {
        // Nothing plays until audioFilePath is set. With an empty path the processor is not
        // started and pcmLength is left as it is.
        if (!TextUtils.isEmpty(audioFilePath)) {
            try {
                BaseEffect originalEffect = EffectManager.getInstance(getApplicationContext()).getEffect(null);
                // Starts the processor with the effect EffectManager returns for null, reading the
                // file from startPos and reporting to recordingCallback; its return value becomes
                // pcmLength.
                pcmLength = audioProcessor.start(originalEffect, audioFilePath, startPos, recordingCallback);
            } catch (FileNotFoundException e) {
                // 忽略
            } catch (EffectException e) {
                // 忽略
            }
        }
    }

    @Override
    public void onPositionChanged(int oldHeight, int newHeight) {
        // Callbacks from the soft-keyboard layout are posted to mainHandler, so the layout change
        // runs on the main thread after the current callback returns.
        mainHandler.post(new ShowDescriptionRunnable(this));
    }

    @Override
    public void onCheckedChanged(View button, boolean isClosed) {
        // Only the privacy switch is handled; any other switch id is ignored.
        switch (button.getId()) {
            case R.id.widget_slipBtn_privacy:
                setPrivacy(isClosed);
                break;
            default:
                break;
        }
    }

    /**
     * 浮动提示信息
     *
     * @param text
     */
    protected void showToast(String text) {
        ToastHelper.getInstance(getApplicationContext()).show(text, Toast.LENGTH_SHORT);
    }

    /**
     * 播放传入的buffer
     * 
     * @param pcmBuffer
     * @param offset
     * @param length
     */
    protected void feedAudio(byte[] pcmBuffer, int offset, int length) {
        // Writes the given range of the buffer to the shared AudioPlayer track that initTrack set
        // up.
        AudioPlayer.getInstance().write(pcmBuffer, offset, length);
    }

    /**
     * 停止播放
     */
    protected void stopAudioProcessor() {
        // A stopped or missing processor is skipped, so this can be called freely from stop,
        // publish and lifecycle paths.
        if (audioProcessor != null && audioProcessor.isRunning()) {
            audioProcessor.stop();
        }
    }

    @Override
    public void onPositionReset(int oldHeight, int newHeight) {
        // The new top margin is how far the new height exceeds the default widget height. For
        // example, newHeight 900 with a default of 600 gives 300.
        int marginTop = newHeight - defaultWidgetHeight;
        AppLogger.error("WIDGET", "shown:  MarginTopAdapter=10");
        mainHandler.post(new SetMarginRunnable(this, marginTop));
    }

    /**
     * 释放录音器
     */
    protected void releaseRecorder() {
        // The processor is stopped before the recorder is released, so no playback is still
        // running when the recorder is torn down.
        stopAudioProcessor();
        if (recordingEngine != null) {
            recordingEngine.releaseRecord();
        }
    }

    /**
     * 初始化相关设置
     */
    protected void loadSettings() {
        // Unlike onCreate, this does not build a new AudioProcessor from the returned buffer size.
        bufferSize = AudioPlayer.getInstance().initTrack();

        wasPlaying = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code -111 goes to the Facebook handler and 2 to the Twitter handler; the
        // superclass is called for every code.
        if (requestCode == -111) {
            resultDispatcher.onFacebookResult(requestCode, resultCode, data);
        } else if (requestCode == 2) {
            AppLogger.error("[[Widget Publisher]]", "[[appWidget-->onActivityResult()]]>>>>>>>>>>>>>");
            resultDispatcher.onTwitterResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Back and cancel lead to the same exit dialog; the other ids each map to one action.
        switch (v.getId()) {
            // 返回按鈕
            case R.id.widget_topbar_btn_back:
                showExitDialog();
                break;

            // 取消（X）按鈕
            case R.id.widget_topbar_btn_cancel:
                showExitDialog();
                break;

            // 右侧发送按钮
            case R.id.widget_topbar_right_btn:
                publish();
                break;

            // 录音完成按钮
            case R.id.widget_imgView_stop:
                stopRecording();
                break;

            // 单击播放按钮
            case R.id.widget_play_lyt:
                togglePlayback();
                break;

            // 重新录制
            case R.id.widget_imageView_reset:
                showResetDialog();
                break;

            // facebook分享
            case R.id.widget_imageView_share_facebook:
                toggleFacebook();
                break;

            // 推特分享
            case R.id.widget_imageView_share_twitter:
                toggleTwitter();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.error("[[Widget Publisher]]", "------------->get into onCreate()----------->");
        super.onCreate(savedInstanceState);

        // 添加广播接收
        publishReceiver = new WidgetResultReceiver(this);
        // Listens only for twitterActionName.
        IntentFilter filter = new IntentFilter();
        filter.addAction(twitterActionName);
        registerReceiver(publishReceiver, filter);

        // These sizes are read before the storage checks; the keyboard callbacks use
        // defaultWidgetHeight later.
        defaultMarginTop = getResources().getDimensionPixelSize(R.dimen.widget_activity_margin_top);
        defaultDescriptionHeight = getResources().getDimensionPixelSize(
                R.dimen.widget_activity_layout_description_height);
        defaultWidgetHeight = getResources().getDimensionPixelSize(R.dimen.widget_activity_height);
        editDescriptionHeight = getResources().getDimensionPixelSize(R.dimen.widget_activity_edit_description_height);
        AppLogger.error("WIDGET", "hidden:  DefaultmarginTop=" + defaultMarginTop);
        AppLogger.error("WIDGET", "hidden:  DefaultWidgetHeight=" + defaultWidgetHeight);
        AppLogger.error("WIDGET", "hidden:  DefaultDiscriptionHeight=" + defaultDescriptionHeight);

        // When there is no SD card or less than 20971520 bytes (20 MiB) free, a toast is shown and
        // the activity finishes without a layout. Android then calls onDestroy without onResume,
        // so onDestroy must cope with the null fields.
        if (!AudioUtils.isSdCardAvailable()) {
            showToast(getString(R.string.publish_sdcard_not_available));

            finish();
        } else if (AudioUtils.getAvailableSpace() < 20971520L) {
            showToast(getString(R.string.publish_sdcard_space_not_enough));
            finish();
        } else {
            // Everything from here on runs only when storage is usable.
            setContentView(R.layout.widget_publisher);

            // 初始化变量
            resultDispatcher = new AuthorizeModel(this, null);
            toastHelper = ToastHelper.getInstance(this);
            followingModel = BaseModel.getInstance(OwnFollowingModel.class);
            // mainHandler is registered before the local followings load starts, so their result
            // can reach this activity.
            followingModel.registerHandler(mainHandler);
            followingModel.startGetFollowingsFromLocal();

            // The recorder reports through mainHandler. The buffer size from initTrack sets the
            // size of the AudioProcessor.
            recordingEngine = new AudioRecorder();
            recordingEngine.addHandler(mainHandler);
            bufferSize = AudioPlayer.getInstance().initTrack();
            audioProcessor = new AudioProcessor(getApplicationContext(), bufferSize);
            inCallManager = new InCallManager(this);

            // 控件
            recordButton = (ImageView) findViewById(R.id.widget_imgView_record_btn);
            stopButton = (ImageView) findViewById(R.id.widget_imgView_stop);
            resetButton = (ImageView) findViewById(R.id.widget_imageView_reset);
            privacySlipButton = (SlipButton1) findViewById(R.id.widget_slipBtn_privacy);
            privacySlipButton.setResources(R.drawable.publisher_privacy_on, R.drawable.publisher_privacy_off,
                    R.drawable.android_db_setting_handle_left, R.drawable.android_db_setting_handle_right);
            cancelButton = (ImageView) findViewById(R.id.widget_topbar_btn_cancel);
            rightButton = (ImageView) findViewById(R.id.widget_topbar_right_btn);
            playButton = (ImageView) findViewById(R.id.widget_imageView_play);
            playButton.setImageResource(R.drawable.widget_ic_play);
            rightButton.setVisibility(View.VISIBLE);
            recordTextView = (TextView) findViewById(R.id.widget_textview_record);
            messageEditText = (EditText) findViewById(R.id.widget_editText_message);
            restNumText = (TextView) findViewById(R.id.widget_textview_rest_num);
            maxNumText = (TextView) findViewById(R.id.widget_textview_max_num);
            facebookButton = (ImageView) findViewById(R.id.widget_imageView_share_facebook);
            twitterButton = (ImageView) findViewById(R.id.widget_imageView_share_twitter);
            privacyText = (TextView) findViewById(R.id.widget_privacy_text);

            recordProgressBar = (ProgressBar) findViewById(R.id.widget_record_pgb);
            // 设置录音进度条的最大值
            maxDuration = 600;
            // The record bar is capped at 600, while updateRecordProgress scales against
            // maxProgress, which is 200.
            recordProgressBar.setMax(maxDuration);
            playProgressBar = (ProgressBar) findViewById(R.id.widget_play_pgb);

            playLayout = (RelativeLayout) findViewById(R.id.widget_play_lyt);
            bottomBarLayout = (RelativeLayout) findViewById(R.id.widget_bottom_bar_lyt);

            imeLayout = (DbIMERelativeLayout) findViewById(R.id.widget_full_layout);
            wholeLayout = (RelativeLayout) findViewById(R.id.widget_publisher_whole);
            messageLayout = (RelativeLayout) findViewById(R.id.widget_message_layout);

            logoView = (ImageView) findViewById(R.id.widget_topbar_logo);
            logoView.setVisibility(View.VISIBLE);
            backButton = (ImageView) findViewById(R.id.widget_topbar_btn_back);
            backButton.setVisibility(View.GONE);
            titleText = (TextView) findViewById(R.id.widget_topbar_title_text);
            titleText.setVisibility(View.GONE);

            // 监听软键盘状态
            imeLayout.setSoftKeyboardStatusListener(this);

            // 进度条Handler
            messageHandler = new ProgressHandler(this);
            // Sets pendingState to stateRecording, so the first onResume starts recording at once.
            resetRecordState();
            // The switch is given the inverse of privateMode, matching setPrivacy, where a closed
            // switch means public.
            privacySlipButton.setStatus(!privateMode);
            messageText = "";

            // The share toggles start from the choices publish last saved.
            facebookShared = UserPreferences.getInstance().isFacebookShareWhenPublishing();
            twitterShared = UserPreferences.getInstance().isWidgetShareTwitter();
            refreshViews();

            context = this;
            toastHelper = ToastHelper.getInstance(context);

            // Upper bound used by updateRecordProgress; it must not be 0 when positive progress
            // arrives, or the clamp turns every value into 0.
            maxProgress = 200;

            // 监听按钮
            stopButton.setOnClickListener(this);
            resetButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            playLayout.setOnClickListener(this);
            facebookButton.setOnClickListener(this);
            twitterButton.setOnClickListener(this);

            // The record button gets no click listener here; only the stop button ends a
            // recording.
            privacySlipButton.setOnChangeListener(this);
            backButton.setOnClickListener(this);
            // The hardware volume keys control the music stream, which playback uses.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

            // Changes to the description are handled by DescriptionTextWatcher.
            messageEditText.addTextChangedListener(new DescriptionTextWatcher(this));
        }
    }

    @Override
    public void onDestroy() {
        // Every field is null-checked here, because an early finish in onCreate leaves most of
        // them unset.
        if (inCallManager != null) {
            inCallManager.release();
        }
        if (resultDispatcher != null) {
            resultDispatcher.release();
        }

        if (recordingEngine != null) {
            recordingEngine.removeHandler(mainHandler);
        }
        if (followingModel != null) {
            followingModel.unRegisterHandler(mainHandler);
        }

        // Stops playback and releases the recorder before the file may be deleted below.
        releaseRecorder();

        // After clearing, parseAtItems finds no followings.
        if (atItems != null) {
            atItems.clear();
            atItems = null;
        }

        // 未发表时删除已录制的声音文件audioFilePath
        if (discardOnExit) {
            // Deletes the recording unless publish set discardOnExit to false.
            FeedFileCleaner.deleteFilePaths(audioFilePath);
        }

        // The receiver is always registered in onCreate, so this matches every path that got past
        // registration.
        if (publishReceiver != null) {
            unregisterReceiver(publishReceiver);
        }

        // Releases the shared player track that initTrack set up.
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back never closes the screen directly; it opens the exit dialog and the key event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the superclass runs, so a new intent does not change the recording or editing
        // state.
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        AppLogger.error("[[Widget Publisher]]", "------------->get into onPause()----------->");

        // When a recording was running it ends here, so leaving the screen never leaves the
        // microphone open.
        if (recordingEngine.isRecording()) {
            endRecording();
        }

        // Playback stops too, and recordState returns to idle, so the next toggle starts playback.
        if (wasPlaying || recordState == statePlaying) {
            wasPlaying = false;
            recordState = stateIdle;
            stopPlayback();
        }

        // Runs whether or not anything was recording, so after any pause the screen is in the
        // editing layout and hasRecorded is true.
        endRecording();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppLogger.error("[[Widget Publisher]]", "------------->get into onResume()----------->");
        // 停止播放器、录音engine
        releaseRecorder();

        // 保持屏幕常亮
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A lock is acquired on resume unless one is already held, and is released in onStop;
        // the two calls must stay paired.
        if (wakeLock == null || !wakeLock.isHeld()) {
            // The screen stays bright while the activity is in front; onStop releases the lock.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
            wakeLock.acquire();
        }

        // Recording starts only on the first resume after resetRecordState. In the editing state a
        // saved description is written back into the box.
        if (pendingState == stateRecording) {
            recordedSeconds = 0;
            startRecording();
        } else if (pendingState == stateEditing && !TextUtils.isEmpty(messageText)) {
            // Writes messageText back into the box without clearing what the watcher holds.
            messageEditText.setText(messageText);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        AppLogger.error("[[Widget Publisher]]", "------------->get into onStop()----------->");

        // 释放屏幕常亮锁
        wakeLock.release();

        // Recording is stopped again here in case a recording started after onPause.
        if (recordingEngine.isRecording()) {
            endRecording();
        }
        // Ensures no processed audio is still playing once the activity is no longer visible.
        stopAudioProcessor();
        super.onStop();
    }

}
