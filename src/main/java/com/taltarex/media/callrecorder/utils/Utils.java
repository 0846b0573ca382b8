/*
 * Plays the app's shake animation on a given view, loading it fresh from resources on each call.
 */
package com.taltarex.media.callrecorder.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.taltarex.media.callrecorder.R;

public class Utils {

    /**
     * Plays a short sideways shake on the view.
     */
    public static void shakeAnimtion(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
    }
}
