/*
 * Shows the user's notifications in a pull-to-refresh list and marks unread ones as read when the
 * screen is destroyed. In onStart the activity registers one handler with the notification model
 * for local-load, server-load and delete results, and one image handler with the shared image
 * downloader; it then asks the model for the locally stored list. onStop unregisters both
 * handlers, so results only reach this screen while it is started. Avatars come from a shared
 * bitmap cache, and cache misses queue a download. Message 2 on the handler is posted from onStart
 * and onNewIntent and removed in onDestroy.
 */
package com.raldeza.dubbler.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.cache.CacheFactory;
import com.raldeza.dubbler.cache.CacheType;
import com.raldeza.dubbler.cache.ValueCache;
import com.raldeza.dubbler.config.AppConfig;
import com.raldeza.dubbler.model.BaseModel;
import com.raldeza.dubbler.model.notifycenter.NotifyCenterModel;
import com.raldeza.dubbler.model.notifycenter.NotifyItem;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.NotificationHelper;
import com.raldeza.dubbler.utils.image.BitmapCopier;
import com.raldeza.dubbler.utils.image.ImageDownloader;
import com.raldeza.dubbler.utils.image.ImageFetchRequest;
import com.raldeza.dubbler.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 通知中心
 */
public class NotifyCenterActivity extends StatisticsActivity {
    // views
    View emptyView;
    RefreshListView listView;

    // Network
    NotifyCenterModel model;

    // data
    ArrayList<NotifyItem> notifyList;

    // adapter
    NotifyListAdapter adapter;
    LayoutInflater inflater;

    // Refresh
    boolean isLoading, isLoadingMore;

    private ActionBar actionBar;

    // Deleting
    AlertDialog dialog;

    private boolean needRefresh;

    /**
     * Shared image cache; avatars are looked up and requested under the "user_head_rounded" key so
     * cached and downloaded bitmaps match.
     */
    private ValueCache<Bitmap> imageCache = CacheFactory
            .forType(CacheType.TYPE_IMAGE);

    // common
    boolean isPaused;

    // ------------------------------------------------------------------------------------------
    // Handler
    // ------------------------------------------------------------------------------------------
    Handler handler = new NotifyCenterHandler(this);
    /**
     * Image views that have a download outstanding; loadUserHead adds to this set.
     */
    HashSet<ImageView> pendingImageViews = new HashSet<ImageView>();
    /**
     * Receives both success and failure results from the image downloader; it is registered in
     * onStart and unregistered in onStop.
     */
    private Handler imageLoadHandler = new NotifyImageHandler(this);

    // ------------------------------------------------------------------------------------------
    // Image Loading
    // ------------------------------------------------------------------------------------------
    Drawable loadUserHead(ImageView view, String url) {
        // Returns the avatar drawable for a row, falling back to the default header drawable until
        // a bitmap is cached. A cache hit wraps the bitmap directly. On a miss with a non-empty
        // url, the view is recorded as pending, tagged with the url and a fetch request is posted.
        // A null or empty url posts nothing and just returns the default image.
        Drawable drawable = null;
        Bitmap bitmap = imageCache
                .getImage("user_head_rounded", url);

        if (bitmap == null) {
            if (!TextUtils.isEmpty(url)) {
                pendingImageViews.add(view);
                // The tag key is a string resource id, which setTag(int, Object) needs as its
                // unique key.
                view.setTag(R.string.notify_feed_upload_msg, url);

                ImageFetchRequest request = new ImageFetchRequest(
                        0, url,
                        "user_head_rounded", new BitmapCopier());

                ImageDownloader.getInstance(NotifyCenterActivity.this)
                        .postRequest(request);
            }

            drawable = getResources().getDrawable(R.drawable.default_header_100);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }

        return drawable;
    }

    // ------------------------------------------------------------------------------------------
    // UI
    // ------------------------------------------------------------------------------------------

    private void initViews() {
        emptyView = findViewById(R.id.empty_region);

        listView = (RefreshListView) findViewById(R.id.content_list);
        listView.setOnItemClickListener(new NotifyItemClickListener(this));
        listView.setOnItemLongClickListener(new NotifyItemLongClickListener(
                this));
        // Pulling up to load more is switched off and its footer hidden, so the list is only
        // refreshed by pulling down.
        listView.setPullLoadEnable(false);
        listView.setLoadMoreViewVisible(false);
        listView.setRefreshListViewListener(new NotifyListScrollListener(this));
    }

    // ------------------------------------------------------------------------------------------
    // statics
    // ------------------------------------------------------------------------------------------
    private void trackEntry(Intent intent){
        // Defaults to the literal "from" when there is no intent or the "from" extra is empty; an
        // extra of "push" would instead be reported as extra1 = "push".
        String from = "from";
        if(intent != null){
            String fromWhere = intent.getStringExtra("from");
            if(!TextUtils.isEmpty(fromWhere)){
                from = fromWhere;
            }
        }

        // 统计
        StatisticsEvent event = new StatisticsEvent();
        event.category = "msg.get";
        event.identifier = "notification.check";
        event.value = 1;
        event.sample = 1;
        event.extra1 = from;

        // The event is counted once per entry, since onCreate and onNewIntent both call this.
        StatisUtils.formatEvent(event);
    }

