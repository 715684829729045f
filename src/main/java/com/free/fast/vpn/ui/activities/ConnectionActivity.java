/*
 * Runs the VPN connect screen. It loads the server country list, keeps the chosen country and its
 * downloaded config in SharedPref, and starts or stops the tunnel through OpenVpnApi and a bound
 * OpenVPNService. Connection state reaches the screen in two ways: onServiceConnected rebuilds it
 * from the service and the stored connect flag, and a status receiver updates it live while the
 * activity is resumed. The service is bound and the receivers are registered in onResume, and both
 * are undone in onPause, so mService stays null until a bind completes. Interstitial ads are shown
 * at several points and reloaded after each close.
 */
package com.free.fast.vpn.ui.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.fast.vpn.R;
import com.free.fast.vpn.adapters.CountriesAdapter;
import com.free.fast.vpn.helpers.AdsHelper;
import com.free.fast.vpn.helpers.AnimationListener;
import com.free.fast.vpn.helpers.Animations;
import com.free.fast.vpn.helpers.FirebaseHelper;
import com.free.fast.vpn.helpers.SharedPref;
import com.free.fast.vpn.models.VpnCountry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;

import java.util.ArrayList;
import java.util.List;

public class ConnectionActivity extends AppCompatActivity {
    /**
     * Holds the full class name, which is used as the log tag by the service callbacks and the
     * status receiver.
     */
    private static String TAG = ConnectionActivity.class.getName();

    @BindView(R.id.btnConnect)
    ImageView btnConnect;
    @BindView(R.id.btnDisconnect)
    ImageView btnDisconnect;
    @BindView(R.id.tvConnectionFeedback)
    TextView tvConnectionFeedback;
    @BindView(R.id.ivConnectionFeedback)
    ImageView ivConnectionFeedback;
    @BindView(R.id.pbConnecting)
    ProgressBar pbConnecting;
    @BindView(R.id.lytMain)
    LinearLayout lytMain;
    @BindView(R.id.pbAdsLoading)
    ProgressBar pbAdsLoading;

    @BindView(R.id.ivSelectedCountry)
    ImageView ivSelectedCountry;
    @BindView(R.id.tvSelectedCountry)
    TextView tvSelectedCountry;
    @BindView(R.id.lytCountry)
    LinearLayout lytCountry;
    @BindView(R.id.lytCountryList)
    LinearLayout lytCountryList;
    @BindView(R.id.lvCountries)
    ListView lvCountries;
    @BindView(R.id.mAdView)
    AdView mAdView;

    /**
     * Built only when the country list arrives, so it stays null until then.
     */
    private CountriesAdapter mAdapter;
    /**
     * Starts empty so the loop in countrySelected has a list to walk even before the first read
     * returns.
     */
    private List<VpnCountry> mCountries = new ArrayList<>();
    private FirebaseHelper firebaseHelper;
    private InterstitialAd interstitialAd;


    /**
     * Guards the first loaded interstitial. Only that load swaps the loading spinner for the main
     * layout and shows the ad at once. Later loads, started after each close, wait for the next
     * showInterstitialAd call.
     */
    private boolean isFirstOpen = true;
    /**
     * A new instance is made on every onResume and unregistered on the next onPause.
     */
    private BroadcastReceiver statusReceiver;
    private BroadcastReceiver subsReceiver;

