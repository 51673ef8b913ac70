/*
 * Holds the download addresses of four APK files as public string constants that other classes
 * read instead of repeating them.
 */
package com.lanrobex.office.explorer.shared;

public class ApkUrls {
	public static final String FILE_APK_URL = "http://www.apps.example/apk/file.apk";
	public static final String SIGN_PDF_APK_URL = "http://www.apps.example/apk/SignPDF.apk";
	public static final String SLIDESHOW_APK_URL = "http://www.apps.example/apk/SlideShow.apk";
	public static final String MAIL_APK_URL = "http://www.apps.example/apk/mail.apk";
}
