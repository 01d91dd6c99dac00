/*
 * Follows one user on the server and updates the local state when it succeeds. On result 0 the
 * item is marked followed and upserted into the store, then the list is reloaded and the count,
 * status map and checksum are refreshed. The follow listener then gets 0. Result 1 and any other
 * code show a toast and pass that code (1 or -1) on. A null response and an ApiException go to the
 * error listeners under R.id.follow.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.user.FollowBuilder;
import com.raldeza.dubbler.api.user.UserFollowResponse;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.utils.ErrorMessages;

class FollowUserTask implements Runnable {
    final OwnFollowingModel model;
    final FriendItem user;
    FollowUserTask(OwnFollowingModel ownFollowingModel, FriendItem followUser) {
        this.model = ownFollowingModel;
        this.user = followUser;
    }

    @Override
    public void run() {
        try {
            UserFollowResponse followRsp = ApiClient.execute(model.mContext, new FollowBuilder(user.userId).getRequest());
            if (followRsp != null) {
                if (followRsp.result == 0) {
                    // Status 0 means followed, the same mapping FetchFollowingsTask uses.
                    user.followingStatus = 0;
                    model.mDataHelper.saveFollowing(user);
                    model.mFollowingList = model.mDataHelper.getFollowings();
                    if (model.mFollowingList != null) {
                        UserPreferences.getInstance().setUserFollowings(model.mFollowingList.size());
                    }
                    model.modifyFollowingStatus(user.userId, 0);
                    // The checksum is recomputed from the reloaded list, not taken from the
                    // server, and then persisted for the next fetch.
                    model.mFollowingMd5 = model.encodeFollowingsMD5(model.mFollowingList);
                    model.persistenceFollowingMd5(model.mFollowingMd5);
                    model.mFollowListener.onResult(0, -1, user.userId);
                } else if (followRsp.result == 1) {
                    // Code 1 gets its own message key variant and is passed on as 1, unlike the
                    // generic -1 case.
                    ToastHelper.getInstance(model.mContext).show(ErrorMessages.getMessage("error_tips",
                            "user.follow", 1), 0);
                    model.mFollowListener.onResult(1, -1, user.userId);
                } else {
                    ToastHelper.getInstance(model.mContext).show(ErrorMessages.getMessage("error_tips",
                            "user.follow", -1), 0);
                    model.mFollowListener.onResult(-1, -1, user.userId);
                }
            } else {
                model.mOwnFollowingErrListener.onResult(R.id.follow, -1, user.userId);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            model.mNetworkErrListener.onResult(R.id.follow, -1, user.userId);
        }
    }
}
