/*
 * Deferred task posted by TextCommentFragment: if the fragment is still attached, it calls the
 * host's backToRecordComment with the fragment's record button.
 */
package com.raldeza.dubbler.comment;

class BackToRecordRunnable implements Runnable
{
	final TextCommentFragment fragment;
	BackToRecordRunnable(TextCommentFragment f){
		fragment = f;
	}
	@Override
	public void run()
	{
		if(fragment.getActivity() != null){
			((BackToRecordCallback)fragment.getActivity()).backToRecordComment(fragment.recordButton);
		}
	}
}
