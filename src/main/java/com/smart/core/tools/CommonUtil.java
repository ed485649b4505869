/*
 * Static helpers that report device state. They format a millisecond duration as clock text, read
 * free and total storage through StatFs, read the active network and the enabled location
 * providers from system services, and throttle clicks. The click throttle works through one
 * timestamp that every caller in the process shares.
 */
package com.smart.core.tools;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.List;

public class CommonUtil {

	/**
	 * Time of the most recent isFastClick call in epoch milliseconds; it starts at 0, so the first
	 * call always passes.
	 */
	private static long lastClickTime = 0;
	private static final int MIN_CLICK_DELAY_TIME = 1000;

	private static boolean checkSdCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Takes milliseconds and drops the sub-second part. For example, 3725000 gives 3725 s, which
	 * is 1 h 2 min 5 s, so the result is "01:02:05". Anything under an hour drops the hours field,
	 * so 65000 gives "01:05".
	 */
	public static String generateTime(long time) {
		int totalSeconds = (int) (time / 1000);
		String str = null;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		if (hours > 0) {
			str = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			str = String.format("%02d:%02d", minutes, seconds);
		}
		return str;

	}

	/**
	 * The result may be null when no network is active, which is why every caller checks for null
	 * first.
	 */
	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	/**
	 * When external storage is mounted, this reports the external volume's free bytes instead of
	 * the data partition's.
	 */
	public static long getPhoneAvailableSize() {
		if (!checkSdCard()) {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			// Free space is the count of blocks available to the app multiplied by the block size
			// in bytes.
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();
			return availableBlocks * blockSize;
		} else {
			return getSDcardAvailableSize();
		}
	}

	public static long getPhoneTotalSize() {
		if (!checkSdCard()) {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long totalBlocks = stat.getBlockCountLong();
			return totalBlocks * blockSize;
		} else {
			return getSDcardTotalSize();
		}
	}

	private static long getSDcardAvailableSize() {
		// Returns 0 when the card is not mounted.
		long size = 0L;
		if (checkSdCard()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long sdCardAvailableBlocks = stat.getAvailableBlocksLong();
			size = sdCardAvailableBlocks * blockSize;
		}
		return size;
	}

	private static long getSDcardTotalSize() {
		long size = 0L;
		if (checkSdCard()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long sdCardTotalBlocks = stat.getBlockCountLong();
			size = sdCardTotalBlocks * blockSize;
		}
		return size;
	}

	/**
	 * Returns true when at least MIN_CLICK_DELAY_TIME has passed since the previous call.
	 */
	public static boolean isFastClick() {
		boolean flag = false;
		long currentClickTime = System.currentTimeMillis();
		if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME)
			flag = true;
		// The timestamp is updated even when the call is rejected, so repeated taps less than a
		// second apart keep pushing the window forward.
		lastClickTime = currentClickTime;
		return flag;
	}


	public static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Passing true lists only enabled providers, so any enabled provider counts, not just GPS.
		List<String> accessibleProviders = locationManager.getProviders(true);
		return accessibleProviders != null && accessibleProviders.size() > 0;
	}

	public static boolean isMobile(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null
				&& info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		// A network that is connected but reported unavailable counts as not available.
		return info != null && info.isAvailable();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

}
