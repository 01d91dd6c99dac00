/*
 * Closes the guide cover activity; passing 0 to overridePendingTransition means no exit animation
 * plays.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

class GuideCloseClickListener implements View.OnClickListener {
    final MainGuideCoverActivity guideActivity;

    GuideCloseClickListener(MainGuideCoverActivity activity) {
        this.guideActivity = activity;
    }

    @Override
    public void onClick(View v) {
        guideActivity.finish();
        guideActivity.overridePendingTransition(0, 0);
    }
}
