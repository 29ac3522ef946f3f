// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.andengine.extension.multiplayer.protocol.exception.WifiException;

/** Reads the Wi-Fi state from Android's WifiManager. Addresses are IPv4, 4 bytes, most significant first. */
@SuppressWarnings("deprecation") // WifiManager's IPv4 getters are what the game reads.
public final class WifiUtils {
	private WifiUtils() {
	}

	private static WifiManager getWifiManager(final Context pContext) {
		return (WifiManager) pContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private static WifiManager requireWifiManager(final Context pContext) throws WifiException {
		final WifiManager wifiManager = getWifiManager(pContext);
		if (wifiManager == null) {
			throw new WifiException("No WifiManager.");
		}
		return wifiManager;
	}

	/** Android keeps IPv4 addresses in an int with the first byte lowest. */
	private static byte[] ipAddressToBytes(final int pIPAddress) {
		return new byte[] { (byte) pIPAddress, (byte) (pIPAddress >> 8), (byte) (pIPAddress >> 16), (byte) (pIPAddress >> 24) };
	}

	public static boolean isWifiEnabled(final Context pContext) throws WifiException {
		return requireWifiManager(pContext).isWifiEnabled();
	}

	public static String getWifiSSID(final Context pContext) throws WifiException {
		return requireWifiManager(pContext).getConnectionInfo().getSSID();
	}

	public static byte[] getWifiIPv4AddressRaw(final Context pContext) {
		return ipAddressToBytes(getWifiManager(pContext).getConnectionInfo().getIpAddress());
	}

	/** (ipAddress & netmask) | ~netmask, from the DHCP info. */
	public static byte[] getBroadcastIPAddressRaw(final Context pContext) throws WifiException {
		final DhcpInfo dhcpInfo = requireWifiManager(pContext).getDhcpInfo();
		if (dhcpInfo == null) {
			throw new WifiException("No DHCP info.");
		}
		return ipAddressToBytes((dhcpInfo.ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask);
	}

	/** True if a network interface named like an access point (ap0, softap0, wlan0-ap ...) is up. */
	public static boolean isHotspotRunning() throws WifiException {
		try {
			for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface.isUp() && networkInterface.getName().matches("(ap|softap)\\d*|.*-ap\\d*")) {
					return true;
				}
			}
			return false;
		} catch (final SocketException e) {
			throw new WifiException(e);
		}
	}
}
