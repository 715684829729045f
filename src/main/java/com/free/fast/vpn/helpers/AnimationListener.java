/*
 * Animation callbacks with empty bodies, so a subclass overrides only the events it needs.
 */
package com.free.fast.vpn.helpers;

import android.view.animation.Animation;

public abstract class AnimationListener {

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
