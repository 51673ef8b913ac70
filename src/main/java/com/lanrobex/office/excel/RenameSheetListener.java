/*
 * Renames the current sheet to the typed name and updates its tab, rejecting empty names and names
 * another sheet already uses.
 */
package com.lanrobex.office.excel;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;

import com.lanrobex.office.errors.ErrorReporter;

class RenameSheetListener implements View.OnClickListener
{
	private final EditText nameInput;

	final ExcelViewer viewer;
	
	RenameSheetListener(ExcelViewer mViewer,EditText mNameInput)
	{
		this.viewer = mViewer;
		this.nameInput = mNameInput;
	}

	public void onClick(View view)
	{
		// The panel closes first, so it is gone even when the name is rejected below.
		viewer.hidePanel();
		String sheetName = nameInput.getText().toString();

		if (sheetName == null || "".equals(sheetName))
		{
			return;
		}

		List sheets = HSSFBridge.get_sheets(viewer.workbook);

		for (int i = 0; i < sheets.size(); i++)
		{
			HSSFSheet sheet = (HSSFSheet) sheets.get(i);
			// The comparison ignores case, so "Data" clashes with "data" on another sheet, while
			// the current sheet may take a case variant of its own name.
			if (sheet.getSheetName().equalsIgnoreCase(sheetName) && sheet != viewer.currentSheet)
			{
				// have same sheet name
				Toast.makeText(viewer.getApplicationContext(), StringIds.duplicateSheetName, Toast.LENGTH_LONG).show();
				return;
			}
		}

		try
		{
			viewer.renameSheet(sheetName);
			// The tab text changes only after renameSheet succeeds; any Throwable skips this step
			// and is reported.
			viewer.selectedTab.setText(sheetName);
		}
		catch (Throwable t)
		{
			ErrorReporter.reportThrowable(viewer, t);
		}
	}
}
