/*
 * Skips the guide cover by finishing the activity; the zero transition resources suppress the exit
 * animation, exactly as the close button does.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
    final MainGuideCoverActivity guideActivity;

    GuideSkipClickListener(MainGuideCoverActivity activity) {
        this.guideActivity = activity;
    }

    @Override
    public void onClick(View v) {
        guideActivity.finish();
        guideActivity.overridePendingTransition(0, 0);
    }
}
