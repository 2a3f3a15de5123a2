/*
 * Turns start intents into work on RetailModeApp. ACTION_ALARM_START arms the watchdog when the
 * mode is enabled, ACTION_ALARM_STOP disarms it and stops the service, ACTION_ALARM_SCHEDULE runs
 * on each five-second watchdog tick, and ACTION_WAKEUP shows the player when allowed. The last
 * schedule status is kept between ticks so an OFF-to-ON change can be detected.
 */
package kr.co.mivovex.RetailMode;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class RetailModeService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String LOG_TAG = "RetailModeService";
	private static boolean isDebug = false;
	
	// Alarm
	public static final String ACTION_ALARM_START = "action.alarm.start";
	public static final String ACTION_ALARM_STOP = "action.alarm.stop";
	public static final String ACTION_ALARM_SCHEDULE = "action.alarm.schedule";
	public static final String ACTION_START_BROWSER = "action.start.browser";

	public static final String ACTION_WAKEUP = "action.wakeup";
	
	RetailModeApp mApp;
	
	Handler mHandler = new Handler();

	// Schedule
	public int ScheduleStatus = RetailModeApp.SCHEDULE_STATUS_ON;
	
	@Override
	public IBinder onBind(Intent intent) {
		if (isDebug)
			Log.i(LOG_TAG, "---------------------------------------------------------");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = (RetailModeApp)getApplication();
		
		ScheduleStatus = mApp.getScheduleStatus();
		
		if (isDebug)
			Log.d(LOG_TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isDebug)
			Log.d(LOG_TAG, "onDestroy");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (isDebug)
			Log.d(LOG_TAG, "onStartCommand");
		
		if (intent!=null) {
			String action = intent.getAction();
			if (isDebug)
				Log.d(LOG_TAG, "onStartCommand "+action);

			if (ACTION_ALARM_START.equals(action)) {
				RetailModeApp app = (RetailModeApp)getApplication();
				if (app.isRetailServiceEnabled()) {
					app.alarmStart();
				}
				else {
					// With the mode disabled, the service stops instead of arming the alarm.
					stopSelf();
				}
			}
			else if (ACTION_ALARM_STOP.equals(action)) {
				RetailModeApp app = (RetailModeApp)getApplication();
				app.alarmStop();
				stopSelf();
			}
			else {
				// Any other action, including ACTION_START_BROWSER, passes through both checks and
				// does nothing.
				if (ACTION_ALARM_SCHEDULE.equals(action)) {
					optionInitSchedule();
				}
				
				if (ACTION_WAKEUP.equals(action)) {
					RetailModeApp app = (RetailModeApp)getApplication();
					if (app.isRetailServiceEnabled() && app.getScheduleStatus()==RetailModeApp.SCHEDULE_STATUS_ON)
						app.wakeupScreenAndStartPlay();
				}
			}
		}

		// If we get killed, after returning from here, restart
		return START_STICKY;
	}
	
	
	/**
	 * 스케줄 상태를 체크하여 필요하면 화면을 깨우고 재생한다. Watchdog 알람으로 주기적으로 호출된다.
	 */
	private void optionInitSchedule() {
		if (isDebug)
			Log.d(LOG_TAG, "RetailModeService::optionInitSchedule");
		
		if (mApp!=null) {
			boolean isWakeup = false;
			int status = mApp.getScheduleStatus();
			
			// 스케줄이 OFF에서 ON으로 전환됐으면 깨우고 실행한다.
			if (ScheduleStatus==RetailModeApp.SCHEDULE_STATUS_OFF) {
				if (status==RetailModeApp.SCHEDULE_STATUS_ON) {
					mApp.wakeupScreenAndStartPlay();
					isWakeup = true;
				}
			}
			
			// Updated on every tick, so the next tick compares against this result.
			ScheduleStatus = status;
			
			// timeout값 동기화
			SystemConfig.setScreenTimeout(getApplicationContext(), mApp.getTimeout());
			
			// Play Activity 실행
			PowerManager powermanager = (PowerManager) getSystemService(POWER_SERVICE);
			// On any tick with the screen off and the schedule ON, the player is launched unless
			// the transition branch just did it. While the screen stays off, this repeats about
			// every five seconds.
			if (powermanager!=null && powermanager.isScreenOn()==false) {
				// 화면이 꺼져 있고 스케줄이 ON이면, 방금 깨우지 않은 경우에만 실행
				if (status==RetailModeApp.SCHEDULE_STATUS_ON) {
					if (isWakeup==false) {
						mApp.wakeupScreenAndStartPlay();
					}
				}
			}
		}
		if (isDebug)
			Log.d(LOG_TAG, "RetailModeService::isCoverOpen : "+SystemConfig.isCoverOpen(getApplicationContext()));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (isDebug)
			Log.d(LOG_TAG, "RetailModeService::onSharedPreferenceChanged "+key);
	}
}
