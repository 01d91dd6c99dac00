// Stand-in for the screen that invites Twitter followers: no Twitter server can be reached, so it
// closes at once without sending anything.
package com.raldeza.dubbler.activity.twitter;

import android.app.Activity;
import android.os.Bundle;

public class InviteTwitterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
