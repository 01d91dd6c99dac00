/*
 * Tracks the widget's description input. The TextWatcher contract calls onTextChanged before
 * afterTextChanged, so lastText is already current when afterTextChanged copies the text into
 * messageText and refreshes the length counter and publish state.
 */
package com.raldeza.dubbler.appwidget;

import android.text.Editable;
import android.text.TextWatcher;

import com.raldeza.dubbler.R;

class DescriptionTextWatcher implements TextWatcher {
    final WidgetPublisherActivity activity;
    private CharSequence lastText;
    
    DescriptionTextWatcher(final WidgetPublisherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.messageText = activity.messageEditText.getText().toString();
        // Publishing is re-enabled on every edit, so deleting text back under the limit lifts an
        // earlier block. The check below turns publishing off again if the text is still too long.
        activity.setPublishEnabled(true);
        // The counter shows the current length, not the characters remaining. For example, 12
        // typed characters show "12".
        activity.descriptionLength = s.length();
        activity.restNumText.setText("" + activity.descriptionLength);      
        activity.restNumText.setTextColor(activity.getResources().getColor(R.color.widget_discription_limit_text));
        // Text longer than maxDescriptionLength blocks publishing and shows its length in red. lastText
        // is the text last seen by onTextChanged.
        if(lastText != null && (lastText.length() > activity.maxDescriptionLength)){
            activity.setPublishEnabled(false);
            activity.restNumText.setTextColor(activity.getResources().getColor(R.color.red));
            activity.restNumText.setText("" + lastText.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the sequence Android passes in, whose length afterTextChanged compares against the
        // limit.
        lastText = s;
    }
}
