/*
 * Keeps at most one progress tips dialog referenced at a time. show replaces it, and progress and
 * message updates reach it only while it exists.
 */
package com.raldeza.dubbler.utils;

import android.app.Activity;

/**
 * 上传进度提示对话框的单例管理类
 */
public class TipsDialog {
    private static TipsDialog sInstance = new TipsDialog();    
	private TipsDialogView dialog;
    private TipsDialog(){ }    
    /**
     * 获取单例
     * @return TipsDialog
     */
    public static TipsDialog getInstance() { 
        if(sInstance == null) {    
            sInstance = new TipsDialog();    
        }
        return sInstance;    
    }    
    /**
     * 更新对话框的进度值
     * @param progress 进度
     */
    public void updateProgress(int progress) {
    	if (dialog != null) dialog.setProgress(progress);
    }
    /**
     * 关闭旧对话框后创建新的提示对话框并显示
     * @param context Activity
     * @param message 提示信息
     */
    public void show(Activity context, String message) {
    	// Dismissing first keeps a single dialog. Because dismiss clears the reference only for a
    	// dialog that is showing, a hidden one stays referenced until it is replaced here.
    	dismiss();
    	dialog = new TipsDialogView(this,context);
    	dialog.setMessage(message);
    	// Touches outside the dialog do not close it.
    	dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * 更新对话框的提示信息
     * @param message String
     */
    public void updateMessage(String message) {
    	if (dialog != null) dialog.setMessage(message);
    }
      
    /**
     * 对话框不为空且正在显示时关闭它
     */
    public void dismiss() {
    	if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog=null;
		}
    }  
  
}
