/*
 * Application-wide controller for the retail demo mode: it keeps every setting in two
 * SharedPreferences files, decides from a weekly schedule whether playback should be on, and owns
 * the watchdog alarm and the screen-off receiver. On creation it starts RetailModeService when the
 * enabled flag is set. That service calls back alarmStart or alarmStop, which arm or cancel a
 * five-second repeating alarm that sends ACTION_ALARM_SCHEDULE to the service, and which announce
 * the change with a shopdemo broadcast. When the screen turns off while the mode is enabled and
 * the schedule is on, the receiver launches ActPlayer again. Alarm and receiver state are guarded
 * by lockObject.
 */
package kr.co.mivovex.RetailMode;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.mivovex.RetailMode.Galaxy_A5.shopdemoCP;

public class RetailModeApp extends Application {

	private static final String LOG_TAG = "RetailModeApp";
	/**
	 * Every Log call in this class sits behind this flag, so logging stays off unless it is set to
	 * true.
	 */
	private static boolean isDebug = false;
	
	// PREFERENCES NAME (SharedPreferences)
	private static String preferences_name = "retailmode_config";
	/**
	 * The locale language and country are kept in this second preferences file; every other
	 * setting uses retailmode_config.
	 */
	private static String preferences_share_name = "RetailMode";
	
	/**
	 * Every getter and setter re-fetches this before use, so it holds whichever of the two files
	 * was opened last.
	 */
	public SharedPreferences mSharedPreferences;

	
	
	// Alarm 관련
	private PendingIntent mAlarmWatchDog;
	/**
	 * Guards mAlarmWatchDog and isRegistered across alarmStart, alarmStop and the receiver
	 * helpers. The helpers take it again from inside alarmStart and alarmStop, which Java monitors
	 * allow because they are re-entrant.
	 */
	private Object lockObject = new Object();
	
	/**
	 * Tracks whether mReceiver is registered, so it is never registered twice and never
	 * unregistered while absent.
	 */
	boolean isRegistered = false;
	
	// Schedule status
	public static int SCHEDULE_STATUS_ON = 1;
	/**
	 * These values are only compared with ==, so all they need is to differ from
	 * SCHEDULE_STATUS_ON.
	 */
	public static int SCHEDULE_STATUS_OFF = 2;
	
