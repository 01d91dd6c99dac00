/*
 * Unfollows one user by id on the server. On result 0 it deletes that friend's row, reloads the
 * list and stores the new count, using 0 for a null list. It then sets status 1 in the status map,
 * recomputes and persists the checksum, and reports 0. Any other result code shows a toast and
 * reports -1. A null response and an ApiException go to the error listeners under R.id.unfollow.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.user.UnFollowApi;
import com.raldeza.dubbler.api.user.UserUnFollowResponse;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.utils.ErrorMessages;

class UnfollowUserTask implements Runnable {
    final OwnFollowingModel model;
    final long userId;
    UnfollowUserTask(OwnFollowingModel ownFollowingModel, long id) {
        this.model = ownFollowingModel;
        this.userId = id;
    }

    @Override
    public void run() {
        try {
            UserUnFollowResponse followRsp = ApiClient.execute(model.mContext, new UnFollowApi(userId).getRequest());
            if (followRsp != null) {
                if (followRsp.result == 0) {
                    model.mDataHelper.deleteByFriendId(userId);
                    model.mFollowingList = model.mDataHelper.getFollowings();
                    int count = model.mFollowingList == null ? 0 : model.mFollowingList.size();
                    UserPreferences.getInstance().setUserFollowings(count);
                    // Status 1 marks the user as not followed, the opposite of the 0 that
                    // FollowUserTask sets.
                    model.modifyFollowingStatus(userId, 1);
                    model.mFollowingMd5 = model.encodeFollowingsMD5(model.mFollowingList);
                    model.persistenceFollowingMd5(model.mFollowingMd5);
                    model.mUnFollowListener.onResult(0, -1, userId);
                } else {
                    ToastHelper.getInstance(model.mContext).show(ErrorMessages.getMessage("error_tips",
                            "user.unfollow", -1), 0);
                    model.mUnFollowListener.onResult(-1, -1, userId);
                }
            } else {
                model.mOwnFollowingErrListener.onResult(R.id.unfollow, -1, userId);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            model.mNetworkErrListener.onResult(R.id.unfollow, -1, userId);
        }
    }
}
