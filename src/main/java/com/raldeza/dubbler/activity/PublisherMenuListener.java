/*
 * Routes picks from the publisher's popup menu by item id. Ids 1000, 1001 and 1003 are forwarded
 * to the fragment tagged "tag_publish" to take a photo, pick from the gallery or clear the cover.
 * Id 1002 only dismisses the menu dialog. If that fragment is not attached the pick is dropped,
 * and unknown ids do nothing.
 */
package com.raldeza.dubbler.activity;

import android.support.v4.app.FragmentManager;

import com.raldeza.dubbler.comment.PublisherAdditionalFragment;
import com.raldeza.dubbler.view.popup.PopupMenuItem;
import com.raldeza.dubbler.view.popup.PopupMenuListener;

class PublisherMenuListener implements PopupMenuListener {
    final PublisherActivity publisherActivity;

    PublisherMenuListener(PublisherActivity activity) {
        this.publisherActivity = activity;
    }

    @Override
    public void onActionSelected(PopupMenuItem action) {
        // The fragment is looked up by tag on each pick rather than kept, so a recreated fragment
        // is still found.
        FragmentManager manager = publisherActivity.getSupportFragmentManager();
        switch (action.getId()) {
            case 1000:
                PublisherAdditionalFragment fragment1 = (PublisherAdditionalFragment) manager.findFragmentByTag("tag_publish");
                if (fragment1 != null) {
                    fragment1.startCameraCapture();
                }
                break;
            case 1001:
                PublisherAdditionalFragment fragment2 = (PublisherAdditionalFragment) manager.findFragmentByTag("tag_publish");
                if (fragment2 != null) {
                    fragment2.startGalleryPick();
                }
                break;
            case 1002:
                publisherActivity.menuDialog.dismiss();
                break;
            case 1003:
                PublisherAdditionalFragment fragment3 = (PublisherAdditionalFragment) manager.findFragmentByTag("tag_publish");
                if (fragment3 != null) {
                    fragment3.clearCover();
                }
                break;
        }
    }
}
