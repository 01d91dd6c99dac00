/*
 * Receives image download results for the feed detail screen and puts each bitmap where its URL
 * belongs: the cover, ownerHeaderImage, or a comment row. Nothing happens while the activity has
 * no feed. Which cover URL counts depends on useSmallImage, so a large-image result is not used as
 * the cover while the small image is in use, and vice versa.
 */
package com.raldeza.dubbler.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.image.ImageResult;

class FeedDetailImageHandler extends Handler
{
    final FeedDetailActivity activity;

    FeedDetailImageHandler(FeedDetailActivity feedDetailActivity)
    {
        activity = feedDetailActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (activity.feed == null)
        {
            return;
        }
        switch (message.what)
        {
        case R.id.image_down_success:
            ImageResult result = (ImageResult) message.obj;
            String url = result.getUrl();
            Bitmap bitmap = result.getBitmap();
            if (!TextUtils.isEmpty(url))
            {
                // This test is true unless the URL is the cover URL for the current size; for
                // example, useSmallImage false with url equal to largeImageUrl makes it false and
                // goes to the cover code below.
                if ((activity.useSmallImage || !url.equals(activity.feed.largeImageUrl))
                        && (!activity.useSmallImage || !url.equals(activity.feed.smallImageUrl)))
                {
                    if (url.equals(activity.feed.photoUrl)) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            activity.ownerHeaderImage.setImageBitmap(bitmap);
                        }
                    } else if (activity.hasCommentFromUrl(url)) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            activity.commentAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    activity.coverImage.setImageBitmap(bitmap);
                    activity.coverImage.setOnClickListener(activity.clickListener);
                }
                break;
            }
            // Empty URLs return here without passing the message to the base Handler.
            return;
        default:
            break;
        }
        super.handleMessage(message);
    }
}
