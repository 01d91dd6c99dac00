/*
 * Text comment entry screen. afterTextChanged re-evaluates the input after every edit and sets
 * commentValid, the confirm button's state and the "n/140" counter. onClick uses commentValid to
 * decide whether leaving, or switching back to recording, needs a confirmation dialog, which
 * TextAlertClickListener and DismissClickListener handle. On submit it logs statistics events and
 * passes the text to the host's submitText. The host activity is cast to TextSubmitListener and
 * BackToRecordCallback, so it must implement both.
 */
package com.raldeza.dubbler.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class TextCommentFragment extends Fragment implements TextWatcher, View.OnClickListener
{
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after)
	{
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count)
	{
		
	}
	@Override
	public void afterTextChanged(Editable s)
	{
		int len = s.length();
		// Empty input leaves nothing to lose or send, so confirm is disabled and commentValid is
		// false.
		if(len == 0){
			commentValid = false;
			confirmButton.setEnabled(false);
			confirmButton.setImageResource(R.drawable.an_db_actionbar_ic_finish_disable);
			limitText.setText(len+"/140");
		}
		if(len> 0){
			// Counts whitespace characters so that input made only of spaces or newlines can be
			// rejected below.
			int count = 0;
			for(int j = 0;j < len; j ++){
				if(Character.isSpace(s.charAt(j)) || s.charAt(j) == '\n'){
					count ++;
				}
			}
			
			// Over 140 characters, commentValid stays true so leaving or switching still asks for
			// confirmation, but confirm is disabled and the count is shown in red.
			if(len > 140){
				commentValid = true;
				confirmButton.setEnabled(false);
				confirmButton.setImageResource(R.drawable.an_db_actionbar_ic_finish_disable);
				String oldCount = len+"";
				int len2  = oldCount.length();
				SpannableString ss =new SpannableString(len+"/140");
				// The span covers only the typed count: for "145/140" it colours characters 0 to
				// 3, which is "145".
				ss.setSpan(new ForegroundColorSpan(Color.RED), 0, len2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				limitText.setText(ss);
			}else if(count == len){
				commentValid = false;
				confirmButton.setEnabled(false);
				confirmButton.setImageResource(R.drawable.an_db_actionbar_ic_finish_disable);
				limitText.setText(len+"/140");
			}else{
				confirmButton.setEnabled(true);
				confirmButton.setImageResource(R.drawable.topbar_btn_finish);
				commentValid = true;
				limitText.setText(len+"/140");
			}
		}
	}

	ImageView recordButton = null;
	private ImageView confirmButton = null;
	private ImageView cancelButton = null;
	private EditText commentInput = null;
	private TextView limitText = null;
	private Dialog alertDialog = null;
	/**
	 * True when the input holds something worth keeping; set only by afterTextChanged.
	 */
	private boolean commentValid = false;
	private boolean isReply = false;
	/**
	 * Set on the first submit click, so later taps skip submitting again.
	 */
	private boolean submitting = false;
	private String commentText = null;
	/**
	 * Comes from the "comment_source" argument and is sent with publish events.
	 */
	private String commentSource = null;
	
	private void logMessage(String msg){
		if(!TextUtils.isEmpty(msg)){
			AppLogger.error("ComTextFragment", msg);
		}
	}
	
	/**
	 * Called by DismissClickListener; clearing the reference lets a later dialog be stored.
	 */
	final void dismissAlert(){
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
	
	/**
	 * Requires an attached activity and a created view, since it uses getActivity() and
	 * commentInput directly.
	 */
	final void hideKeyboard(){
    	InputMethodManager im=(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    	im.hideSoftInputFromWindow(commentInput.getWindowToken(),
    		InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Shows the dialog at once and returns it so the caller can keep it in alertDialog; messageId
	 * is both the text shown and the action key for TextAlertClickListener.
	 */
	public Dialog showConfirmDialog(int titleId, int messageId){
		return (new AlertDialog.Builder(getActivity())) 
		.setMessage(messageId) 
		.setPositiveButton( 
			R.string.comment_text_alert_right, 
			new TextAlertClickListener(this, messageId)) 
		.setNegativeButton( 
			R.string.comment_text_alert_left, 
			new DismissClickListener(this)) 
		.show(); 
	}
	
	public boolean isCommentValid() {
		return commentValid;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{			
		super.onActivityCreated(savedInstanceState);
	}	
	@Override
	public void onClick(View v)
	{	
		switch (v.getId())
		{
			case R.id.comment_record_btn:
				// With nothing worth keeping, the keyboard is hidden and BackToRecordRunnable
				// switches back to recording 200 ms later; otherwise the user is asked first.
				if(!commentValid){
					hideKeyboard();
					new Handler().postDelayed(new BackToRecordRunnable(this) ,200);  
	
				}else{
					alertDialog = showConfirmDialog(R.string.title_alert_dialog, R.string.message_text_to_record);
	            }
				break;
			case R.id.comment_left_btn:
				// Valid text prompts a confirmation before it is dropped; otherwise the activity
				// closes directly with a slide transition.
				if(commentValid){
					alertDialog = showConfirmDialog(R.string.title_alert_dialog, R.string.message_cancel_comment);
					break;
	    		}
	    		if(getActivity() != null){
	    			getActivity().finish();
	    			getActivity().overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	    		}
				break;
	    	case R.id.comment_right_btn:
	    		if(submitting){
	    			break;
	    		}
	    		submitting = true;
	    		if(getActivity() != null){
	    			commentText = commentInput.getText().toString();
	    			logMessage(">>>>>>>>>>>>>>>>>>>>>>submitText"+commentText);
					// Replies log "comment.reply" with the type in extra1, while new comments log
					// "comment.publish" with the source in extra1 and the type in extra2.
					if(isReply){
						StatisticsEvent commentEvent = new StatisticsEvent();
						commentEvent.category = "feed.comment";
						commentEvent.identifier = "comment.reply";
						commentEvent.sample = 1;
						commentEvent.value = 0;
						commentEvent.extra1 = "text";
						StatisUtils.formatEvent(commentEvent);
						
						Map <String,String> map = new HashMap<String, String>();
						map.put("reply type", "text");
						StatisUtils.logFlurryEvent("comment.reply", map);

					}else {
						StatisticsEvent commentEvent = new StatisticsEvent();
						commentEvent.category = "feed.comment";
						commentEvent.identifier = "comment.publish";
						commentEvent.sample = 1;
						commentEvent.value = 0;
						commentEvent.extra1 = commentSource;
						commentEvent.extra2 = "text";
						StatisUtils.formatEvent(commentEvent);
								
						Map <String, String> map = new HashMap<String, String>();
						map.put("comment source", commentSource);
						map.put("comment type", "text");
						StatisUtils.logFlurryEvent("comment.publish", map);
					}

	    			((TextSubmitListener)getActivity()).submitText(commentText);
	    		}
	    		break;
	    	default:
	    		break;
		}	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) 
	{
		RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.comment_text_frag, container, false);
		
		if(getArguments() != null){
			// Arguments are optional; without them commentSource stays null and isReply stays
			// false.
			commentSource = getArguments().getString("comment_source");
			isReply = getArguments().getBoolean("iscommentreply");
		}
        recordButton = (ImageView) rl.findViewById(R.id.comment_record_btn);
        recordButton.setOnClickListener(this); 
        commentInput = (EditText) rl.findViewById(R.id.comment_edittext);
        limitText = (TextView) rl.findViewById(R.id.comment_text_limit);	
        
        cancelButton = (ImageView) rl.findViewById(R.id.comment_left_btn);
    	confirmButton = (ImageView) rl.findViewById(R.id.comment_right_btn);
    	// Starts disabled because afterTextChanged runs only after the first edit.
    	confirmButton.setEnabled(false);
    	confirmButton.setImageResource(R.drawable.an_db_actionbar_ic_finish_disable);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        
        // Registered after confirmButton and limitText are bound, since afterTextChanged writes to
        // both.
        commentInput.addTextChangedListener(this);
        commentInput.requestFocus();
		return rl;
	}
	@Override
	public void onStart()
	{
		super.onStart();
	}
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	
}
