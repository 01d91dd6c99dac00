/*
 * Receives finished image downloads and applies each bitmap to every pending image view whose tag,
 * under the notify_feed_upload_msg key, holds the same URL. Several rows showing one URL are all
 * updated from one result. A null result or a null bitmap is ignored.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.image.ImageResult;

class NotifyImageHandler extends Handler {
    final NotifyCenterActivity notifyCenterActivity;

    NotifyImageHandler(NotifyCenterActivity activity) {
        this.notifyCenterActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.image_down_success:
                ImageResult ret = (ImageResult) msg.obj;
                if (ret != null && ret.getBitmap() != null) {
                    for (final ImageView view : notifyCenterActivity.pendingImageViews) {
                        String url = (String) view.getTag(R.string.notify_feed_upload_msg);
                        if (url.equals(ret.getUrl())) {
                            view.setImageBitmap(ret.getBitmap());
                        }
                    }
                }
                break;
        }
    }
}
