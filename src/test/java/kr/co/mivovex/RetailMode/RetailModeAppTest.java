/*
 * One test for each thing the retail demo-mode app does, run through the app as its manifest
 * joins it, then the rules those rest on.
 */
package kr.co.mivovex.RetailMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import kr.co.mivovex.RetailMode.Galaxy_A5.R;
import kr.co.mivovex.RetailMode.Galaxy_A5.shopdemoCP;

/**
 * Each test starts from the application that Robolectric builds from the manifest. Its onCreate
 * has already run and queued a service start before any test body runs. Tests read the results
 * through shadows of the application, PowerManager and AlarmManager.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailModeAppTest {
	/**
	 * Robolectric builds a fresh application for each test method, so settings and queues set in
	 * one test do not carry into the next.
	 */
	RetailModeApp mApp;
	
	@Before
	public void setUp() {
		// The cast only works if the manifest names RetailModeApp as the application class.
		// Otherwise every test fails here with a ClassCastException.
		mApp = (RetailModeApp)RuntimeEnvironment.getApplication();
	}
	
	/**
	 * Returns the service instance so a test can check whether it stopped itself. Each call builds
	 * a new instance, so no service fields carry over from one call to the next.
	 */
	RetailModeService runService(String action) {
		Intent intent = new Intent(mApp, RetailModeService.class).setAction(action);
		// Runs onCreate, then onStartCommand with flags 0 and start id 1.
		return Robolectric.buildService(RetailModeService.class, intent).create().startCommand(0, 1).get();
	}
	
	/**
	 * Sets what PowerManager reports as interactive. The app reads this state rather than the
	 * broadcast alone: ACTION_WAKEUP and watchdog ticks start the player only when it is false, so
	 * tests set it before sending anything.
	 */
	void setScreenOn(boolean on) {
		shadowOf((PowerManager)mApp.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
	}
	
	/**
	 * A cancelled alarm drops out of this list, so an empty list means the watchdog is disarmed.
	 */
	List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager)mApp.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}
	
	/**
	 * Scans every broadcast the application has sent and keeps overwriting found, so it returns
	 * the latest match, or null if there is none.
	 */
	Intent lastBroadcast(String action) {
		Intent found = null;
		for (Intent intent : shadowOf(mApp).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				found = intent;
		return found;
	}
	
	boolean playerStarted() {
		// getNextStartedActivity removes the intent it returns, so each call consumes one start. A
		// second call right after a true result checks that only one start happened.
		Intent intent = shadowOf(mApp).getNextStartedActivity();
		return intent!=null && ActPlayer.class.getName().equals(intent.getComponent().getClassName());
	}
	
	void sendScreenOff() {
		mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling lets the dynamically registered receiver run before the test looks for a started
		// activity.
		ShadowLooper.idleMainLooper();
	}
	
	void setAllWorkingDays(boolean working) {
		// Seven entries, one per weekday index. Setting all of them alike makes the day check
		// independent of today's date.
		mApp.setScheduleWorkingDay(new ArrayList<Boolean>(Collections.nCopies(7, working)));
	}
	
	// ---- What the app does ----
	
	@Test
	public void bootStartsServiceThenWakesUpWhenScreenIsOff() {
		// Drops the start queued by the application's own onCreate, so the next assertion sees
		// only what the boot receiver started.
		shadowOf(mApp).clearStartedServices();
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(RetailModeService.ACTION_ALARM_START, shadowOf(mApp).getNextStartedService().getAction());
		
		setScreenOn(false);
		// Advancing 100 ms of looper time with the screen reported off lets the work posted after
		// boot notice the state and start the service with ACTION_WAKEUP.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent wakeup = shadowOf(mApp).getNextStartedService();
		assertEquals(RetailModeService.ACTION_WAKEUP, wakeup.getAction());
		assertEquals(RetailModeService.class.getName(), wakeup.getComponent().getClassName());
	}
	
	@Test
	public void bootWithScreenOnSendsNoWakeup() {
		shadowOf(mApp).clearStartedServices();
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(RetailModeService.ACTION_ALARM_START, shadowOf(mApp).getNextStartedService().getAction());
		// The same 100 ms with the screen still on leaves nothing queued after the one
		// ACTION_ALARM_START.
		assertNull(shadowOf(mApp).getNextStartedService());
	}
	
	@Test
	public void processStartStartsServiceAndRegistersScreenOffReceiver() {
		// There is no setup here: this start was queued by RetailModeApp.onCreate when Robolectric
		// created the application.
		Intent started = shadowOf(mApp).getNextStartedService();
		assertEquals(RetailModeService.ACTION_ALARM_START, started.getAction());
		assertEquals(RetailModeService.class.getName(), started.getComponent().getClassName());
		assertTrue(shadowOf(mApp).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		
		// mode disabled: a new process start starts nothing
		mApp.setRetailServiceEnabled(false);
		// Calling onCreate a second time replays a process start, now with the mode disabled.
		mApp.onCreate();
		assertNull(shadowOf(mApp).getNextStartedService());
	}
	
	@Test
	public void alarmStartArmsWatchdogAndAnnounces() {
		RetailModeService service = runService(RetailModeService.ACTION_ALARM_START);
		
		assertEquals(1, alarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The test expects one repeating RTC_WAKEUP alarm every 5000 ms. Its PendingIntent targets
		// the service with ACTION_ALARM_SCHEDULE, so each tick re-enters onStartCommand.
		assertEquals(5000, alarm.getIntervalMs());
		Intent tick = shadowOf(alarm.operation).getSavedIntent();
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		assertEquals(RetailModeService.ACTION_ALARM_SCHEDULE, tick.getAction());
		assertEquals(RetailModeService.class.getName(), tick.getComponent().getClassName());
		
		assertTrue(shadowOf(mApp).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		// shopdemo_on carries the package name and the number that shopdemoCP later reports.
		Intent on = lastBroadcast("shopdemo_on");
		assertEquals(mApp.getPackageName(), on.getStringExtra("package"));
		assertTrue(on.hasExtra("randomno"));
		// While the mode is enabled, the service keeps running after a start.
		assertFalse(shadowOf(service).isStoppedBySelf());
	}
	
	@Test
	public void alarmStartWithModeDisabledArmsNothingAndStops() {
		mApp.setRetailServiceEnabled(false);
		RetailModeService service = runService(RetailModeService.ACTION_ALARM_START);
		assertTrue(alarms().isEmpty());
		assertNull(lastBroadcast("shopdemo_on"));
		// With the mode disabled, the service stops itself without arming an alarm or announcing.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
	
	@Test
	public void alarmStopDisarmsAnnouncesAndStops() {
		runService(RetailModeService.ACTION_ALARM_START);
		// The stop runs on a separate instance, yet it must cancel the alarm and unregister the
		// receiver set up by the first start. That state therefore cannot live only in the first
		// instance.
		RetailModeService service = runService(RetailModeService.ACTION_ALARM_STOP);
		
		assertTrue(alarms().isEmpty());
		assertFalse(shadowOf(mApp).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		Intent off = lastBroadcast("shopdemo_off");
		assertEquals(mApp.getPackageName(), off.getStringExtra("package"));
		assertTrue(off.hasExtra("randomno"));
		assertTrue(shadowOf(service).isStoppedBySelf());
		
		setScreenOn(false);
		sendScreenOff();
		// After the stop, a screen-off broadcast with the screen off starts no player.
		assertFalse(playerStarted());
	}
	
	@Test
	public void terminateDisarmsWatchdog() {
		runService(RetailModeService.ACTION_ALARM_START);
		// Clearing earlier broadcasts makes the shopdemo_off check prove that onTerminate itself
		// sent one.
		shadowOf(mApp).clearBroadcastIntents();
		mApp.onTerminate();
		assertTrue(alarms().isEmpty());
		assertFalse(shadowOf(mApp).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertNotNull(lastBroadcast("shopdemo_off"));
	}
	
	@Test
	public void watchdogTickSyncsTimeoutAndStartsPlayerWhenScreenIsOff() {
		mApp.setTimeout(30000);
		setScreenOn(false);
		runService(RetailModeService.ACTION_ALARM_SCHEDULE);
		// The tick copies the app's timeout into Settings.System.SCREEN_OFF_TIMEOUT. The -1 is
		// only the value read back when the setting is unset.
		assertEquals(30000, Settings.System.getInt(mApp.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
		assertTrue(playerStarted());
	}
	
	@Test
	public void watchdogTickStartsNoPlayerWithScreenOnOrScheduleOff() {
		// The screen is on by default under Robolectric, which blocks the start even with the
		// schedule disabled.
		runService(RetailModeService.ACTION_ALARM_SCHEDULE);
		assertFalse(playerStarted());
		
		setScreenOn(false);
		mApp.setScheduleEnabled(true);
		setAllWorkingDays(false);
		// Here the screen is off, but with the schedule enabled and no working day the status is
		// OFF, so there is still no player.
		runService(RetailModeService.ACTION_ALARM_SCHEDULE);
		assertFalse(playerStarted());
	}
	
	@Test
	public void watchdogTickStartsPlayerOnceOnOffToOnChange() {
		mApp.setScheduleEnabled(true);
		setAllWorkingDays(false);
		// create() runs onCreate while the schedule reports OFF. The same instance then gets the
		// tick after the status turns ON.
		ServiceController<RetailModeService> controller = Robolectric.buildService(RetailModeService.class,
				new Intent(mApp, RetailModeService.class).setAction(RetailModeService.ACTION_ALARM_SCHEDULE)).create();
		
		setAllWorkingDays(true);
		mApp.setScheduleEnabled(false);
		setScreenOn(false);
		controller.startCommand(0, 1);
		assertTrue(playerStarted());
		// The second call finds the queue empty, which shows the change started exactly one
		// activity.
		assertFalse(playerStarted());
	}
	
	@Test
	public void screenOffStartsPlayerWithNewTaskAndClearTop() {
		setScreenOn(false);
		sendScreenOff();
		Intent intent = shadowOf(mApp).getNextStartedActivity();
		assertEquals(ActPlayer.class.getName(), intent.getComponent().getClassName());
		// The flags must equal NEW_TASK | CLEAR_TOP exactly. NEW_TASK is required to start an
		// activity from a non-activity context, and no other flag may be set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
	}
	
	@Test
	public void screenOffStartsNothingWhenDisabledOrScheduleOff() {
		setScreenOn(false);
		// Each half turns off one condition while the screen stays off.
		mApp.setRetailServiceEnabled(false);
		sendScreenOff();
		assertFalse(playerStarted());
		
		mApp.setRetailServiceEnabled(true);
		mApp.setScheduleEnabled(true);
		setAllWorkingDays(false);
		sendScreenOff();
		assertFalse(playerStarted());
	}
	
	@Test
	public void wakeupStartsPlayerWhenScreenIsOff() {
		setScreenOn(false);
		runService(RetailModeService.ACTION_WAKEUP);
		assertTrue(playerStarted());
		
		mApp.setRetailServiceEnabled(false);
		runService(RetailModeService.ACTION_WAKEUP);
		// ACTION_WAKEUP with the mode disabled starts nothing, even though the screen is still
		// off.
		assertFalse(playerStarted());
	}
	
	@Test
	public void playerShowsOverLockScreenAndLoopsIntro() {
		setScreenOn(false);
		sendScreenOff();
		// The intent that the screen-off receiver started is passed to buildActivity, so the
		// player runs as launched. setup() takes it from onCreate through onResume.
		ActPlayer player = Robolectric.buildActivity(ActPlayer.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
		
		WindowManager.LayoutParams lp = player.getWindow().getAttributes();
		int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// The mask checks only these four flags, since the window may carry others.
		assertEquals(flags, lp.flags & flags);
		assertEquals(1f, lp.screenBrightness, 0f);
		assertEquals(255, Settings.System.getInt(mApp.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		// Brightness is set both on the window (1.0) and in system settings (255). Rotation is
		// unlocked because getRotationEnable defaults to true.
		assertEquals(1, Settings.System.getInt(mApp.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		
		ShadowVideoView video = shadowOf(player.mVideoView);
		// No custom intro is stored, so the raw intro resource URI is used.
		assertEquals("android.resource://"+mApp.getPackageName()+"/"+R.raw.intro, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		player.mVideoView.stopPlayback();
		video.getOnCompletionListener().onCompletion(new MediaPlayer());
		// Stopping playback and then invoking the completion listener shows that the listener
		// restarts it, which is how the intro loops.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		
		MediaPlayer mp = new MediaPlayer();
		mp.setVolume(1, 1);
		video.getOnPreparedListener().onPrepared(mp);
		// Sound is on by default, so onPrepared leaves the volume at 1.
		assertEquals(1f, shadowOf(mp).getLeftVolume(), 0f);
	}
	
	@Test
	public void playerPlaysCustomIntroAndMutesWhenSoundIsOff() {
		mApp.setCustomIntroMovie("/sdcard/demo.mp4");
		mApp.setSoundEnable(false);
		// Settings are written before buildActivity because ActPlayer reads them only in onCreate.
		ActPlayer player = Robolectric.buildActivity(ActPlayer.class).setup().get();
		
		ShadowVideoView video = shadowOf(player.mVideoView);
		// A non-empty custom intro goes to setVideoPath rather than to a URI.
		assertEquals("/sdcard/demo.mp4", video.getVideoPath());
		MediaPlayer mp = new MediaPlayer();
		mp.setVolume(1, 1);
		video.getOnPreparedListener().onPrepared(mp);
		assertEquals(0f, shadowOf(mp).getLeftVolume(), 0f);
		assertEquals(0f, shadowOf(mp).getRightVolume(), 0f);
	}
	
	@Test
	public void providerAnswersTheNumberTheLastBroadcastCarried() {
		// Each call draws from nextInt(Integer.MAX_VALUE), so the number lies in [0,
		// Integer.MAX_VALUE), and stores it.
		int first = shopdemoCP.generateRandomNo(mApp);
		int second = shopdemoCP.generateRandomNo(mApp);
		assertNotEquals(first, second);
		
		runService(RetailModeService.ACTION_ALARM_START);
		int sent = lastBroadcast("shopdemo_on").getIntExtra("randomno", -1);
		// The provider reads the stored number. Generating a number also stores it, so the query
		// must match the extra of the latest broadcast.
		Cursor cursor = mApp.getContentResolver().query(Uri.parse("content://kr.co.mivovex.RetailMode.Galaxy_A5.shopdemoCP"), null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals(sent, cursor.getInt(cursor.getColumnIndexOrThrow("randomno")));
		cursor.close();
	}
	
	@Test
	public void settingsHaveDefaultsAndAreKept() {
		// These are the values read back when nothing is stored. The second half checks that each
		// setter round-trips through storage.
		assertEquals("5444", mApp.getPasscode());
		assertTrue(mApp.isFirstPasscode());
		assertEquals(60000, mApp.getTimeout());
		assertTrue(mApp.isRetailServiceEnabled());
		assertTrue(mApp.getSoundEnable());
		assertTrue(mApp.getRotationEnable());
		assertFalse(mApp.isScheduleEnabled());
		assertEquals(9, mApp.getScheduleStartTimeHour());
		assertEquals(22, mApp.getScheduleEndTimeHour());
		assertEquals("", mApp.getCustomIntroMovie());
		
		mApp.setPasscode("1234");
		mApp.setFirstPasscode(false);
		mApp.setScheduleStartTimeMinute(15);
		mApp.setScheduleEndTimeMinute(45);
		mApp.setLastTutorial(3);
		ArrayList<Boolean> days = new ArrayList<Boolean>(Collections.nCopies(7, true));
		// Index 2 false and index 3 true show that each day is stored separately.
		days.set(2, false);
		mApp.setScheduleWorkingDay(days);
		assertEquals("1234", mApp.getPasscode());
		assertFalse(mApp.isFirstPasscode());
		assertEquals(15, mApp.getScheduleStartTimeMinute());
		assertEquals(45, mApp.getScheduleEndTimeMinute());
		assertEquals(3, mApp.getLastTutorial());
		assertFalse(mApp.getScheduleWorkingDay(2));
		assertTrue(mApp.getScheduleWorkingDay(3));
	}
	
	@Test
	public void localeRules() {
		// the device's locale is saved on first read
		assertEquals("en_US", mApp.getLocaleRetailMode());
		// The first read saves the device locale, en_US under Robolectric, and stores its language
		// en in the "RetailMode" preferences.
		assertEquals("en", mApp.getSharedPreferences("RetailMode", Context.MODE_PRIVATE).getString("language", null));
		
		// zh_HK, zh_TW and pt_BR keep their region in the language, while zh_CN and pt_PT reduce
		// to zh and pt.
		String[][] cases = { {"zh_HK", "zh_HK"}, {"zh_TW", "zh_TW"}, {"pt_BR", "pt_BR"}, {"zh_CN", "zh"}, {"pt_PT", "pt"} };
		for (String[] c : cases) {
			mApp.setLocaleRetailMode(c[0]);
			assertEquals(c[0], mApp.getLocaleRetailMode());
			assertEquals(c[1], mApp.getLocaleLanguage());
		}
		mApp.setLocaleRetailMode("ko");
		mApp.setLocaleRetailMode(null);
		// After setting ko and then null, the value read back is still pt_PT, the last one set in
		// the loop.
		assertEquals("pt_PT", mApp.getLocaleRetailMode());
	}
	
	@Test
	public void scheduleStatusRules() {
		// With the schedule disabled, the status is ON whatever the time.
		assertEquals(RetailModeApp.SCHEDULE_STATUS_ON, mApp.getScheduleStatus());
		
		mApp.setScheduleEnabled(true);
		setAllWorkingDays(false);
		assertEquals(RetailModeApp.SCHEDULE_STATUS_OFF, mApp.getScheduleStatus());
		setAllWorkingDays(true);
		
		// windows built around now, in minutes since midnight (hour 0, minute = base)
		Calendar cal = Calendar.getInstance();
		// Hour 0 plus a minute value above 59 maps straight to minutes since midnight. At 14:30,
		// now is 870, so the first window runs from 869 to 872.
		int now = cal.get(Calendar.HOUR_OF_DAY)*60+cal.get(Calendar.MINUTE);
		int[][] cases = {
				{now-1, now+2, RetailModeApp.SCHEDULE_STATUS_ON},	// same day, inside
				{now-60, now, RetailModeApp.SCHEDULE_STATUS_OFF},	// same day, end excluded
				{now-1, now-2, RetailModeApp.SCHEDULE_STATUS_ON},	// across midnight, inside
				{now+60, now, RetailModeApp.SCHEDULE_STATUS_OFF} };	// across midnight, in the gap
		for (int[] c : cases) {
			mApp.setScheduleStartTimeHour(0);
			mApp.setScheduleStartTimeMinute(c[0]);
			mApp.setScheduleEndTimeHour(0);
			mApp.setScheduleEndTimeMinute(c[1]);
			assertEquals(c[2], mApp.getScheduleStatus());
		}
	}
	
	@Test
	public void systemConfigHelpers() {
		SystemConfig.setScreenTimeout(mApp, 45000);
		assertEquals(45000, Settings.System.getInt(mApp.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
		SystemConfig.setRotateUnlock(mApp);
		assertEquals(1, Settings.System.getInt(mApp.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		// setRotateUnlock writes ACCELEROMETER_ROTATION as 1 and a rotation_lock value of 0.
		assertEquals(0, Settings.System.getInt(mApp.getContentResolver(), "rotation_lock", -1));
		
		SystemConfig.sendBroadcastMediaScan(mApp);
		Intent scan = lastBroadcast(Intent.ACTION_MEDIA_MOUNTED);
		// The media-scan broadcast is ACTION_MEDIA_MOUNTED with a fixed storage path as its data.
		assertEquals(Uri.parse("file:///storage/sdcard0"), scan.getData());
		
		assertTrue(SystemConfig.isFactoryUserMode());
		assertNull(SystemConfig.getLocale());
		SystemConfig.setLocaleDCT(mApp, "ko", "KR");
		assertNull(lastBroadcast("retailmode.intent.action.CHANGE_LANGUAGE"));
		// Under Robolectric these device probes give fixed answers: factory user mode is true,
		// there is no locale, setLocaleDCT sends no CHANGE_LANGUAGE broadcast, and the cover reads
		// as closed.
		assertFalse(SystemConfig.isCoverOpen(mApp));
	}
}
