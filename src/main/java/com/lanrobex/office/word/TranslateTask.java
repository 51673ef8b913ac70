/*
 * Sends text for translation over HTTP in the background and shows the reply in a toast.
 * onPreExecute toasts a waiting message. doInBackground calls translate, and onPostExecute toasts
 * whatever string returns, reply or error message. translate expects three params. It joins the
 * first two with a bar after the base URL, then appends the third as gb2312 bytes, percent-escaped
 * one by one.
 */
package com.lanrobex.office.word;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class TranslateTask extends AsyncTask<CharSequence, Integer, CharSequence> {
	final WordEditor editor;

	@Override
	protected CharSequence doInBackground(CharSequence... params) {
		return translate(params);
	}

	@Override
	protected void onPostExecute(CharSequence result) {
		showMessage(result);
	}

	TranslateTask(WordEditor editor) {
		this.editor = editor;
	}

	protected void showMessage(CharSequence result) {
		Toast.makeText(editor, result, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(editor,
				editor.getString(StringIds.stringId_ef),
				Toast.LENGTH_LONG).show();
	}

	protected CharSequence translate(CharSequence... params) {
		CharSequence result;
		// Checks run in order: no network, then a param count other than 3. Each returns its own
		// message string instead of throwing.
		if (!WordEditor.isNetworkAvailable(editor)) {
			result = this.editor.getString(StringIds.stringId_aj);
		} else if (params.length != 3) {
			result = this.editor.getString(StringIds.stringId_u);
		} else {
			// The base URL comes from the word.translate.url system property when set, otherwise
			// from the built-in default.
			StringBuffer urlBuilder = new StringBuffer(
					System.getProperty("word.translate.url",
					"http://api.translate.example/translate/?language="));
			urlBuilder.append(params[0]).append("|").append(params[1])
					.append("&content=");
			// The cast requires the third param to be a String, not some other CharSequence.
			String content = (String) params[2];
			String url = null;
			try {
				// percent-encode every byte of the gb2312 text
				byte[] bytestring = content.getBytes("gb2312");
				for (int i = 0; i < bytestring.length; i++) {
					// toHexString of a negative byte gives eight digits, so only the last two are
					// kept: -42 gives ffffffd6, sent as %d6. Single digits get a leading zero: 10
					// gives a, sent as %0a.
					String code = Integer.toHexString(bytestring[i]);
					int pos = code.length();
					if (pos > 2) {
						urlBuilder.append("%").append(
								code.substring(pos - 2));
					} else {
						if (pos == 1) {
							urlBuilder.append("%0").append(code);
						} else {
							urlBuilder.append("%").append(code);
						}
					}
				}
				// Every escape is exactly three characters, so %0a matches only encoded line
				// feeds, which are sent as %20.
				url = urlBuilder.toString().replace("%0a", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// url is null only when gb2312 is unsupported. That case and any network failure
			// return the same error string.
			if (url == null) {
				result = this.editor.getString(StringIds.stringId_cf);
			} else {
				HttpURLConnection conn = null;
				StringBuffer textBuilder = null;
				try {
					URL translateUrl = new URL(url);
					conn = (HttpURLConnection) translateUrl.openConnection();
					conn.connect();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream(),
									"gb2312"));
					while (true) {
						String line = reader.readLine();
						if (line == null) {
							break;
						}
						if (textBuilder == null) {
							textBuilder = new StringBuffer();
						}
						textBuilder.append(line);
					}
					// A reply with no lines also gives the error string. Lines are joined with
					// their line breaks dropped.
					if (textBuilder == null) {
						result = this.editor.getString(StringIds.stringId_cf);
					} else {
						result = textBuilder.toString();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					result = this.editor.getString(StringIds.stringId_cf);
				} catch (IOException e) {
					e.printStackTrace();
					result = this.editor.getString(StringIds.stringId_cf);
				} finally {
					// The connection is disconnected on success and on every caught failure.
					if (conn != null) {
						conn.disconnect();
					}
				}

			}
		}
		return result;
	}

}
