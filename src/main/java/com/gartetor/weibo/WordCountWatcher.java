/*
 * Keeps the share screen's character counter and share button in step with the content field,
 * using a limit of 140 characters. Each change recounts the whole field text instead of using the
 * change arguments.
 */
package com.gartetor.weibo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.chaoxing.share.R;

class WordCountWatcher implements TextWatcher {

    final WeiboShareActivity activity;

    WordCountWatcher(WeiboShareActivity weiboShareActivity) {
        activity = weiboShareActivity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int start, int after, int count) {
    }

    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        // length counts UTF-16 units, so a character outside the basic plane counts as two.
        int length = activity.contentEdit.getText().toString().length();
        int remain = 0;
        // At or under 140, the counter shows what is left in the normal color and the button is
        // enabled; for example, 100 characters shows 40 and exactly 140 shows 0.
        if(length <= 140) {
            remain = 140 - length;
            activity.limitView.setTextColor(activity.getResources().getColor(R.color.divider_line));
            // The enabled state is changed only when it differs from the wanted one.
            if(!activity.shareButton.isEnabled()) {
                activity.shareButton.setEnabled(true);
            }
            activity.limitView.setText(activity.getString(R.string.weibo_word_limit, new Object[] { Integer.valueOf(remain) }));
        } else {
            // Above 140, the text shows the excess in red and the share
            // button is disabled. For example, 150 characters shows 10.
            remain = length - 140;
            activity.limitView.setTextColor(Color.RED);
            if(activity.shareButton.isEnabled()) {
                activity.shareButton.setEnabled(false);
            }
            activity.limitView.setText(activity.getString(R.string.weibo_word_overflow, new Object[] { Integer.valueOf(remain) }));
        }
    }

}
