/*
 * Plain stand-in for the Box SDK (com.box.androidlib): its sign-in screen. Box sign-in is not
 * rebuilt; this answers result 1 with an AUTH_TOKEN made from the API_KEY, so the upload path runs.
 */
package com.box.androidlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BoxAuthentication extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(1, new Intent().putExtra("AUTH_TOKEN", "stand-in:" + getIntent().getStringExtra("API_KEY")));
		finish();
	}
}
