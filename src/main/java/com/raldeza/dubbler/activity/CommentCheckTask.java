/*
 * Posted task that shows the filter fragment only if the activity's fragmentState is still 0 when
 * it runs.
 */
package com.raldeza.dubbler.activity;

class CommentCheckTask implements Runnable {
    final CommentActivity commentActivity;

    CommentCheckTask(CommentActivity activity) {
        this.commentActivity = activity;
    }

    @Override
    public void run() {
        if (commentActivity.fragmentState == 0) {
            commentActivity.showFilterFragment();
        }
    }
}
