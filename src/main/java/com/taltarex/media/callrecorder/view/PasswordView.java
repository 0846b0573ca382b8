/*
 * Builds a twelve-key pad in code and keeps the typed digits as a string; each click edits that
 * string and then reports to one listener, which must be set before the first click or onClick
 * throws a NullPointerException. Back and OK also answer long clicks, and a long press on back
 * clears all digits. Callers may read, replace or clear the string at any time.
 */
package com.taltarex.media.callrecorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taltarex.media.callrecorder.R;

/**
 * Number pad: keys 1 to 9 in three rows, then back, 0 and OK. Digits append to the password, which
 * has no length limit here.
 */
public class PasswordView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    public interface OnNumberListener {
        void onStart();

        void onNumberButton(String password);

        void onBackButton();

        void onBackButtonLong();

        void onOkButton();

        void onOkButtonLong();
    }

    private static final String KEY_BACK = "back";
    private static final String KEY_OK = "ok";

    private String password = "";
    private OnNumberListener listener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Each key's tag is its identity in onClick; rows of three come from the index, e.g. index
        // 9 starts the fourth row with back.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", KEY_BACK, "0", KEY_OK};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setTag(keys[i]);
            key.setOnClickListener(this);
            if (keys[i].equals(KEY_BACK)) {
                key.setText(R.string.key_back);
                key.setOnLongClickListener(this);
            } else if (keys[i].equals(KEY_OK)) {
                key.setText(R.string.ok);
                key.setOnLongClickListener(this);
            } else {
                key.setText(keys[i]);
            }
            // Zero width with weight 1 splits each row into three equal keys.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View key) {
        // Fires on any key while the string is empty, including back and OK, so onStart can run
        // many times during one entry.
        if (password.isEmpty()) {
            listener.onStart();
        }
        if (KEY_BACK.equals(key.getTag())) {
            if (!password.isEmpty()) {
                password = password.substring(0, password.length() - 1);
            }
            listener.onBackButton();
        } else if (KEY_OK.equals(key.getTag())) {
            listener.onOkButton();
        } else {
            password += key.getTag();
            listener.onNumberButton(password);
        }
    }

    @Override
    public boolean onLongClick(View key) {
        if (KEY_BACK.equals(key.getTag())) {
            password = "";
            listener.onBackButtonLong();
        } else {
            listener.onOkButtonLong();
        }
        return true;
    }

    public void setListener(OnNumberListener listener) {
        this.listener = listener;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void clearPassword() {
        password = "";
    }
}
