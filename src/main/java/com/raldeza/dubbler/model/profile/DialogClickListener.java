/*
 * Click listener for the OK button of the dialog built in EditProfileModel.showNameUpDialog; its
 * onClick takes no action.
 */
package com.raldeza.dubbler.model.profile;

import android.content.DialogInterface;

//点击按键后
class DialogClickListener implements DialogInterface.OnClickListener {
    final EditProfileModel model;

    DialogClickListener(EditProfileModel model) {
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
