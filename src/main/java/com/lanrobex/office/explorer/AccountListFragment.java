/*
 * Shows the stored cloud accounts and, once one is opened, that account's remote folders,
 * switching between the two by folderDepth. Accounts are preference keys read into accountKeys and
 * shown by AccountListAdapter; a tap sets userName, password and the service flags, and
 * enterFolder asks the CloudFileManager for the root listing. Results come back through
 * TaskMessageHandler, which stores gdocsEntries or dropboxEntries and calls refreshList to rebuild
 * the inherited items list. At depth zero the select, delete and refresh hooks act on the account
 * list; deeper they act on remote files or defer to FileBrowserFragment.
 */
package com.lanrobex.office.explorer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.FeedEntry;
import com.dydstud.docs.R;
import com.lanrobex.office.explorer.adapter.CheckableFileAdapter;
import com.lanrobex.office.explorer.adapter.FileListAdapter;
import com.lanrobex.office.explorer.cloudsync.CloudFileManager;
import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.model.GDocsFile;
import com.lanrobex.office.explorer.model.RemoteFileEntry;
import com.lanrobex.office.explorer.util.AccountCodec;
import com.lanrobex.office.explorer.view.OfficeDialog;
import com.lanrobex.office.explorer.view.OfficeDialogBuilder;

