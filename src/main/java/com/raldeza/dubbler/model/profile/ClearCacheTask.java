package com.raldeza.dubbler.model.profile;

/**
 * Removes all cached profile feeds from local storage.
 *
 */
class ClearCacheTask implements Runnable {
    final ProfileModel model;

    ClearCacheTask(ProfileModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // Empties the local profile table only; nothing is sent to the server.
        model.mDataBaseHelper.clearCache();
    }
}
