/*
 * Keeps a static snapshot of the active status-bar notifications. It is refreshed when the
 * listener connects and whenever a notification is posted or removed, and other code reads it
 * through the getter and the count field.
 */
package com.jalvefen.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * 通知栏监听：保存当前所有通知，MainActivity 每 10 秒取一次找 QQ、微信消息
 */
public class NotificationMonitor extends NotificationListenerService {
	/**
	 * Stays null until the first successful refresh, so readers must check for null.
	 */
	private static StatusBarNotification[] mCurrentNotifications;
	public static int mCurrentNotificationsCounts = 0;

	public static StatusBarNotification[] getCurrentNotifications() {
		return mCurrentNotifications;
	}

	@Override
	public void onListenerConnected() {
		updateCurrentNotifications();
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		updateCurrentNotifications();
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		updateCurrentNotifications();
	}

	private void updateCurrentNotifications() {
		StatusBarNotification[] notifications = getActiveNotifications();
		// A null result keeps the previous snapshot and count instead of clearing them.
		if (notifications != null) {
			mCurrentNotifications = notifications;
			mCurrentNotificationsCounts = notifications.length;
		}
	}
}
