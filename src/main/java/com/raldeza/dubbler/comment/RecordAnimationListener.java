/*
 * Animation listener for RecordCommentFragment that acts only at animation end: if the fragment's
 * finishAfterAnim flag is set and the fragment is still attached, it finishes the host activity
 * with no transition. Start and repeat events are ignored.
 */
package com.raldeza.dubbler.comment;

import android.view.animation.Animation;

class RecordAnimationListener implements Animation.AnimationListener {
    final RecordCommentFragment fragment;

    RecordAnimationListener(RecordCommentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(fragment.getActivity() != null && fragment.finishAfterAnim){
            fragment.getActivity().finish();
            fragment.getActivity().overridePendingTransition(0, 0);
        } 
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
