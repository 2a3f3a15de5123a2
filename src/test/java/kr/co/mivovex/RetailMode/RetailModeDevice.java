/*
 * The start: Robolectric plays the phone. It creates RetailModeApp from the manifest, delivers
 * BOOT_COMPLETED to the manifest's receiver, runs each service intent the app starts, turns the
 * screen off, fires the alarm the app armed, delivers ACTION_SCREEN_OFF and prints what the app
 * did at each step. Run with: mvn -q test -Dtest=RetailModeDevice
 */
package kr.co.mivovex.RetailMode;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * A single test that walks the app through a boot and a screen-off and prints each reaction. It
 * asserts nothing, so it passes unless a step throws.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailModeDevice {
	RetailModeApp mApp;
	
	@Test
	public void run() throws Exception {
		mApp = (RetailModeApp)RuntimeEnvironment.getApplication();
		print("application created: "+mApp.getClass().getName());
		// Runs the ACTION_ALARM_START that the application's onCreate queued, before boot is
		// delivered.
		runStartedServices();
		
		print("deliver BOOT_COMPLETED");
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		runStartedServices();
		
		// Prints every shopdemo_on sent so far: the one from the process start and any from boot.
		for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
			if ("shopdemo_on".equals(intent.getAction()))
				print("broadcast shopdemo_on: package="+intent.getStringExtra("package")+" randomno="+intent.getExtras().get("randomno"));
		}
		
		print("screen off");
		shadowOf((PowerManager)mApp.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		// Advancing 100 ms lets the app's screen check run and queue ACTION_WAKEUP.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		runStartedServices();
		startActivities();
		
		ShadowAlarmManager alarms = shadowOf((AlarmManager)mApp.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		if (alarm!=null) {
			print("fire alarm: type="+alarm.getType()+" interval="+alarm.getIntervalMs()+" ms");
			// Sending the PendingIntent only queues its service intent, so the runStartedServices
			// call that follows is what runs the tick.
			alarm.operation.send();
			ShadowLooper.idleMainLooper();
			runStartedServices();
			print("screen timeout written: "+Settings.System.getInt(mApp.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1)+" ms");
			startActivities();
		}
		
		print("deliver ACTION_SCREEN_OFF");
		mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		startActivities();
	}
	
	void runStartedServices() {
		Intent intent;
		int startId = 1;
		// Drains the started-service queue, building a new instance per intent with increasing
		// start ids. Services started while one runs are picked up by the same loop. Every intent
		// is run as RetailModeService whatever its component.
		while ((intent = shadowOf(mApp).getNextStartedService())!=null) {
			print("run service: "+intent.getComponent().getShortClassName()+" "+intent.getAction());
			Robolectric.buildService(RetailModeService.class, intent).create().startCommand(0, startId++);
			ShadowLooper.idleMainLooper();
			AlarmManager am = (AlarmManager)mApp.getSystemService(Context.ALARM_SERVICE);
			for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
				print("  alarm armed: type="+alarm.getType()+" interval="+alarm.getIntervalMs()+" ms");
		}
	}
	
	void startActivities() {
		Intent intent;
		// Builds each started activity as ActPlayer whatever its component. It prints the raw
		// intro URI when one was set, and the custom intro path otherwise.
		while ((intent = shadowOf(mApp).getNextStartedActivity())!=null) {
			print("activity started: "+intent.getComponent().getShortClassName()+" flags=0x"+Integer.toHexString(intent.getFlags()));
			ActPlayer player = Robolectric.buildActivity(ActPlayer.class, intent).setup().get();
			String video = shadowOf(player.mVideoView).getVideoURIString();
			print("  playing: "+(video!=null ? video : shadowOf(player.mVideoView).getVideoPath()));
		}
	}
	
	static void print(String line) {
		System.out.println("[RetailMode] "+line);
	}
}
