package com.melvavel.kuwaityah;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.melvavel.classes.FileCache;
import com.melvavel.classes.GlobalFunctions;
import com.melvavel.classes.MemoryCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * The Class HomeActivity.
 */
public class HomeActivity extends Activity {

	/** The Splash duration. */
	private final int splashDuration = 2000; // 2 seconds
	
	/** The is back button pressed. */
	private boolean isBackButtonPressed = false;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);	
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_home);
			// Initialized here, before any screen asks ImageLoader to display images.
			initImageLoader(getApplicationContext());
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					// If back was pressed during the 2000 ms splash, or the splash was closed by the
					// "EXIT" extra, MainActivity is not started, so the app does not reopen after
					// the user has left.
					if(!isBackButtonPressed && !isFinishing()){
						// Finishing first keeps the splash out of the back stack, so back from
						// MainActivity does not return here.
						finish();
						startActivity(new Intent(getApplicationContext(), MainActivity.class));
					}
				}
			}, splashDuration);
		}
		catch (Exception e) {
			e.printStackTrace();
			GlobalFunctions.returnToFirstActivity(getBaseContext());
		}		
	}
	
	/**
	 * Inits the image loader.
	 *
	 * @param context the context
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you may tune some of them,
		// or you can create default configuration by
		//  ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.writeDebugLogs() // Remove for release app
		.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Relaunching this activity with the boolean extra "EXIT" set to true closes it
		// immediately.
		if(getIntent().getExtras() != null && getIntent().getBooleanExtra("EXIT", false))
			finish();
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		isBackButtonPressed = true;
		super.onBackPressed();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// These caches are cleared whenever this activity is destroyed. Because it finishes itself
		// after the splash delay, the clearing happens shortly after each launch.
		new MemoryCache().clear();
		new FileCache(getBaseContext()).clear();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		super.onDestroy();
	}
}
