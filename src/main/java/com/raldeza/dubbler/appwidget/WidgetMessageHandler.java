/*
 * Dispatches messages for WidgetPublisherActivity. Message 14 resets the play controls after
 * playback. The local-followings message adds followings to the mention list. The recording
 * message switches on an Integer in obj to handle recording ticks and Twitter or Facebook binding.
 */
package com.raldeza.dubbler.appwidget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.friend_list.FriendItem;

import java.util.List;

class WidgetMessageHandler extends Handler {
    final WidgetPublisherActivity activity;

    WidgetMessageHandler(final WidgetPublisherActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 14:{// playback finished
                activity.playProgressBar.setVisibility(View.GONE);
                activity.playButton.setImageResource(R.drawable.widget_ic_play);
                // The track is reinitialised only when an inCallManager exists.
                if(activity.inCallManager != null){
                    activity.inCallManager.initTrack();
                }
                break;
            }
    	    // The followings are added to the mention list only when arg1 is 0 and the list is non-empty.
    	    case R.id.get_own_followings_from_local: {
    	    	if (msg.arg1 == 0) {
    		    	List<FriendItem> listItems = activity.followingModel.getFollowingFriends();    		    		
    		    	if (listItems != null && listItems.size()>0) {
    		    		activity.addFollowings(listItems);
    		    	}
    	    	}
    	    	break;
    	    }
            case R.id.publisher_recording_msg:
                // A null obj skips the whole recording branch. Integer obj values other than 1, 16
                // and 17 do nothing.
                if (msg.obj != null) {

                    switch((Integer) msg.obj) {
                    case 1://录音中
                    	if (activity.stopButton != null && !activity.stopButton.isEnabled()) {
                    		activity.stopButton.setEnabled(true);
                    	}
                    	// arg1 drives the progress bar, while arg2 holds the elapsed seconds used
                    	// for the 60-second cap and the countdown label.
                    	int second = msg.arg1;
                    	activity.updateRecordProgress(second);
                    	second = msg.arg2;
                        // At 60 seconds or more recording ends, but recordedSeconds and the label
                        // are still updated below.
                        if (second >= 60) {
                            activity.endRecording();
                        }
                        // recordedSeconds only ever rises. From 55 onward the label counts down,
                        // so second 57 shows "3s".
                        if (second > activity.recordedSeconds) {
                            activity.recordedSeconds = second;
                            if ((activity.recordedSeconds >= 55)) {
                                activity.recordTextView.setText(String.valueOf((60 - second) + "s"));
                            }
                        }
                        break;

                    case 17:// twitter bound
                        // Both binding cases call dismiss on tipsDialog, so it must be non-null
                        // when these messages arrive. The shared flag and icon are updated after
                        // the dialog closes.
                        activity.tipsDialog.dismiss(); 
                        activity.twitterShared = true;
                        activity.updateTwitterIcon();
                        break;
                        
                    case 16:// facebook bound
                        activity.tipsDialog.dismiss();
                        activity.facebookShared = true;
                        activity.updateFacebookIcon();
                        break;
                    }
                }
                break;
        }
    }
}
