/*
 * Opens the template chooser the way the explorer does: it builds the panel, calls shareItems on
 * its current fragment, and builds OfficeNewDocumentActivity from the intent that results. Each
 * test clicks the first template on one tab's grid and checks that the chooser finishes. The Word
 * test follows the started editor and polls until its document has loaded. The Excel test resolves
 * the started intent to ExcelEditorLauncher, then checks that this launcher starts ExcelDefault on
 * an Untitled.xls holding the same bytes as the raw excel03 resource.
 */
package com.lanrobex.office.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.dydstud.docs.AppRunner;
import com.dydstud.docs.R;
import com.lanrobex.edit.excel.ExcelDefault;
import com.lanrobex.office.launcher.ExcelEditorLauncher;
import com.lanrobex.office.word.WordEditor;
import com.lanrobex.office.word.documentModel.Document;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfficeNewDocumentActivityTest {

	/** The template chooser the explorer's new-document button starts. */
	private static OfficeNewDocumentActivity templates() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Creates the storage directory so the panel and the templates have somewhere to write.
		Environment.getExternalStorageDirectory().mkdirs();
		OfficePanelActivity panel = Robolectric.buildActivity(OfficePanelActivity.class).setup().get();
		panel.getCurrentFragment().shareItems();
		// The chooser is the next activity the panel started after shareItems.
		Intent chooser = shadowOf(panel).getNextStartedActivity();
		return Robolectric.buildActivity(OfficeNewDocumentActivity.class, chooser).setup().get();
	}

	/** New document: the blank Word template becomes Untitled.docx, which opens empty in the Word editor. */
	@Test
	public void blankWordTemplateOpensAnEmptyDocument() throws Exception {
		OfficeNewDocumentActivity templates = templates();
		// Page 0 holds the Word templates; clicking position 0 with a null view picks its first
		// one.
		GridView grid = (GridView) templates.pagerAdapter.getItem(0).getView().findViewById(IdRes.icon_grid);
		grid.performItemClick(null, 0, 0);
		assertTrue(templates.isFinishing());

		WordEditor editor = (WordEditor) AppRunner.follow(shadowOf(templates).getNextStartedActivity());
		assertEquals("Untitled.docx", new File(editor.getIntent().getData().getPath()).getName());
		// Polls at most 100 times, 100 ms apart, until the document exists and its worker is
		// cleared; the loop treats that state as loading finished.
		for (int i = 0; i < 100 && (editor.document == null || editor.document.getWorker() != null); i++) {
			Thread.sleep(100);
			AppRunner.idle();
		}
		Document main = editor.document.getMainDocument();
		// A blank document's main text is a single newline.
		assertEquals("\n", main.getText(0, main.getLength()).toString());
	}

	/** New document: the blank spreadsheet template becomes Untitled.xls, which its launcher hands to the editor. */
	@Test
	public void templateBecomesUntitledFileForTheEditor() throws Exception {
		OfficeNewDocumentActivity templates = templates();
		// Selecting the Excel tab and idling lets page 1 build its view before its grid is read.
		templates.findViewById(IdRes.tab_excel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) templates.pagerAdapter.getItem(1).getView().findViewById(IdRes.icon_grid);
		grid.performItemClick(null, 0, 0);
		assertTrue(templates.isFinishing());

		Intent create = shadowOf(templates).getNextStartedActivity();
		assertEquals("com.lanrobex.new.EXCEL", create.getAction());
		// Resolving through the package manager checks the manifest's intent filter; the first
		// match is taken.
		String launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(create, 0).get(0).activityInfo.name;
		assertEquals(ExcelEditorLauncher.class.getName(), launcher);
		ExcelEditorLauncher started = Robolectric.buildActivity(ExcelEditorLauncher.class, create).setup().get();
		Intent editor = shadowOf(started).getNextStartedActivity();
		assertEquals(ExcelDefault.class.getName(), editor.getComponent().getClassName());
		File untitled = new File(Uri.parse(editor.getDataString()).getPath());
		assertEquals("Untitled.xls", untitled.getName());
		InputStream template = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.excel03);
		// The untitled file must equal the raw template byte for byte.
		assertArrayEquals(template.readAllBytes(), Files.readAllBytes(untitled.toPath()));
	}
}
