// Stand-in for the Facebook SDK's runner of background Graph API requests, bound to one session.
package com.social.facebook;

public class AsyncFacebookRunner {
    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }
}
