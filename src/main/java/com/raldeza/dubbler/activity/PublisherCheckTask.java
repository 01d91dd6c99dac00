/*
 * Posted task that shows the publisher's filter fragment, but only if the activity's state is
 * still 0 when it runs.
 */
package com.raldeza.dubbler.activity;

class PublisherCheckTask implements Runnable {
    final PublisherActivity publisherActivity;

    PublisherCheckTask(PublisherActivity activity) {
        this.publisherActivity = activity;
    }

    @Override
    public void run() {
        if (publisherActivity.state == 0) {
            publisherActivity.showFilterFragment();
        }
    }
}
