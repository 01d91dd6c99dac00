/*
 * Handles messages for ViewPictureActivity: code 0 finishes the activity, and image_down_success
 * shows the large picture once its file is in the image cache.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.image.BitmapUtils;
import com.raldeza.dubbler.utils.image.ImageResult;

import java.io.File;

	class ViewPictureHandler extends Handler
	{

	    final ViewPictureActivity activity;

	    ViewPictureHandler(ViewPictureActivity activity)
	    {
	        this.activity = activity;
	    }

	    public void handleMessage(Message message)
	    {
	        switch(message.what)
	        {
	        default:
	            break;

	        case 0:
	            activity.finish();
	            break;

	        case R.id.image_down_success:
	            ImageResult imageresult = (ImageResult)message.obj;
	            // Results whose URL differs from activity.largePicUrl are ignored, so only the
	            // download of the current large picture updates the view.
	            if(imageresult != null && !TextUtils.isEmpty(imageresult.getUrl()) && imageresult.getUrl().equals(activity.largePicUrl))
	            {
	            	activity.cachedLargePicPath = null;
	            	// The path is looked up in the source-image cache category rather than taken
	            	// from the result. An empty path or a non-regular file leaves activity.bitmap
	            	// as it was.
	            	activity.cachedLargePicPath = activity.imageCache.getFilePath("image_cache_category_source", activity.largePicUrl);
	                File file = null;
	                if(!TextUtils.isEmpty(activity.cachedLargePicPath))
	                    file = new File(activity.cachedLargePicPath);
	                if(file != null && file.isFile())
	                    try
	                    {
	                    	// decodeRotated is given 0. A decode failure sets bitmap to null, so
	                    	// nothing new is shown.
	                    	activity.bitmap = BitmapUtils.decodeRotated(file, 0);
	
	                    }
	                    catch(Exception exception)
	                    {
	                        exception.printStackTrace();
	                        activity.bitmap = null;
	                    }
	                // Recycled bitmaps are skipped because drawing a recycled Bitmap throws.
	                if(activity.bitmap != null && !activity.bitmap.isRecycled())
	                    activity.pictureView.setImageBitmap(activity.bitmap);
	            }
	            break;
	        }
	    }
	}
