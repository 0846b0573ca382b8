/*
 * Runs a four-digit passcode screen whose flow is picked by an "action" intent extra. Create means
 * enter and then confirm a new code. Change checks the stored code and then switches to create.
 * Destroy checks the stored code and then clears it. PasswordView reports key presses to
 * MyOnNumberListener, which caps input at four characters and redraws four indicator dots. The
 * Next button's handler advances a small state machine kept in the action field and the PIN
 * strings, and saved codes go through PreferencesUtils, where PREF_NULL_VALUE marks that no
 * passcode is set.
 */
package com.taltarex.media.callrecorder;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltarex.media.callrecorder.utils.Utils;
import com.taltarex.media.callrecorder.view.PasswordView;

public class EditPassCodeActivity extends Activity {

    /**
     * This is both the cap on entered digits and the number of dots; dotArr has exactly four
     * entries, so raising it without adding dots would overrun the array in the dot loops.
     */
    private static final int MAX_PASSWORD_LENGTH = 4;
    private LinearLayout layoutDotGroup;
    private ImageView dot_1;
    private ImageView dot_2;
    private ImageView dot_3;
    private ImageView dot_4;

    private TextView tvHint;
    private TextView tvNext;
    private TextView tvClear;
    private PasswordView mLockPasswordView;

    /**
     * FIRST_PIN holds the first entry during create, and SECOND_PIN holds the confirmation entry.
     */
    private String FIRST_PIN = "";
    private String SECOND_PIN = "";
    /**
     * OLD_PIN is the code the user typed as the current one; OLD_PASS is the stored code, loaded
     * in onCreate.
     */
    private String OLD_PIN = "";
    private String OLD_PASS = "";

    /**
     * Holds the current step: it starts from the intent extra, and Next rewrites it, taking
     * CREATE_NEW to CONFIRM and, on a correct old code, CHANGE to CREATE_NEW.
     */
    String action = PASSCODE_ACTION_CREATE_NEW;

    private long mTimeFirstFingerDown;
    private PasswordView.OnNumberListener mPasswordListener;
    private ImageView[] dotArr;

    Toast mToast;
    public static final String PASSCODE_ACTION_CREATE_NEW = "passcode_action_create_new";
    public static final String PASSCODE_ACTION_CONFIRM = "passcode_action_confirm";
    public static final String PASSCODE_ACTION_CHANGE = "passcode_action_change";
    public static final String PASSCODE_ACTION_DESTROY = "passcode_action_destroy";

