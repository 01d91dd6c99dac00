package com.raldeza.dubbler.ugcpublish;

/**
 * Runs FeedUploadTask.shareToSns for one item and share flag, on whichever thread executes it,
 * typically a CustomThreadPool worker.
 */
class ShareRunnable implements Runnable
{
	final FeedUploadTask owner;
	
	final FeedPublishItem item;
	
	final int shareType;
	
	ShareRunnable(FeedUploadTask owner, FeedPublishItem item, int shareType)
	{
		this.owner = owner;
		
		this.item = item;
		
		this.shareType = shareType;
	}

	@Override
	public void run() 
	{
		owner.shareToSns(item, shareType);
	}
}
