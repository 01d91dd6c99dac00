/*
 * Handles the record button on the main screen, deciding whether to open the publisher, and then
 * logs the tap.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;

import java.util.HashMap;
import java.util.Map;

class RecordClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    RecordClickListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // In try-it mode, recording is allowed only from the feed tab while the feed is empty; a
        // non-empty feed opens the try-it login, and on other tabs nothing opens.
        if (mainActivity.isTryIt) {
            // Try to open publisher.
            if (mainActivity.feedButton.isSelected()) {
                if (mainActivity.feedFragment.isFeedEmpty()) {
                    mainActivity.openPublisher();
                } else {
                    mainActivity.openTryItLogin();
                }
            }
        } else {
            mainActivity.openPublisher();
        }

        // Logging depends on the mode: try-it taps log only try.record, while signed-in taps log
        // feed.record to both Flurry and the internal statistics, together with the source tab.
        if (mainActivity.isTryIt) {
            StatisUtils.formatEvent(new StatisticsEvent(null, "try.record",
                    1, 1, null, null, null, null, null, null));
        } else {
            String from;
            // Any tab other than the feed is reported as "profile".
            if (mainActivity.feedButton.isSelected()) {
                from = "feed";
            } else {
                from = "profile";
            }
            Map<String, String> params = new HashMap<>();
            params.put("feed source", from);
            StatisUtils.logFlurryEvent("feed.record", params);
            StatisUtils.formatEvent(new StatisticsEvent(null, "feed.record",
                    1, 1, from, null, null, null, null, null));
        }
    }
}
