/*
 * Updates the description editor after a text change. It shows the count against a limit of 70,
 * enabling the finish button only within that limit. It then looks for an @-query in the text and
 * shows or hides the filtered atListView. postShareStatus(true) and scheduleRefresh run whenever
 * no query is found or no entries match.
 */
package com.raldeza.dubbler.comment;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldeza.dubbler.R;

class TextCounterRunnable implements Runnable {
	final int count;
	final Editable text;
	final PublisherAdditionalFragment owner;
	
	TextCounterRunnable(PublisherAdditionalFragment o, int c, Editable s) {
		owner = o;
		count = c;
		text = s;
	}
	
	@Override
	public void run() {
	    // Over the limit only the count's digits turn red, through a span; for example a count of
	    // 73 shows "73/70" with the span covering characters 0 to 2.
	    if (count > 70) {
	        owner.rightButton.setEnabled(false);
	        owner.rightButton.setImageResource(R.drawable.an_db_actionbar_ic_finish_disable);
	        String stringCount = count + "";
	        int counter = stringCount.length();
	        SpannableString spanText = new SpannableString(stringCount + "/70");
	        ForegroundColorSpan colorSpan = new
	                ForegroundColorSpan(Color.RED);
	        spanText.setSpan(colorSpan, 0, counter, Spannable
	                .SPAN_EXCLUSIVE_EXCLUSIVE);
	        owner.descLimitText.setText(spanText);
	    } else {
	        owner.descLimitText.setTextColor(owner.descLimitColor);
	        owner.rightButton.setEnabled(true);
	        owner.rightButton.setImageResource(R.drawable.topbar_btn_finish);
	        owner.descLimitText.setText(count + "/70");
	    }
	    
	    owner.currentAtQuery = owner.findAtQuery(text);
	    
	    if (owner.currentAtQuery != null) {
	    	owner.visibleAtEntries = owner.filterAtEntries(owner.currentAtQuery.text);
	    	
	        owner.atAdapter.notifyDataSetChanged();
	        
	        if (owner.visibleAtEntries.size() > 0 ) {
	        	// postShareStatus(false) runs only when the list turns visible, not on every
	        	// change while it is already shown.
	        	if (owner.atListView.getVisibility() != View.VISIBLE) {
	        		owner.atListView.setVisibility(View.VISIBLE);
	        		owner.postShareStatus(false);
	        	}
	        	
	        	// The list is placed below the input by setting its top margin to the value
	        	// getInputHeight returns for the editor.
	        	int top = owner.getInputHeight(owner.descriptionEdit);
	             			
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.atListView.getLayoutParams();
	            lp.topMargin = top;
                owner.atListView.setLayoutParams(lp);
	        }  else {
	        	owner.postShareStatus(true);
	        	
	        	if (owner.atListView != null && owner.atListView.getVisibility() == View.VISIBLE) {
	        		owner.atListView.setVisibility(View.GONE);
	        	}	        	
	        	
	        	owner.scheduleRefresh();
	        }
	    } else {
	    	if (owner.atListView != null && 
	    			owner.atListView.getVisibility() == View.VISIBLE) {
	    		owner.atListView.setVisibility(View.GONE);
	    	}
	    	owner.postShareStatus(true);
	    	
	    	owner.scheduleRefresh();
	    }
	}
}
