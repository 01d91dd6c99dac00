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
	    public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l)
	    {
	        CharSequence result;
	        try
	        {
	            AppConfig.log((new StringBuilder()).append("").append(spanned.toString()).toString());
	            if(spanned.toString().getBytes().length + charsequence.toString().getBytes().length > 20)
	            {
	                result = "";
	            } else
	            {
	                if(charsequence.length() < 1 && l-k >= 1)
	                    result = spanned.subSequence(k, l - 1);
	                else
	                    result = charsequence;
	            }
	        }
	        catch(Exception exception)
	        {
	            result = "";
	        }
	        return result;
	    }
	}
