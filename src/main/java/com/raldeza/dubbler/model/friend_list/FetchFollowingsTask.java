/*
 * Fetches the user's followings from the server and keeps the model's local copy in step with the
 * result, sending the stored checksum with the request. Result 3 brings a full list that replaces
 * the store, the count, the mention list and the checksum. Result 2 keeps the stored rows and
 * reloads them. Any other result code gives -1. The run reads and writes OwnFollowingModel fields
 * directly, so the model and its store must be set up before it runs, and it clears the
 * in-progress flag once a response or ApiException has been handled.
 */
package com.raldeza.dubbler.model.friend_list;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.User;
import com.raldeza.dubbler.api.user.GetFollowingsByMd5Builder;
import com.raldeza.dubbler.api.user.UserGetFollowingsByMd5Response;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.at_list.AtItemManager;

import java.util.ArrayList;

class FetchFollowingsTask implements Runnable {
    final OwnFollowingModel model;

    FetchFollowingsTask(OwnFollowingModel ownFollowingModel) {
        this.model = ownFollowingModel;
    }

    @Override
    public void run() {
        try {
            UserGetFollowingsByMd5Response res = ApiClient.execute(model.mContext, new GetFollowingsByMd5Builder(model.mFollowingMd5).getRequest());
            if (res != null) {
                if (res.result == 3) {
                    // The cancel flag is one-shot: a cancelled run skips the update but still
                    // reports 0, and it resets the flag.
                    if (!model.mCancelGetFollowingsFromServer) {
                        model.mFollowingList = new ArrayList<FriendItem>();
                        if (res.userList != null) {
                            for (User user : res.userList) {
                                // Maps the server flag to the stored status, with 0 for followed
                                // and 1 otherwise, so isFollowing true gives status 0.
                                int status = user.isFollowing ? 0 : 1;
                                FriendItem item = new FriendItem(user.userId, user.nickname,
                                        user.gender, user.photoUrl, status);
                                model.mFollowingList.add(item);
                            }
                        }
                        // The store is emptied first so that users the server no longer lists
                        // don't survive as stale rows.
                        model.mDataHelper.clearFollowings();
                        model.mDataHelper.saveFollowings(model.mFollowingList);
                        model.mSettingManager.setUserFollowings(model.mFollowingList.size());
                        // The mention manager is looked up only when the model has none and a
                        // context exists, and stays null otherwise.
                        if (model.mAtItemManager == null && model.mContext != null) {
                            model.mAtItemManager = BaseModel.getInstance(AtItemManager.class);
                        }
                        if (model.mAtItemManager != null) {
                            model.mAtItemManager.mergeWithFollowingList(res.userList);
                        }
                        // The new checksum goes with the next request, so an unchanged list can
                        // come back as result 2.
                        model.mFollowingMd5 = res.checkMD5;
                        model.persistenceFollowingMd5(model.mFollowingMd5);
                        model.mFollowingStatusModifyMap.clear();
                    } else {
                        model.mCancelGetFollowingsFromServer = false;
                    }
                    model.mGetFollowingsFromServerListener.onResult(0, -1, null);
                } else if (res.result == 2) {
                    if (!model.mCancelGetFollowingsFromServer) {
                        // On result 2 the server list is unchanged, so the stored rows become the
                        // model's list again.
                        model.mFollowingList = model.mDataHelper.getFollowings();
                        model.mSettingManager.setUserFollowings(model.mFollowingList.size());
                        model.mFollowingStatusModifyMap.clear();
                    } else {
                        model.mCancelGetFollowingsFromServer = false;
                    }
                    model.mGetFollowingsFromServerListener.onResult(0, -1, null);
                } else {
                    model.mGetFollowingsFromServerListener.onResult(-1, -1, null);
                }
            } else {
                // A null response goes to a separate error listener, tagged with the request's
                // resource id.
                model.mOwnFollowingErrListener.onResult(R.id.get_own_followings_from_server, -1, null);
            }

        } catch (ApiException e) {
            e.printStackTrace();
            model.mNetworkErrListener.onResult(R.id.get_own_followings_from_server, -1, e);
        }
        // The flag is cleared after both the normal and the ApiException paths, so a later fetch
        // can start.
        model.mIsGettingFollowingsFromServer = false;
    }
}