    // ------------------------------------------------------------------------------------------
    // INTERNAL CLASS : VIEW HOLDER
    // ------------------------------------------------------------------------------------------
    void bindItem(NotifyViewHolder holder, NotifyItem item) {
        // Stores the item on the avatar view under the notify_new_msg tag key and attaches an
        // avatar click listener; a null holder or photo view skips both.
        if (holder == null || holder.photoView == null)
            return;

        holder.photoView.setTag(R.string.notify_new_msg, item);
        holder.photoView.setOnClickListener(new NotifyAvatarClickListener(this));
    }

    // ------------------------------------------------------------------------------------------
    // Actions
    // ------------------------------------------------------------------------------------------
    final void refreshFromServer() {
        // Clears the message notification before asking the server for the list; the false
        // argument is the only difference from reloadFromServer, which passes true.
        NotificationHelper.getInstance(NotifyCenterActivity.this)
                .cancelMsgNotify();
        model.getNotifyListFromServer(false);

        AppUtils.sendMessageBroadcast(NotifyCenterActivity.this, 0, null, -1);
    }

    /**
     * Same steps as refreshFromServer but passes true to getNotifyListFromServer.
     */
    final void reloadFromServer() {
        NotificationHelper.getInstance(this).cancelMsgNotify();
        model.getNotifyListFromServer(true);

        AppUtils.sendMessageBroadcast(NotifyCenterActivity.this, 0, null, -1);
    }

    // ------------------------------------------------------------------------------------------
    // lifecycles
    // ------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notify_center);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The model must exist before onStart, which registers the handler with it and loads the
        // local list.
        model = BaseModel.getInstance(NotifyCenterModel.class);

        initViews();

        // The adapter is created after initViews so listView is already set when it is attached.
        adapter = new NotifyListAdapter(this);
        listView.setAdapter(adapter);

        // needRefresh keeps its false default unless the "refresh" extra is present; onStart
        // consumes it once.
        if (getIntent().hasExtra("refresh")) {
            needRefresh = getIntent().getBooleanExtra(
                    "refresh", false);
        }

        NotificationHelper.getInstance(this).cancelMsgNotify();

        isPaused = false;

        trackEntry(getIntent());
        
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.title_notify);
        actionBar.setIcon(R.drawable.an_db_actionbar_logo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each item still unread when the screen closes is sent to the model with status 1.
        if (notifyList != null && notifyList.size() > 0) {
            for (NotifyItem item : notifyList) {
                if (!item.isRead) {
                    model.updateMsgStatus(item.id, 1);
                }
            }
        }
        AppConfig.log("[[onDestroy]] ????????????????????");

        // Drops a pending delayed message 2 so it cannot reach the handler after the activity is
        // gone.
        handler.removeMessages(2);

        model.onDestroy();

        System.gc();

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the screen, and the call still falls through to super.
                finish();

            default:
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent to the running screen posts message 2 after 500 ms, the same message
        // onStart posts after 400 ms when the "refresh" extra was set.
        handler.sendEmptyMessageDelayed(2,
                500);
        
        trackEntry(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppConfig.log("[[onStart]]");

        model.registeGetLocalListener(handler);
        model.registeGetServerListener(handler);
        model.registeDeleteListener(handler);

        ImageDownloader.getInstance(getApplicationContext()).registeSuccessHandler(imageLoadHandler);
        ImageDownloader.getInstance(getApplicationContext()).registeFailedHandler(imageLoadHandler);

        // The local list is requested on every start, after the handler is registered so the
        // result can be delivered.
        model.getNotifyListFromLocal();

        if (needRefresh) {
            // Reset first so later starts do not schedule the message again.
            needRefresh = false;
            handler.sendEmptyMessageDelayed(2,
                    400);
        }

        // True only after an onStop, so the list redraws when the user returns.
        if (isPaused) {
            isPaused = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        AppConfig.log("[[onStop]]");

        isPaused = true;

        model.unRegisteGetLocalListener(handler);
        model.unRegisteGetServerListener(handler);
        model.unRegisteDeleteListener(handler);

        ImageDownloader.getInstance(getApplicationContext()).unRegisteSuccessHandler(imageLoadHandler);
        ImageDownloader.getInstance(getApplicationContext()).unRegisteFailedHandler(imageLoadHandler);

        listView.stopRefresh();
        listView.stopLoadMore();

        // isPaused was set just above, so this branch always runs and the adapter is always
        // notified on stop.
        if (isPaused) {
            adapter.notifyDataSetChanged();
        }
    }

}
