/*
 * Uploads a local image as the new head photo, then queues ChangeProfileTask through the model
 * with the file id the server returns. The image is only measured, not decoded, so its width and
 * height can go with the upload. Runs on a pool thread started by
 * EditProfileModel.startUpLoadFile.
 */
package com.raldeza.dubbler.model.profile;

import android.graphics.BitmapFactory;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.resource.ResourcePhotoUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourcePhotoUploadResponse;

import java.io.File;

// 上传用户头像
class UploadFileTask implements Runnable {

    final EditProfileModel model;
    final String filePath;
    final String nickName;
    final int gender;
    final String signature;

    UploadFileTask(EditProfileModel model, String path, String name, int sex, String sign) {
        this.model = model;
        filePath = path;
        nickName = name;
        gender = sex;
        signature = sign;
    }

    @Override
    public void run() {
        try {
            // A null filePath throws NullPointerException, which this catch does not handle.
            File f = new File(filePath);
            String fileName = f.getName();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Fills outWidth and outHeight without allocating pixels; if the file cannot be
            // decoded, both stay -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            ResourcePhotoUploadBuilder up = new ResourcePhotoUploadBuilder(
                    fileName, 2, f.getAbsolutePath(), options.outWidth,
                    options.outHeight);
            ResourcePhotoUploadResponse upLoadRes = ApiClient.execute(
                    model.mContext, up.getRequest());
            // A returned file id of -1 or an ApiException falls back to photo id 0, so the name,
            // gender and signature are still sent. A null response sends no profile change.
            if (upLoadRes != null) {
                if (upLoadRes.fileId != -1) {//设置了头像
                    // Going through the model queues the profile change as a separate pool task
                    // instead of running it on this thread.
                    model.startChangeProfile(nickName, upLoadRes.fileId, gender,
                            signature);
                } else {
                    model.startChangeProfile(nickName, 0, gender, signature);
                }
            }
        } catch (ApiException e) {
            model.startChangeProfile(nickName, 0, gender, signature);
        }
    }
}
