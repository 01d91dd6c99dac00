/*
 * Turns nickname rejections posted by CheckNicknameTask into dialogs. For what=1, arg1 -1 shows
 * the name_dup text and arg1 -2 shows name_notlaw. Any other arg1 or what is ignored.
 */
package com.raldeza.dubbler.model.profile;

import android.os.Handler;
import android.os.Message;

import com.raldeza.dubbler.R;

class EditProfileHandler extends Handler {
	final EditProfileModel editProfileModel;

	EditProfileHandler(EditProfileModel profileModel) {
		editProfileModel = profileModel;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.arg1 == -1) {
				editProfileModel.showNameUpDialog(editProfileModel.mContext
						.getString(R.string.name_dup));
			}
			if (msg.arg1 == -2) {
				editProfileModel.showNameUpDialog(editProfileModel.mContext
						.getString(R.string.name_notlaw));
			}
		}
	}
}
