/*
 * Runs the audio publishing flow through three fragments in one container: recording, effect
 * filter, then publish details. The state field records the stage and decides which fragment is
 * shown. Fragment callbacks move it forward: publishEffect goes from filter to publish, and
 * onPublish goes back to filter. A draft FeedPublishItem is saved and updated through publish
 * worker 1. deletePcm decides whether onDestroy removes the recorded temp file, and the draft is
 * deleted there unless it was handed off. State and draft are saved into the instance state so a
 * recreated activity resumes at the same stage.
 */
package com.raldeza.dubbler.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.comment.BaseFilterFragment;
import com.raldeza.dubbler.comment.FilterFragment;
import com.raldeza.dubbler.comment.MessageCallback;
import com.raldeza.dubbler.comment.PublishCallback;
import com.raldeza.dubbler.comment.PublisherAdditionalFragment;
import com.raldeza.dubbler.comment.PublisherCallback;
import com.raldeza.dubbler.comment.RecorderFragment;
import com.raldeza.dubbler.comment.ToggleCallback;
import com.raldeza.dubbler.model.at_list.AtItem;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.ugcpublish.FeedPublishItem;
import com.raldeza.dubbler.ugcpublish.PublishManager;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.AudioUtils;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.view.popup.PopupLocation;
import com.raldeza.dubbler.view.popup.PopupMenu;
import com.raldeza.dubbler.view.popup.PopupMenuItem;
import com.raldeza.dubbler.view.popup.PopupMenuStyle;

import java.util.List;

