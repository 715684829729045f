package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the OpenVPN library's service; the tunnel needs a VPN device that this host lacks,
 * so none is opened and no address is called. A start with the config reports LEVEL_START and
 * LEVEL_CONNECTED through the status broadcast; the management stops it again.
 */
public class OpenVPNService extends Service {
    public static final String TAG = "OpenVPN";
    public static final String EXTRA_CONFIG = "de.blinkt.openvpn.CONFIG";

    private final IBinder mBinder = new LocalBinder();
    /**
     * Null while no VPN runs.
     */
    private Management mManagement;

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    public class Management {
        public void stopVPN(boolean replaceConnection) {
            mManagement = null;
            sendStatus("LEVEL_NOTCONNECTED");
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendStatus("LEVEL_START");
        mManagement = new Management();
        sendStatus("LEVEL_CONNECTED");
        return START_NOT_STICKY;
    }

    public Management getManagement() {
        return mManagement;
    }

    private void sendStatus(String level) {
        sendBroadcast(new Intent("appdev.vpnextra.VPN_STATUS").putExtra("status", level));
    }
}
