/*
 * Reports whether any network interface that is up has a name that looks like a VPN tunnel.
 */
package com.lorvitro.liveapp.freeapi2;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class VpnDetector {
    public static boolean isVpnActive() {
        String iface="";
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                // Names are matched by substring, so "tun0" or "ppp0" returns true at once. With
                // no match, or on a SocketException, the result is false.
                if (networkInterface.isUp())
                    iface = networkInterface.getName();
                if ( iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException e1) {
        }
        return false;
    }
}
