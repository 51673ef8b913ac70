/*
 * Carries out view changes for the viewer, chosen by the message's what code; codes it does not
 * know are ignored.
 */
package com.lanrobex.office.excel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lanrobex.office.excel.view.TableView;

class ViewUpdateHandler extends Handler
{
	final ExcelViewer viewer;

	ViewUpdateHandler(ExcelViewer viewer)
	{
		this.viewer = viewer;
	}

	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1: // hide loading view
			viewer.tabScroll.setVisibility(View.VISIBLE);
			viewer.keyboard.setVisibility(View.GONE);
			break;
		case 2: // hide hint
			viewer.keyboard.setVisibility(View.GONE);
			break;
		case 3: // show hint
			viewer.keyboard.setVisibility(View.VISIBLE);
			// The hint animation starts again on every show message.
			viewer.keyboard.startAnimation(AnimationUtils.loadAnimation(viewer, AnimationIds.hintAnimation));
			break;
		case 4: // reload views
			viewer.hideSoftInput();
			break;
		case 5: // scroll toolbar to show more buttons
			// Scrolls the tab strip by 100 horizontally, with animation.
			viewer.tabScroll.smoothScrollBy(100, 0);
			break;
		case 6: // keep the active cell visible
		{
			// The width of the column indexed by the selection's anchorRow; half of it, added to
			// half the table width, is the second value passed to ensureSelectionVisible.
			int selColWidth = viewer.tableView.columnWidth(viewer.tableView.selection.anchorRow);
			TableView table = viewer.tableView;
			// When ensureSelectionVisible returns false, the table is invalidated here so it still
			// redraws.
			if (!table.ensureSelectionVisible(viewer.panelContainer.getTop(), viewer.tableView.getWidth() / 2 + selColWidth / 2))
				viewer.tableView.invalidate();
			break;
		}
		default:
			break;
		}
	}
}
