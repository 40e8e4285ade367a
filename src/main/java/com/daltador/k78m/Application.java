/*
 * Process-wide setup and shared state. Static fields hold booking and flight data, meal and
 * service codes keyed by integer, the auth token and member number, reachable from any class while
 * the process lives. onCreate starts crash reporting and the Sugar ORM, starts a remote-config
 * fetch, restores the auth token from preferences, configures the image loader, calls the MAI
 * RestClient's refreshToken and overrides the serif font.
 */
package com.daltador.k78m;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarApp;
import com.orm.SugarContext;
import com.daltador.k78m.api.mai.RestClient;
import com.daltador.k78m.common.models.BookingDetailsParams;
import com.daltador.k78m.kbz.models_ffp.FfpBus;
import com.daltador.k78m.kbz.models_kbz.KbzFlightsBus;
import com.daltador.k78m.mai.models.MaiFlightBus;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.TypefaceUtils;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class Application extends SugarApp
{
	public static final String TAG = "Application";
	public static KbzFlightsBus kbzFlightsBus = new KbzFlightsBus();
	public static MaiFlightBus maiFlightBus = new MaiFlightBus();
	public static BookingDetailsParams bookingDetailsParams = new BookingDetailsParams();
	public static FfpBus ffpBus = new FfpBus();
	public static ImageLoaderConfiguration ILConfig;
	public static DisplayImageOptions ILOption;
	/**
	 * Restored from preferences in onCreate and set to an empty string after a successful logout
	 * in AbstractActivity.
	 */
	public static String AUTH_TOKEN = "";
	public static String MEMBER_NO = "";
	/**
	 * The ImageLoader singleton must be initialised before any display call; onCreate does that
	 * with UIL.init.
	 */
	public static final ImageLoader UIL = ImageLoader.getInstance();
	public static HashMap<Integer, String> passengerObMealCode = new HashMap<>();
	public static HashMap<Integer, String> passengerIbMealCode = new HashMap<>();
	public static HashMap<Integer, String> passengerObServiceCode = new HashMap<>();
	public static HashMap<Integer, String> passengerIbServiceCode = new HashMap<>();

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Runs before onCreate, so classes in secondary dex files can be loaded by the rest of
		// startup.
		MultiDex.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		Fabric.with(this, new Crashlytics());
		SugarContext.init(getApplicationContext());
		initializeForceUpdate();

		PrefDB prefDB = new PrefDB(this);
		AUTH_TOKEN = prefDB.getString("PREF_KEY_AUTH_TOKEN");

		Log.i(TAG, "Application Started.");

		// Images are kept on disk but not in memory, with the placeholder shown until each one
		// loads.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.showImageOnLoading(R.mipmap.placeholder)
			.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.defaultDisplayImageOptions(defaultOptions)
			.build();

		UIL.init(config);

		RestClient.refreshToken();

		TypefaceUtils.overrideFont(getApplicationContext(), "SERIF", "fonts/Roboto-Regular.ttf");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}

	private void initializeForceUpdate()
	{
		final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

		// Defaults from XML make every key readable before, or without, a successful fetch.
		remoteConfig.setDefaults(R.xml.remote_config_defaults);

		// A cache expiration of 0 makes this fetch go to the server rather than reuse cached
		// values. On failure nothing happens, so defaults or the last activated values stay.
		remoteConfig.fetch(0L).addOnCompleteListener(new OnCompleteListener<Void>()
		{
			@Override
			public void onComplete(@NonNull Task<Void> task)
			{
				if (task.isSuccessful())
				{
					Log.d(TAG, "Remote Config params updated.");
					// fetchAndActivate fetches once more and then activates, so fetched values
					// reach the getters only after this second step completes.
					remoteConfig.fetchAndActivate();
				}
			}
		});
	}
}
