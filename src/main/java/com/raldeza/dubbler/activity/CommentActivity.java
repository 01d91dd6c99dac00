/*
 * Lets the user write a voice or text comment on one feed, or a reply to another user's comment,
 * and queues it for publishing. A static launcher puts the feed and reply details in the intent.
 * onCreate checks storage, reads those details, and opens the record or text fragment according to
 * the last mode saved in preferences. The fragments report back through the implemented callbacks:
 * recording can move on to the voice filter screen, either mode can switch to the other, and
 * publishEffect or submitText queues a FeedCommentPublishItem and finishes. fragmentState (0
 * record, 1 filter, 2 text) and commentMode (0 voice, 1 text) steer the back and volume keys.
 */
package com.raldeza.dubbler.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.audio.AudioPlayer;
import com.raldeza.dubbler.comment.BackToRecordCallback;
import com.raldeza.dubbler.comment.FilterFragment;
import com.raldeza.dubbler.comment.MessageCallback;
import com.raldeza.dubbler.comment.OnRecordToTextListener;
import com.raldeza.dubbler.comment.PublisherCallback;
import com.raldeza.dubbler.comment.RecordCommentFragment;
import com.raldeza.dubbler.comment.TextCommentFragment;
import com.raldeza.dubbler.comment.TextSubmitListener;
import com.raldeza.dubbler.ugcpublish.FeedCommentPublishItem;
import com.raldeza.dubbler.ugcpublish.PublishManager;
import com.raldeza.dubbler.utils.AudioUtils;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;

import java.util.Timer;

