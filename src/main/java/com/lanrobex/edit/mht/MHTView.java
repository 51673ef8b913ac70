/*
 * An Android screen that opens an MHT web archive, unpacks its MIME parts into a temporary
 * directory and shows the result in a full-screen WebView. onCreate sets up the temporary
 * directory, the file URL prefix and the WebView, then hands loading to a background thread that
 * reports through a progress handler. Parsing fills mimeMessage, and the parts are walked twice
 * through visitEntry. The FINDHOMEPAGE pass picks the first HTML part and assigns every part that
 * has a Content-Location a local file name in localNames. The REPLACELINKS pass writes each named
 * part to disk, rewriting links in HTML parts, so it only works after the first pass.
 */
package com.lanrobex.edit.mht;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.lanrobex.resources.Layout2;
import com.lanrobex.resources.StringIds;
import com.lanrobex.resources.ViewId;
import com.lanrobex.tempfiles.TempDirs;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;

import org.apache.james.mime4j.MimeIOException;
import org.apache.james.mime4j.message.BinaryBody;
import org.apache.james.mime4j.message.Entity;
import org.apache.james.mime4j.message.Message;
import org.apache.james.mime4j.message.Multipart;
import org.apache.james.mime4j.message.TextBody;
import org.apache.james.mime4j.parser.Field;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MHTView extends Activity {

	WebView webView;
	WebViewClient webViewClient;
	String mhtPath = null;
	private com.lanrobex.tempfiles.TempFilesManager tempStorage;

	WebSettings settings;
	Message mimeMessage;
	String homePageLocation;
	private boolean homePageFound = false;
	String encoding;
	/**
	 * Maps a part's Content-Location value to its local file name inside tempStorage, for example
	 * "f0.png"; a part with no entry here is never written.
	 */
	HashMap localNames;
	String tempUrlPrefix = null;
	private ImageButton button;
	private Tracker tracker = null;

	public MHTView() {
		localNames = new HashMap();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(Layout2.mht_view);
		// The Uri from the launching intent and the TEMP_PATH extra are both used without a null
		// check, so the activity expects to be started with both.
		Intent intent = getIntent();
		Uri uri = intent.getData();
		mhtPath = uri.getPath();
		tempStorage = TempDirs.createDirectory(intent.getStringExtra("com.lanrobex.office.TEMP_PATH"));
		tempUrlPrefix = "file://".concat(tempStorage.getDirectory().getPath()).concat("/");
		webView = (WebView) findViewById(ViewId.mht_webview);
		
		settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		// Analytics is optional: any failure while getting the tracker leaves it null, and every
		// later use checks for null first.
		try {
			tracker = GoogleAnalytics.getInstance(this).getTracker(
					this.getString(StringIds.ga_tracking_id));
		} catch (SQLiteException e) {
			tracker = null;
		} catch (Exception e) {
			tracker = null;
		}

		if (tracker != null)
			tracker.sendEvent("OfficeViewer-MHT", "click", "open mht file", 1L);

		// The last argument lets the user cancel the dialog; the dialog and the thread's progress
		// are tied together only through MhtProgressHandler.
		ProgressDialog progressDialog = ProgressDialog.show(this,
				getString(StringIds.progress_title),
				getString(StringIds.progress_message), true,
				true);
		MhtProgressHandler progressHandler = new MhtProgressHandler(this,
				progressDialog);

		MhtLoadThread loadThread = new MhtLoadThread(this, progressHandler);
		loadThread.start();
	}

	/**
	 * Writes one leaf part to its assigned file and returns false when the part has no
	 * Content-Location, no local name, a target outside the temp directory, or an I/O error.
	 * Non-HTML text is copied line by line and re-encoded in the part's charset, HTML goes through
	 * rewriteLinks, and binary bodies are copied in 1 KB chunks. A body of any other kind leaves
	 * an empty file and still returns true.
	 */
	private boolean saveEntry(Entity entry) {

		File newLoc = null;
		Object contentLoc = entry.getHeader().getField("Content-Location");
		String contentLocStr = null;
		if (contentLoc != null) {
			contentLocStr = ((Field) contentLoc).getBody();
		}

		String xStr = (String) localNames.get(contentLocStr);

		if (contentLocStr == null)
			return false;
		if (xStr == null)
			return false;


		newLoc = tempStorage.getFile(xStr);
		if (!isInsideTempDirectory(newLoc))
			return false;
		BufferedReader reader = null;

		// Any earlier copy is removed so the new file starts empty rather than keeping trailing
		// bytes from a longer earlier version.
		if (newLoc.exists())
			newLoc.delete();
		try {
			newLoc.createNewFile();
		} catch (IOException e2) {
			e2.printStackTrace();
			return false;
		}

		if (entry.getBody() instanceof TextBody) {
			if ("text/html".equalsIgnoreCase(entry.getMimeType()) == false) {
				try {
					reader = new BufferedReader(((TextBody) entry.getBody())
							.getReader());
					PrintWriter out;
					out = new PrintWriter(new OutputStreamWriter(
							new FileOutputStream(newLoc), entry.getCharset()));
					String line = reader.readLine();

					while (line != null) {
						out.println(line);
						line = reader.readLine();
					}
					reader.close();
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					return false;
				}
			} else if (rewriteLinks(entry, newLoc) == false) {
				return false;
			}
		} else if (entry.getBody() instanceof BinaryBody) {

			try {
				DataInputStream in = new DataInputStream(((BinaryBody) entry
						.getBody()).getInputStream());
				DataOutputStream out = new DataOutputStream(
						new FileOutputStream(newLoc));

				byte b[] = new byte[1024];
				int len = in.read(b);

				// read returns -1 at end of stream, which ends the loop.
				while (len > 0) {
					out.write(b, 0, len);
					len = in.read(b);
				}
				in.close();
				out.close();
			} catch (IOException e2) {
				e2.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
	 * The separator is appended to the base so that a sibling such as "/a/tmpx" does not pass as
	 * being inside "/a/tmp".
	 */
	private boolean isInsideTempDirectory(File file) {
		try {
			String base = tempStorage.getDirectory().getCanonicalPath();
			if (!base.endsWith(File.separator))
				base += File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Joins lines with "\n" whatever line endings the input used, and closes the reader it was
	 * given.
	 */
	private String readAll(Reader reader) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedReader breader = new BufferedReader(reader);
		String buf = breader.readLine();
		while (buf != null) {
			sb.append(buf);
			sb.append("\n");
			buf = breader.readLine();
		}

		reader.close();
		return sb.toString();
	}

	/**
	 * Parses the HTML part with jsoup and replaces img and script src and link href values with
	 * the temp file URL whenever the original value is a key in localNames. Values with no mapping
	 * are written back unchanged. Anchors whose href does not start with "http" are rebuilt from
	 * homePageLocation followed by the local name looked up for that href. The page is then
	 * written out in the part's charset.
	 */
	private boolean rewriteLinks(Entity entry, File newFile) {
		Document document;
		try {
			document = Jsoup.parse(readAll(((TextBody)entry.getBody()).getReader()),entry.getCharset());
			
			Document r = document;
			for(Element link: r.select("img"))
			{
				String fItem = link.attr("src");		
				String t = (String) localNames.get(fItem);
				if (t != null) {
					fItem = tempUrlPrefix;
					fItem += (String) localNames.get(link.attr("src"));
				}	
				link.attr("src", fItem);				
			}

			for(Element link : r.getElementsByTag("link")) {					
				String fItem = link.attr("href");
				String t = (String) localNames.get(fItem);
				if (t != null) {
					fItem = tempUrlPrefix;
					fItem += (String) localNames.get(link.attr("href"));
				}	
				link.attr("href", fItem);
			}
			for(Element link : r.getElementsByTag("script")) {				
				String fItem = link.attr("src");
				String t = (String) localNames.get(fItem);
				if (t != null) {
					fItem = tempUrlPrefix;
					fItem += (String) localNames.get(link.attr("src"));
				}	
				link.attr("src", fItem);
			}
			for(Element link : r.getElementsByTag("a")) {
				String fItem = link.attr("href");
				if (!fItem.startsWith("http")) {
					fItem = homePageLocation;
					fItem += (String) localNames.get(link.attr("href"));
				}	
				link.attr("href", fItem);
			}
		 
			PrintWriter newM;
			newM = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(newFile), entry.getCharset()));

			
			// Setting the output charset makes jsoup escape characters the charset cannot hold,
			// matching the writer created just above.
			document.outputSettings().charset(entry.getCharset());

			newM.print(document.html());

			newM.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

	
		return true;
	}

	/**
	 * Runs the REPLACELINKS pass over the top-level parts; it needs localNames filled by
	 * findHomePage first, or saveEntry skips every part.
	 */
	public boolean rewriteMultipart() {
		if (mimeMessage == null || !(mimeMessage.isMultipart())) {
			return false;
		}
		Multipart msgM = (Multipart) mimeMessage.getBody();
		List textParts = msgM.getBodyParts();
		for (Object itr : textParts) {

			visitEntry((Entity) itr,MhtPass.REPLACELINKS);
		}
		return true;
	}

	/**
	 * Walks the MIME tree depth first; multipart entities only recurse, and the chosen pass acts
	 * on leaf parts alone.
	 */
	private void visitEntry(Entity e, MhtPass pass) {

		if (e.isMultipart()) {
			Multipart mptext = (Multipart) e.getBody();
			List bodyParts = mptext.getBodyParts();
			for (Object body : bodyParts) {
				visitEntry((Entity) body, pass);
			}
			return;
		} else {
			String contentLocStr = null;
			switch (pass) {
			case FINDHOMEPAGE:
				// The first HTML part is taken as the home page
				if (homePageFound == false
						&& e.getMimeType().equalsIgnoreCase("text/html")) {
					homePageLocation = e.getHeader().getField("Content-Location") != null ? e
							.getHeader().getField("Content-Location").getBody() : null;
					homePageFound = new Boolean(true);
					encoding = e.getCharset();
				}
				Object contentLoc = e.getHeader().getField("Content-Location");
				contentLocStr = null;
				if (contentLoc != null) {
					contentLocStr = ((Field) contentLoc).getBody();
				}

				// Give each located part a local file name derived from its MIME subtype
				String xStr = (String) localNames.get(contentLocStr);
				if (contentLocStr != null && xStr == null) {
					String xType = e.getMimeType();
					String typeEnding = xType.substring(xType.indexOf('/') + 1);
					// Names are numbered by the map's current size, so the first located part of
					// type "image/png" becomes "f0.png" and the next "text/css" part becomes
					// "f1.css". Duplicate Content-Location values keep their first name.
					xStr = "f" + localNames.size() + "." + typeEnding;

					localNames.put(contentLocStr, xStr);
				}

				break;
				
			case REPLACELINKS:
				saveEntry(e);
				break;
			default:
				break;
			}

			return;
		}
	}

	/**
	 * Resetting homePageFound lets a repeated call pick the first HTML part again. The result only
	 * reports whether that part had a Content-Location, because an HTML part without one still
	 * sets the flag and leaves homePageLocation null.
	 */
	final boolean findHomePage() {
		homePageFound = false;
		if (mimeMessage == null || !(mimeMessage.isMultipart())) {
			return homePageLocation != null;
		}

		Multipart msgM = (Multipart) mimeMessage.getBody();
		List textParts = msgM.getBodyParts();
		for (Object itr : textParts) {

			visitEntry((Entity) itr,MhtPass.FINDHOMEPAGE);
		}
		return homePageLocation != null;
	}

	/**
	 * The result is false on every path, and a parse failure only prints the stack trace. Success
	 * shows only as mimeMessage being set, which findHomePage and rewriteMultipart check before
	 * doing anything.
	 */
	boolean loadMhtFile(String path) {
		try {
			mimeMessage = new Message(new FileInputStream(path));

		} catch (MimeIOException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back asks for confirmation instead of closing, and returning true consumes the key so
		// the default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder b = new AlertDialog.Builder(this)
					.setTitle(StringIds.exit_title)
					.setNegativeButton(StringIds.cancel,
							new MhtDismissListener(this))
					.setPositiveButton(StringIds.ok,
							new MhtExitListener(this));
			b.show();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (tracker != null)
			this.tracker.close();
		this.tracker = null;


		// Remove temporary files left next to the MHT file by the MIME parser
		if (mhtPath != null) {

			// Only the directory holding the opened MHT file is scanned, not the temp directory.
			File filedir = (new File(mhtPath)).getParentFile();
			if (filedir != null && filedir.isDirectory()) {

				File[] files = filedir.listFiles();

				for (File x : files) {

					// matches() must cover the whole name, so names that only contain the pattern
					// in the middle are left alone.
					if (x.getName().matches("m4j[^.]*.tmp")) {

						x.delete();
					}

				}
			}
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