	/**
	 * 화면 OFF 매시지를 잡는다.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
	     // Relaunches the player each time the screen goes off, but only while the service flag is
	     // set and getScheduleStatus reports ON; outside the schedule the screen is left off.
	     @Override
	     public void onReceive(Context context, Intent intent) {
	    	 if (isDebug)
	    		 Log.d(LOG_TAG, "onReceive");

	    	 if (isDebug)
	    		 Log.d(LOG_TAG, "onReceive : "+intent.getAction());
	    	 
	    	 if (intent!=null) {
	    		 String action = intent.getAction();
	    		 if (action!=null) {
	    			 if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
	    				 if (isRetailServiceEnabled() && getScheduleStatus()==SCHEDULE_STATUS_ON)
	    					 wakeupScreenAndStartPlay();
	    			 }
	    		 }
	    	 }
	     }
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isDebug)
			Log.d(LOG_TAG, "onConfigurationChanged");
	}
	
	/**
	 * Runs at each process start. If the flag says enabled but no RetailModeService is running,
	 * the service is started. If the service is running but this fresh process has no watchdog
	 * PendingIntent, it is started again so that ACTION_ALARM_START re-arms the alarm.
	 * setRetailServiceEnabled(true) rewrites a flag already read as true, which also saves a
	 * factory-mode default.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		if (isDebug)
			Log.d(LOG_TAG, "onCreate");
		
		if (getRetailModeServiceEnabled()==false && isRetailServiceEnabled()==true) {
			startRetailModeService();
			setRetailServiceEnabled(true);
		}
		else if (getRetailModeServiceEnabled()==true && isRetailServiceEnabled()==true) {
			if (mAlarmWatchDog==null) {
				startRetailModeService();
				setRetailServiceEnabled(true);
			}
		}

		// Registered even while the mode is disabled; onReceive checks the flag itself before
		// acting.
		registerForScreenOffBroadcast();
	}
	
	/**
	 * Reports whether RetailModeService appears among the first 1024 running services, matching by
	 * class name only.
	 */
	private boolean getRetailModeServiceEnabled() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(1024);
		if (rs != null) {
		    if (rs.size() > 0) {
		        ActivityManager.RunningServiceInfo info;
		        for (int i = 0; i < rs.size(); i++) {
		            info = rs.get(i);
		            if (info.service.getClassName().equals(RetailModeService.class.getName()))
		                return true;
		        }
		    }
		}
		return false;
	}

	/**
	 * The explicit class name plus ACTION_ALARM_START makes the service's onStartCommand either
	 * call alarmStart or stop itself when the mode is disabled.
	 */
	private void startRetailModeService() {
		Intent serviceIntent = new Intent();
		serviceIntent.setClassName(getPackageName(), RetailModeService.class.getName());
		serviceIntent.setAction(RetailModeService.ACTION_ALARM_START);
		startService(serviceIntent);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (isDebug)
			Log.d(LOG_TAG, "onLowMemory");
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		if (isDebug)
			Log.d(LOG_TAG, "onTerminate");
		// Cancels the alarm, drops the receiver and broadcasts shopdemo_off.
		alarmStop();
	}
	
	/**********************************************************
	 * 알람 제어
	 */
	
	public void alarmStart() {
		if (isDebug)
			Log.d(LOG_TAG, "alarmStart");
		
		// Both steps are idempotent: a repeated call skips the alarm while mAlarmWatchDog is set
		// and skips registration while isRegistered is true, but it still re-sends shopdemo_on.
		synchronized(lockObject) {
			// Watchdog 알람 걸기
			if (mAlarmWatchDog==null) {
				Intent serviceIntent = new Intent(this, RetailModeService.class);
				serviceIntent.setAction(RetailModeService.ACTION_ALARM_SCHEDULE);
				// Request code 10100 with flags 0. alarmStop cancels through this same object, so
				// the reference must be kept until then.
				mAlarmWatchDog = PendingIntent.getService(this, 10100, serviceIntent, 0);
				// The first firing comes 3 ms from now and then repeats every 5000 ms; RTC_WAKEUP
				// wakes the device for each firing.
				long firstTime = System.currentTimeMillis() + 3;

				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, 5000, mAlarmWatchDog); // 5초
			}
			
			registerForScreenOffBroadcast();
			sendFWRetailModeStartBroadcast();
		}
	}
	
	/**
	 * Mirrors alarmStart. It cancels and forgets the PendingIntent so the next alarmStart builds a
	 * fresh one, unregisters the screen-off receiver, and broadcasts shopdemo_off even when
	 * nothing was armed.
	 */
	public void alarmStop() {
		if (isDebug)
			Log.d(LOG_TAG, "alarmStop");
		
		synchronized(lockObject) {
			// Watchdog Alarm 취소하기
			if (mAlarmWatchDog!=null) {
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				am.cancel(mAlarmWatchDog);
				mAlarmWatchDog = null;
			}
	
			unregisterForScreenOffBroadcast();
			sendFWRetailModeStopBroadcast();
		}
	}
	
	/**
	 * Sends the package name and a value from shopdemoCP.generateRandomNo with the start action;
	 * the intent names no target, so every receiver registered for shopdemo_on can get it.
	 */
	private void sendFWRetailModeStartBroadcast() {
		// 리테일 모드 시작을 알린다
		Intent intent = new Intent();
		intent.setAction("shopdemo_on");
		intent.putExtra("package", getPackageName());
		intent.putExtra("randomno", shopdemoCP.generateRandomNo(this));
		sendBroadcast(intent);
	}
	
	private void sendFWRetailModeStopBroadcast() {
		// 리테일 모드 종료를 알린다
		Intent intent = new Intent();
		intent.setAction("shopdemo_off");
		intent.putExtra("package", getPackageName());
		intent.putExtra("randomno", shopdemoCP.generateRandomNo(this));
		sendBroadcast(intent);
	}
	

	/**
	 * Registration is runtime-only. The flag prevents a double registerReceiver, and the
	 * unregister path checks it because unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	private void registerForScreenOffBroadcast() {
		// 화면 OFF Intent 등록
		synchronized (lockObject) {
			if (isRegistered==false) {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				registerReceiver(mReceiver, filter);
				isRegistered = true;
			}
		}
	}
	
	private void unregisterForScreenOffBroadcast() {
		// 화면 OFF Intent 해제
		synchronized(lockObject) {
			if (isRegistered==true) {
				unregisterReceiver(mReceiver);
				isRegistered = false;
			}
		}
	}


	/**********************************************************
	 * Setting / Preferences
	 */
	// Passcode
	public String getPasscode() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		String ret;
		// Returns a built-in default until setPasscode stores a value.
		ret = mSharedPreferences.getString("passcode", "5444");
		return ret;
	}

	public void setPasscode(String passcode) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putString("passcode", passcode).commit();
	}
	
	public boolean isFirstPasscode() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		boolean ret;
		// Reads true until setFirstPasscode(false) is stored.
		ret = mSharedPreferences.getBoolean("first", true);
		return ret;
	}

	public void setFirstPasscode(boolean isFirst) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putBoolean("first", isFirst).commit();
	}
	
	
	// Screen timeout in milisec
	public int getTimeout() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		int ret;
		// Stored in milliseconds, so 60000 is one minute; the service pushes this to the system
		// screen timeout on every watchdog tick.
		ret = mSharedPreferences.getInt("timeout", 60000);
		return ret;
	}

	public void setTimeout(int timeout) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putInt("timeout", timeout).commit();
	}
	
	
	// Locale -languange / country
	public String getLocaleRetailMode() {
		// Joins the two stored parts with an underscore, so en and US give en_US; both getters
		// fill in missing values from the device locale first.
		return String.format("%s_%s", getLocaleRetailModeLanguage(), getLocaleRetailModeCountry());
	}

	public String getLocaleRetailModeLanguage() {
		mSharedPreferences = getSharedPreferences(preferences_share_name, MODE_PRIVATE);
		String ret;
		// "--" marks that nothing is stored. The first read saves the current configuration's
		// language, so later system locale changes no longer affect it.
		ret = mSharedPreferences.getString("language", "--");

		// 저장된 값이 없으면(--) 현재 시스템 로케일로 초기화한다.
		if ("--".equals(ret)) {
			ret = getResources().getConfiguration().locale.getLanguage();
			setLocaleRetailModeLanguage(ret);
		}
		return ret;
	}

	private void setLocaleRetailModeLanguage(String language) {
		mSharedPreferences = getSharedPreferences(preferences_share_name, MODE_PRIVATE);
		mSharedPreferences.edit().putString("language", language).commit();
	}	

	public String getLocaleRetailModeCountry() {
		mSharedPreferences = getSharedPreferences(preferences_share_name, MODE_PRIVATE);
		String ret;
		ret = mSharedPreferences.getString("country", "--");
		
		// 저장된 값이 없으면(--) 현재 시스템 로케일로 초기화한다.
		if ("--".equals(ret)) {
			ret = getResources().getConfiguration().locale.getCountry();
			setLocaleRetailModeCountry(ret);
		}
		return ret;
	}
	
	private void setLocaleRetailModeCountry(String country) {
		mSharedPreferences = getSharedPreferences(preferences_share_name, MODE_PRIVATE);
		mSharedPreferences.edit().putString("country", country).commit();
	}	

	/**
	 * Accepts only five-character values such as ko_KR: characters 0–1 become the language and 3–4
	 * the country, and the separator at index 2 is not checked. Null or any other length is
	 * ignored.
	 */
	public void setLocaleRetailMode(String locale) {
		String language;
		String country;
		if (locale!=null && locale.length()==5) {
			language = locale.substring(0, 2);
			country = locale.substring(3, 5);
			
			setLocaleRetailModeLanguage(language);
			setLocaleRetailModeCountry(country);
		}
	}
	
	/**
	 * Returns the two-letter language, except that zh_HK, zh_TW and pt_BR are returned whole; for
	 * example zh_CN gives zh and pt_PT gives pt. A combined locale not five characters long, such
	 * as en_ when the stored country is empty, falls back to en.
	 */
	public String getLocaleLanguage() {
		String ret;
		String locale = getLocaleRetailMode();
		if (locale!=null && locale.length()==5) {
			ret = locale.substring(0, 2);
			
			if (ret.equals("zh")) {
				if (locale.equals("zh_HK")) {
					return "zh_HK";
				}
				else if (locale.equals("zh_TW")) {
					return "zh_TW";
				}
			}
			else if (ret.equals("pt")) {
				if (locale.equals("pt_BR")) {
					return "pt_BR";
				}
			}
		}
		else {
			ret = "en";
		}
		return ret;
	}
	

	// Retail Mode Service 설정 유무
	public boolean isRetailServiceEnabled() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		boolean ret;
		// When SystemConfig.isFactoryUserMode is true, an unset flag counts as enabled; otherwise
		// the mode stays off until it is explicitly enabled.
		if (SystemConfig.isFactoryUserMode())
			ret = mSharedPreferences.getBoolean("service_enabled", true);
		else
			ret = mSharedPreferences.getBoolean("service_enabled", false);
		return ret;
	}

	public void setRetailServiceEnabled(boolean enable) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putBoolean("service_enabled", enable).commit();
	}

	
	// Sound 설정 유무
	public boolean getSoundEnable() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		boolean ret;
		ret = mSharedPreferences.getBoolean("sound", true);
		return ret;
	}

	// Rotation Enable 설정 유무
	public boolean getRotationEnable() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		boolean ret;
		ret = mSharedPreferences.getBoolean("rotation", true);
		return ret;
	}
	
	public void setSoundEnable(boolean soundEnabled) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putBoolean("sound", soundEnabled).commit();
	}
	
	
	// Schedule 설정 유무
	public boolean isScheduleEnabled() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		boolean ret;
		ret = mSharedPreferences.getBoolean("schedule_enabled", false);
		return ret;
	}

	public void setScheduleEnabled(boolean enable) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putBoolean("schedule_enabled", enable).commit();
	}
	
	
	// Schedule 시간 - 시작
	public int getScheduleStartTimeHour() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		int ret;
		// With nothing stored, the schedule runs from 09:00 to 22:00.
		ret = mSharedPreferences.getInt("schedule_start_time_hour", 9);
		return ret;
	}

	public void setScheduleStartTimeHour(int hour) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putInt("schedule_start_time_hour", hour).commit();
	}

	public int getScheduleStartTimeMinute() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		int ret;
		ret = mSharedPreferences.getInt("schedule_start_time_minute", 0);
		return ret;
	}

	public void setScheduleStartTimeMinute(int minute) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putInt("schedule_start_time_minute", minute).commit();
	}

	
	// Schedule 시간 - 마지막
	public int getScheduleEndTimeHour() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		int ret;
		ret = mSharedPreferences.getInt("schedule_end_time_hour", 22);
		return ret;
	}

	public void setScheduleEndTimeHour(int hour) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putInt("schedule_end_time_hour", hour).commit();
	}

	public int getScheduleEndTimeMinute() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		int ret;
		ret = mSharedPreferences.getInt("schedule_end_time_minute", 0);
		return ret;
	}

	public void setScheduleEndTimeMinute(int minute) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putInt("schedule_end_time_minute", minute).commit();
	}
	
	
	
	
	// Schedule 요일 설정
	public void setScheduleWorkingDay(ArrayList<Boolean> arr) {
		// Stores index i under schedule_day_time_i, with a separate commit for each entry.
		// getScheduleStatus looks days up with Date.getDay, so index 0 is Sunday and 6 is
		// Saturday.
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		for (int i=0; i<arr.size(); i++)
			mSharedPreferences.edit().putBoolean("schedule_day_time_"+i, arr.get(i)).commit();
	}

	public boolean getScheduleWorkingDay(int position) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		boolean ret;
		// A day that was never stored counts as a working day.
		ret = mSharedPreferences.getBoolean("schedule_day_time_"+position, true);
		return ret;
	}
	
	
	// Custom Intro Movie 주소
	public String getCustomIntroMovie() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		String ret;
		// An empty string means no custom intro is stored.
		ret = mSharedPreferences.getString("custom_intro", "");
		return ret;
	}
	
	public void setCustomIntroMovie(String customIntro) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putString("custom_intro", customIntro).commit();
	}
	
	/**
	 * 마지막 Tutorial이 재생되었던 동영상 
	 */
	public int getLastTutorial() {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		int ret;
		ret = mSharedPreferences.getInt("last_tutorial", 0);
		return ret;
	}
	
	public void setLastTutorial(int value) {
		mSharedPreferences = getSharedPreferences(preferences_name, MODE_PRIVATE);
		mSharedPreferences.edit().putInt("last_tutorial", value).commit();
	}

	/**
	 * Schedule 상태 체크
	 * @return SCHEDULE_STATUS_ON 또는 SCHEDULE_STATUS_OFF
	 */
	public int getScheduleStatus() {
		// When scheduling is disabled, the status stays ON.
		int status = SCHEDULE_STATUS_ON;
		if (isScheduleEnabled()) {
			Date d = new Date();
			// Gives 0 for Sunday through 6 for Saturday, matching the indices written by
			// setScheduleWorkingDay. The current date is used, so past midnight the new day's flag
			// applies.
			int dayofweek = d.getDay();
			
			// 오늘 요일이 비활성화 요일이면 OFF
			if (getScheduleWorkingDay(dayofweek)==false) {
				status = SCHEDULE_STATUS_OFF;
			}
			else {
			
				// 요일이 켜져 있는 경우 시간 체크
				int startHour = getScheduleStartTimeHour();
				int startMinute = getScheduleStartTimeMinute();
				int endHour = getScheduleEndTimeHour();
				int endMinute = getScheduleEndTimeMinute();
				// Times are compared as minutes since midnight; for example 09:00 is 540 and 22:00
				// is 1320.
				int startBase = startHour*60+startMinute;
				int endBase = endHour*60+endMinute;
					
				Calendar cal = Calendar.getInstance();
				int currentHour = cal.get(Calendar.HOUR_OF_DAY);
				int currentMinute = cal.get(Calendar.MINUTE);
				int currentBase = currentHour*60+currentMinute;
				// Same-day window, ON when start <= now < end; with the defaults, 21:59 (1319) is
				// ON and 22:00 (1320) is OFF.
				if (startBase<endBase) {
					if (currentBase>=startBase && currentBase<endBase) {
						status = SCHEDULE_STATUS_ON;
					}
					else {
						status = SCHEDULE_STATUS_OFF;
					}
				}
				else {
					// 자정을 넘기는 구간
					if (currentBase>=endBase && currentBase<startBase) {
						status = SCHEDULE_STATUS_OFF;
					}
					else {
						status = SCHEDULE_STATUS_ON;
					}
				}
			}
				
		}
		return status;
	}

	
	/**
	 * SystemUI 꺼지도록
	 */
	private void sendDisableCoverUIBroadcast() {
		final String extra = "suppressCoverUI";
		final String action = "com.samsung.cover.STATE_CHANGE";
		Intent disableCoverUIIntent = new Intent(action);
		disableCoverUIIntent.putExtra(extra, true);
		disableCoverUIIntent.putExtra("sender", "ActPlayerCover");
		sendBroadcast(disableCoverUIIntent);
	}
	
	
	/**
	 * 화면을 깨우고 Main Player를 실행한다
	 */
	public void wakeupScreenAndStartPlay() {
		PowerManager powermanager = (PowerManager) getSystemService(POWER_SERVICE);
		// Acts only when the screen is already off. NEW_TASK is required to start an activity from
		// an application context, and CLEAR_TOP removes activities above an existing ActPlayer in
		// its task.
		if (powermanager!=null && powermanager.isScreenOn()==false) {
			if (isDebug)
				Log.w(LOG_TAG, "Screen is just turned off!");
			
			Intent intentPlayer = new Intent(RetailModeApp.this, ActPlayer.class);
			intentPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentPlayer);
		}
	}
}
