/*
 * Static holders for the current and previous connection flags, letting callers compare them to
 * detect a change; both are false until set.
 */
package com.valvalio.easybuy.utils;

public class ConnectivityConfig {

	private static boolean preConnectStatus;

	private static boolean connectStatus;

	public static boolean getPreConnectStatus() {
		return preConnectStatus;
	}

	public static void setPreConnectStatus(boolean connStatus) {
		preConnectStatus = connStatus;
	}

	public static boolean getConnectStatus() {
		return connectStatus;
	}

	public static void setConnectStatus(boolean connStatus) {
		connectStatus = connStatus;
	}
}
