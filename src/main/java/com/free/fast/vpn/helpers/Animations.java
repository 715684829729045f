/*
 * Slides a view down off the screen or back up into place with a linear vertical translation.
 * Either method can forward the animation's events to an AnimationListener subclass. The two
 * methods build the same animation in opposite directions, and each keeps its end state after
 * finishing.
 */
package com.free.fast.vpn.helpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;

public class Animations {

    public static void bottomOut(final View view, long duration, @Nullable final AnimationListener listener) {
        // Moves from no offset to 1500 pixels down, with x fixed at 0.
        TranslateAnimation slideDown = new TranslateAnimation(0, 0, 0, 1500);
        slideDown.setInterpolator(new LinearInterpolator());
        slideDown.setStartOffset(0);
        slideDown.setDuration(duration);
        // Fill-after keeps the view drawn at its final offset instead of snapping back. Only the
        // drawing moves, not the view's layout position.
        slideDown.setFillAfter(true);
        view.startAnimation(slideDown);
        // With a null listener nothing is attached. Otherwise each of the three callbacks is
        // passed on unchanged.
        if (listener != null) {
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    listener.onAnimationRepeat(animation);
                }
            });
        }
    }


    public static void bottomIn(final View view, long duration, @Nullable final AnimationListener listener) {
        // Mirror of bottomOut: it starts 1500 pixels below and ends at the view's own position.
        TranslateAnimation slideUp = new TranslateAnimation(0, 0, 1500, 0);
        slideUp.setInterpolator(new LinearInterpolator());
        slideUp.setStartOffset(0);
        slideUp.setDuration(duration);
        slideUp.setFillAfter(true);

        view.startAnimation(slideUp);
        if (listener != null) {
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    listener.onAnimationRepeat(animation);
                }
            });
        }
    }
}
