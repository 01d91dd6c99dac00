/*
 * Loads the stored followings into the model, drops any pending status changes, and reports
 * success code 0 to the local-load listener.
 */
package com.raldeza.dubbler.model.friend_list;

class LocalFollowingsLoadTask implements Runnable {
    final OwnFollowingModel model;
    LocalFollowingsLoadTask(OwnFollowingModel ownFollowingModel) {
        this.model = ownFollowingModel;
    }

    @Override
    public void run() {
        model.mFollowingList = model.mDataHelper.getFollowings();
        model.mFollowingStatusModifyMap.clear();
        model.mGetFollowingsFromLocalListener.onResult(0, -1, null);
    }
}
