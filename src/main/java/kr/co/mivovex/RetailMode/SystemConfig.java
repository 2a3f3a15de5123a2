/*
 * Static helpers that apply retail-demo device settings (brightness, screen timeout, rotation) and
 * read device state (current locale, a factory-mode flag file, cover state), partly by reflection
 * on hidden platform classes. The three settings writers swallow every exception, so a failed
 * write leaves the setting unchanged without notice. setLocaleDCT relies on getLocale and does
 * nothing when that returns null. The only shared state is the static isDebug flag that gates
 * logging.
 */
package kr.co.mivovex.RetailMode;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemConfig {
	private static final String LOG_TAG	= "RetailModeApp";
	
	/**
	 * Gates every Log.d call in this class; while false, no debug output is written.
	 */
	private static boolean isDebug	= false;
	
	/**
	 * Sets brightness in two places: the system-wide setting, written as 255 (the top of its
	 * 0..255 range) after switching to manual mode, and the given window's own override. Manual
	 * mode is written first so automatic brightness does not replace the value. Any exception,
	 * such as a missing write-settings permission, is swallowed.
	 */
	public static void setScreenBrightness100(Context context, Window window) {	
		try {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
			
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
			window.setAttributes(lp);
			
			// Notifies the backup service that the settings provider's data changed, so the new
			// values can be included in the next backup.
			BackupManager.dataChanged("com.android.providers.settings");
		} catch (Exception e) {
		}		
	}	
	
	/**
	 * millis is stored exactly as given, with no range check; for example, 60000 means one minute.
	 */
	public static void setScreenTimeout(Context context, int millis) {			
		try {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, millis);
			
			BackupManager.dataChanged("com.android.providers.settings");
		} catch (Exception e) {
		}		
	}

	/**
	 * Reads the system-wide configuration through hidden platform classes by reflection. Returns
	 * language and country joined by an underscore, such as "en_US", or null when any reflective
	 * step fails.
	 */
	public static String getLocale() {
		String localeStr = null;

		try { 
			Class<?> amn = Class.forName("android.app.ActivityManagerNative"); 
			Method getDefault = amn.getMethod("getDefault"); 
			getDefault.setAccessible(true); 
			Object amnObject = getDefault.invoke(amn); 

			Method getConfiguration = amn.getMethod("getConfiguration"); 
			getConfiguration.setAccessible(true); 
			Configuration config = (Configuration)getConfiguration.invoke(amnObject); 

			String language = config.locale.getLanguage(); 
			String country = config.locale.getCountry(); 

			localeStr = language+"_"+country;
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) { 
		}
		
		return localeStr;
	}

	/**
	 * Acts only when the current locale can be read and differs from the requested
	 * language_country; for example, current "ko_KR" against requested "en_US". In that case it
	 * calls update on the provider URI with no values and broadcasts the language-change action.
	 * An equal locale, or a null from getLocale, sends nothing.
	 */
	public static void setLocaleDCT(Context context, String language, String country) {        
		String localeStr = getLocale();
		if(isDebug == true) Log.d(LOG_TAG, "setLocaleDCT:localeStr:" + localeStr);
		
		if (localeStr != null)  {
			String localeSetStr = String.format("%s_%s", language, country);
			if(isDebug == true) Log.d(LOG_TAG, "setLocaleDCT:localeSetStr:" + localeSetStr);
			
			if (localeSetStr == null) {
				return;
			}
			
			if (!localeSetStr.equals(localeStr)) { //locale is changed
				Uri uri = Uri.parse("content://kr.co.mivovex.RetailModeConfigDCT/");
				context.getContentResolver().update(uri, null, null, null);
				
				Intent intent = new Intent();
				intent.setAction("retailmode.intent.action.CHANGE_LANGUAGE");
				context.sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Reads only the first line of the mode file. After trimming, the line counts as factory mode
	 * if it contains "ON" anywhere, so "ON" and "MODE_ON" both give true, while an empty file
	 * gives false.
	 */
	public static boolean isFactoryUserMode() {
		boolean isFactoryUser	= false;
		BufferedReader isReader = null;
		String fileData	= "";
		
		try {
			isReader = new BufferedReader(new FileReader("/efs/FactoryApp/factorymode"));
			
			fileData = isReader.readLine();
			if(fileData != null) {
				fileData	= fileData.trim();
			} else {
				fileData	= "";
			}
			isReader.close();
		} catch (IOException e) {
			if(isDebug == true) Log.d(LOG_TAG, "isFactoryUserMode:error:" + e.getMessage());
			// an unreadable mode file counts as factory mode
			isFactoryUser = true;
			if(isDebug == true) Log.d(LOG_TAG, "isFactoryUserMode:true");
			return isFactoryUser;
		}
		
		if(fileData.contains("ON")) {
			isFactoryUser = true;
			
			if(isDebug == true) Log.d(LOG_TAG, "isFactoryUserMode:true");
		} else {
			isFactoryUser = false;
			
			if(isDebug == true) Log.d(LOG_TAG, "isFactoryUserMode:false");
		}
		
		return isFactoryUser;
	}
	
	/**
	 * Requests media scanning of the fixed storage path by broadcasting a media-mounted intent.
	 * Unlike the setters, this method does not catch errors.
	 */
	public static void sendBroadcastMediaScan(Context context) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard0"));
		context.sendBroadcast(intent);
	}
	
	/**
	 * The inner try lets the extra key fail on its own without skipping the backup notification.
	 */
	public static void setRotateUnlock(Context context) {			
		try {
			Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
			
            // additional rotation lock key, ignored where unsupported
            try {
                Settings.System.putInt(context.getContentResolver(), "rotation_lock", 0);
            } catch (Exception e) {
            }
                    
            BackupManager.dataChanged("com.android.providers.settings");
		} catch (Exception e) {
		}		
	}		
	
	/**
	 * Gets the window service binder from ServiceManager, wraps it with
	 * IWindowManager.Stub.asInterface and calls isCoverOpen, all by reflection. Any caught
	 * reflection failure leaves the result false, so a device lacking that method reports the
	 * cover as closed.
	 */
	public static boolean isCoverOpen(Context context) {
		boolean coverOpenState	= false;

		try {
			Class<?> ServiceManager = Class.forName("android.os.ServiceManager");

			Method ServiceManager_getService = ServiceManager.getMethod("getService", String.class);

			Class<?> IWindowManager = Class.forName("android.view.IWindowManager");

			Class<?> IWindowManager_Stub = Class.forName("android.view.IWindowManager$Stub");

			Method IWindowManager_Stub_asInterface = IWindowManager_Stub.getMethod("asInterface", IBinder.class);

			IBinder iBinder = (IBinder) ServiceManager_getService.invoke(null, "window");

			Object mWindowManager = IWindowManager_Stub_asInterface.invoke(null, iBinder);

			Method IWindowManager_isCoverOpen = IWindowManager.getMethod("isCoverOpen");

			coverOpenState = (Boolean) IWindowManager_isCoverOpen.invoke(mWindowManager);

		} catch (ClassNotFoundException e) { // IGNORE 
		} catch (NoSuchMethodException e) { // IGNORE
		} catch (IllegalArgumentException e) { // IGNORE
		} catch (IllegalAccessException e) { // IGNORE
		} catch (InvocationTargetException e) { // IGNORE
		} 

		return coverOpenState;
	}
}
