/*
 * A save-as screen with a name field prefilled according to the "extension" intent extra, a folder
 * label that a folder chooser result can replace, and save, cancel and folder buttons whose
 * listeners receive this activity. The fields defaultName and extension are static, so every
 * instance shares them and they keep their values after the activity ends.
 */
package com.lanrobex.office.excel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.edit.util.SaveFolderChooser;

public class FileSaveAs extends Activity{
	private Button saveButton;
	private Button cancelButton;
	private Button folderButton;
	private TextView pathLabel;
    public static  String defaultName;
    public static  String extension;
	EditText nameEdit;
    TextView folderView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AttrIds.file_save_as);
		this.nameEdit = (EditText)this.findViewById(ViewIds.file_name_edit);
	    this.folderView=(TextView)this.findViewById(ViewIds.folder_path_text);
        this.saveButton = (Button)this.findViewById(ViewIds.save_button);
		this.cancelButton = (Button)this.findViewById(ViewIds.cancel_button);
		this.folderButton= (Button)this.findViewById(ViewIds.folder_button);
	    this.saveButton.setOnClickListener(new SaveConfirmListener(this));
		this.cancelButton.setOnClickListener(new SaveCancelListener(this));
		folderView.setText(DimenIds.default_save_folder);
		// The launching intent must carry extras holding "extension", or this line throws. A value
		// other than ".xls" or ".xlsx" leaves the name field as inflated and keeps whatever
		// extension an earlier instance stored.
		if(this.getIntent().getExtras().getString("extension").equals(".xls")){
			nameEdit.setText(DimenIds.default_name_xls);
			extension = ".xls";
		}else if(this.getIntent().getExtras().getString("extension").equals(".xlsx")){
			nameEdit.setText(DimenIds.default_name_xlsx);
			extension = ".xlsx";
		}
	    folderButton.setOnClickListener(new FolderPickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a chosen folder comes back with data; a cancelled picker leaves the folder as it was.
		// String.valueOf turns a missing "Folder" extra into "null".
		if (resultCode != SaveFolderChooser.RESULT_FOLDER_SELECTED) {
			return;
		}
		String folderPath = data.getStringExtra("Folder");
		// The trailing slash makes the label read as a directory; for example, a picked "Docs" is
		// shown as "Docs/".
		this.folderView.setText(new StringBuilder(String.valueOf(folderPath)).append("/").toString());
	}
	
	
}
