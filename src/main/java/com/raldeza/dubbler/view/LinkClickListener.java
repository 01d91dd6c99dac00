/*
 * Callback for a tap on a link, passing the view and the link.
 */
package com.raldeza.dubbler.view;

import android.view.View;

public interface LinkClickListener {
    public void onLinkClick(View view, LinkInfo linkInfo);
}