public class CommentActivity extends StatisticsActivity2 implements PublisherCallback, MessageCallback,
        OnRecordToTextListener, BackToRecordCallback, TextSubmitListener {

    /* 录音fragment */
    static final String TAG_RECORDING = "tag_recording";
    /* 变声fragment */
    static final String TAG_FILTER = "tag_filter";
    /* 文字评论fragment */
    static final String TAG_TEXT = "tag_text";
    /**
     * Which screen is in the container: 0 recording, 1 voice filter, 2 text. It is set by
     * showRecordFragment, showFilterFragment, showTextFragment and onCreate, and read by
     * onKeyDown.
     */
    int fragmentState = 0;
    /**
     * Recorded audio path handed to FilterFragment as "pcm_file_path"; showTip and showError store
     * the path they receive here.
     */
    String pcmFilePath = null;
    private String commentSource = null;
    /**
     * True only when launched through startReplyComment; forwarded to the filter and text
     * fragments in their arguments.
     */
    private boolean isCommentReply;

    /**
     * Stays null when onCreate stops at a storage check; onKeyDown tests for null before changing
     * the volume.
     */
    private AudioManager audioManager = null;
    private Context appContext = null;

    // 评论对应的feed id
    private long feedId = 0;
    // 引用评论的userid，0则为非引用评论
    private long replyToUserId = 0;
    // 引用评论的用户昵称
    private String replyToNickname = "";
    // 评论对应的feed的作者id
    private long feedOwnerId = 0;

    /**
     * Cleared by publishEffect so that onDestroy leaves the temporary files in place for the
     * queued voice comment; while it is true, onDestroy runs cleanupTempFiles.
     */
    private boolean shouldPublish = true;

    /**
     * 0 for voice, 1 for text; the same values are saved under pref_comment_last_time so the next
     * launch opens the same mode.
     */
    private int commentMode = 0;

    /**
     * Opens the composer as a reply: replyToUserId and replyToNickname identify the quoted
     * commenter, and iscommentreply is set true. Passing 0 to overridePendingTransition shows the
     * screen without an animation.
     */
    public static void startReplyComment(Activity context, long feedId, long feedOwnerId,
            long replyToUserId, String replyToNickname, String fromType) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("feed_owner_id", feedOwnerId);
        intent.putExtra("reply_to_user_id", replyToUserId);
        intent.putExtra("reply_to_user_nickname", replyToNickname);
        intent.putExtra("iscommentreply", true);
        intent.putExtra("comment_source", fromType);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Opens the composer for a plain comment: reply id 0 and an empty nickname mark it as quoting
     * no one, and iscommentreply is left out, so onCreate reads false.
     */
    public static void startComment(Activity context, long feedId, long feedOwnerId, String feedOwnerNickname, String fromType) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("feed_owner_id", feedOwnerId);
        intent.putExtra("reply_to_user_id", 0L);
        intent.putExtra("reply_to_user_nickname", "");
        intent.putExtra("comment_source", fromType);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    private void publishItem(FeedCommentPublishItem item) {
        // The item goes to the shared PublishManager's comment worker (type 2).
        PublishManager.getInstance(getApplicationContext()).getWorker(2)
                .addItem(item);
    }

    /**
     * 根据评论状态切换至对应的Fragment
     */
    final void showFilterFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Only a move from the recording screen (state 0) builds a transaction. It replaces the
        // container with a FilterFragment carrying the audio path and comment context, and adds
        // that transaction to the back stack.
        switch (fragmentState) {
            case 0:
                // fragment过渡
                FragmentTransaction ft = fm.beginTransaction();
                FilterFragment filter = new FilterFragment();
                Bundle bdl = new Bundle();
                bdl.putString("pcm_file_path", pcmFilePath);
                bdl.putBoolean("isComment", true);
                bdl.putString("comment_source", commentSource);
                bdl.putBoolean("iscommentreply", isCommentReply);
                filter.setArguments(bdl);
                ft.replace(R.id.comment_fragment_container, filter, TAG_FILTER);
                ft.addToBackStack(null);
                ft.commit();
                break;
            default:
        }
        fragmentState = 1;
    }

    /**
     * 直接进入文字fragment
     */
    private void showTextFragment() {
        // ShowKeyboardTask runs on the Timer's own background thread about 100 ms later, after the
        // transaction below has been committed.
        new Timer().schedule(new ShowKeyboardTask(this), 100);
        FragmentManager fm = getSupportFragmentManager();
        TextCommentFragment fragment = new TextCommentFragment();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bdl = new Bundle();
        if (commentSource != null) {
            bdl.putString("comment_source", commentSource);
        }
        bdl.putBoolean("iscommentreply", isCommentReply);
        fragment.setArguments(bdl);
        // Replaced without addToBackStack, unlike the recording and filter screens, so the text
        // screen leaves no back-stack entry.
        ft.replace(R.id.comment_fragment_container, fragment, TAG_TEXT);
        ft.commit();
        // Both fields change together so onKeyDown takes its text branch from now on.
        fragmentState = 2;
        commentMode = 1;
    }

    private void showRecordFragment() {
        // Saving 0 makes voice the default for the next launch; commit() writes synchronously,
        // before the fragment switch.
        SharedPreferences pref = getSharedPreferences("com.raldeza.dubbler_preferences", Context.MODE_PRIVATE);
        pref.edit().putInt(appContext.getString(R.string.pref_comment_last_time),
                0).commit();

        FragmentManager fm = getSupportFragmentManager();
        RecordCommentFragment fragment = new RecordCommentFragment();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.comment_fragment_container, fragment, TAG_RECORDING);
        ft.addToBackStack(null);
        ft.commit();
        fragmentState = 0;
        commentMode = 0;
    }

    private void cleanupTempFiles() {
        // Cleanup is queued on CustomThreadPool instead of running on the calling thread;
        // CancellableTask wraps a CommentFileCleaner built with this activity.
        CancellableTask cleanTask = new CancellableTask(new CommentFileCleaner(this));
        CustomThreadPool.getInstance().excute(cleanTask);
    }

    @Override
    public void onShow() {
        // runOnUiThread lets this callback arrive on any thread: CommentCheckTask runs at once if
        // already on the UI thread and is posted otherwise.
        runOnUiThread(new CommentCheckTask(this));
    }

    @Override
    public void showTip(String filepath, int status) {
        // Only status 4 is acted on; it reports the recorder as not ready and closes the screen.
        // Other statuses are ignored.
        if (status == 4) {
            this.pcmFilePath = filepath;
            showToast(getString(R.string.audio_recorder_not_ready));
            finish();
        }
    }

    @Override
    public void publishEffect(String voiceId, int effectId, String filepath, int duration) {
        // Type 1 marks a voice comment: the recorded file, its voice id and the chosen effect are
        // sent with an empty text body.
        FeedCommentPublishItem item = new FeedCommentPublishItem(1,
                filepath, // audioPath
                voiceId, // audioName
                effectId, // effectPos
                "", // articleText
                System.currentTimeMillis(), // commentTime
                true, // audiomode
                feedId, // feedId
                replyToUserId, // replyToUserId
                replyToNickname, feedOwnerId);
        publishItem(item);
        // Cleared so that onDestroy, which follows finish(), skips cleanupTempFiles for this
        // recording.
        shouldPublish = false;
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void showError(String filepath) {
        this.pcmFilePath = filepath;
    }

    @Override
    public void backToRecordComment(View v) {
        // Through showRecordFragment this also resets the saved default mode to voice.
        showRecordFragment();
    }

    @Override
    public void switchToTextRecord() {
        /* 切换至文字评论模式 */
        SharedPreferences pref = getSharedPreferences("com.raldeza.dubbler_preferences", Context.MODE_PRIVATE);
        // Saving 1 makes text the default the next time this activity opens.
        pref.edit().putInt(appContext.getString(R.string.pref_comment_last_time),
                1).commit();
        showTextFragment();
    }

    /**
     * Starts cleanup first, since a text comment carries no audio, then queues a type 2 item with
     * escaped text, no audio path and effect 0, and closes with a slide animation. shouldPublish
     * stays true, so onDestroy starts cleanup once more.
     */
    @Override
    public void submitText(String articleText) {
        /* 提交文字评论 */
        cleanupTempFiles();
        // The item stores the escaped text, never the raw input.
        String escapedText = PublishManager.escapeText(articleText);
        FeedCommentPublishItem item = new FeedCommentPublishItem(2,
                null, // audioPath
                "", // audioName
                0, // effectPos
                escapedText, // articleText
                System.currentTimeMillis(), // commentTime
                true, // audiomode
                feedId, // feedId
                replyToUserId, // replyToUserId
                replyToNickname, feedOwnerId);
        publishItem(item);
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onAnimationFinished() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);

        appContext = this.getApplicationContext();

        // Both storage checks run before any intent or audio setup; if either fails, the activity
        // finishes right away.
        if (!AudioUtils.isExternalStorageMounted()) {
            showToast(getString(R.string.publish_sdcard_not_available));
            finish();
            return;
        }

        // 至少需要20MB可用空间
        long availSize = AudioUtils.getAvailableStorageSize();
        // 20971520 bytes is 20 × 1024 × 1024; for example, 15 MB free fails here and finishes.
        if (availSize < 20971520L) {
            showToast(getString(R.string.publish_sdcard_space_not_enough));
            finish();
            return;
        }

        // 初始化参数
        Intent intent = getIntent();
        // Missing extras fall back to 0 or null; startComment stores reply id 0 and an empty
        // nickname, so a plain comment keeps replyToUserId at 0.
        feedId = intent.getLongExtra("feed_id", 0);
        replyToUserId = intent.getLongExtra("reply_to_user_id", 0);
        replyToNickname = intent.getStringExtra("reply_to_user_nickname");
        feedOwnerId = intent.getLongExtra("feed_owner_id", 0);
        commentSource = intent.getStringExtra("comment_source");
        isCommentReply = intent.getBooleanExtra("iscommentreply", false);

        // Paired with AudioPlayer.release() in onDestroy.
        AudioPlayer.getInstance().initTrack();

        /* 设置默认评论方式 */
        commentMode = getSharedPreferences("com.raldeza.dubbler_preferences", Context.MODE_PRIVATE).getInt(
                appContext.getString(R.string.pref_comment_last_time), 0);

        // Any stored value other than 0 opens the text screen; this class only ever writes 0 or 1.
        if (commentMode == 0) {
            FragmentManager fm = getSupportFragmentManager();
            RecordCommentFragment fragment = new RecordCommentFragment();
            FragmentTransaction ft = fm.beginTransaction();
            // Uses add rather than replace, and no back stack, because this first fragment is the
            // base of the container.
            ft.add(R.id.comment_fragment_container, fragment, TAG_RECORDING);
            ft.commit();
            // audioManager is fetched on both paths, so the volume keys work on the filter screen.
            audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            fragmentState = 0;

        } else {
            FragmentManager fm = getSupportFragmentManager();
            TextCommentFragment fragment = new TextCommentFragment();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bdl = new Bundle();
            if (commentSource != null) {
                bdl.putString("comment_source", commentSource);
            }
            bdl.putBoolean("iscommentreply", isCommentReply);
            fragment.setArguments(bdl);
            ft.add(R.id.comment_fragment_container, fragment, TAG_TEXT);
            ft.commit();
            audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            // This branch leaves commentMode at the nonzero stored value, which onKeyDown treats
            // as text mode.
            fragmentState = 2;
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup is skipped only after publishEffect has queued a voice comment.
        if (shouldPublish) {
            cleanupTempFiles();
        }
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        // Back is always consumed below (handled = true) and never reaches the superclass, so each
        // screen decides here whether to close, confirm or cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commentMode == 0) {
                switch (fragmentState) {
                    case 0:
                        RecordCommentFragment recordFrag =
                                (RecordCommentFragment)getSupportFragmentManager().findFragmentByTag(TAG_RECORDING);
                        if (recordFrag != null) {
                            // A false result from showDeleteAlert closes the screen immediately; a
                            // true result leaves the decision to the fragment.
                            if (!recordFrag.showDeleteAlert(R.string.widget_message_cancel)) {
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        }
                        break;
                    case 1:
                        FilterFragment filterFrag =
                                (FilterFragment)getSupportFragmentManager().findFragmentByTag(TAG_FILTER);
                        // Leaving the filter screen always goes through the cancel dialog; nothing
                        // finishes here.
                        if (filterFrag != null) {
                            filterFrag.showCancelDialog(R.string.title_alert_dialog, R.string.message_cancel_publisher);
                        }
                        break;
                }
                handled = true;

            } else {
                TextCommentFragment textFrag =
                        (TextCommentFragment)getSupportFragmentManager().findFragmentByTag(TAG_TEXT);
                // Confirmation is asked only when the fragment reports a valid comment; a missing
                // fragment or an invalid comment finishes at once.
                if (textFrag != null && textFrag.isCommentValid()) {
                    textFrag.showConfirmDialog(R.string.title_alert_dialog, R.string.message_cancel_comment);
                } else {
                    finish();
                    overridePendingTransition(0, 0);
                }
                handled = true;
            }

        }  else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys change the music stream, with a click sound and the system volume UI,
            // only on the filter screen; elsewhere the default handling applies.
            if (fragmentState == 1 && audioManager != null) {
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                return true;
            }
            handled = super.onKeyDown(keyCode, event);

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (fragmentState == 1 && audioManager != null) {
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                return true;
            }
            handled = super.onKeyDown(keyCode, event);

        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
