/*
 * Drives the passcode screen under Robolectric for its three actions (create, change, destroy),
 * pressing pad keys found by tag and the next button, then checking the hint text, the four
 * indicator dots, toasts and what was saved. Each test opens the activity with its action extra,
 * and stored values carry between steps through the shared preferences file.
 */
package com.taltarex.media.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltarex.media.callrecorder.view.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditPassCodeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private EditPassCodeActivity activity;

    /**
     * Builds the activity through its full lifecycle with the action in the "action" extra, so it
     * opens at that action's first stage.
     */
    private void start(String action) {
        Intent intent = new Intent(context, EditPassCodeActivity.class).putExtra("action", action);
        activity = Robolectric.buildActivity(EditPassCodeActivity.class, intent).setup().get();
    }

    private View key(String tag) {
        // Keys are found by the tags PasswordView gives them, such as "7" or "back".
        return activity.findViewById(R.id.password_view).findViewWithTag(tag);
    }

    private void press(String digits) {
        for (char digit : digits.toCharArray()) {
            key(String.valueOf(digit)).performClick();
        }
    }

    private void enter(String pin) {
        press(pin);
        activity.findViewById(R.id.tv_next).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the flag straight from the file, defaulting to false when it was never written.
     */
    private boolean lockEnabled() {
        return context.getSharedPreferences(PreferencesUtils.PREF_FILE, Context.MODE_PRIVATE)
                .getBoolean(PreferencesUtils.PREF_PASS_ENABLE, false);
    }

    private void assertDots(int filled) {
        int[] ids = {R.id.pass_display_indicator_1, R.id.pass_display_indicator_2,
                R.id.pass_display_indicator_3, R.id.pass_display_indicator_4};
        for (int i = 0; i < ids.length; i++) {
            ImageView dot = activity.findViewById(ids[i]);
            // Compares the resource each dot's background was inflated from: the first filled dots
            // use dot_fill, the rest dot_open.
            assertEquals(i < filled ? R.drawable.dot_fill : R.drawable.dot_open,
                    shadowOf(dot.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void createNewStoresPinOnlyWhenConfirmed() {
        start(EditPassCodeActivity.PASSCODE_ACTION_CREATE_NEW);
        assertEquals(context.getString(R.string.enter_a_passcode), text(R.id.tv_hint));
        enter("1234");
        assertEquals(context.getString(R.string.confirm_passcode), text(R.id.tv_hint));
        assertEquals(context.getString(R.string.common_str_done), text(R.id.tv_next));

        enter("5678");
        // A mismatched confirmation shakes the dot group and saves nothing, leaving the screen
        // open for another try.
        assertNotNull(activity.findViewById(R.id.layout_indicator_group).getAnimation());
        assertEquals(PreferencesUtils.PREF_NULL_VALUE, PreferencesUtils.getPass(context));
        assertFalse(activity.isFinishing());

        // Re-entering the first PIN now succeeds, which shows that the mismatch kept the screen at
        // the confirm stage with "1234" remembered.
        enter("1234");
        assertEquals("1234", PreferencesUtils.getPass(context));
        assertTrue(lockEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextNeedsFourDigits() {
        start(EditPassCodeActivity.PASSCODE_ACTION_CREATE_NEW);
        enter("123");
        // A three-digit entry gets the too_long_pass toast and the hint stays on the first stage.
        assertEquals(context.getString(R.string.too_long_pass), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.enter_a_passcode), text(R.id.tv_hint));
    }

    @Test
    public void changeChecksOldPinThenCreatesNewOne() {
        PreferencesUtils.setPass(context, "1234");
        start(EditPassCodeActivity.PASSCODE_ACTION_CHANGE);
        assertEquals(context.getString(R.string.enter_old_passcode), text(R.id.tv_hint));
        // A wrong old PIN leaves both the stage and the stored PIN unchanged.
        enter("9999");
        assertEquals(context.getString(R.string.enter_old_passcode), text(R.id.tv_hint));
        assertEquals("1234", PreferencesUtils.getPass(context));

        // The right old PIN moves on to the same create-and-confirm flow as a new passcode.
        enter("1234");
        assertEquals(context.getString(R.string.enter_a_passcode), text(R.id.tv_hint));
        enter("5555");
        enter("5555");
        assertEquals("5555", PreferencesUtils.getPass(context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyClearsPinOnlyWithOldPin() {
        PreferencesUtils.setPass(context, "1234");
        PreferencesUtils.setPassEnable(context, true);
        start(EditPassCodeActivity.PASSCODE_ACTION_DESTROY);
        // The wrong PIN neither clears the passcode nor turns the lock off.
        enter("0000");
        assertEquals("1234", PreferencesUtils.getPass(context));
        assertTrue(lockEnabled());
        assertFalse(activity.isFinishing());

        enter("1234");
        assertEquals(PreferencesUtils.PREF_NULL_VALUE, PreferencesUtils.getPass(context));
        assertFalse(lockEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dotsFollowTheEntry() {
        start(EditPassCodeActivity.PASSCODE_ACTION_CREATE_NEW);
        press("123");
        assertDots(3);
        key("back").performClick();
        assertDots(2);
        // The entry holds at four digits, so "12" plus 4, 5, 6 leaves "1245", and the
        // too_long_pass toast is the latest one shown.
        press("456");
        assertDots(4);
        assertEquals("1245", ((PasswordView) activity.findViewById(R.id.password_view)).getPassword());
        assertEquals(context.getString(R.string.too_long_pass), ShadowToast.getTextOfLatestToast());
        // A long press on back empties the entry and every dot.
        key("back").performLongClick();
        assertDots(0);
        press("12");
        // The clear control also empties a partial entry.
        activity.findViewById(R.id.tv_clear).performClick();
        assertDots(0);
    }
}
