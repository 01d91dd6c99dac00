/*
 * Asks the server whether a nickname is acceptable, then sends and saves the profile to match, and
 * posts the outcome to the model's mHandler. A result of -1 or -2 keeps the stored username while
 * still applying the new photo, gender and signature, then posts message 1 with the result in
 * arg1; EditProfileHandler turns that into a dialog. A result of 0 applies the new nickname and
 * posts message 0. Any other result, a null response or an ApiException changes nothing and posts
 * nothing.
 */
package com.raldeza.dubbler.model.profile;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.user.CheckNicknameBuilder;
import com.raldeza.dubbler.api.user.UserCheckNicknameResponse;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.utils.AppLogger;

//检验更新或提交用户的信息
class CheckNicknameTask implements Runnable {

    final EditProfileModel model;
    final String nickName;
    final String photoPath;
    final int gender;
    final String signature;

    CheckNicknameTask(EditProfileModel model, String name, String path, int sex, String sign) {
        this.model = model;
        nickName = name;
        photoPath = path;
        gender = sex;
        signature = sign;
    }

    @Override
    public void run() {
        try {
            UserCheckNicknameResponse checkName = ApiClient
                    .execute(model.mContext,
                            new CheckNicknameBuilder(
                                    nickName).getRequest());
            if (checkName != null) {
                if (checkName.result == -1 || checkName.result == -2) {//名字错误
                    AppLogger
                            .error("EditProfile", "checkNickname 名字错误，及时上传");
                    // updateHeadPhoto queues the upload or profile-change request, while
                    // saveUserInfo writes the same values into UserPreferences. Both get the
                    // stored username, so the rejected name is neither sent nor saved.
                    model.updateHeadPhoto(photoPath, UserPreferences
                            .getInstance().getUserName(), gender,
                            signature);
                    model.saveUserInfo(photoPath, UserPreferences.getInstance()
                            .getUserName(), gender, signature);
                    // Drops any earlier unprocessed what=1 message, so only the latest rejection
                    // reaches the handler and one dialog appears per batch of checks.
                    model.mHandler.removeMessages(1);
                    // arg1 carries the server result; the handler maps -1 and -2 to different
                    // dialog texts.
                    model.mHandler.sendMessage(model.mHandler.obtainMessage(
                            1, checkName.result, 0,
                            null));
                } else if (checkName.result == 0) {//名字正确
                    AppLogger
                            .error("EditProfile", "checkNickname 名字正确，及时上传");
                    model.updateHeadPhoto(photoPath, nickName, gender,
                            signature);
                    model.saveUserInfo(photoPath, nickName, gender,
                            signature);
                    // EditProfileHandler has no case for what=0, so this message reaches
                    // handleMessage and has no effect there.
                    model.mHandler.removeMessages(0);
                    model.mHandler.sendMessage(model.mHandler
                            .obtainMessage(0));
                } else if (checkName.result == -2) {//名字重复
                    model.updateHeadPhoto(photoPath, UserPreferences
                            .getInstance().getUserName(), gender,
                            signature);
                    model.saveUserInfo(photoPath, UserPreferences.getInstance()
                            .getUserName(), gender, signature);
                    model.mHandler.removeMessages(1);
                    model.mHandler.sendMessage(model.mHandler.obtainMessage(
                            1, checkName.result, 0,
                            null));
                }
            }
        } catch (ApiException e) {
            // ignore
        }
    }
}
