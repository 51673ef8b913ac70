/*
 * Screen for choosing a file name and a folder before saving a document. onCreate builds the form
 * and hands this activity to the listener objects behind the save, cancel and folder buttons. It
 * also fills in a default name for the extension passed in the launching intent. The folder
 * button's chooser reports back through onActivityResult, which replaces the shown path. The
 * chosen extension is kept in a static field, so its value is shared by all instances and outlives
 * the activity.
 */
package com.lanrobex.office.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.common.Defaults;
import com.lanrobex.edit.util.SaveFolderChooser;

public class FileSaveAs  extends Activity
{
	EditText fileNameInput;
	TextView pathView;
	private Button saveButton;
	private Button cancelButton;
	private Button folderButton;
	private TextView hintView;
	public static String folderPath;
	/**
	 * Static, so it belongs to the class rather than to one screen. onCreate sets it only for the
	 * three known extensions; otherwise it keeps whatever an earlier instance stored.
	 */
	public static String extension;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(Defaults.defaultValue);

		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView( LayoutIds.fileSaveAs );
		
		fileNameInput = (EditText) findViewById( WordIds.fileNameInput );
		pathView = (TextView) findViewById( WordIds.pathText );
		
		saveButton = (Button) findViewById( WordIds.saveButton );
		cancelButton = (Button) findViewById( WordIds.cancelButton );
		
		folderButton = (Button) findViewById( WordIds.folderButton );
		
		saveButton.setOnClickListener( new SaveAsOkListener(this) );
		cancelButton.setOnClickListener( new SaveAsCancelListener(this) );
		

		pathView.setText( StringIds.defaultSaveFolder );
		// Requires the launching intent to carry a non-null "extension" string extra. Any
		// extension other than ".doc", ".docx" or ".txt" leaves the name field empty and the
		// extension field unchanged.
		if( this.getIntent().getExtras().getString( "extension" ).equals( ".doc")) {
			fileNameInput.setText( StringIds.defaultDocName );
			this.extension = ".doc";
		}
		else
			if( this.getIntent().getExtras().getString( "extension" ).equals( ".docx" ) ) {
				fileNameInput.setText( StringIds.defaultDocxName );	
				this.extension = ".docx";
		}
		else
			if( this.getIntent().getExtras().getString( "extension" ).equals( ".txt" ) ) {
				fileNameInput.setText( StringIds.defaultTxtName );
				this.extension = ".txt";
		}
		
		folderButton.setOnClickListener( new FileSaveAsFolderClickListener(this) );
	}

	/**
	 * The request code is not checked, so any child activity that returns RESULT_FOLDER_SELECTED
	 * updates the shown path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A picker left without a chosen folder returns no intent, and the path stays as it was.
		if( resultCode != SaveFolderChooser.RESULT_FOLDER_SELECTED )
			return;

		StringBuilder sb = new StringBuilder();
		// The chosen folder's path is shown with a trailing slash, for example "/sdcard/docs"
		// becomes "/sdcard/docs/".
		String s = data.getStringExtra( "Folder" );
		sb.append( s );
		pathView.setText( sb.append( "/" ).toString() );
	}
}
