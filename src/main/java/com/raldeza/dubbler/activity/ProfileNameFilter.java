/*
 * InputFilter for the EditProfileActivity name field that rejects edits which would push the text
 * past the byte limit.
 */
package com.raldeza.dubbler.activity;

import android.text.InputFilter;
import android.text.Spanned;

import com.raldeza.dubbler.config.AppConfig;

	class ProfileNameFilter implements InputFilter
	{
		final EditProfileActivity activity;

		 ProfileNameFilter(EditProfileActivity activity) {
		        this.activity = activity;
		    }
		
	    // Caps the name at 20 bytes
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	    {
	        CharSequence result;
	        try
	        {
	            AppConfig.log((new StringBuilder()).append("").append(dest.toString()).toString());
	            // Bytes are counted in the platform's default charset, and all of dest is
	            // included, even a selection being replaced. For example, 19 bytes plus a 1-byte
	            // character makes 20 and is kept, while a 2-byte character makes 21 and is
	            // dropped.
	            if(dest.toString().getBytes().length + source.toString().getBytes().length > 20)
	            {
	                result = "";
	            } else
	            {
	                // Returning empty text for a pure deletion still lets the deletion happen.
	                if(source.length() < 1 && dend-dstart >= 1)
	                    result = "";
	                else
	                    result = source;
	            }
	        }
	        catch(Exception exception)
	        {
	            // Any exception drops the inserted text.
	            result = "";
	        }
	        return result;
	    }
	}
