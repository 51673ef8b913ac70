/*
 * Shows a login dialog without a title bar and sends the typed credentials to the shared
 * GDocsManager. LoginClickListener copies the fields into userName and password and calls login.
 * LoginHandler switches between the login and progress dialogs on messages 0, 1 and -1. On
 * success, returnResult stores the account when the checkbox is ticked and sets RESULT_OK; cancel
 * and the negative button finish without a result.
 */
package com.lanrobex.edit.gdocs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.office.explorer.DrawableIds;
import com.lanrobex.office.explorer.IdRes;
import com.lanrobex.office.explorer.LayoutIds2;
import com.lanrobex.office.explorer.StringIds;
import com.lanrobex.office.explorer.view.OfficeDialogBuilder;

/**
 * Login dialog for a Google Docs account.
 * 
 * The entered account is checked by the manager and returned as the
 * activity result when the login succeeds.
 *
 */
public class GDocsLoginActivity extends Activity implements DialogInterface.OnCancelListener {
    /* Definitions of messages received by login handler */
    public static final int MSG_SHOW_PROGRESS = 0;
    public static final int MSG_LOGIN_OK = 1;
    public static final int MSG_LOGIN_FAILED = -1;

    public static final int DIALOG_LOGIN= 20;
    public static final int DIALOG_PROGRESS= 21;
    
    /**
     * The field initializer registers this activity with the singleton manager, so the manager's
     * loadAccount, saveAccount and login use the most recently created login activity.
     */
    GDocsManager manager = GDocsManager.attachLoginActivity(this);
    public Handler loginHandler = new LoginHandler(this);
    
    String userName;
    String password;
    private CheckBox storeAccountBox;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	showDialog(DIALOG_LOGIN);
    }
    
    public GDocsManager getManager() {
    	return manager;
    }
    
    /**
     * Must run after onCreateDialog has built the login dialog, because storeAccountBox comes from
     * it. The result extras are isStoreAccount, user and password.
     */
    final void returnResult() {
    	boolean needSaved = storeAccountBox.isChecked();
    	Intent result = new Intent();
		result.putExtra("isStoreAccount", needSaved);
		result.putExtra("user", userName);
		result.putExtra("password", password);
		
		if (needSaved) {
			manager.saveAccount(userName, password);
		}
		
		setResult(RESULT_OK, result);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	View layout;
        // The platform's managed-dialog calls create each id once and cache it until removeDialog,
        // which LoginHandler uses to drop both dialogs after a successful login.
        switch(id) {
        case DIALOG_LOGIN:
        	layout = getLayoutInflater().inflate(LayoutIds2.login_dialog, null);
        	// Get the ID value of widget.
    		EditText userNameField = (EditText) layout.findViewById(IdRes.user_name); 
    		EditText passwordField = (EditText) layout.findViewById(IdRes.password);
    		storeAccountBox = (CheckBox) layout.findViewById(IdRes.store_account);
    		
    		OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
    		builder.setIcon(DrawableIds.login_icon);
    		builder.setTitle(StringIds.login_title);
    		builder.setView(layout);
    		builder.setPositiveButton(StringIds.login_button, new LoginClickListener(this, userNameField, passwordField));
    		builder.setNegativeButton(StringIds.cancel, new CancelClickListener(this));
    		dialog = builder.create();
    		dialog.setOnCancelListener(this);
            break;
        // The progress dialog holds only the message view and no buttons; LoginHandler removes it
        // on either login outcome.
        case DIALOG_PROGRESS:
        	layout = getLayoutInflater().inflate(LayoutIds2.progress_dialog, null);
        	TextView title = (TextView) layout.findViewById(IdRes.progress_message);
        	title.setText(StringIds.logging_in);
        	OfficeDialogBuilder progresssDialogBuilder = new OfficeDialogBuilder(this);
    		builder = new OfficeDialogBuilder(this);
    		builder.setView(layout);
    		dialog = builder.create();
    		break;
        default:
        	dialog = super.onCreateDialog(id);
        	break;
        }
        return dialog;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}
}
