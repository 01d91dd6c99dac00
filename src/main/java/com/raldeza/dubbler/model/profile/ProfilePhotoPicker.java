package com.raldeza.dubbler.model.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.ToastHelper;
import com.raldeza.dubbler.utils.image.BitmapUtils;
import com.raldeza.dubbler.utils.imagecrop.CameraFileHelper;
import com.raldeza.dubbler.utils.imagecrop.CropImageActivity;
import com.raldeza.dubbler.view.popup.PopupLocation;
import com.raldeza.dubbler.view.popup.PopupMenu;
import com.raldeza.dubbler.view.popup.PopupMenuItem;
import com.raldeza.dubbler.view.popup.PopupMenuListener;
import com.raldeza.dubbler.view.popup.PopupMenuStyle;

import java.io.File;

/**
 * Lets the user set a profile photo from the camera or the gallery, then crops it to a 1:1 circle
 * and shows it in the given ImageView. showPopupMenu offers camera (id 1000), gallery (id 1001)
 * and cancel (id 1002). Camera starts request 7 and writes to a temporary file; gallery starts
 * request 8. Either result launches CropImageActivity as request 9, and its result is decoded,
 * shown and exposed through getCroppedPhotoPath. The host Activity must forward onActivityResult,
 * onSaveInstanceState and onRestoreInstanceState, and context must be an Activity because every
 * launch casts it to one.
 */
public class ProfilePhotoPicker implements PopupMenuListener {

    public Context context;
    private String photoPath;
    private String tempFilePath;
    private PopupMenu popupMenu;
    private Bitmap bitmap = null;
    private ImageView imageView;
    private String croppedPhotoPath;
    private int pendingSource;

    public ProfilePhotoPicker(Context context,ImageView imageView){
        this.context=context;
        this.imageView=imageView;
        initPopupMenu();
    }

	/**
	 * A null Intent or a null data Uri is logged and stops the flow without any toast.
	 */
	private void handleGalleryResult(Intent data) {
        if (data == null) {
            logError("[[handleGalleryImage]]>>>>>>>>>Could not get image from gallery.");
            return;
        }
		
		Uri selectedImageUri = data.getData();
		
		if (selectedImageUri == null) {
			 logError("[[handleGalleryImage]]>>>>>>>>>Could not get uri from gallery.");
			 return;
		}

        // The chosen image Uri becomes the crop activity's data, and the extras ask for a circular
        // crop with a 1:1 aspect ratio.
        Intent intent = new Intent((Activity) context, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("circleCrop", "true");
        bundle.putString("takenby", "gallery");
        bundle.putInt("aspectX", 1);
        bundle.putInt("aspectY", 1);
        intent.setDataAndType(selectedImageUri, "image/*");
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 9);
	}
	
	/**
	 * Empty or null messages are skipped, so only non-empty text reaches AppLogger.
	 */
	private void logError(String message) {
        if (!TextUtils.isEmpty(message)) {
        	AppLogger.error("PersonalPhotoChange", message);
        }
    }
	
	/**
	 * The capture result Intent is ignored. The photo is read from tempFilePath, the file that
	 * selectPhotoFromCamera passed as EXTRA_OUTPUT.
	 */
	private void handleCameraResult(Intent data) {
        logError("[[handleCameraResult]] mPicTempFile = " + tempFilePath);       
        Intent intent = new Intent((Activity) context, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("circleCrop", "true");
        bundle.putString("sourcePath", tempFilePath);
        bundle.putString("takenby", "camera");
        bundle.putInt("aspectX", 1);
        bundle.putInt("aspectY", 1);
        intent.setType("image/*");
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 9);
    }

