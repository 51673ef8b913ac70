/*
 * Handles a tap on a starred row when the list is not in selection mode. It unstars the file,
 * reloads the adapter's list from StarredFileManager, broadcasts a removal action and refreshes
 * the list.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Intent;
import android.view.View;

import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.cloudsync.StarredFileManager;

import java.util.ArrayList;

class StarRemoveListener implements View.OnClickListener
{
	final StarredListAdapter	owner;
	private final FileEntry	file;

	StarRemoveListener(StarredListAdapter owner, FileEntry file)
	{
		this.owner = owner;
		this.file = file;
	}

	@Override
	public void onClick(View v)
	{
		// The file is unstarred before the list is reloaded, so the reloaded list no longer holds
		// it.
		new StarredFileManager().unstar(file, owner.context);
		owner.items = (ArrayList) new StarredFileManager().getStarred(owner.context);
		owner.clearSelection();
		file.setHidden(false);
		owner.context.sendBroadcast(new Intent("remove.starred.data.action"));
		owner.notifyDataSetChanged();
	}
}