    /**
     * Handed to each adapter built in onCreate, so a row click runs countrySelected.
     */
    private View.OnClickListener countryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            countrySelected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);

        firebaseHelper = new FirebaseHelper();
        // The result arrives later through the callback, after ButterKnife.bind below has filled
        // the view fields. When no country is stored yet and the list is non-empty, the first
        // entry becomes the server country and its config is fetched. For example, with the list
        // [A, B] and an empty stored name, A is saved, A's config is downloaded and stored, and
        // then the header is refreshed. With an empty list nothing is stored, and the header keeps
        // the select-country text.
        firebaseHelper.read(new FirebaseHelper.CountriesListener() {
            @Override
            public void onCountries(List<VpnCountry> countries) {
                mCountries = countries;
                mAdapter = new CountriesAdapter(mCountries);
                mAdapter.setOnClickListener(countryOnClickListener);
                lvCountries.setAdapter(mAdapter);
                if (SharedPref.getServerCountry().getName().equals("") && mCountries.size() != 0) {
                    SharedPref.setServerCountry(mCountries.get(0));
                    firebaseHelper.downloadVpn(new FirebaseHelper.CountriesListener() {
                        @Override
                        public void onVpn(String ovpnConfig) {
                            super.onVpn(ovpnConfig);
                            SharedPref.setVpnConnectionConfig(ovpnConfig);
                            initViews();
                        }
                    });
                }
            }
        });

        // Fills every @BindView field and attaches the click handlers. It must come before
        // initViews and mAdView.loadAd, because both touch bound views.
        ButterKnife.bind(this);
        // receivers are registered in onResume and unregistered in onPause
        initViews();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        interstitialAd = AdsHelper.loadInterstitialAd(this);
        // onAdClosed requests a fresh ad, so a loaded ad is usually on hand the next time
        // showInterstitialAd runs.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (isFirstOpen) {
                    isFirstOpen = false;
                    pbAdsLoading.setVisibility(View.GONE);
                    lytMain.setVisibility(View.VISIBLE);
                    showInterstitialAd();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest interstitialAdRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(interstitialAdRequest);
            }
        });
    }

    /**
     * Shows the stored server country in the header. When its name is empty, the label reads the
     * select-country string instead. Picasso shows the loading_country drawable both while the
     * flag image loads and if the load fails.
     */
    void initViews() {
        VpnCountry country = SharedPref.getServerCountry();
        if (country.getName().equals("")) country.setName(getString(R.string.select_country));
        tvSelectedCountry.setText(country.getName());
        Picasso.get().load(country.getImageUrl()).placeholder(R.drawable.loading_country).error(R.drawable.loading_country).into(ivSelectedCountry);
    }

    /**
     * Reveals the country overlay and slides the list up over 300 ms.
     */
    @OnClick(R.id.btnSelectCountry)
    public void selectCountry() {
        lytCountry.setVisibility(View.VISIBLE);
        Animations.bottomIn(lytCountryList, 300, null);
    }

    /**
     * Closing the list also connects. The config for the stored country is downloaded and saved
     * first, and startVpn runs only in that callback, so the tunnel always starts with the config
     * just fetched. The slide-out animation hides the overlay only when it ends.
     */
    @OnClick(R.id.btnCloseCountry)
    public void closeCountryList() {
        showInterstitialAd();
        firebaseHelper.downloadVpn(new FirebaseHelper.CountriesListener() {
            @Override
            public void onVpn(String ovpnConfig) {
                super.onVpn(ovpnConfig);
                SharedPref.setVpnConnectionConfig(ovpnConfig);
                startVpn();
            }
        });
        Animations.bottomOut(lytCountryList, 300, new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                lytCountry.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on a row click. It stops any running tunnel first, then marks as selected each list
     * entry whose name equals the stored server country and clears the flag on all the others. The
     * highlight therefore follows SharedPref, not the clicked view. Two entries with the same name
     * would both be marked.
     */
    public void countrySelected() {
        //if connect disconnect
        stopVpn();
        VpnCountry selectedCountry = SharedPref.getServerCountry();
        for (VpnCountry country : this.mCountries) {
            if (selectedCountry.getName().equals(country.getName()))
                country.setSelected(true);
            else
                country.setSelected(false);
        }
        mAdapter.notifyDataSetChanged();
        initViews();
    }

    @OnClick(R.id.btnConnect)
    public void connect() {
        startVpn();
    }

    /**
     * Acts only when the service is bound, its management interface exists and the stored flag
     * says connected; otherwise the click does nothing.
     */
    @OnClick(R.id.btnDisconnect)
    public void disconnect() {
        if (mService != null && mService.getManagement() != null && SharedPref.getIsConnect()) {
            stopVpn();
        }
    }

    /**
     * Hands the stored config text to OpenVpnApi. A RemoteException is shown to the user as a long
     * toast instead of being thrown.
     */
    private void startVpn() {
        try {
            OpenVpnApi.startVpn(this, SharedPref.getVpnConnectionConfig(), null, null);
        } catch (RemoteException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing when the service is not bound or has no management interface, so calling it
     * while disconnected is harmless.
     */
    private void stopVpn() {
        if (mService != null && mService.getManagement() != null) {
            mService.getManagement().stopVPN(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("appdev.vpnextra.START_SERVICE");
        // BIND_AUTO_CREATE creates the service if it is not already running; the result arrives
        // later in mConnection.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        registerBroadcasts();
        showInterstitialAd();
    }

    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // Nothing is queued: if the ad is not loaded yet, this call is simply skipped.
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the bind and register calls in onResume. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unbindService(mConnection);
        unregisterReceiver(statusReceiver);
        unregisterReceiver(subsReceiver);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Set only from the LocalBinder in onServiceConnected and cleared in onServiceDisconnected.
     * Every user checks it for null.
     */
    protected OpenVPNService mService;
    private ServiceConnection mConnection = new ServiceConnection() {


        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
            mService = binder.getService();
            Log.i(TAG, "onServiceConnected: ");
            // Broadcasts are missed while paused, so on each bind the screen is rebuilt from the
            // service's management interface together with the stored connect flag.
            if (mService != null && mService.getManagement() != null && SharedPref.getIsConnect()) {
                tvConnectionFeedback.setText(getString(R.string.connected));
                btnConnect.setVisibility(View.GONE);
                btnDisconnect.setVisibility(View.VISIBLE);
                ivConnectionFeedback.setVisibility(View.VISIBLE);
                ivConnectionFeedback.setImageResource(R.drawable.green_dot);
            } else {
                tvConnectionFeedback.setText(getString(R.string.disconnected));
                btnConnect.setVisibility(View.VISIBLE);
                btnDisconnect.setVisibility(View.GONE);
                ivConnectionFeedback.setVisibility(View.VISIBLE);
                ivConnectionFeedback.setImageResource(R.drawable.red_dot);
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "onServiceDisconnected: ");
            // The service went away, so the screen falls back to the disconnected look whatever
            // the stored flag says.
            mService = null;

            tvConnectionFeedback.setText(getString(R.string.disconnected));
            btnConnect.setVisibility(View.VISIBLE);
            btnDisconnect.setVisibility(View.GONE);
            ivConnectionFeedback.setVisibility(View.VISIBLE);
            ivConnectionFeedback.setImageResource(R.drawable.red_dot);
        }

    };

    /**
     * Maps status strings to the screen. CONNECTED, VPNPAUSED and NOTCONNECTED also update the
     * stored connect flag, which disconnect and onServiceConnected read. Only senders that hold the
     * app's signature permission reach the status receiver, and a broadcast without a status is
     * ignored.
     */
    private void registerBroadcasts() {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The same extra key is read as a string here, but as a boolean in subsReceiver.
                String status = intent.getStringExtra("status");

                Log.i(TAG, "onReceive: " + status);
                if (status == null) return;
                switch (status) {
                    case "LEVEL_CONNECTED":
                        tvConnectionFeedback.setText(getString(R.string.connected));
                        btnDisconnect.setVisibility(View.VISIBLE);
                        btnConnect.setVisibility(View.GONE);
                        btnDisconnect.setClickable(true);
                        SharedPref.setIsConnect(true);
                        pbConnecting.setVisibility(View.GONE);
                        ivConnectionFeedback.setVisibility(View.VISIBLE);
                        ivConnectionFeedback.setImageResource(R.drawable.green_dot);
                        showInterstitialAd();
                        break;

                    // While connecting, the connect button stays visible and the dot is hidden
                    // behind the progress bar.
                    case "LEVEL_START":
                        tvConnectionFeedback.setText(getString(R.string.connecting));
                        btnConnect.setVisibility(View.VISIBLE);
                        btnDisconnect.setVisibility(View.GONE);
                        ivConnectionFeedback.setVisibility(View.GONE);
                        pbConnecting.setVisibility(View.VISIBLE);
                        ivConnectionFeedback.setImageResource(R.drawable.green_dot);
                        break;
                    case "LEVEL_VPNPAUSED":
                        tvConnectionFeedback.setText(getString(R.string.paused));
                        btnDisconnect.setVisibility(View.GONE);
                        btnConnect.setVisibility(View.VISIBLE);
                        btnConnect.setClickable(true);
                        btnDisconnect.setClickable(true);
                        SharedPref.setIsConnect(false);
                        pbConnecting.setVisibility(View.GONE);
                        ivConnectionFeedback.setVisibility(View.VISIBLE);
                        ivConnectionFeedback.setImageResource(R.drawable.red_dot);
                        break;
                    case "LEVEL_NOTCONNECTED":
                        tvConnectionFeedback.setText(getString(R.string.disconnected));
                        btnDisconnect.setVisibility(View.GONE);
                        btnConnect.setVisibility(View.VISIBLE);
                        btnConnect.setClickable(true);
                        btnDisconnect.setClickable(true);
                        SharedPref.setIsConnect(false);
                        pbConnecting.setVisibility(View.GONE);
                        ivConnectionFeedback.setVisibility(View.VISIBLE);
                        ivConnectionFeedback.setImageResource(R.drawable.red_dot);
                        showInterstitialAd();
                        break;
                    // These levels, and any status string not listed, leave the screen and the
                    // stored flag unchanged.
                    case "LEVEL_CONNECTING_NO_SERVER_REPLY_YET":
                        break;
                    case "LEVEL_CONNECTING_SERVER_REPLIED":
                        break;
                    case "LEVEL_NONETWORK":
                        break;
                    case "LEVEL_AUTH_FAILED":
                        break;
                    case "LEVEL_WAITING_FOR_USER_INPUT":
                        break;
                    case "UNKNOWN_LEVEL":
                        break;
                }
            }
        };
        registerReceiver(statusReceiver, new IntentFilter("appdev.vpnextra.VPN_STATUS"),
                "com.free.fast.vpn.permission.VPN_STATUS", null);
        subsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as false. The result is only logged and changes no screen
                // state.
                boolean isVerified = intent.getBooleanExtra("status", false);
                if (!isVerified) {
                    Log.i(TAG, "onReceive: awdawdwd");
                }
            }
        };
        // Registered without a permission, unlike statusReceiver.
        registerReceiver(subsReceiver, new IntentFilter("appdev.vpnextra.SUBS_STATUS"));
    }


}
