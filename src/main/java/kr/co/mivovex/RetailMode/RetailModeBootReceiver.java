/*
 * Starts RetailModeService with ACTION_ALARM_START once boot completes, so the service arms the
 * watchdog if the mode is enabled. About 100 ms later, if the screen is off, it sends
 * ACTION_WAKEUP, which shows the player when the schedule allows.
 */
package kr.co.mivovex.RetailMode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

/**
 * Boot 시점에서 서비스를 실행한다.
 */
public class RetailModeBootReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "RetailModeReceiver";
	private static boolean isDebug = false;
	
	RetailModeApp mApp;
	Context mContext;
	
	/**
	 * Bound to the thread that builds the receiver, so the delayed check runs on that thread's
	 * looper.
	 */
	Handler mHandler = new Handler();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (isDebug)
			Log.d(LOG_TAG, intent.getAction());
		
		// Any other action is ignored.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			mContext = context;
			Intent serviceIntent = new Intent();
			serviceIntent.setClassName(mContext.getPackageName(), RetailModeService.class.getName());
			serviceIntent.setAction(RetailModeService.ACTION_ALARM_START);
			mContext.startService(serviceIntent);
			
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// 화면이 꺼져 있으면 강제 웨이크업
					PowerManager powermanager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
					if (powermanager.isScreenOn()==false) {
						Intent serviceIntent = new Intent();
						serviceIntent.setClassName(mContext.getPackageName(), RetailModeService.class.getName());
						serviceIntent.setAction(RetailModeService.ACTION_WAKEUP);
						mContext.startService(serviceIntent);
					}
				}
			}, 100);
		}
	}
}