public class PublisherActivity extends StatisticsActivity2 implements PublisherCallback,
        PublishCallback, ToggleCallback, MessageCallback {

    private final static String PUBLISHER_TAG = "Publisher";

    /**
     * Fragment tags let each show method and the key handler find the fragment currently in the
     * container.
     */
    private final static String TAG_RECORDER_FRAGMENT = "tag_recording";
    private final static String TAG_FILTER_FRAGMENT = "tag_filter";
    private final static String TAG_PUBLISH_FRAGMENT = "tag_publish";

    private final static String KEY_CURRENT_STATE = "current_state";
    private final static String KEY_EFFCET_CATEGORY = "effect_category";
    private final static String KEY_PCM_STRING = "pcm_path";
    private final static String KEY_PCM_DURATION = "pcm_duration";
    private final static String KEY_DELETE_PCM_STRING = "delete_pcm";
    private final static String KEY_AT_ITEM = "at_item";
    private final static String KEY_TRY_IT = "is_try_it";
    private final static String KEY_LAST_PUBLISHED_ID = "last_published_id";
    private final static String KEY_PUBLISH_ITEM = "publish_item";
    
    private final static String KEY_COVER_PATH = "cover_path";

    /**
     * Values of state; they are also saved under KEY_CURRENT_STATE and restored on recreation.
     */
    private final static int STATE_RECORDING = 0;
    private final static int STATE_FILTER = 1;
    private final static int STATE_PUBLISH = 2;

    int state = STATE_RECORDING;

    private String effectCategory = null;
    
    // image cover path
    private String coverPath = null;
    
    // description
    private String description = null;

    // pcm path
    String pcmPath = null;

    private int effectPos = 0;
    private int pcmDuration = 0;

    private AudioManager audioManager = null;

    private PublishManager publishManager = null;
    
    private AtItem atItem = null;
    
    /**
     * Starts true so the temp recording is deleted on destroy; it is cleared once the audio is
     * kept by a saved item, or when instance state is saved.
     */
    private boolean deletePcm = true;
    
    private boolean isTryIt = false;
    
    /**
     * The draft being published, created by publishEffect or onPublishWithAtList; it is set back
     * to null once handed off or deleted.
     */
    private FeedPublishItem publishItem = null;
    
    /**
     * Feed id of the last item handed off for upload; onPublishWithAtList compares against it so
     * the same draft is not updated twice.
     */
    private long lastPublishedId = 0;
    
    PopupMenu menuDialog;

    //---------------------------------------------------------------------------------
    // static params
    //---------------------------------------------------------------------------------
    public static void startWithAtItem(Activity activity, long userId, String name, String headUrl){
        // A null activity or empty name starts nothing. The at-item is passed under KEY_AT_ITEM,
        // and onCreate reads it to open the recorder in talk mode.
        if(activity == null || TextUtils.isEmpty(name)){
            return;
        }
        
        Intent intent = new Intent(activity, PublisherActivity.class);
        intent.putExtra(KEY_AT_ITEM, new AtItem(userId, name, headUrl, 0));
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
    
    public static void startTryIt(Activity activity, boolean tryIt){
        if(activity == null){
            return;
        }
        
        Intent intent = new Intent(activity, PublisherActivity.class);
        // The intent key is "try_it", while the saved-state key for the same flag is KEY_TRY_IT
        // ("is_try_it").
        intent.putExtra("try_it", tryIt);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
    
    //---------------------------------------------------------------------------------
    // private methods
    //---------------------------------------------------------------------------------
    private void restoreState(Bundle savedState){
        // Missing keys fall back to 0, null or false, so a bundle without a state value resumes at
        // STATE_RECORDING. effectPos, coverPath and description are not restored and keep their
        // field defaults.
        state = savedState.getInt(KEY_CURRENT_STATE);
        effectCategory = savedState.getString(KEY_EFFCET_CATEGORY);
        pcmPath = savedState.getString(KEY_PCM_STRING);
        pcmDuration = savedState.getInt(KEY_PCM_DURATION);
        atItem = savedState.getParcelable(KEY_AT_ITEM);
        isTryIt = savedState.getBoolean(KEY_TRY_IT);
        lastPublishedId = savedState.getLong(KEY_LAST_PUBLISHED_ID);
        publishItem = savedState.getParcelable(KEY_PUBLISH_ITEM);
    }
    
    private void saveItem(FeedPublishItem item){
        // The worker's return value is stored on the item as its publish progress; updateItem does
        // the same with update.
        item.setPublishProgress(publishManager.getWorker(1).save(item));
    }

    private void deleteFeed(FeedPublishItem item, boolean deleteCover, boolean deletePcm){
        log("[[deleteFeed]]===> Am I deleted? ========>");
        publishManager.getWorker(1).delete(item, deleteCover, deletePcm);
    }
    
    private void updateItem(FeedPublishItem item){
        item.setPublishProgress(publishManager.getWorker(1).update(item));

    }
    
    private void showPopupMenu(boolean withReset) {
        menuDialog = new PopupMenu(this, PopupLocation.LOCATION);

        // The reset entry (id 1003) is listed first and only when a photo is already chosen;
        // camera, gallery and cancel always follow.
        if (withReset) {
            menuDialog.add(new PopupMenuItem(this,
                    1003, R.drawable.popup_menu_delete_icon,
                    getString(R.string.publish_popup_menu_reset_photo),
                    PopupMenuStyle.STYLE_NORMAL));
        }

        menuDialog.add(new PopupMenuItem(this, 1000,
                R.drawable.popup_menu_camera_icon,
                getString(R.string.publish_popup_menu_select_camera),
                PopupMenuStyle.STYLE_NORMAL));
        menuDialog.add(new PopupMenuItem(this, 1001,
                R.drawable.popup_menu_photo_icon,
                getString(R.string.publish_popup_menu_select_gallery),
                PopupMenuStyle.STYLE_NORMAL));
        menuDialog.add(new PopupMenuItem(this, 1002,
                R.drawable.popup_menu_cancel_icon,
                getString(R.string.publish_popup_menu_select_cancel),
                PopupMenuStyle.STYLE_CANCEL));

        menuDialog.setListener(new PublisherMenuListener(this));
    }

    private void showCurrentFragment() {
        // Shows the fragment for the current stage; any other state value shows nothing.
        switch (state) {
            case STATE_RECORDING:
                showRecordingFragment();
                break;

            case STATE_FILTER:
                showFilterFragment();
                break;

            case STATE_PUBLISH:
                showPublishFragment();
                break;

            default:
                break;
        }
    }

    private void log(String msg) {
        if (!TextUtils.isEmpty(msg))
            AppLogger.error(PUBLISHER_TAG, msg);
    }

    private void showRecordingFragment() {
        // A recreated activity gets its recorder fragment back from the fragment manager, so a
        // second one is not added.
        if (getSupportFragmentManager().findFragmentByTag(TAG_RECORDER_FRAGMENT) != null) {
            return;
        }
        
        // An at-item means the recording is addressed to a user, and the recorder gets talk_mode =
        // true; otherwise it gets no arguments.
        if(atItem != null){
            log("<<<<<<<<<<<<<<<<<<<<talk mode");
            Bundle recorderBundle = new Bundle();        
            RecorderFragment fragment = new RecorderFragment();
            recorderBundle.putBoolean("talk_mode", true);
            fragment.setArguments(recorderBundle);
        
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.publisher_fragment_container, fragment, TAG_RECORDER_FRAGMENT);
            fragmentTransaction.commit();
        } else {
            RecorderFragment fragment = new RecorderFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.publisher_fragment_container, fragment, TAG_RECORDER_FRAGMENT);
            transaction.commit();
        }
    }

    // Delete pcm file
    private void deletePcmFile() {
        log("[[Oh No!!!!!]]---------------------------------------------Delete The PCM");
        // The deletion runs on the shared thread pool instead of the caller's thread.
        CancellableTask task = new CancellableTask(new DeleteTempFileTask(this));
        CustomThreadPool.getInstance().excute(task);
    }

    final void showFilterFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FilterFragment fragment = new FilterFragment();
        Bundle filterBundle = new Bundle();
        filterBundle.putString("pcm_file_path", pcmPath);
        filterBundle.putBoolean("isTryit", isTryIt);
        // The effect choice is passed only when a category was already picked, so returning from
        // publish reselects it.
        if (!TextUtils.isEmpty(effectCategory)) {
            filterBundle.putString(KEY_EFFCET_CATEGORY, effectCategory);
            filterBundle.putInt("effect_pos", effectPos);
        }
        fragment.setArguments(filterBundle);

        // current state is 2, from publish fragment
        if (state == STATE_PUBLISH) {
            transaction.setCustomAnimations(
                    R.anim.slide_in_from_top,
                    R.anim.slide_out_to_bottom
                    );
        }
        // Popping any earlier filter entry before replacing keeps the back stack from collecting
        // duplicate filter screens.
        fragmentManager.popBackStack(TAG_FILTER_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE); 
        transaction.replace(R.id.publisher_fragment_container, fragment, TAG_FILTER_FRAGMENT);
        transaction.commit();
        // Set after committing, so the animation check above sees the stage being left.
        state = STATE_FILTER;
    }

    private void showPublishFragment() {
        // Only the filter stage can advance to publish; a call from any other state does nothing.
        if (state == STATE_FILTER) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            BaseFilterFragment fragment = new PublisherAdditionalFragment();

            // Pass arguments
            Bundle filterBundle = new Bundle();
            filterBundle.putString("pcm_file_path", pcmPath);
            filterBundle.putInt(KEY_PCM_DURATION, pcmDuration);
            if (!TextUtils.isEmpty(effectCategory)) {
                filterBundle.putString(
                        KEY_EFFCET_CATEGORY, effectCategory);
                filterBundle.putInt("effect_pos", effectPos);
            }
            if(atItem != null){
                filterBundle.putParcelable("default_at_item", atItem);
            }
            
            // On reopening, keep_private is read from isKeepPrivate because onPublish stores
            // the private flag there.
            if(publishItem != null){
                filterBundle.putBoolean("keep_private", publishItem.isKeepPrivate());
                filterBundle.putBoolean("share_to_fb", publishItem.isFbShareEnabled());
                filterBundle.putBoolean("share_to_tw", publishItem.isTwShareEnabled());
            }
            
            // Cover and description are only set after onPublish returned to the filter stage, so
            // reopening publish restores them.
            if(!TextUtils.isEmpty(coverPath)){
                filterBundle.putString(KEY_COVER_PATH, coverPath);
            }
            if(!TextUtils.isEmpty(description)){
                filterBundle.putString("description", description);
            }
            
            fragment.setArguments(filterBundle);
            
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_top
                    );
            fragmentManager.popBackStack(TAG_PUBLISH_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);            
            transaction.replace(R.id.publisher_fragment_container, fragment,
                    TAG_PUBLISH_FRAGMENT);
            transaction.commit();
            // Set last, so code that reads state sees STATE_PUBLISH only once the transaction is
            // committed.
            state = STATE_PUBLISH;
        }
    }

    //---------------------------------------------------------------------------------
    // Interface Implements
    //---------------------------------------------------------------------------------
    @Override
    public void onShow() {
        // The check task is posted to the UI thread, so it runs there even if this callback
        // arrives on another thread.
        runOnUiThread(new PublisherCheckTask(this));
    }

    @Override
    public void showTip(String path, int checkResult) {

        // Only check result 4 is acted on: the path is kept, a not-ready toast is shown and the
        // screen closes. Any other value is ignored.
        if (checkResult == 4) {
            pcmPath = path;
            showToast(getString(R.string.audio_recorder_not_ready));
            finish();
        }
    }

    @Override 
    public void publishEffect(String path, int duration, String category, int position) {
        pcmPath = path;
        pcmDuration = duration;
        effectCategory = category;
        effectPos = position;
        
        // Effects are only accepted while the filter stage is showing.
        if(STATE_FILTER == state){
            if(!isTryIt){
                // The first effect creates the draft with the user's share preferences and saves
                // it. A later effect, after returning from publish, updates the same draft and
                // marks it not ready for upload.
                if(publishItem == null){
                    publishItem = new FeedPublishItem(effectCategory, pcmPath,
                            duration, System.currentTimeMillis(), false);
                    UserPreferences pref = UserPreferences.getInstance();
                    
                    publishItem.setFbShareEnabled(pref.isFacebookShareWhenPublishing());
                    publishItem.setTwShareEnabled(pref.isWidgetShareTwitter());
                    
                    saveItem(publishItem);
                }else{
                    publishItem.setPcmFilePath(path);
                    publishItem.setEffectCategory(category);
                    publishItem.setReadyForUpload(false);
                    publishItem.setMp3Duration((long) duration);
                    updateItem(publishItem);
                }
                
                showPublishFragment();
            } else {
                // Try-it mode skips the publish stage: it saves a private item straight away and
                // keeps the audio file by clearing deletePcm before finishing.
                FeedPublishItem item = new FeedPublishItem(effectCategory, pcmPath,
                        duration, System.currentTimeMillis(), false);
                item.setPrivate(true);
                saveItem(item);
                
                deletePcm = false;
                finish();
                
                overridePendingTransition(0, 0);
            }
        }
        
    }

    @Override
    public void onPublish(String coverImg, String desc, boolean isPrivate, boolean fbShare, boolean twShare) {
        // Keeps the user's cover, description and switches so the publish stage can be refilled.
        // It then deletes the stored draft with the cover flag false and the pcm flag true.
        // publishItem stays set, so the next publishEffect takes the update path.
        if(publishItem != null){
            coverPath = coverImg;
            description = desc;
            
            publishItem.setKeepPrivate(isPrivate);
            publishItem.setFbShareEnabled(fbShare);
            publishItem.setTwShareEnabled(twShare);
            // delete this item
            deleteFeed(publishItem, false, true);
        }
        
        // back to filter fragment
        showFilterFragment();
    }
    
    @Override
    public void onPublishWithAtList(String path, List<AtItem> atList, String description, boolean isPrivate, boolean fbShare, boolean twShare) {
        // The description is escaped before it is stored on the item in either branch.
        String desc = PublishManager.escapeText(description);

        // Without a draft, a new item ready for upload is saved, and deletePcm is cleared so
        // onDestroy keeps the audio it uses.
        if (publishItem == null) {
            publishItem = new FeedPublishItem(effectCategory, pcmPath,
                    pcmDuration, System.currentTimeMillis(), false);
            publishItem.setAtItems(atList);
            publishItem.setCoverPath(path);
            publishItem.setDescription(desc);
            publishItem.setFbShareEnabled(fbShare);
            publishItem.setTwShareEnabled(twShare);
            publishItem.setPrivate(false);
            publishItem.setReadyForUpload(true);
            publishItem.setKeepPrivate(isPrivate);
            log("[[publishFeed]]==>" + publishItem.toString());
            saveItem(publishItem);
            
            deletePcm = false;
            lastPublishedId = publishItem.getFeedId();
        } else {
            // if the current publish `FeedPublishItem` has been published, do nothing here
            if (publishItem.getId() != lastPublishedId) {
                publishItem.setAtItems(atList);
                publishItem.setCoverPath(path);
                publishItem.setDescription(desc);
                publishItem.setFbShareEnabled(fbShare);
                publishItem.setTwShareEnabled(twShare);
                publishItem.setPrivate(false);
                publishItem.setReadyForUpload(true);
                publishItem.setKeepPrivate(isPrivate);
                publishItem.setMp3Duration((long) pcmDuration);
                log("[[publishFeed]]==>" + publishItem.toString());
                updateItem(publishItem);
                deletePcm = false;

                lastPublishedId = publishItem.getFeedId();
            }
        }
        
        // Clearing the draft means onDestroy will not delete what was just handed off for upload.
        publishItem = null;
        coverPath = null;
        this.description = null;
        
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onToggle(boolean isPhotoSelected) {
        showPopupMenu(isPhotoSelected);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The cast and call need the publish fragment to be present under its tag; onToggle is
        // expected only from the publish stage.
        PublisherAdditionalFragment fragment = (PublisherAdditionalFragment) fragmentManager
                .findFragmentByTag(TAG_PUBLISH_FRAGMENT);
        menuDialog.show(fragment.getSelectPhotoView());
    }

    @Override
    public void onHide() {
    }

    @Override
    public void showError(String path) {
        // Only the path is kept; the stage and the draft stay as they are.
        pcmPath = path;
    }

    @Override
    public void onAnimationFinished() {
        if(publishItem != null){
            // Deletes the draft together with its cover and audio, then clears the fields so
            // onDestroy has nothing left to delete.
            deleteFeed(publishItem, true, true);
            publishItem = null;
            
            coverPath = null;
            description = null;           
        }
        
        finish();
        overridePendingTransition(0, 0);
    }

    //---------------------------------------------------------------------------------
    //ActionBarActivity lifecyles
    //---------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are only forwarded while the publish fragment is showing, because it is found by
        // tag and used without a null check.
        if (state == STATE_PUBLISH) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            PublisherAdditionalFragment fragment = (PublisherAdditionalFragment) fragmentManager
                    .findFragmentByTag(TAG_PUBLISH_FRAGMENT);
            fragment.dispatchShareResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A missing SD card or less than 20 MiB free (20 × 1024 × 1024 = 20,971,520 bytes) closes
        // the screen before any layout or fragment is set up.
        if (!AudioUtils.isSdCardAvailable()) {
            showToast(getString(R.string.publish_sdcard_not_available));
            finish();
            return;
        } else if (AudioUtils.getFreeSpace() < 20L * 1024 * 1024) {
            showToast(getString(R.string.publish_sdcard_space_not_enough));
            finish();
            return;
        }
        
        setContentView(R.layout.publisher_activity);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Sets normal audio mode before recording begins.
        audioManager.setMode(AudioManager.MODE_NORMAL);

        publishManager = PublishManager.getInstance(getApplicationContext());

        if (savedInstanceState != null) {
            // Only a bundle holding KEY_CURRENT_STATE came from onSaveInstanceState; any other
            // bundle starts fresh from the intent, like a first launch.
            if (savedInstanceState.containsKey(KEY_CURRENT_STATE)) 
                restoreState(savedInstanceState);
            else {
                state = STATE_RECORDING;
                atItem = getIntent().getParcelableExtra(KEY_AT_ITEM);
                isTryIt = getIntent().getBooleanExtra("try_it", false);
            }
        } else {
            state = STATE_RECORDING;
            atItem = getIntent().getParcelableExtra(KEY_AT_ITEM);
            isTryIt = getIntent().getBooleanExtra("try_it", false);
        }

        // Must run after state is settled, because it picks the fragment from state.
        showCurrentFragment();
    }

    @Override
    public void onDestroy() {
        
        log("[[Need to delete PCM]]" + deletePcm);
        // deletePcm is still true unless an item took over the recording or instance state was
        // saved.
        if (deletePcm){
            deletePcmFile();
        }
        
        log("[[Try to delete Unpublished Item]]-------------------------->");
        if(publishItem != null){
            // A draft is deleted only if it was never marked ready for upload, is not private, and
            // the audio is also being dropped.
            if(!publishItem.isReadyForUpload() && !publishItem.isPrivate() && deletePcm){
                log("[[Delete Unpublished Item]]-------------------------->");
                deleteFeed(publishItem, true, true);
            }
        }
        // Dismisses a popup menu that is still showing so it does not outlive the activity.
        if (menuDialog != null && menuDialog.isShowing())
            menuDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; the matching fragment decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // PublisherAdditionalFragment
            if (state == STATE_PUBLISH) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                PublisherAdditionalFragment fragment = (PublisherAdditionalFragment) fragmentManager
                        .findFragmentByTag(TAG_PUBLISH_FRAGMENT);
                // The first back press closes an open at-panel; only when none was open does the
                // fragment handle leaving.
                if (fragment != null && !fragment.dismissAtPanel()){
                    fragment.handleBackPress();
                }
            }

            // FilterFragment
            else if (state == STATE_FILTER) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FilterFragment fragment = (FilterFragment) fragmentManager
                        .findFragmentByTag(TAG_FILTER_FRAGMENT);
                if (fragment != null){
                    fragment.showCancelDialog(R.string.title_alert_dialog,
                            R.string.message_cancel_publisher);
                }
            }
            
            else if (state == STATE_RECORDING) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                RecorderFragment fragment = (RecorderFragment) fragmentManager
                        .findFragmentByTag(TAG_RECORDER_FRAGMENT);
                if (fragment != null){
                    fragment.showCancelDialog();
                    return true;
                }
            }
            
            else {
                if (publishItem != null) {
                    deleteFeed(publishItem, true, true);
                    publishItem = null;

                    coverPath = null;
                    description = null;
                }

                finish();
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys adjust the music stream with UI and sound only during the filter stage;
            // in other stages they go to the default handling.
            if (state == STATE_FILTER) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (state == STATE_FILTER) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cleared because a recreated activity still needs the recording at pcmPath; without this,
        // the destroy that follows a save would delete it.
        deletePcm = false;
        
        if(outState != null){
            outState.putInt(KEY_CURRENT_STATE, state);
            // Empty strings and null objects are left out, so restoreState reads them back as
            // null.
            if(!TextUtils.isEmpty(effectCategory)){
                outState.putString(KEY_EFFCET_CATEGORY, effectCategory);
            }
            if(!TextUtils.isEmpty(pcmPath)){
                outState.putString(KEY_PCM_STRING, pcmPath);
            }
            
            outState.putInt(KEY_PCM_DURATION, pcmDuration);
            if(atItem != null){
                outState.putParcelable(KEY_AT_ITEM, atItem);
            }
            outState.putBoolean(KEY_DELETE_PCM_STRING, deletePcm);
            outState.putBoolean(KEY_TRY_IT, isTryIt);
            outState.putLong(KEY_LAST_PUBLISHED_ID, lastPublishedId);
            if(publishItem != null){
                outState.putParcelable(KEY_PUBLISH_ITEM, publishItem);
            }
        }
    }

}
