package de.blinkt.openvpn;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Stand-in for the OpenVPN library, which is not served here: starts OpenVPNService with an inline
 * client config.
 */
public class OpenVpnApi {

    /**
     * A config with no remote line names no server, and is refused.
     */
    public static void startVpn(Context context, String inlineConfig, String userName, String password) throws RemoteException {
        for (String line : inlineConfig.split("\n")) {
            if (line.trim().matches("remote\\s+\\S+.*")) {
                context.startService(new Intent(context, OpenVPNService.class).putExtra(OpenVPNService.EXTRA_CONFIG, inlineConfig));
                return;
            }
        }
        throw new RemoteException("Invalid OpenVPN config: no remote server given");
    }
}
