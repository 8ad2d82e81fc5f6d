package com.norsarix.windows.util.boxes.viewactions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * This class is wrapper for {@link Intent}.<br>
 * This class is used for open a site from the device.<br>
 * When this class was created and used in a Box was set the header ACTION_VIEW
 */
@SuppressWarnings("unused")
public final class BoxSite extends BoxActivityActionA {
	/**
	 * Creates a site path for a intent.<br>
	 * This site will be used in chooser when a Box was set up
	 * @param siteUrl The site path
	 */
	public BoxSite(@NonNull final String siteUrl) {
		super(Intent.ACTION_VIEW);
		// A null or empty address sets the error flag and stores "", so nothing is opened.
		if (TextUtils.isEmpty(siteUrl)) {
			setError(true);
			setValue("");
		} else {
			setValue(siteUrl);
		}
	}
	
	/**
	 * Creates a site path for a intent from a current application Play Store<br>
	 * This site will be used in chooser when a Box was set up
	 * @param context Context for retrieving google play store url
	 */
	public BoxSite(@NonNull final Context context) {
		this(getGooglePlayStoreUrl(context));
	}
	
	@NonNull
	private static String getGooglePlayStoreUrl(final Context context) {
		final String playStoreScheme = "market";
		final String playStoreHostAndPathScheme = "//details?id=";
		final String marketWebUrl = "https://play.google.com/store/apps/details?id=";
		final String appPackageName = context.getApplicationInfo().packageName;
		final String appUrl = playStoreScheme + ":" + playStoreHostAndPathScheme + appPackageName;
		final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(appUrl));
		// A null result means no installed app handles the market scheme. In that case the store's
		// web address with the same package id is used instead, so a browser can open it.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			// Play Store is not installed
			return marketWebUrl + appPackageName;
		}
		return appUrl;
	}
}
