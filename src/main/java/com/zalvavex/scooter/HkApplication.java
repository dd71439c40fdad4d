package com.zalvavex.scooter;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: language and orientation of the current configuration, the id the server
 * knows the app by, and the image loader every screen uses.
 */
public class HkApplication extends Application {

	public static HkApplication application;

	// The server knows this app by request id 1.
	private static final String APP_ID = "1";

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public boolean isZh() {
		return "zh".equals(getResources().getConfiguration().locale.getLanguage());
	}

	public String language() {
		return isZh() ? "zh" : "en";
	}

	public boolean isPortrait() {
		return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public String getAppId() {
		return APP_ID;
	}

	/**
	 * Sets or clears full screen, as MainActivity_New does on rotation.
	 */
	public static void full(Activity activity, boolean enable) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		if (enable) {
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(lp);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().setAttributes(lp);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * Shows res while loading, for an empty URI and when loading fails.
	 */
	public static DisplayImageOptions options(int res) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(res)
				.showImageForEmptyUri(res)
				.showImageOnFail(res)
				.build();
	}
}
