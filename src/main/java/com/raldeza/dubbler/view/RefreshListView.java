/*
 * Extends ListView with a pull-down header and a load-more footer. Drags at the top grow the
 * header through updateHeaderHeight. On release, a header taller than headerLoadingHeight starts a
 * refresh; otherwise resetHeaderHeight animates the header back through the Scroller, which
 * computeScroll applies frame by frame. onScroll starts load-more when the end of the list is in
 * view after a drag, and callers end either action with stopRefresh and stopLoadMore. The view is
 * its own scroll listener and forwards events to the one given through setOnScrollListener.
 */
package com.raldeza.dubbler.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.raldeza.dubbler.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener{

	RefreshListener refreshListener;
	
	private static final int SCROLL_DURATION = 300; // scroll back duration
	
	/**
	 * -1 means no gesture is being tracked; onTouchEvent seeds it from the next event.
	 */
	private float lastTouchY = -1;
	/**
	 * resetHeaderHeight sets it to 0, and computeScroll moves the header only while it is 0.
	 */
	private int scrollState;	
	
	private OnScrollListener externalScrollListener;
	
	/**
	 * Checked in onScroll so that load-more doesn't start again while a load is running.
	 */
	private boolean loadingMore;
	
	private Scroller scroller;
	private RefreshListViewFooter footer;
	private boolean pullRefreshEnabled = true;
	private RefreshListViewHeader header;
	private boolean refreshing = false;
	/**
	 * Raw count from onScroll, including the header and footer rows; getLastVisiblePosition uses
	 * it to spot the footer.
	 */
	int totalItemCount;
	
	Context context;
	boolean hasHeader = true;
	
	boolean hasFooter = true;
	
	private boolean pullLoadEnabled = true;
	private boolean footerAdded = false;
	/**
	 * Set on any drag move. Load-more needs it, so scroll callbacks before the first drag don't
	 * start loading.
	 */
	private boolean moved = false;
	
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Above this height a release starts a refresh, and a running refresh keeps the header at this
	 * height.
	 */
	private int headerLoadingHeight;
	private int headerMaxHeight;

	public RefreshListView(Context context) {
		super(context);
		initView(context);
	}
	
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {		
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Adds the drag to the visible height, capped at headerMaxHeight. Example: height 100 and
	 * delta 30 give 130. Header state is 2 above the loading height and 1 otherwise, and is left
	 * alone while refreshing.
	 */
	private void updateHeaderHeight(float delta) {
		int newHeight = (int) delta + header.getVisiableHeight();
		if (newHeight > headerMaxHeight) {
			newHeight = headerMaxHeight;
		};
		header.setVisiableHeight(newHeight);
		if(pullRefreshEnabled && !refreshing) {
			if (header.getVisiableHeight() > headerLoadingHeight) {
				header.setState(2);
			} else {
				header.setState(1);
			}
		}
		// Keeps the list pinned to its top row while the header grows.
		setSelection(0); // scroll to top each time
		invalidate();
	}	
	
	private void initView(Context context) {
		this.context = context;
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super directly because this class's setOnScrollListener only stores the external
		// listener.
		super.setOnScrollListener(this);
		
		header = new RefreshListViewHeader(context);
		addHeaderView(header);		
		
		footer = new RefreshListViewFooter(context);
		
		headerLoadingHeight = this.context.getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_loading_height);
		headerMaxHeight = this.context.getResources().getDimensionPixelSize(R.dimen.refresh_listview_header_max_height);
		setOverScrollMode(View.OVER_SCROLL_NEVER);		
	}

	/**
	 * The target is 0, or the loading height while refreshing. Example: a visible height of 180
	 * with loading height 120 while refreshing animates by -60 over 300 ms.
	 */
	private void resetHeaderHeight() {
		int finalHeight = 0;
		if (refreshing) {
			finalHeight = headerLoadingHeight;
		}

		scrollState = 0;

		// Stops any running animation so the new one starts from the current height.
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}

		int startHeight = header.getVisiableHeight();
		int deltHeight = finalHeight - startHeight;
		scroller.startScroll(0, startHeight, 0, deltHeight,SCROLL_DURATION);
		invalidate();
	}
	
	public void startRefresh() {
		if (!pullRefreshEnabled || refreshing || header == null) {
			return;
		}
		refreshing = true;
		header.setState(3);

		if(refreshListener != null) {
			// Clears every pending post on this handler, so only the latest request runs after the
			// 400 ms delay.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new PullRefreshRunnable(this), 400);
		}
		resetHeaderHeight();
	}
	
	public void startRefreshSilently() {
		if (!pullRefreshEnabled || refreshing || header == null) {
			return;
		}
		refreshing = true;

		header.setState(3);

		if(refreshListener != null) {
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new LoadMoreRunnable(this), 400);
		}
		resetHeaderHeight();
	}

	public void startLoadMore() {
		if(!pullLoadEnabled || footer == null) {
			return;
		}
		
		// Doesn't check loadingMore itself; onScroll does that before calling.
		loadingMore = true;
		setLoadMoreViewVisible(true);
		footer.setState(2);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}
	
	@Override
	public void computeScroll() {
		// Each frame sets the header to the Scroller's current value and schedules another frame
		// until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollState == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
	
	public void stopRefresh() {
		// refreshing is cleared before resetHeaderHeight, so the header animates to 0 instead of
		// to the loading height.
		if(refreshing) {
			refreshing = false;
			resetHeaderHeight();
			header.setState(1);
		}
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setState(1);
	}

	/**
	 * Shows the footer in its loading state without asking the listener for more.
	 */
	public void showFooterLoading() {
		setLoadMoreViewVisible(true);
		footer.setState(2);
	}

	/**
	 * Ends a running refresh and load-more.
	 */
	public void reset() {
		stopRefresh();
		stopLoadMore();
	}

	@Override
	public int getFirstVisiblePosition() {
        // Makes positions adapter-relative by skipping the header row; raw positions 0 and 1 both
        // map to 0.
        int pos = super.getFirstVisiblePosition();
        if (hasHeader) {
            if (pos <= 1) return 0;
            pos--;
        }
        return pos;
    }

    @Override
    public int getLastVisiblePosition() {
        // Example: 12 raw rows (header, 10 items, footer) with raw last position 11 step back past
        // the footer to 10, then past the header to 9.
        int pos = super.getLastVisiblePosition();
        if(hasFooter){
            if(pos==this.totalItemCount-1) pos--;
        }
        if (hasHeader) {
            if (pos >= 1) pos--;
            else return 0;
        }
        return pos;
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
        if(externalScrollListener != null) {
        	externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        
        // Triggers when the visible range reaches the row before the last raw row or later.
        int lastPosition = firstVisibleItem + visibleItemCount;
        if (lastPosition >= totalItemCount - 1) {
        	if(pullLoadEnabled && !loadingMore && moved && !refreshing) {
        		startLoadMore();
        	}
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			moved = true;
			// Positive when the finger moves down.
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();					
			// Uses super's raw position so the header row itself counts as the top. The drag is
			// divided by 1.5, so the header grows slower than the finger.
			if (super.getFirstVisiblePosition() == 0 && pullRefreshEnabled && (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / 1.5F);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:			
			lastTouchY = -1;
			// Only acts when the header row is still at the top and pull-to-refresh is enabled.
			if (super.getFirstVisiblePosition() == 0 && pullRefreshEnabled) {
				if (!refreshing) {
					if (header.getVisiableHeight() > headerLoadingHeight) {
						startRefresh();
					}else {
						resetHeaderHeight();
					}
				} else {
					// During a refresh, the header is pulled back only when dragged past the
					// loading height.
					if (header.getVisiableHeight() > headerLoadingHeight) {
						resetHeaderHeight();
					}
				}  
			} 
			break;
		default:
			break;
		}
		// Always passes the event on, so normal list scrolling still works.
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Added only once, before super.setAdapter, so later setAdapter calls don't add a second
		// footer.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		
		super.setAdapter(adapter);
	}

	public void setFeedListLoadingBgVisible(boolean visible) {
		header.setFeedLoadingVisible(visible);
	}
	
	public void setLastRefreshTime(long time) {}

	public void setLoadMoreViewVisible(boolean visible) {
		if(visible)
			footer.showContent();
		else
    		footer.hideContent();   
	}
	 /**
     * 用ItemClickForwarder代理转发列表的单击事件
     */
    public void setOnItemClickListener(OnItemClickCallback top) {
        super.setOnItemClickListener(new ItemClickForwarder(this,top));
    }
    /**
     * 用ItemLongClickForwarder代理转发列表的长按事件
     */
    public void setOnItemLongClickListener(OnItemLongClickCallback listener) {
        super.setOnItemLongClickListener(new ItemLongClickForwarder(this,listener));
    }
	
	/**
	 * Only stores the listener; this view stays registered with super so its own onScroll logic
	 * keeps running.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		externalScrollListener = onScrollListener;
	}


	/**
	 * Both branches leave the footer in state 1 and loadingMore false.
	 */
	public void setPullLoadEnable(boolean enabled) {
		pullLoadEnabled = enabled;
		if(!pullLoadEnabled) {
			stopLoadMore();
			footer.setState(1);
		}
		else {
			loadingMore = false;
			footer.setState(1);
		}
	}
	
	
	public void setPullRefreshEnable(boolean enabled) {
		pullRefreshEnabled = enabled;
		// Turning pull-to-refresh off hides the header view but keeps it in the list.
		if (!pullRefreshEnabled) {
			header.setVisibility(INVISIBLE);
		} else {
			header.setVisibility(VISIBLE);
		}
	}

	public void setRefreshListViewListener(RefreshListener listener) {
		refreshListener = listener;
	}
	
	public void setTimeLineVisible(boolean bShow) {
		footer.setLineVisible(bShow);
	}


}
