/*
 * Handles messages for PublisherAdditionalFragment: a local followings load refreshes its friend
 * list, and an image download refreshes its atAdapter.
 */
package com.raldeza.dubbler.comment;

import android.os.Handler;
import android.os.Message;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.friend_list.FriendItem;

import java.util.List;

class FollowingsMessageHandler extends Handler {

	final PublisherAdditionalFragment owner;

	FollowingsMessageHandler(PublisherAdditionalFragment o) {
		owner = o;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case R.id.get_own_followings_from_local:
                // Only arg1 0 is acted on, and a null or empty list leaves the current friend list
                // untouched.
                if(msg.arg1 == 0) {
                    List<FriendItem> friendItemList = owner.followingModel.getFollowingFriends();
                    if(friendItemList!= null && friendItemList.size() > 0) {
                        owner.updateFriendList(friendItemList);
                    }
                }   
                break;
			case R.id.image_down_success:
                if(msg.obj != null) {
                    if(owner.atAdapter != null) {
                        owner.atAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Returns before super.handleMessage when the message carries no object.
                    return;
                }
				break;
			}
		} 
		super.handleMessage(msg);
	}
}
