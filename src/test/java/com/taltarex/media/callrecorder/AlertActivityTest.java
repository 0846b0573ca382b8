/*
 * Checks that the alert screen ignores the back key and closes only through its OK button.
 */
package com.taltarex.media.callrecorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

    @Test
    public void onlyOkCloses() {
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class).setup().get();
        View ok = activity.findViewById(R.id.btn_ok);
        assertTrue(ok.isShown());
        // Back must leave the activity running; only the click after it may start finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ok.performClick();
        assertTrue(activity.isFinishing());
    }
}
