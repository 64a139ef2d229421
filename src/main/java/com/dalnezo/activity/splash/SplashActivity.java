/*
 * Runs the launch splash: it either hands off to ProtocolActivity for consent and permissions, or
 * loads a Huawei splash ad and afterwards starts the activity named by
 * AdConfig.getSplashNextActivity(). splashView, adParam, the listeners, timeoutHandler and
 * hasPaused come from BaseSplashActivity. hasPaused acts as a one-shot guard: jump and onStop set
 * it, and onRestart clears it and jumps again. loadAd arms a ten-second timeout message that
 * onStop cancels.
 */
package com.dalnezo.activity.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.hms.ads.splash.SplashView;
import com.meltaro.AdConfig;
import com.dalnezo.Config.AdsTestParam;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.PermissionUtil;
import com.dalnezo.common.utils.SharedInfoService;
import com.dalnezo.common.utils.protocol.ProtocolActivity;
import com.dalnezo.sdk.ad.hw.BaseSplashActivity;
import com.dalnezo.sdk.channel.huawei.unionads.R;

public class SplashActivity extends BaseSplashActivity {
	/**
	 * 延迟任务句柄
	 */
	Handler mainHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Main-looper handler used only for the delayed finish in jump; onDestroy removes its
		// pending callbacks.
		mainHandler = new Handler(Looper.getMainLooper());
		initProtocol();
	}

	private void initProtocol() {
		SharedInfoService instance = SharedInfoService.getInstance(this);
		instance.setIsFirstShowProtocl(true);
		instance.setOpenCheckPermission(false);

		// With a non-null intent action, a missing permission or either agreement not yet given
		// sends the user to ProtocolActivity; an intent with no action goes straight to loadAd
		// whatever those flags are.
		if(getIntent().getAction() != null && (!PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS)
				|| !instance.getIsAgreeProtocol() || !instance.getIsAgreeProtoclDialog()) && instance.getIsFirstShowProtocl())
		{
			LogUtil.i("C7SDK@SplashActivity", ">>>>>>initProtocol()");

			Intent protocolIntent = new Intent(this, ProtocolActivity.class);
			protocolIntent.putExtra("isRequiredPermission", false);
			startActivity(protocolIntent);
			// finish removes this splash so it does not remain beneath the protocol screen.
			finish();
		} else {
			loadAd();
		}
	}
	
	private boolean isInMultiWindow() {
        boolean isInMultiWindow = false;
        // isInMultiWindowMode exists only from API 24 (N); older devices are treated as not in
        // multi-window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        	isInMultiWindow = isInMultiWindowMode();
        }
		return isInMultiWindow;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isInMultiWindow()) {
			jump();
		}
	}

	@Override
	protected void jump() {
		// Repeated calls, e.g. from a configuration change and a restart, start the next activity
		// only once until hasPaused is cleared.
		if(!hasPaused) {
			hasPaused = true;
			LogUtil.i("C7SDK@SplashActivity", "jump into application");
			String nextActivity = AdConfig.getSplashNextActivity();
			// On an empty name the method returns before scheduling finish, and hasPaused stays
			// true, so the splash remains until onRestart resets it.
			if (TextUtils.isEmpty(nextActivity)) {
				LogUtil.e("C7SDK@SplashActivity", "SPLASH_NEXT_ACTIVITY Param Not Configured");
				return;
			} else {
				try {
					// Class.forName needs a fully qualified class name; if it is not found, the
					// error is logged and the splash still finishes after the 300 ms delay.
					Intent intent = new Intent(this, Class.forName(nextActivity));
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					LogUtil.e("C7SDK@SplashActivity", e.getMessage());
				}
			}

			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SplashActivity.this.finish();
				}
			}, 300);
		}
	}

	@Override
	protected void onPause() {
		Log.i("C7SDK@SplashActivity", "SplashActivity onPause.");
		super.onPause();
		if (splashView != null) {
			splashView.pauseView();
		}
	}

	@Override
	protected void onResume() {
		Log.i("C7SDK@SplashActivity", "SplashActivity onResume.");
		super.onResume();
		if (splashView != null) {
			splashView.resumeView();
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("C7SDK@SplashActivity", "SplashActivity onDestroy.");
		super.onDestroy();
		if (splashView != null) {
			splashView.destroyView();
		}
		if(mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		hasPaused = false;
		jump();
	}

	@Override
	protected void onStop() {
		// Cancels the pending timeout and sets hasPaused, so a jump while stopped does nothing
		// until onRestart.
		timeoutHandler.removeMessages(1001);
		hasPaused = true;
		super.onStop();
	}

	public void loadAd() {
		LogUtil.i("C7SDK@SplashActivity", "Start to load ad");
		splashView = findViewById(R.id.splash_ad_view);
		splashView.setAdDisplayListener(adDisplayListener);
		splashView.setLogo(findViewById(R.id.logo_area));
		splashView.setLogoResId(R.mipmap.app_icon);
		splashView.setMediaNameResId(R.string.app_name);
		splashView.setAudioFocusType(1);
		//是否开启测试广告
		boolean test = AdConfig.isEnableTestAdPosition();
		String adId = AdConfig.getSplashPosId();
		//锁定当前屏幕方向
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		int screenDirection = AdConfig.getScreenOrientation();

		// ActivityInfo.SCREEN_ORIENTATION_PORTRAIT is 1, so a configured 1, as in
		// Config.GameParam.SCREEN_ORIENTATION, selects the portrait slogan and any other value the
		// landscape one.
		if (screenDirection == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			splashView.setSloganResId(R.drawable.default_slogan);
		} else {
			splashView.setSloganResId(R.drawable.default_slogan_landscape);
		}

		String realPosId = test ? AdsTestParam.SPLASH_POS_ID : adId;
		splashView.load(realPosId, screenDirection, adParam, splashAdLoadListener);
		LogUtil.i("C7SDK@SplashActivity", "End to load ad");

		splashView.setVisibility(View.VISIBLE);
		// 开屏最多等待10s
		timeoutHandler.removeMessages(1001);
		timeoutHandler.sendEmptyMessageDelayed(1001, 10 * 1000);
	}
}
