/*
 * Drives ConnectionActivity under Robolectric against a fake backend built per test. setUp writes
 * database.json with two countries and their .ovpn files into a temporary folder and points the
 * Firebase stubs at it through firebase.stub.dir. Each test launches through AndroidHost, then
 * clicks, sends VPN_STATUS or SUBS_STATUS broadcasts and moves the main looper on. It reads the
 * results from views, from SharedPref and from the stub service's management. idle runs posted
 * work and queued service starts without moving the clock, while later advances it by one second,
 * the stub interstitial's load delay.
 */
package com.free.fast.vpn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.fast.vpn.AndroidHost;
import com.free.fast.vpn.ApplicationClass;
import com.free.fast.vpn.R;
import com.free.fast.vpn.helpers.SharedPref;
import com.free.fast.vpn.models.VpnCountry;
import com.google.gson.Gson;

import de.blinkt.openvpn.core.OpenVPNService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {
    /**
     * Each config has exactly one remote line, so the OpenVpnApi stub accepts it, and the two
     * differ so that a test can tell which file was downloaded.
     */
    private static final String GERMANY = "client\nremote de.vpn.example 1194\n";
    private static final String ITALY = "client\nremote it.vpn.example 1194\n";

    /**
     * A fresh folder for each test, so files written or overwritten by one test never reach the
     * next.
     */
    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ConnectionActivity> controller;
    private ConnectionActivity activity;

    @Before
    public void setUp() throws Exception {
        // Set before any launch because the database and storage stubs read the property at each
        // call; every setUp overwrites it.
        System.setProperty("firebase.stub.dir", server.getRoot().getPath());
        write("database.json", "{\"countries\": ["
                + "{\"name\": \"Germany\", \"link\": \"gs://vpn/de.ovpn\"},"
                + "{\"name\": \"Italy\", \"link\": \"gs://vpn/it.ovpn\"}]}");
        write("vpn/de.ovpn", GERMANY);
        write("vpn/it.ovpn", ITALY);
        // SharedPref keeps the preferences of the first test's application in its statics: point
        // it at this one's, as a new process would.
        set("mSharedPrefs", ApplicationClass.getSharedPrefs());
        set("mEditor", ApplicationClass.getSharedPrefs().edit());
    }

    @Test
    public void startSwapsAdsSpinnerForMainLayoutAndShowsStoredCountry() {
        SharedPref.setServerCountry(country("Italy", "gs://vpn/it.ovpn"));
        launch();
        // launch only idles without advancing the clock, so the ads spinner still covers the
        // screen until later() lets the first interstitial load.
        assertEquals(View.VISIBLE, view(R.id.pbAdsLoading).getVisibility());
        assertEquals(View.GONE, view(R.id.lytMain).getVisibility());
        later();
        assertEquals(View.GONE, view(R.id.pbAdsLoading).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.lytMain).getVisibility());
        assertEquals("Italy", text(R.id.tvSelectedCountry));
        // country() gives no imageUrl, and the header is expected to keep the loading_country
        // drawable.
        assertEquals(R.drawable.loading_country, drawable(R.id.ivSelectedCountry));
    }

    /**
     * With nothing stored, the first array entry, Germany, becomes the stored country and its
     * downloaded file the stored config, all within launch's idle; the row order follows the JSON
     * array.
     */
    @Test
    public void firstRunListsCountriesStoresFirstWithItsConfig() {
        launch();
        assertEquals("Germany", rowName(0));
        assertEquals("Italy", rowName(1));
        assertEquals("Germany", SharedPref.getServerCountry().getName());
        assertEquals(GERMANY, SharedPref.getVpnConnectionConfig());
        assertEquals("Germany", text(R.id.tvSelectedCountry));
    }

    @Test
    public void unreadableDatabaseGivesEmptyListAndPlaceholderHeader() throws Exception {
        // Overwrites setUp's database so that parsing fails and the read reaches onCancelled.
        write("database.json", "{ not json");
        launch();
        assertEquals(0, adapter().getCount());
        // Nothing is stored on failure, so SharedPref yields the empty country and the header
        // falls back to the select_country text.
        assertEquals("", SharedPref.getServerCountry().getName());
        assertEquals(app.getString(R.string.select_country), text(R.id.tvSelectedCountry));
        assertTrue(logged("Failed to read value."));
    }

    @Test
    public void selectCountryOpensListSlidingUp() {
        launch();
        click(R.id.btnSelectCountry);
        assertEquals(View.VISIBLE, view(R.id.lytCountry).getVisibility());
        // Checked without advancing the clock, while the slide-up animation is still attached.
        assertNotNull(view(R.id.lytCountryList).getAnimation());
    }

    @Test
    public void pickingCountryStoresItChecksOnlyItsRowAndStopsVpn() {
        launch();
        // Starts the VPN on the first-run config so that the service holds a management for the
        // pick to stop.
        click(R.id.btnConnect);
        // row(1) is a view built fresh from the adapter and is clicked directly, so idle() must
        // follow by hand.
        row(1).findViewById(R.id.btnSelectCountry).performClick();
        idle();
        assertEquals("Italy", SharedPref.getServerCountry().getName());
        assertFalse(checked(0));
        assertTrue(checked(1));
        assertEquals("Italy", text(R.id.tvSelectedCountry));
        assertNull(AndroidHost.service.getManagement());
        assertEquals(app.getString(R.string.disconnected), text(R.id.tvConnectionFeedback));
    }

    @Test
    public void confirmingDownloadsConfigStartsVpnAndHidesList() {
        launch();
        click(R.id.btnSelectCountry);
        row(1).findViewById(R.id.btnSelectCountry).performClick();
        // Confirming downloads it.ovpn into the stored config and starts the VPN, whose
        // LEVEL_CONNECTED arrives within idle; the list slides away only once the clock advances.
        click(R.id.btnCloseCountry);
        assertEquals(ITALY, SharedPref.getVpnConnectionConfig());
        assertEquals(app.getString(R.string.connected), text(R.id.tvConnectionFeedback));
        later();
        assertEquals(View.GONE, view(R.id.lytCountry).getVisibility());
    }

    @Test
    public void confirmingWithoutDownloadableConfigStartsNothing() {
        // Neither country can yield a config: this one has an empty link, and the next points at
        // vpn/lost.ovpn, which was never written, so its download fails.
        SharedPref.setServerCountry(country("Nowhere", ""));
        launch();
        click(R.id.btnCloseCountry);
        // Stored between the two confirms without a relaunch, so the second confirm sees it only
        // if the stored country is read at click time.
        SharedPref.setServerCountry(country("Lost", "gs://vpn/lost.ovpn"));
        click(R.id.btnCloseCountry);
        assertTrue(logged("onFailure: "));
        assertEquals("", SharedPref.getVpnConnectionConfig());
        assertEquals(app.getString(R.string.disconnected), text(R.id.tvConnectionFeedback));
    }

    @Test
    public void connectStartsVpnWithStoredConfigOrToastsTheError() {
        SharedPref.setServerCountry(country("Nowhere", ""));
        launch();
        // The empty link left the stored config empty, so starting the VPN fails with the stub's
        // no-remote error, which must reach a long toast.
        click(R.id.btnConnect);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no remote server"));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        SharedPref.setVpnConnectionConfig(ITALY);
        activity.findViewById(R.id.btnConnect).performClick();
        // Only the looper is idled, not AndroidHost.idle, so the service start stays queued for
        // the peek below instead of being consumed.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(ITALY, started.getStringExtra(OpenVPNService.EXTRA_CONFIG));
    }

    @Test
    public void statusBroadcastsDriveScreenAndConnectFlag() {
        launch();
        status("LEVEL_START");
        assertEquals(app.getString(R.string.connecting), text(R.id.tvConnectionFeedback));
        assertEquals(View.VISIBLE, view(R.id.pbConnecting).getVisibility());
        assertEquals(View.GONE, view(R.id.ivConnectionFeedback).getVisibility());

        status("LEVEL_CONNECTED");
        assertEquals(app.getString(R.string.connected), text(R.id.tvConnectionFeedback));
        assertEquals(View.VISIBLE, view(R.id.btnDisconnect).getVisibility());
        assertEquals(View.GONE, view(R.id.btnConnect).getVisibility());
        assertEquals(View.GONE, view(R.id.pbConnecting).getVisibility());
        assertEquals(R.drawable.green_dot, drawable(R.id.ivConnectionFeedback));
        assertTrue(SharedPref.getIsConnect());

        // An auth failure, an unknown level and a missing level must all leave the screen and the
        // stored flag as LEVEL_CONNECTED left them.
        status("LEVEL_AUTH_FAILED");
        status("SOMETHING_ELSE");
        status(null);
        assertEquals(app.getString(R.string.connected), text(R.id.tvConnectionFeedback));
        assertTrue(SharedPref.getIsConnect());

        status("LEVEL_VPNPAUSED");
        assertEquals(app.getString(R.string.paused), text(R.id.tvConnectionFeedback));
        assertEquals(View.VISIBLE, view(R.id.btnConnect).getVisibility());
        assertEquals(R.drawable.red_dot, drawable(R.id.ivConnectionFeedback));
        assertFalse(SharedPref.getIsConnect());

        status("LEVEL_CONNECTED");
        status("LEVEL_NOTCONNECTED");
        assertEquals(app.getString(R.string.disconnected), text(R.id.tvConnectionFeedback));
        assertEquals(View.GONE, view(R.id.btnDisconnect).getVisibility());
        assertFalse(SharedPref.getIsConnect());
    }

    @Test
    public void disconnectStopsVpnOnlyWhenConnected() {
        launch();
        click(R.id.btnConnect);
        // Connecting already set the flag through the stub service's LEVEL_CONNECTED broadcast;
        // clearing it by hand shows that btnDisconnect follows the flag, not the service.
        SharedPref.setIsConnect(false);
        click(R.id.btnDisconnect);
        assertNotNull(AndroidHost.service.getManagement());

        SharedPref.setIsConnect(true);
        click(R.id.btnDisconnect);
        assertNull(AndroidHost.service.getManagement());
        assertEquals(app.getString(R.string.disconnected), text(R.id.tvConnectionFeedback));
        assertEquals(View.VISIBLE, view(R.id.btnConnect).getVisibility());
    }

    @Test
    public void resumeBindsServiceAndRegistersReceiversPauseUndoesThem() {
        launch();
        click(R.id.btnConnect);
        // Pausing must drop every bind and receiver, while the stub service keeps its management.
        controller.pause();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());

        // The service still runs, and the stored flag says connected.
        ((TextView) view(R.id.tvConnectionFeedback)).setText("");
        // The text was cleared just before, so "connected" here must have been rewritten by resume
        // from the stored flag.
        controller.resume();
        idle();
        assertEquals(app.getString(R.string.connected), text(R.id.tvConnectionFeedback));
        assertEquals(2, shadowOf(app).getRegisteredReceivers().size());

        // Assumes that the only bound connection is the activity's; a disconnect with a null name
        // must reset the screen to disconnected.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(null);
        assertEquals(app.getString(R.string.disconnected), text(R.id.tvConnectionFeedback));
        assertEquals(View.VISIBLE, view(R.id.btnConnect).getVisibility());
        assertEquals(View.GONE, view(R.id.btnDisconnect).getVisibility());
    }

    @Test
    public void interstitialIsShownWhenLoadedAndReloadedAfterClosing() {
        launch();
        // The first resume comes before any ad has loaded; the first load shows it at once.
        assertEquals(1, notLoadedCount());
        // The stub interstitial finishes loading here, is shown at once and closes at once, so the
        // next one is requested.
        later();
        // The new request is still a second from loading, so this connect logs one more.
        status("LEVEL_CONNECTED");
        assertEquals(2, notLoadedCount());
        later();
        // By now the reload has finished, so this status shows the ad without logging.
        status("LEVEL_NOTCONNECTED");
        assertEquals(2, notLoadedCount());
        // The one just shown was closed and a new one requested, which loads a second later.
        status("LEVEL_CONNECTED");
        assertEquals(3, notLoadedCount());
        later();
        // Confirming shows the loaded one, so the connection it starts finds none loaded.
        click(R.id.btnCloseCountry);
        assertEquals(4, notLoadedCount());
    }

    @Test
    public void subscriptionStatusIsLoggedOnlyWhenFalse() {
        launch();
        // The status extra is a boolean; only false must write the log line.
        app.sendBroadcast(new Intent("appdev.vpnextra.SUBS_STATUS").putExtra("status", true));
        idle();
        assertFalse(logged("onReceive: awdawdwd"));
        app.sendBroadcast(new Intent("appdev.vpnextra.SUBS_STATUS").putExtra("status", false));
        idle();
        assertTrue(logged("onReceive: awdawdwd"));
    }

    /**
     * Restarts the activity in the same process; SharedPref must keep the picked country, the
     * check mark and the connect flag.
     */
    @Test
    public void storedSettingsSurviveRestartAndBadCountryJsonReadsEmpty() {
        launch();
        click(R.id.btnSelectCountry);
        row(1).findViewById(R.id.btnSelectCountry).performClick();
        status("LEVEL_CONNECTED");
        controller.pause().stop().destroy();
        launch();
        assertEquals("Italy", text(R.id.tvSelectedCountry));
        assertTrue(checked(1));
        assertTrue(SharedPref.getIsConnect());
        // Still Germany's config, since picking a row stores the country but only confirming
        // downloads its file.
        assertEquals(GERMANY, SharedPref.getVpnConnectionConfig());

        // Writes malformed JSON under the key "Country" directly, which must read back as the
        // empty country rather than throw.
        ApplicationClass.getSharedPrefs().edit().putString("Country", "{ not json").commit();
        assertEquals("", SharedPref.getServerCountry().getName());
    }

    /**
     * Each call replaces controller, activity and AndroidHost.service, so a relaunch starts with a
     * new service.
     */
    private void launch() {
        controller = AndroidHost.launch();
        activity = controller.get();
        idle();
    }

    private void idle() {
        AndroidHost.idle();
    }

    /**
     * One second is the stub interstitial's load delay.
     */
    private void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * A null level puts a null string extra, which the activity must tolerate.
     */
    private void status(String level) {
        app.sendBroadcast(new Intent("appdev.vpnextra.VPN_STATUS").putExtra("status", level));
        idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int drawable(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private ListAdapter adapter() {
        return ((ListView) activity.findViewById(R.id.lvCountries)).getAdapter();
    }

    /**
     * Builds a new row view on each call, so checks on it reflect the adapter's data at that
     * moment, not a view on screen.
     */
    private View row(int position) {
        return adapter().getView(position, null, (ListView) activity.findViewById(R.id.lvCountries));
    }

    private String rowName(int position) {
        return ((TextView) row(position).findViewById(R.id.name)).getText().toString();
    }

    private boolean checked(int position) {
        return ((CheckBox) row(position).findViewById(R.id.checkbox)).isChecked();
    }

    /**
     * Matches the message exactly, under any tag.
     */
    private boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }

    /**
     * Counts every log entry with tag "TAG".
     */
    private int notLoadedCount() {
        return ShadowLog.getLogsForTag("TAG").size();
    }

    /**
     * Built through Gson because VpnCountry has no setter for link; name and link go into the JSON
     * unescaped, so they must not hold quotes or backslashes.
     */
    private static VpnCountry country(String name, String link) {
        return new Gson().fromJson("{\"name\": \"" + name + "\", \"link\": \"" + link + "\"}", VpnCountry.class);
    }

    /**
     * Creates parent folders for nested names such as vpn/de.ovpn and overwrites an existing file.
     */
    private void write(String name, String content) throws Exception {
        File file = new File(server.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes SharedPref's private static field by name through reflection, with a null target
     * because the field is static.
     */
    private static void set(String field, Object value) throws Exception {
        Field staticField = SharedPref.class.getDeclaredField(field);
        staticField.setAccessible(true);
        staticField.set(null, value);
    }
}
