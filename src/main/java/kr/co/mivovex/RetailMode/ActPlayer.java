/*
 * The Main Player. RetailModeApp.wakeupScreenAndStartPlay starts it when the screen goes off, at a
 * watchdog tick or on ACTION_WAKEUP. It turns the screen on over the lock screen, keeps it on at
 * full brightness, and plays the stored custom intro, or else R.raw.intro, full screen in a loop;
 * muted when the sound setting is off.
 */
package kr.co.mivovex.RetailMode;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import kr.co.mivovex.RetailMode.Galaxy_A5.R;

public class ActPlayer extends Activity {
	private static final String LOG_TAG = "ActPlayer";
	private static boolean isDebug = false;
	
	RetailModeApp mApp;
	VideoView mVideoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isDebug)
			Log.d(LOG_TAG, "onCreate");
		
		mApp = (RetailModeApp)getApplication();
		
		// 화면을 켜고 잠금화면 위에 전체화면으로 보인다
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				|WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		SystemConfig.setScreenBrightness100(this, getWindow());
		if (mApp.getRotationEnable())
			SystemConfig.setRotateUnlock(this);
		
		mVideoView = new VideoView(this);
		setContentView(mVideoView);
		
		// Custom Intro가 있으면 그것을, 없으면 기본 intro를 재생
		String customIntro = mApp.getCustomIntroMovie();
		if (customIntro.length()>0)
			mVideoView.setVideoPath(customIntro);
		else
			mVideoView.setVideoURI(Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.intro));
		
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Sound 설정이 꺼져 있으면 음소거
				if (mApp.getSoundEnable()==false)
					mp.setVolume(0, 0);
			}
		});
		
		// 재생이 끝나면 다시 재생
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (isDebug)
					Log.d(LOG_TAG, "onCompletion");
				mVideoView.start();
			}
		});
		
		mVideoView.start();
	}
}
