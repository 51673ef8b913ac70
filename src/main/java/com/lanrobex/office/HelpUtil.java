/*
 * Builds content URIs for localized help assets and a view intent for a web page. getHelpUri uses
 * assetExists to pick the most specific help folder present under assets, and falls back to
 * English.
 */
package com.lanrobex.office;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import com.lanrobex.OliveOfficeApp;

import java.io.IOException;
import java.util.Locale;

public class HelpUtil {

	public static String getHelpUri(String url) {
		String baseUrl = "content://" + OliveOfficeApp.getInstance().getPackageName() + ".help/";
		final Locale locale = OliveOfficeApp.getInstance().getResources().getConfiguration().locale;
		String lang = locale.getLanguage().toLowerCase();
		String country = locale.getCountry();

		if (country != null && country.length() > 0) {
			// With locale de_AT and url a.html, the tries are help/de_at/a.html, then
			// help/de/a.html, then help/en/a.html.
			lang = lang + "_" + country.toLowerCase();
		}

		String assetPath = "help/" + lang + "/" + url;

		if (assetExists(assetPath)) {
			return baseUrl + assetPath;
		} else if (lang.length() > 2) {
			assetPath = "help/" + lang.substring(0, 2) + "/" + url;

			if (assetExists(assetPath)) {
				return baseUrl + assetPath;
			} else {
				return baseUrl + "help/en/" + url;
			}
		} else {
			return baseUrl + "help/en/" + url;
		}
	}

	public static String getWhitePaperUrl(String url){
		return "http://www.office-app.example/en/index.php/en/community-and-support/white-paper";
	}
	
	public static Intent createWhitePaperIntent(String privateWhitePaperName, String publicWhitePaperName) {
		String url = getWhitePaperUrl(privateWhitePaperName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
		return intent;
	}

	/**
	 * @return <code>true</code> iff the specified asset exists
	 */
	public static boolean assetExists(String assetName) {
		AssetManager assets = OliveOfficeApp.getInstance().getAssets();
		try {
			// Opening the asset is the existence test; the stream is closed at once, and any
			// IOException counts as missing.
			assets.open(assetName).close();
			return true;
		} catch (IOException e) {
		}
		return false;
	}
}
