/*
 * Prints rather than checks. It launches the app through AndroidHost, advances one second, then
 * writes the visible views under lytMain and one line per country row to standard output. Nothing
 * is asserted, so the run passes whenever the launch does not throw.
 */
package com.free.fast.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.free.fast.vpn.ui.activities.ConnectionActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app here: launches ConnectionActivity on the sample data in stubs/data, or on the
 * folder that -Dfirebase.stub.dir names, and prints what the screen shows. Run it with
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ConnectionActivity activity = AndroidHost.launch().get();
        AndroidHost.idle();
        // The first interstitial loads a second after the start and reveals the main layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(activity.getWindow().getDecorView().findViewById(R.id.lytMain), "");
        ListView countries = activity.findViewById(R.id.lvCountries);
        System.out.println("Countries:");
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so the list need not
            // be laid out; a checked row prints as "  [x] " followed by its name.
            View row = countries.getAdapter().getView(i, null, countries);
            boolean checked = ((CheckBox) row.findViewById(R.id.checkbox)).isChecked();
            System.out.println("  [" + (checked ? "x" : " ") + "] " + ((TextView) row.findViewById(R.id.name)).getText());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // A view with neither id nor text prints nothing, yet its children are still walked one
        // indent deeper.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        // ListView children are skipped because the rows are printed from the adapter after the
        // tree.
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
