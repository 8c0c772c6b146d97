/*
 * Records connectivity on each network broadcast, moving the stored current status into the
 * previous slot before saving the new one.
 */
package com.valvalio.easybuy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvalio.easybuy.utils.ConnectivityConfig;
import com.valvalio.easybuy.utils.ConnectivityUtil;
import com.valvalio.easybuy.utils.LogUtil;

/**
 * 网络变化广播：把上一次和当前的连接状态写入 ConnectivityConfig。
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean connected = ConnectivityUtil.isConnected(context);
		// Order matters: doing this after the write below would copy the new value into both
		// slots.
		ConnectivityConfig.setPreConnectStatus(ConnectivityConfig.getConnectStatus());
		ConnectivityConfig.setConnectStatus(connected);
		LogUtil.d("network connected: " + connected);
	}
}
