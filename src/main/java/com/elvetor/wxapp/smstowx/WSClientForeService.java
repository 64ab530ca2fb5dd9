package com.elvetor.wxapp.smstowx;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elvetor.wxapp.common.DeviceUuidFactory;
import com.elvetor.wxapp.common.PubDef;
import com.elvetor.wxapp.smstowx.battery.BatteryBroadcastReceiver;
import com.elvetor.wxapp.smstowx.processes.AsyncReadContacts;
import com.elvetor.wxapp.smstowx.processes.AsyncWsClientHolder;
import com.elvetor.wxapp.smstowx.receivers.DeliveredSmsReceiver;
import com.elvetor.wxapp.smstowx.receivers.SentSmsReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class WSClientForeService extends Service {
	private final static String TAG = WSClientForeService.class.getName();
	
	private static AsyncWsClientHolder wsClientHolder = null;
	private static Timer contactSyncScheduleTimer = new Timer();
	private static boolean serviceRunning = false;

	private static BroadcastReceiver sentSmsReceiver = null;
	private static BroadcastReceiver deliveredSmsReceiver = null;
	private static BroadcastReceiver batteryBroadcastReceiver = null;
	
	/*
	 * 服务保持运行
	 */
	private static PowerManager.WakeLock wl;


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String mode = intent.getStringExtra("mode");

		// Start requests are ignored while the service runs, but a null or "stop" mode always
		// passes, so a stop is never skipped.
		if (!serviceRunning || mode == null || mode.equalsIgnoreCase("stop")) {
			serviceRunning = true;
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Keep the old lock before replacing it, because a stop must release the lock taken at
			// start.
			PowerManager.WakeLock previousWl = wl;
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WSClientForeService.class.getSimpleName());
			if (mode == null || mode.equalsIgnoreCase("stop")) {
				// release the lock taken when the service was started, the new one was never acquired
				if (previousWl != null && previousWl.isHeld()) previousWl.release();
			}
			else wl.acquire();

			// The device id is created once and shared. The contact task below reads it.
			if (PubDef.myUuid == null) {
				PubDef.myUuid = new DeviceUuidFactory(this);
			}

			if (mode == null || mode.equalsIgnoreCase("stop")) {
				// stop
			} else {
				sentSmsReceiver = new SentSmsReceiver(getApplicationContext());
				registerReceiver(sentSmsReceiver, new IntentFilter("SENT_SMS_ACTION"));

				deliveredSmsReceiver = new DeliveredSmsReceiver(getApplicationContext());
				registerReceiver(deliveredSmsReceiver, new IntentFilter("DELIVERED_SMS_ACTION"));

				Log.d(TAG,"短信发送监听已开启");

				IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
				batteryBroadcastReceiver = new BatteryBroadcastReceiver();
				registerReceiver(batteryBroadcastReceiver, batteryLevelFilter);
				Log.d(TAG, "电量监听已开启");
			}

			if (mode == null || mode.equalsIgnoreCase("stop")) {
				contactSyncScheduleTimer.cancel();
				// a cancelled Timer takes no new task, so the next start gets a fresh one
				contactSyncScheduleTimer = new Timer();
			} else {
				SharedPreferences prefs = getSharedPreferences("setting",0);
				boolean bReadContact = prefs.getBoolean("readContact", false);
				if (bReadContact) {
					Calendar cal = Calendar.getInstance();
					// Start today at 2:xx AM. If that time has passed, the timer runs the task
					// once at once, then daily from tomorrow's 2:xx.
					cal.set(Calendar.HOUR_OF_DAY, 2); // 2：00AM
					// A value from 0 to 99, taken mod 60, gives a minute from 0 to 59. Minutes 0
					// to 39 come up twice as often.
					cal.set(Calendar.MINUTE, ((int) (Math.random() * 100) %60)); // 0~59
					Date startDt = cal.getTime();
	
					SimpleDateFormat sdf3 = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
					
					Log.d(TAG,"过滤信息提醒定时器将于:{}开始启动." + sdf3.format(startDt));
					contactSyncScheduleTimer.scheduleAtFixedRate(new AsyncReadContacts(this,PubDef.myUuid.getDeviceUuidString()),
							startDt, 1000*3600*24);
				}
			}

			if (mode != null && !mode.equalsIgnoreCase("stop")) {
				// service restart check, so skip restart
				if (wsClientHolder == null || wsClientHolder.isRunning() != true) {
					showNotification();

					wsClientHolder = new AsyncWsClientHolder(this);
					wsClientHolder.start();
				} 
			} else {
				if(wsClientHolder !=null){
					wsClientHolder.stopRequest();
				}
				this.stopForeground(true);
				// onDestroy clears the running flag, so a later start is not ignored
				stopSelf();
			}
		} else {
			Log.d(TAG,"WSClientForeService 已经在运行中,不再重复运行.");
		}

		// The system redelivers the last intent after killing the service, so the "mode" extra is
		// present again on restart.
		return START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG,"-----onDestroy------");
		// Clearing the flag lets the next start pass the check in onStartCommand.
		serviceRunning = false;
		if (sentSmsReceiver != null) {
			unregisterReceiver(sentSmsReceiver);
			sentSmsReceiver = null;
		}
		if (deliveredSmsReceiver != null) {
			unregisterReceiver(deliveredSmsReceiver);
			deliveredSmsReceiver = null;
		}
		if (batteryBroadcastReceiver != null) {
			unregisterReceiver(batteryBroadcastReceiver);
			batteryBroadcastReceiver = null;
		}

		if(wl != null && wl.isHeld()){
			wl.release();
		}
	}
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	private void showNotification(){
		Intent notificationIntent = new Intent(WSClientForeService.this, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(WSClientForeService.this, 0, notificationIntent, 0);
		
		Notification notification = new Notification();
		// setLatestEventInfo is absent from newer SDKs, so it is called by reflection. On failure
		// it only logs, and the notification shows without text.
		if (Build.VERSION.SDK_INT < 11) {
			notification.icon = R.mipmap.ic_launcher;
			notification.tickerText = "短信转发微信已经启动.";
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.contentIntent = pendingIntent;
			try {
				@SuppressWarnings("unchecked")
				Method deprecatedMethod = notification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
				deprecatedMethod.invoke(notification, this, "短信转发微信",
						"应用已经正在工作中.", pendingIntent);
			} catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				Log.w(TAG, "Method not found", e);
			}
		} else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			notification = builder.setContentIntent(pendingIntent)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setTicker("短信转发微信已经启动.")
					.setWhen(System.currentTimeMillis())
					.setContentTitle("短信转发微信")
					.setOngoing(true)
					.setContentText("应用已经正在工作中.").build();
		}
		
		// Send the notification.
		this.startForeground(9,notification);
	}
}