    /**
     * Set at the end of onCreate and returned by getInstance, so it refers to the most recently
     * created screen.
     */
    public static EditPassCodeActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.k_activity_edit_pass_code);

        // OLD_PASS keeps its initial value when the store holds PREF_NULL_VALUE.
        if (!PreferencesUtils.getPass(this).equals(PreferencesUtils.PREF_NULL_VALUE))
            OLD_PASS = PreferencesUtils.getPass(this);

        // Requires an "action" extra; a value outside the four constants only logs here and makes
        // Next do nothing.
        action = getIntent().getExtras().getString("action");
        mLockPasswordView = findViewById(R.id.password_view);

        tvClear = findViewById(R.id.tv_clear);
        tvNext = findViewById(R.id.tv_next);
        tvHint = findViewById(R.id.tv_hint);
        layoutDotGroup = findViewById(R.id.layout_indicator_group);
        dot_1 = findViewById(R.id.pass_display_indicator_1);
        dot_2 = findViewById(R.id.pass_display_indicator_2);
        dot_3 = findViewById(R.id.pass_display_indicator_3);
        dot_4 = findViewById(R.id.pass_display_indicator_4);
        // The array index is the dot position, which setDotPassDisplay relies on to fill dots left
        // to right.
        dotArr = new ImageView[4];
        dotArr[0] = dot_1;
        dotArr[1] = dot_2;
        dotArr[2] = dot_3;
        dotArr[3] = dot_4;

        mPasswordListener = new MyOnNumberListener();
        mLockPasswordView.setListener(mPasswordListener);

        if (action.equals(PASSCODE_ACTION_CREATE_NEW)) {
            tvHint.setText(getString(R.string.enter_a_passcode));
        } else {
            if (action.equals(PASSCODE_ACTION_DESTROY)) {
                tvHint.setText(getString(R.string.enter_old_passcode));
            } else if (action.equals(PASSCODE_ACTION_CHANGE)) {
                tvHint.setText(getString(R.string.enter_old_passcode));
            } else {
                Log.d("Oncreat", "Dont know action");
            }
        }

        tvClear.setOnClickListener(tvClearOnClick);
        tvNext.setOnClickListener(tvNextOnClick);

        instance = this;
    }

    private class MyOnNumberListener implements PasswordView.OnNumberListener {

        @Override
        public void onStart() {
            mTimeFirstFingerDown = System.nanoTime();
        }

        @Override
        public void onBackButton() {
            updatePassword();
        }

        @Override
        public void onOkButton() {
        }

        @Override
        public void onOkButtonLong() {
        }

        @Override
        public void onNumberButton(String password) {
            String newPassword = password;
            // Example: typing a fifth digit gives "12345", which is cut to "1234" and written back
            // into the view, then a toast is shown, so four dots stay filled.
            if (newPassword.length() > MAX_PASSWORD_LENGTH) {
                newPassword = newPassword.substring(0, MAX_PASSWORD_LENGTH);
                mLockPasswordView.setPassword(newPassword);
                showAToast(getString(R.string.too_long_pass));
            }
            updatePasswordTextView(newPassword);

        }

        @Override
        public void onBackButtonLong() {
            updatePassword();
        }
    }

    /**
     * Trims the view's password to four characters and redraws the dots from it; this runs after
     * back presses and after every clearPassword.
     */
    private void updatePassword() {
        String pwd = mLockPasswordView.getPassword();
        // At exactly four characters the substring leaves the password unchanged.
        if (pwd.length() >= MAX_PASSWORD_LENGTH) {
            mLockPasswordView.setPassword(pwd.substring(0, MAX_PASSWORD_LENGTH));
        }
        updatePasswordTextView(mLockPasswordView.getPassword());
    }

    private void updatePasswordTextView(String newText) {
        setDotPassDisplay(newText.length());
    }

    private View.OnClickListener tvClearOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLockPasswordView.clearPassword();
            updatePassword();
            clearDotPassDisplay();
        }
    };

    private View.OnClickListener tvNextOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Anything other than exactly four characters keeps the user on this step and shows
            // the too_long_pass message.
            if (action.equals(PASSCODE_ACTION_CREATE_NEW)) {
                if (mLockPasswordView.getPassword().length() == MAX_PASSWORD_LENGTH) {
                    FIRST_PIN = mLockPasswordView.getPassword();
                    tvNext.setText(getString(R.string.common_str_done));
                    tvHint.setText(R.string.confirm_passcode);
                    mLockPasswordView.clearPassword();
                    updatePassword();
                    // From here the next tap on Next compares the new entry against FIRST_PIN.
                    action = PASSCODE_ACTION_CONFIRM;
                    clearDotPassDisplay();
                } else {
                    showAToast(getString(R.string.too_long_pass));
                }
            } else {
                if (action.equals(PASSCODE_ACTION_CONFIRM)) {
                    tvNext.setText(R.string.common_str_done);
                    SECOND_PIN = mLockPasswordView.getPassword();
                    // On a match the code is saved, the lock is enabled and the screen finishes.
                    // On a mismatch the dots shake and action stays CONFIRM, so the user retries
                    // the confirmation. Either way the entry is cleared.
                    if (validateNewPIN(FIRST_PIN, SECOND_PIN)) {
                        PreferencesUtils.setPass(EditPassCodeActivity.this, SECOND_PIN);
                        PreferencesUtils.setPassEnable(EditPassCodeActivity.this, true);
                        finish();
                    }
                    mLockPasswordView.clearPassword();
                    updatePassword();
                    clearDotPassDisplay();

                } else {
                    if (action.equals(PASSCODE_ACTION_CHANGE)) {
                        OLD_PIN = mLockPasswordView.getPassword();
                        // A correct old code restarts the flow as a fresh create (enter, then
                        // confirm); a wrong one only clears the entry for another try.
                        if (validateOldPIN(OLD_PIN, OLD_PASS)) {
                            action = PASSCODE_ACTION_CREATE_NEW;
                            mLockPasswordView.clearPassword();
                            updatePassword();
                            clearDotPassDisplay();
                            tvNext.setText(R.string.common_str_next);
                            tvHint.setText(R.string.enter_a_passcode);

                        } else {
                            mLockPasswordView.clearPassword();
                            updatePassword();
                            clearDotPassDisplay();
                        }
                    } else
                        // remove password
                        if (action.equals(PASSCODE_ACTION_DESTROY)) {
                            OLD_PIN = mLockPasswordView.getPassword();
                            // A correct old code removes the passcode and closes the screen; a
                            // wrong one clears the entry and stays on destroy.
                            if (validateOldPIN(OLD_PIN, OLD_PASS)) {
                                destroyPIN();
                                finish();
                            } else {
                                mLockPasswordView.clearPassword();
                                updatePassword();
                                clearDotPassDisplay();
                            }

                        }
                }
            }

        }
    };

    /**
     * Returns whether the two entries are equal, shaking the dot group on a mismatch as feedback;
     * validateOldPIN below works the same way for the old code.
     */
    private boolean validateNewPIN(String firstPIN, String secondPIN) {
        boolean matched;
        if (firstPIN.equals(secondPIN)) {
            matched = true;
        } else {
            Utils.shakeAnimtion(getApplicationContext(), layoutDotGroup);
            matched = false;
        }
        return matched;
    }

    private boolean validateOldPIN(String PIN, String currentPIN) {
        boolean matched;
        if (PIN.equals(currentPIN)) {
            matched = true;
        } else {
            Utils.shakeAnimtion(getApplicationContext(), layoutDotGroup);
            matched = false;
        }
        return matched;
    }

    /**
     * Disables the lock and stores PREF_NULL_VALUE, the same marker onCreate treats as no saved
     * passcode.
     */
    private void destroyPIN() {
        PreferencesUtils.setPassEnable(this, false);
        PreferencesUtils.setPass(this, PreferencesUtils.PREF_NULL_VALUE);

    }

    /**
     * Fills dots 0 to length-1 and opens the rest.
     */
    private void setDotPassDisplay(int currentPassLenght) {
        // Example: a length of 2 fills dots 0 and 1 and opens dots 2 and 3, and any length of four
        // or more fills all four.
        for (int j = 0; j < MAX_PASSWORD_LENGTH; j++) {
            dotArr[j].setBackgroundResource(j < currentPassLenght ? R.drawable.dot_fill : R.drawable.dot_open);

        }
    }

    private void clearDotPassDisplay() {
        for (int i = 0; i < MAX_PASSWORD_LENGTH; i++) {
            dotArr[i].setBackgroundResource(R.drawable.dot_open);
        }
    }

    public void showAToast(final String message) {
        // mToast starts null, so on the first call getView() throws and the catch creates the
        // toast. Any later exception while reading the existing toast also leads to a new one.
        // Otherwise the toast is reused with new text.
        try {
            mToast.getView().isShown();
            mToast.setText(message);
        } catch (Exception e) {
            mToast = Toast.makeText(EditPassCodeActivity.this, message, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static EditPassCodeActivity getInstance() {
        return instance;
    }
}
