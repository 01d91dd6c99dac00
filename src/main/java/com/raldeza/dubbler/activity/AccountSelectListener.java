/*
 * Applies the account picked in the login screen's account dialog. It looks up the entry for the
 * name at selectedIndex, copies its stored token and nickname into userPrefs, then calls
 * loginWithSns with the matching network code and true.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

import com.raldeza.dubbler.utils.DebugUtil;

class AccountSelectListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    final String[] names;

    AccountSelectListener(LoginActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    public void onClick(DialogInterface dialog, int id) {
        // The chosen name is lowercased before the lookup, so it matches only keys stored in
        // lowercase.
        DebugUtil.EC2Account user =
                activity.accountMap.get(names[activity.selectedIndex].toLowerCase());
        // Type 1 fills the Facebook preferences and type 2 the Twitter ones; any other type stores
        // nothing and starts no login.
        if (user.token_type == 1) {
            activity.userPrefs.setFacebookToken(user.ext_token);
            activity.userPrefs.setFacebookUsername(user.nickname);
            activity.loginWithSns(1, true);
        } else if (user.token_type == 2) {
            // Twitter credentials are stored as "token;;secret"
            String tokenarray[] = user.ext_token.split(";;");
            activity.userPrefs.setTwitterToken(tokenarray[0]);
            activity.userPrefs.setTwitterTokenSecret(tokenarray[1]);
            activity.userPrefs.setTwitterUsername(user.nickname);
            activity.loginWithSns(2, true);
        }
        // Resetting to 0 makes the next dialog start on the first row, as
        // LoginDialogCancelListener also does.
        activity.selectedIndex = 0;
    }
}
