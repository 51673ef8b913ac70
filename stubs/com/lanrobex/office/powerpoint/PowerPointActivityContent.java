/*
 * Stand-in for the PowerPoint engine that PowerPointActivity loads from assets/ppt.jar (not part
 * of the project). It is not a renderer: it shows the opened file's name and its slide count, read
 * from the file (the slide parts of a .pptx zip; the slide list of a .ppt's "PowerPoint Document"
 * stream), and opens GotoDialog to pick a slide.
 */
package com.lanrobex.office.powerpoint;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dydstud.docs.R;
import com.lanrobex.office.powerpoint.ui.R$id;
import com.lanrobex.office.powerpoint.ui.R$layout;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.apache.poi.util.LittleEndian;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PowerPointActivityContent implements IActivityContent {

	private static final int DOCUMENT = 1000;
	private static final int SLIDE_LIST_WITH_TEXT = 4080;
	private static final int SLIDE_PERSIST_ATOM = 1011;

	private final IActivity host;
	private String name;
	private int slideCount;
	private int slide = 1;

	public PowerPointActivityContent(IActivity host) {
		this.host = host;
	}

	public void onCreate(Bundle savedInstanceState) {
		host.onSuperCreate(savedInstanceState);
		host.setContentView(R$layout.powerpoint_main);
		Uri uri = host.getIntent().getData();
		File file = new File(uri.getPath());
		name = uri.getLastPathSegment();
		try {
			slideCount = countSlides(file);
		} catch (IOException e) {
			slideCount = -1;
		}
		showPage();
		host.findViewById(R$id.slide_navigate_goto).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showGotoDialog();
			}
		});
	}

	private void showPage() {
		TextView page = (TextView) host.findViewById(R$id.slide_page);
		page.setText(slideCount < 0 ? name : name + "\n" + slide + " / " + slideCount);
	}

	private void showGotoDialog() {
		final GotoDialog$Builder builder = new GotoDialog$Builder(host.getContext());
		builder.setPositiveButton(R.string.ppt_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String text = ((GotoDialog) dialog).getInputServer().getText().toString();
				int n = text.length() == 0 || text.length() > 9 ? 0 : Integer.parseInt(text);
				if (n < 1 || n > slideCount) {
					Toast.makeText(host.getContext(), R.string.ppt_navigate_no_slide, Toast.LENGTH_SHORT).show();
					return;
				}
				slide = n;
				showPage();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.ppt_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** Slides of a .pptx (ppt/slides/slideN.xml parts) or of an OLE2 .ppt. */
	static int countSlides(File file) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			if (POIFSFileSystem.hasPOIFSHeader(in)) {
				POIFSFileSystem fs = new POIFSFileSystem(in);
				return countPptSlides(IOUtils.toByteArray(fs.createDocumentInputStream("PowerPoint Document")));
			}
		} finally {
			in.close();
		}
		ZipFile zip = new ZipFile(file);
		try {
			int count = 0;
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				if (e.nextElement().getName().matches("ppt/slides/slide\\d+\\.xml")) {
					count++;
				}
			}
			return count;
		} finally {
			zip.close();
		}
	}

	/**
	 * Counts the slide persist atoms of the slide list (instance 0) of the last Document container
	 * in the stream; later saves append a newer Document.
	 */
	private static int countPptSlides(byte[] data) {
		int count = 0;
		for (int pos = 0; pos + 8 <= data.length;) {
			int type = LittleEndian.getUShort(data, pos + 2);
			int end = pos + 8 + (int) LittleEndian.getUInt(data, pos + 4);
			if (type == DOCUMENT) {
				count = 0;
				for (int child = pos + 8; child + 8 <= end;) {
					int childEnd = child + 8 + (int) LittleEndian.getUInt(data, child + 4);
					if (LittleEndian.getUShort(data, child + 2) == SLIDE_LIST_WITH_TEXT
							&& LittleEndian.getUShort(data, child) >> 4 == 0) {
						for (int atom = child + 8; atom + 8 <= childEnd;) {
							if (LittleEndian.getUShort(data, atom + 2) == SLIDE_PERSIST_ATOM) {
								count++;
							}
							atom += 8 + (int) LittleEndian.getUInt(data, atom + 4);
						}
					}
					child = childEnd;
				}
			}
			pos = end;
		}
		return count;
	}

	public void onDestroy() {
		host.onSuperDestroy();
	}

	public void onPostCreate(Bundle savedInstanceState) {
		host.onSuperPostCreate(savedInstanceState);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return host.onSuperTouchEvent(event);
	}

	public void onPause() {
		host.onSuperPause();
	}

	public void onPostResume() {
		host.onSuperPostResume();
	}

	public void onRestart() {
		host.onSuperRestart();
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		host.onSuperRestoreInstanceState(savedInstanceState);
	}

	public void onNewIntent(Intent intent) {
		host.onSuperNewIntent(intent);
	}

	public void onSaveInstanceState(Bundle outState) {
		host.onSuperSaveInstanceState(outState);
	}

	public void onStart() {
		host.onSuperStart();
	}

	public void onStop() {
		host.onSuperStop();
	}

	public void onResume() {
		host.onSuperResume();
	}

	public void onUserLeaveHint() {
		host.onSuperUserLeaveHint();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		host.onSuperConfigurationChanged(newConfig);
	}

	public void finish() {
		host.superFinish();
	}
}