    /**
     * data must be non-null here, because getExtras is called on it without a check.
     */
    private void handleCropResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            croppedPhotoPath = bundle.getString("cropPhotoPath");
        }

        // If the bundle had no path, croppedPhotoPath keeps its value from an earlier crop, and
        // photoPath copies that value.
        photoPath = croppedPhotoPath;
        if (croppedPhotoPath != null) {
        	bitmap = BitmapUtils.decodeFromPath(croppedPhotoPath);
			if (bitmap != null) {
				// The ImageView gets a 200 by 200 circular version of the decoded bitmap.
				imageView.setImageBitmap(BitmapUtils.toCircleScaled(bitmap, 200, 200));
			}
        }
        // One failure toast covers both a missing path and a file that could not be decoded.
        if (croppedPhotoPath == null || bitmap == null) {
        	ToastHelper.getInstance(context).show(R.string.toast_choose_photo_failed, Toast.LENGTH_SHORT);
        }
        
        // The full-size decoded bitmap is recycled and the field cleared, so no decoded bitmap is
        // held between crops.
        if (bitmap != null && !bitmap.isRecycled()) {
        	bitmap.recycle();
        	bitmap = null;
        }
    }
	
	private void initPopupMenu() {
        // The menu is anchored to the ImageView. Item ids 1000 to 1002 must match the cases in
        // onActionSelected.
        popupMenu = new PopupMenu(context, imageView, PopupLocation.LOCATION);
        PopupMenuItem item1 = new PopupMenuItem(context, 1000,
                R.drawable.popup_menu_camera_icon,
                context.getResources().getString(R.string.publish_popup_menu_select_camera),
                PopupMenuStyle.STYLE_NORMAL);
        PopupMenuItem item2 = new PopupMenuItem(context, 1001,
                R.drawable.popup_menu_photo_icon,
                context.getResources().getString(R.string.publish_popup_menu_select_gallery),
                PopupMenuStyle.STYLE_NORMAL);
        PopupMenuItem item3 = new PopupMenuItem(context, 1002,
                R.drawable.popup_menu_cancel_icon,
                context.getResources().getString(R.string.publish_popup_menu_select_cancel),
                PopupMenuStyle.STYLE_CANCEL);
        popupMenu.addItem(item1);
        popupMenu.addItem(item2);
        popupMenu.addItem(item3);
        popupMenu.setOnItemSelectedListener(this);
    }

    public void showPopupMenu(){
        popupMenu.show();
    }

    /**
     * pendingSource changes only on RESULT_OK. So when the crop activity returns 10000 or 20000,
     * pendingSource still holds 7 or 8 from the step that launched the crop.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == Activity.RESULT_OK) {
    		if (requestCode == 7) {
    			pendingSource = 7;
	    		handleCameraResult(data);
	    	} else if (requestCode == 8) {
	    		pendingSource = 8;
	    		handleGalleryResult(data);
	    	} else if (requestCode == 9) {
	    		pendingSource = 9;
	    		handleCropResult(data);
	    	}
    	} else if (resultCode == 10000) {
    		switch (pendingSource) {
    		case 7:
    			selectPhotoFromCamera();
    			break;
    			
    		case 8:
    			selectPhotoFromGallery();
    			break;

            default:
                break;
    		}
    	} else if (resultCode == 20000) {
			if (pendingSource == 8) {
				ToastHelper.getInstance(context).show(R.string.photo_format_unsupported, Toast.LENGTH_SHORT);
				selectPhotoFromGallery();
			}
		} else if (resultCode == 30000) {
			ToastHelper.getInstance(context).show(R.string.toast_choose_photo_failed, Toast.LENGTH_SHORT);
		}
    }

    /**
     * Keeping tempFilePath under "sourcepath" lets a camera result still find its file if the
     * Activity is recreated during capture.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("sourcepath", tempFilePath);
    }


	@Override
	public void onActionSelected(PopupMenuItem item) {
		int itemId = item.getId();
		switch (itemId) {
		case 1000:
			selectPhotoFromCamera();
			break;
				
		case 1001:
			selectPhotoFromGallery();
			break;
			
		case 1002:
			// Cancel only hides the menu; no pick or capture is started.
			popupMenu.hide();
			break;

        default:
            break;
		}
	}
	
	public void dismissPopupMenu() {
		// Dismissal is skipped when the menu is not showing.
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
		}
	}
	

    public void onRestoreInstanceState(Bundle savedState) {
        // A missing key resets tempFilePath to null.
        if (savedState.containsKey("sourcepath")) {
            tempFilePath = savedState.getString("sourcepath");
        } else {
        	tempFilePath = null;
        }
    }
    
    public void selectPhotoFromGallery() {
        // ACTION_PICK on the external images URI; the result arrives as request 8.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, 8);
    }

    public void selectPhotoFromCamera() {
        logError("[[selectPhotoFromCamera]]>>>>>>>>>>");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no temporary file can be created, no capture is started and the user gets no message.
        File tempFile = CameraFileHelper.createImageFile(context);
        if (tempFile != null) {
        	tempFilePath = tempFile.getAbsolutePath(); 
        	logError("[[selectCameraResult]]&&&& mPicTempFile = " + tempFilePath);
        	// The camera writes the full image to this file instead of returning it in the result
        	// Intent.
        	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            ((Activity) context).startActivityForResult(intent, 7);
        }
       
    }

	/**
	 * Returns null until a crop result has set a path.
	 */
	public String getCroppedPhotoPath() {
		return photoPath;
	}
	
	
}
