/*
 * Keeps a most-recent-first list of at most MAX_CACHED_ITEMS AtItem entries, both in memory and in
 * the "recently_at_list" table, where each row's update_time decides its place. init must run
 * first: it builds the table operator once and loads the memory list from the rows, newest first.
 * addAtItem puts a new user at the head of both stores and trims the oldest, deleteItemById and
 * clear remove from both, and mergeWithFollowingList refreshes stored names, URLs and genders from
 * a following list while keeping the order. Memory changes lock on the list object, and the table
 * write follows after that lock is released.
 */
package com.raldeza.dubbler.model.at_list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.raldeza.dubbler.api.User;
import com.raldeza.dubbler.database.TableOperator;
import com.raldeza.dubbler.lifecycle.LifecycleAware;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AtItemManager extends BaseModel implements LifecycleAware
{
    private static final String TAG = "AtItemManager";

    /**
     * Caps both the memory list (trimmed in addAtItem) and the table rows (passed to
     * insertDBWithLimitation).
     */
    public static final int MAX_CACHED_ITEMS = 5;

    public static final String IMAGE_CACHE_CATEGORY = "at_img_cache";

    /**
     * Index 0 is the newest entry; only setContext replaces the whole list, when it loads from the
     * table.
     */
    private volatile List<AtItem> mCachedItems = new LinkedList<AtItem>();

    private TableOperator mAtDbTableAdapter = null;

    /**
     * Set once the cursor column indices are looked up, so later loads reuse them.
     */
    private boolean mIndexQuried = false;

    /**
     * These positions are overwritten by queryIndice before any row is read.
     */
    private int mIndexUserId = 0;

    private int mIndexUserName = 1;

    private int mIndexUserHeadUrl = 2;

    private int mIndexUserGender = 3;

    protected AtItemManager()
    {
    }

    private void LOGD(String msg)
    {
        // Writes through AppLogger.error and skips empty or null messages.
        if (!TextUtils.isEmpty(msg))
            AppLogger.error(TAG, msg);
    }

    @Override
    protected void init(Context context)
    {
        // Passes the application context rather than the caller's, so the stored operator is tied
        // to the application's lifetime.
        setContext(context.getApplicationContext());
    }

    private void setContext(Context context)
    {
        if (context != null)
        {
            // Only the first call creates the operator and loads the list; later calls leave the
            // memory list untouched.
            if (mAtDbTableAdapter == null)
            {
                mAtDbTableAdapter = new TableOperator(context.getApplicationContext(), "recently_at_list");
                // Replaces the empty starting list with rows read newest first.
                mCachedItems = getCacheAtItemsformDb();
            }
        }
    }

    /** clear db **/
    private void clearDB()
    {
        mAtDbTableAdapter.delete(null, null);
    }

    /** delete from db **/
    private void deleteItemFormDb(long userId)
    {
        // The id goes in as a bound string argument, e.g. 42 becomes "42" for the "user_id = ?"
        // placeholder.
        final String userIdStr = userId + "";
        final String[] selectionArgs = { userIdStr };
        mAtDbTableAdapter.delete("user_id" + " = ? ", selectionArgs);
    }

    /** bulk insert, it won't delete original cacheitems in db before insert **/
    private void insertAtItems(AtItem[] atItems)
    {
        // Null or empty input writes nothing.
        if (atItems != null && atItems.length > 0)
        {
            ContentValues[] cvArray = new ContentValues[atItems.length];
            int cvIndex = 0;
            int count = atItems.length;
            // Base for the per-row timestamps: with base 1000, three items get 999, 998 and 997,
            // so reading by update_time DESC returns them in array order.
            long startTime = System.currentTimeMillis();
            for (int i = 0; i < count; i++)
            {
                AtItem item = atItems[i];

                if (item != null)
                {
                    ContentValues values = new ContentValues();
                    values.put("user_id", item.getUserId());
                    values.put("user_name", item.getUserName());

                    // 逐项递减时间戳，使数组中靠前的项目排在列表头部
                    startTime -= 1;
                    values.put("update_time", startTime + "");
                    values.put("user_head_url", item.getHeadUrl());
                    values.put("user_gender", item.getGender());
                    cvArray[cvIndex++] = values;
                }
            }
            // Adds rows without removing existing ones; mergeWithFollowingList clears the table
            // first so the result is a full rewrite.
            mAtDbTableAdapter.bulkInsert(cvArray);
        }
    }

    /** insert 1 items with limitcount **/
    private void insertDBWithLimitation(AtItem atItem, int maxLength)
    {
        // Builds one full row; the same values serve both the update branch and the insert branch.
        ContentValues values = new ContentValues();
        values.put("user_id", atItem.getUserId());
        values.put("user_name", atItem.getUserName());

        // 关键，每次插入，都会使得时间戳直接到了当前，该 item 会出现在 list 的头，老 item 会被删除
        values.put("update_time", System.currentTimeMillis() + "");
        values.put("user_head_url", atItem.getHeadUrl());
        values.put("user_gender", atItem.getGender());

        final String[] selectionArgs = { atItem.getUserId() + "" };
        // A user already in the table is updated in place, which moves it to the head by timestamp
        // without changing the row count.
        if (isUserExisting(atItem.getUserId()))
        {
            mAtDbTableAdapter.update(values, "user_id" + " = ? ", selectionArgs);
        }
        else
        {
            // Orders ascending by update_time, so the first row is the oldest.
            final Cursor cursor = mAtDbTableAdapter.query(null, null, "update_time");
            if (cursor != null)
            {
                try
                {
                    int count = cursor.getCount();
                    // At the limit one row is dropped before the insert, e.g. 5 rows with
                    // maxLength 5 lose the oldest and end at 5 again.
                    if (count >= maxLength)
                    {
                        // 找到头那个元素（最旧的），用其 id 删除
                        while (cursor.moveToNext())
                        {
                            final long userId = cursor.getLong(cursor.getColumnIndex("user_id"));
                            final String[] deleteSelectArgs = { userId + "" };
                            mAtDbTableAdapter.delete("user_id" + " = ?", deleteSelectArgs);
                            // Only the first row is removed; the loop serves just to move onto it.
                            break;
                        }
                    }
                    mAtDbTableAdapter.insert(values);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }
    }

    public void deleteItemById(long userId)
    {
        AtItem item = null;
        // Finds the first cached entry with this id; the table delete below runs even when nothing
        // is cached.
        synchronized (mCachedItems)
        {
            int count = mCachedItems == null ? 0 : mCachedItems.size();
            if (count > 0)
            {
                Iterator<AtItem> iter = mCachedItems.iterator();
                while (iter.hasNext())
                {
                    AtItem atItem = iter.next();
                    if (atItem != null && atItem.userId == userId)
                    {
                        item = atItem;
                        break;
                    }
                }
            }

            if (item != null)
            {
                mCachedItems.remove(item);
            }
        }

        deleteItemFormDb(userId);
    }

    public void clear()
    {
        synchronized (mCachedItems)
        {
            mCachedItems.clear();
        }

        clearDB();
    }

    /**
     * Synchronized on the manager so add and merge do not interleave; the inner lock also orders
     * this against deleteItemById, clear and getCachedAtItems, which lock only the list.
     */
    public synchronized void addAtItem(AtItem newAtItem)
    {
        LOGD("Add At Item----------------------------");

        if (newAtItem != null)
        {
            synchronized (mCachedItems)
            {
                // contains uses AtItem.equals, so a user already cached by id is neither moved to
                // the head nor written to the table again, even if the name or URL changed.
                if (!mCachedItems.contains(newAtItem))
                {
                    mCachedItems.add(0, newAtItem);
                    // 更新到最新(maybe not insert, just update)
                    insertDBWithLimitation(newAtItem, AtItemManager.MAX_CACHED_ITEMS);
                }

                // Removes from the end until at most MAX_CACHED_ITEMS remain, so 6 items lose one.
                while (mCachedItems.size() > AtItemManager.MAX_CACHED_ITEMS)
                {
                    mCachedItems.remove(mCachedItems.size() - 1);
                }
            }
        }
    }

    /**
     * Returns a new ArrayList of fresh AtItem copies in head-first order, so callers can change it
     * without touching the cache.
     */
    public List<AtItem> getCachedAtItems()
    {
        synchronized (mCachedItems)
        {
            List<AtItem> result = new ArrayList<AtItem>();
            for (AtItem item : mCachedItems)
            {
                result.add(new AtItem(item.getUserId(), item.getUserName(), item.getHeadUrl(), item.getGender()));
            }
            return result;
        }
    }

    /** 用 following list 更新缓存和 db 中关注了的 user 的信息 **/
    public synchronized void mergeWithFollowingList(User[] userList)
    {
        // Works on a copy so matching and rebuilding never walk the live list.
        List<AtItem> cacheList = getCachedAtItems();

        if (userList != null && userList.length > 0)
        {
            // An empty cache or an empty following list leaves both stores unchanged.
            final int count = cacheList.size();
            if (cacheList.size() > 0)
            {
                // Counts cached entries not yet matched; reaching zero ends the scan of userList
                // early.
                int left = count;
                // Slot i gets a refreshed copy of cache entry i, and slots left null keep the old
                // entry below, e.g. cache [A,B,C] with a newer B in userList gives [null,B',null]
                // and then [A,B',C].
                AtItem[] cloneList = new AtItem[count];

                for (final User user : userList)
                {
                    int index = 0;
                    // 比较这两个数组
                    for (AtItem cacheItem : cacheList)
                    {
                        // update cache Item
                        if (user != null && cacheItem != null && user.userId == cacheItem.getUserId())
                        {
                            // Takes nickname, photoUrl and gender from the server user for the
                            // same id.
                            cloneList[index] = new AtItem(user.userId, user.nickname, user.photoUrl, user.gender);
                            --left;
                            break;
                        }
                        ++index;
                    }
                    if (left == 0)
                    {
                        break;
                    }
                }
                // Empties both memory and table so the rebuilt list can be written back in full;
                // this runs under the manager lock, so no add interleaves.
                clear();

                synchronized (mCachedItems)
                {
                    for (int i = 0; i < count; i++)
                    {
                        if (cloneList[i] == null)
                        {
                            cloneList[i] = cacheList.get(i);
                        }

                        mCachedItems.add(cloneList[i]);
                    }
                }
                // Rewrites every row with descending timestamps, so the next load returns the same
                // order as the cache.
                insertAtItems(cloneList);
            }
        }
    }

    private boolean isUserExisting(long userId)
    {
        final String[] selectionArgs = { userId + "" };
        // Any row with a matching user_id counts as existing; the finally block closes the cursor
        // even on the early return.
        Cursor cursor = mAtDbTableAdapter.query("user_id" + " = ? ", selectionArgs, null);
        if (cursor != null)
        {
            try
            {
                if (cursor.getCount() > 0)
                {
                    return true;
                }
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }
        return false;
    }

    /** query db **/
    private List<AtItem> getCacheAtItemsformDb()
    {
        List<AtItem> result = new ArrayList<AtItem>();
        // Newest first, matching the head-first order of mCachedItems.
        Cursor cursor = mAtDbTableAdapter.query(null, null, "update_time DESC");
        if (cursor != null)
        {
            try
            {
                while (cursor.moveToNext())
                {
                    // Column positions are looked up from the first row only and then reused.
                    if (!mIndexQuried)
                        queryIndice(cursor);

                    long userId = cursor.getLong(mIndexUserId);
                    String userName = cursor.getString(mIndexUserName);
                    String headUrl = cursor.getString(mIndexUserHeadUrl);
                    int userGender = cursor.getInt(mIndexUserGender);
                    result.add(new AtItem(userId, userName, headUrl, userGender));
                }
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }

        return result;
    }

    private void queryIndice(Cursor cursor)
    {
        mIndexUserId = cursor.getColumnIndex("user_id");
        mIndexUserName = cursor.getColumnIndex("user_name");
        mIndexUserHeadUrl = cursor.getColumnIndex("user_head_url");
        mIndexUserGender = cursor.getColumnIndex("user_gender");
        mIndexQuried = true;
    }

    @Override
    public void onDestroy()
    {
    }
}
