// Stand-in for the Facebook SDK's dialog listener: told how an authorize or a dialog ended.
package com.social.facebook;

import android.os.Bundle;

public interface FacebookDialogListener {
    void onComplete(Bundle values);

    void onFacebookError(FacebookError error);

    void onError(FacebookDialogError error);

    void onCancel();
}
