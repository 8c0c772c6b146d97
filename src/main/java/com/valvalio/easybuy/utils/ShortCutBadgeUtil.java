/*
 * Resets the launcher icon badge: the stored count is set to zero, the badge shows zero, and
 * pending push notifications are cleared.
 */
package com.valvalio.easybuy.utils;

import cn.jpush.android.api.JPushInterface;

import com.valvalio.easybuy.app.MyApplication;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortCutBadgeUtil {
	public static void shortCutBadger2Zero(){
		// 数字置0
		PrefUtility.put("badger_num_count", 0);
		changeShortCutBadger(0);
		// 清除预留通知
		JPushInterface.clearAllNotifications(MyApplication.getContext());
	}
	
	public static void changeShortCutBadger(int count){
		ShortcutBadger.with(MyApplication.getContext()).count(count);
	}
}
