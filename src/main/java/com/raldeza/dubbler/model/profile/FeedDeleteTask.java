/*
 * Runnable that deletes one feed row through the model's mDataBaseHelper, keyed by the id passed
 * to its constructor.
 */
package com.raldeza.dubbler.model.profile;

/**
 * Removes a feed from local storage.
 */
class FeedDeleteTask implements Runnable {

    final ProfileModel model;
	final long userId;
    private long feedId;

    FeedDeleteTask(ProfileModel model,long userId) {
        this.model = model;
        this.userId = userId;
        this.feedId = userId;
    }

    @Override
    public void run() {
        model.mDataBaseHelper.deleteFeed(feedId);
    }
}
