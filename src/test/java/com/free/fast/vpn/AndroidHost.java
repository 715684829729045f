/*
 * Lets tests drive the app without a device. launch registers the image provider, creates one
 * OpenVPNService and answers binds to it with that service's binder, then sets up
 * ConnectionActivity. idle then drains the main looper and hands each queued service start to that
 * same service. The static service field is state shared with the tests, which read its management
 * to see whether a VPN runs, so launch must come before idle.
 */
package com.free.fast.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.free.fast.vpn.ui.activities.ConnectionActivity;
import com.squareup.picasso.PicassoProvider;

import de.blinkt.openvpn.core.OpenVPNService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the parts of Android that Robolectric leaves out: it creates the PicassoProvider that the
 * manifest declares, hands OpenVPNService's binder to whoever binds it, and runs onStartCommand of
 * the services that the app starts.
 */
public final class AndroidHost {
    public static OpenVPNService service;

    /**
     * Launches the manifest's launcher activity as Android would.
     */
    public static ActivityController<ConnectionActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Created before the activity, so the binder is in place when the activity binds during
        // setup.
        service = Robolectric.buildService(OpenVPNService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OpenVPNService.class), service.onBind(null));
        return Robolectric.buildActivity(ConnectionActivity.class).setup();
    }

    /**
     * Runs what waits on the main thread and the services started meanwhile, until neither is left.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Each start broadcasts statuses that the activity may answer with another start or stop,
        // so the looper is idled after every start and the loop ends only on an empty queue.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Robolectric lists the activity's bind among the started services; Android starts
            // nothing for a bind.
            if (!"appdev.vpnextra.START_SERVICE".equals(started.getAction())) {
                service.onStartCommand(started, 0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
