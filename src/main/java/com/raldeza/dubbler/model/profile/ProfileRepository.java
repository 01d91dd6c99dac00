package com.raldeza.dubbler.model.profile;

import android.content.Context;

import com.raldeza.dubbler.api.Feed;

import java.util.List;

/**
 * Repository for profile feed data, backed by {@code ProfileDbHelper}.
 */
public class ProfileRepository {

    public ProfileDbHelper database;

    public ProfileRepository(Context context) {
        // The application context keeps the helper from holding on to an Activity.
        this.database = new ProfileDbHelper(context.getApplicationContext());
    }

    /**
     * Reads all feeds from local storage.
     *
     * @return list of profile feeds
     */
    public List<Feed> getFeeds() {
        return database.loadFeeds();
    }

    /**
     * Removes a feed from local storage.
     *
     * @param feedId the id of the feed to delete
     */
    public void deleteFeed(long feedId) {
        database.deleteFeedById(feedId);
    }

    /**
     * Replaces cached feeds with the given list.
     *
     * @param feeds feeds to cache
     */
    public void saveFeeds(List<Feed> feeds) {
        // All cached rows are deleted before inserting, so a null or empty list leaves the cache
        // empty.
        database.saveFeeds(feeds);
    }

    /**
     * Clears all cached data.
     */
    public void clearCache() {
        database.clearAll();
    }
}