import api.wireless.gdata.docs.data.DocumentEntry;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class AccountListFragment extends FileBrowserFragment implements View.OnClickListener {
	/**
	 * Request code of the login screens started from the service chooser, which passes the same
	 * value 1.
	 */
	private static final int REQUEST_LOGIN = 1;
	/**
	 * One entry per account: the key joins the encoded user and the service with "&", and the
	 * value is the password.
	 */
	public static final String PREFS_NAME = "account_preferences";

	private ImageView addButton;
	private ListView accountsList;
	
	private RelativeLayout accountsLayout;
	private LinearLayout emptyLayout;
	private RelativeLayout folderLayout;
	
	private View rootView;
	private SharedPreferences preferences;
	/**
	 * Raw preference keys; row positions in the account list and in the adapter's checked flags
	 * index into this list.
	 */
	ArrayList accountKeys = new ArrayList();
	AccountListAdapter accountAdapter;
	/**
	 * Listing stored by the handler; each element is cast to DocumentEntry when items are rebuilt.
	 */
	ArrayList gdocsEntries;
	/**
	 * The shown writers always set one service flag true and the other false.
	 */
	boolean isGDocs;
	boolean isDropbox;
	
	/**
	 * Children of the last folder feed stored by the handler; each is cast to FeedEntry when items
	 * are rebuilt.
	 */
	ArrayList dropboxEntries;
	
	
	/**
	 * Entry the last tap or download acted on; the handler's download and progress cases read its
	 * name and size.
	 */
	FileEntry selectedEntry;
	CloudFileManager serviceHelper;
	Handler handler = new TaskMessageHandler(this);
	OfficeDialog progressDialog;
	
	/**
	 * Select mode of the account list only; remote lists use the superclass's select mode.
	 */
	boolean editMode;
	/**
	 * Zero on the account list; enterFolder adds one, each Dropbox folder entered adds one more,
	 * and closeHost or a failed listing takes one off.
	 */
	int folderDepth;
	
	/**
	 * Remote folder being shown, "" for the root; only Dropbox folder taps and closeHost change
	 * it.
	 */
	private String currentPath = "";

	String userName;
	String password;
	
	OfficeDialog dropboxDialog;
	TextView progressText;
	ProgressBar progressBar;
	TextView progressCounter;
	TextView progressPercent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_explorer_accounts, container, false);

		// Assigns the inherited toolbar and empty-state fields before the superclass setup runs.
		bindViews();
		
		super.onCreateView(inflater, container, savedInstanceState);

		// The helper is given the handler, through which TaskMessageHandler updates this fragment.
		serviceHelper = new CloudFileManager(this, activity, handler);
		setupListeners();
		
		return rootView;
	}
	
	private void bindViews() {
		toolbarContainer = (RelativeLayout) rootView.findViewById(R.id.Toolbar);
		emptyText = (TextView) rootView.findViewById(R.id.Empty_Text);
		emptyIcon = (ImageView) rootView.findViewById(R.id.Empty_Icon);
		addButton = (ImageView) rootView.findViewById(R.id.addButton);
		addButton.setVisibility(View.VISIBLE);
		setEmptyTextVisibility(View.VISIBLE);
		setEmptyIconVisibility(View.VISIBLE);
		
		bindEmptyClick();
		setEmptyText(getString(R.string.doc_import_empty));
	}
	
	@Override
	public void onSelectionCleared() {
		
		activity.setSearchButtonVisibility(View.GONE);
		activity.setSortButtonVisibility(View.GONE);
		activity.setBackEnabled(true);
		
		// At depth zero the title is the accounts label with the menu button; inside an account it
		// is the user name with the add button.
		if (folderDepth == 0){
			activity.setMenuButtonVisibility(View.VISIBLE);
			activity.setAddButtonVisibility(View.GONE);
			
			activity.setTitleText(activity.getString(R.string.account));
		} else if (folderDepth > 0) {
			activity.setMenuButtonVisibility(View.GONE);
			activity.setAddButtonVisibility(View.VISIBLE);
			
			activity.setTitleText(userName);
		}

	}

	@Override
	public void notifyModeChanged() {
		super.notifyModeChanged();
		
		activity.setNewFolderButtonVisibility(View.GONE);
		activity.setCopyButtonVisibility(View.GONE);
		
		activity.setPasteButtonVisibility(View.GONE);
		activity.setCutButtonVisibility(View.GONE);
		
		activity.setRenameButtonVisibility(View.GONE);
		
		// The account list shows no select-all, download or delete buttons; remote folders show
		// all three.
		if(folderDepth == 0) {
			activity.setSelectAllButtonVisibility(View.GONE);
			activity.setDownloadButtonVisibility(View.GONE);
			activity.setDeleteButtonVisibility(View.GONE);
		} else {
			activity.setSelectAllButtonVisibility(View.VISIBLE);
			activity.setDownloadButtonVisibility(View.VISIBLE);
			activity.setDeleteButtonVisibility(View.VISIBLE);
		}
	}

	private void setupListeners() {
		// Assigned first because refreshList below reads every account from it.
		preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		addButton.setOnClickListener(this);
		// Both add buttons open the service chooser through onClick.
		activity.getAddButton().setOnClickListener(this);
		
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.Empty_Ready_Layout);
		
		accountsLayout = (RelativeLayout) rootView.findViewById(R.id.accounts_layout);
		folderLayout = (RelativeLayout) rootView.findViewById(R.id.list_layout);
		accountsList = (ListView) rootView.findViewById(R.id.accounts_list);
		listView = (ListView) rootView.findViewById(R.id.list_list);
		gridView = (GridView) rootView.findViewById(R.id.list_grid);
		
		listView.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		gridView.setOnItemLongClickListener(this);
		
		// Both adapters share the inherited items list, so refreshList rebuilds one list and
		// notifies both.
		listAdapter = new CheckableFileAdapter(activity, items);
		gridAdapter = new FileListAdapter(activity, items);
		
		listView.setAdapter(listAdapter);
		gridView.setAdapter(gridAdapter);
		
		refreshList();
		
		accountsList.setOnItemClickListener(new AccountItemClickListener(this));
		accountsList.setOnItemLongClickListener(new AccountItemLongClickListener(this));
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getCurrentPath() {
		return currentPath;
	}

	/**
	 * Opens the chosen account at its root; the depth rises before the request, and the handler's
	 * failure case -1 takes it back down.
	 */
	final void enterFolder() {
		folderDepth++;
		
		if (isGDocs) {
			currentPath = "";
			serviceHelper.uploadToGDocs(currentPath);
		} else if (isDropbox){
			currentPath = "";
			serviceHelper.uploadToDropbox(currentPath);
		}
			
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the login request is handled, and only when the login screen returned data.
		if (requestCode == REQUEST_LOGIN && data != null) {
			// Defaults to true, so a result without the flag returns to the account list instead
			// of opening the account.
			boolean isStoreAccount = data.getBooleanExtra("isStoreAccount", true);
			userName = data.getStringExtra("user");
			// Held encoded, as a stored account's password is: the listing tasks decode it.
			password = new AccountCodec(activity).encode(data.getStringExtra("password"));
			
			// updateView rereads the accounts from preferences; otherwise the account opens at
			// once with the credentials just received.
			if(isStoreAccount){
				updateView();
			}
			else {
				enterFolder();
			}
		} 
	}
	
	@Override
	public void handleItemClick(FileEntry entry) {
		selectedEntry = entry;
		// Google Docs entries go to the helper as files and never raise the depth, so Google Docs
		// browsing stays one level deep.
		if(isGDocs){
			serviceHelper.uploadGDocsFile(entry);
		} else if (isDropbox) {
			// A Dropbox folder pushes one level and becomes the current path, which closeHost
			// later trims back.
			if(entry.isDirectory()){
				folderDepth++;
				currentPath = entry.getPath();
				serviceHelper.uploadToDropbox(entry.getPath());
			} else {
				serviceHelper.uploadDropboxFile(entry);
			}
		}
	}
	
	/**
	 * Parallel arrays read by ServiceAdapter; indexes 0, 1 and 2 are also the positions
	 * ServiceChooserClickListener switches on.
	 */
	int[] serviceIcons = new int[]{R.drawable.logo_googledocs, R.drawable.logo_dropbox, R.drawable.logo_box};
	int[] serviceNames = new int[]{R.string.gdocs, R.string.dropbox, R.string.box};
	
	/**
	 * Refreshes the layout state, then rebuilds items from the listing of the current service,
	 * sorts it and notifies both adapters.
	 */
	final void refreshList() {
		updateView();
		
		if (isGDocs) {
			loadGdocsEntries();
		} else if (isDropbox) {
			loadDropboxEntries();
		}
		
		FileUtils.sortFiles(items, -1);
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();	
	}
	
	private void loadGdocsEntries() {
		// Cleared first so a null listing shows an empty folder rather than the previous one.
		items.clear();
		if (gdocsEntries != null) {
			for (int i = 0; i < gdocsEntries.size(); ++i) {
				GDocsFile f = GDocsFile.fromGDocs((DocumentEntry)gdocsEntries.get(i));
				items.add(f);
			}
		}
	}
	
	private void loadDropboxEntries(){
		items.clear();
		if (dropboxEntries != null) {
			for (int i = 0; i < dropboxEntries.size(); ++i) {
				RemoteFileEntry f = RemoteFileEntry.fromFeedEntry((FeedEntry)dropboxEntries.get(i));
				items.add(f);
			}
		}
	}

	/**
	 * Picks one layout: the remote folder above depth zero, or at depth zero the account list, or
	 * the empty layout when no account is stored.
	 */
	private void updateView() {
		notifyModeChanged();
		
		if (folderDepth > 0){
			addButton.setVisibility(View.GONE);
			setEmptyText(userName);
			folderLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			accountsLayout.setVisibility(View.GONE);		
		} else {
			addButton.setVisibility(View.VISIBLE);
			setEmptyText(activity.getString(R.string.account));
			// Reread on each visit to depth zero so added or removed accounts appear.
			loadPreferenceAccounts();
			folderLayout.setVisibility(View.GONE);		
			if(accountKeys.size() == 0){
				emptyLayout.setVisibility(View.VISIBLE);
				accountsLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				accountsLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Fills accountKeys from every preference key in the map's key-set order, then attaches a new
	 * adapter so the checked flags match the new count.
	 */
	private void loadPreferenceAccounts() {
		accountKeys.clear();
		Map<String, ?> previousSettings = preferences.getAll();
		Set<String> keys = previousSettings.keySet();
		for (String key : keys) {
			accountKeys.add(key);
		}
		
		accountAdapter = new AccountListAdapter(this);
		accountsList.setAdapter(accountAdapter);
	}

	/**
	 * The click listener receives the dialog so it can dismiss it after any choice.
	 */
	private void showServiceChooser() {
		final LayoutInflater inflater = activity.getLayoutInflater();
		View container = inflater.inflate(R.layout.service_chooser, null);
		GridView gv = (GridView) container.findViewById(R.id.grid);
		gv.setAdapter(new ServiceAdapter(this));
		
		OfficeDialogBuilder builder = new OfficeDialogBuilder(activity);
		builder.setView(container);
		OfficeDialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		gv.setOnItemClickListener(new ServiceChooserClickListener(this, dlg));
	}

	final void showBoxInstallDialog() {
		OfficeDialogBuilder builder = new OfficeDialogBuilder(activity);
		builder.setTitle(R.string.premium_feature);
		builder.setMessage(R.string.box_error);
		builder.setPositiveButton(R.string.download, new MarketInstallClickListener(this));
		builder.setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this));
		builder.create().show();
	}
	
	/**
	 * Builds the Dropbox download dialog and keeps its texts and bar in fields, which the
	 * handler's cases 30 and 31 write to.
	 */
	final void showProgressDialog(){
		
		OfficeDialogBuilder builder = new OfficeDialogBuilder(activity);
		builder.setTitle(R.string.download_progress_title);
		
		View container = activity.getLayoutInflater().inflate(R.layout.progress_bar, null);
		progressText = (TextView) container.findViewById(R.id.Progress_Text);
		progressBar = (ProgressBar) container.findViewById(R.id.progressbar_Horizontal);
		progressCounter = (TextView) container.findViewById(R.id.Progress_Counter);
		progressPercent = (TextView) container.findViewById(R.id.tv_progress_horizontal);
		builder.setView(container);
		
		dropboxDialog = builder.create();
		// Cancelling runs ProgressCancelListener, which drops pending progress messages.
		dropboxDialog.setOnCancelListener(new ProgressCancelListener(this));
		dropboxDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		showServiceChooser();
	}
	

	@Override
	public boolean isSelectMode() {
		if(folderDepth == 0){
			return editMode;
		}else {
			return super.isSelectMode();
		}
	}
	
	/**
	 * At depth zero removes every checked account from preferences and accountKeys; deeper it
	 * passes the Google Docs or Dropbox case to the helper.
	 */
	@Override
	public void onDetailsRequested() {
		if (folderDepth == 0) {
			SharedPreferences.Editor editor = preferences.edit();
			
			ArrayList checkedKeys = accountAdapter.getCheckedKeys();
			for (int i = 0; i < checkedKeys.size(); ++i) {
				String cheKey = (String) checkedKeys.get(i);
				accountKeys.remove(cheKey);
				editor.remove(cheKey);
			}
			// commit applies the removals before updateView below rereads the keys.
			editor.commit();
			
			// Flags are reset at the shorter size so they line up with accountKeys again.
			accountAdapter.clearChecked();
			accountAdapter.notifyDataSetChanged();
		} else {
			if (isGDocs) {
				serviceHelper.uploadGDocsList();
			} else if (isDropbox){
				serviceHelper.removeDropboxFiles();
			}
		}
		updateView();
	}
	
	/**
	 * The remove dialogs' positive button (clearSelection) takes the checked accounts, or the
	 * selected remote files, off.
	 */
	@Override
	public void onPasteRequested() {
		onDetailsRequested();
	}

	@Override
	public void toggleSelectMode() {
		// At depth zero select mode is editMode, which the adapter reads when it redraws the
		// checkboxes.
		if (folderDepth == 0) {
			editMode = !editMode;
			activity.setSelectMode(editMode);
			accountAdapter.notifyDataSetChanged();
		} else {
			super.toggleSelectMode();
		}
	}

	@Override
	public void onReloadRequested() {
		// Only a single selected file is downloaded; a folder gets a toast, and zero or several
		// selections do nothing.
		ArrayList selecteEntrys = getSelectedItems();
		if (selecteEntrys != null && selecteEntrys.size() == 1) {
			selectedEntry = (FileEntry) selecteEntrys.get(0);
			if (selectedEntry.isDirectory()) {
				activity.showToast(getString(R.string.copy_folder_not_supported));
			} else {
				if (isGDocs) {
					serviceHelper.downloadGDocsFile(selectedEntry);
				} else if (isDropbox){
					serviceHelper.downloadDropboxFile(selectedEntry);
				}
			}
		}
	}

	@Override
	public void onViewChanged() {
		// With nothing checked, the first call enters select mode and a later one asks the user to
		// select; otherwise it asks the activity for dialog 9, or dialog 8 for remote files.
		if (folderDepth == 0) {
			ArrayList checkedKeys = accountAdapter.getCheckedKeys();
			if (checkedKeys != null && checkedKeys.size() == 0) {
				if (isSelectMode()) {
					activity.showToast(getString(R.string.select_to_proceed));
				} else {
					toggleSelectMode();
				}
			} else {
				activity.showDialog(9);
			}
		} else {
			ArrayList selecteEntrys = getSelectedItems();
			if (selecteEntrys != null && selecteEntrys.size() == 0) {
				if (isSelectMode()) {
					activity.showToast(getString(R.string.select_to_proceed));
				} else {
					toggleSelectMode();
				}
			} else {
				activity.showDialog(8);
			}
		}
		
	}

	@Override
	public void refreshLists() {
		if (folderDepth == 0) {
			accountAdapter.clearChecked();
			accountAdapter.notifyDataSetChanged();	
		} else {
			super.refreshLists();
		}
	}

	@Override
	public void exitSelectMode() {
		if (folderDepth == 0) {
			editMode = false;
			activity.setSelectMode(editMode);
			accountAdapter.notifyDataSetChanged();	
		} else {
			super.exitSelectMode();
		}
	}
	
	/**
	 * Depth drops before onSelectionCleared so the toolbar matches the level being returned to.
	 */
	@Override
	protected void closeHost() {
		folderDepth--;
		onSelectionCleared();
		
		if (folderDepth == 0){
			updateView();
		} else if (folderDepth <0){
			// Below zero the superclass closes the host.
			super.closeHost();
		} else {
			// Only Dropbox folders reach depth above one, so this goes up one Dropbox path:
			// "/docs/work" becomes "/docs", and "/docs" becomes the root "".
			String parentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
			currentPath = parentPath;
			serviceHelper.uploadToDropbox(parentPath);
		}
	}
}
