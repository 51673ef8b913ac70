/*
 * Hosts the spreadsheet editing screen. It reads the file path and thumbnail settings from the
 * launching Intent, picks an .xls or .xlsx loader by the file's extension, and shows the result
 * through a TableView that draws and edits cells. Menus, option panels, dialogs, sheet tabs, a
 * custom keyboard and a formula input line pass user actions back into TableView or the workbook.
 * Work that must reach the screen later goes through three Handlers and a Timer. Find and replace
 * keeps its cursor and bounds in one shared CellFormatOptions object, and closing the screen saves
 * the current view as a PNG thumbnail and announces it by broadcast.
 */
package com.lanrobex.office.excel;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.office.excel.chart.ChartObject;
import com.lanrobex.office.excel.chart.ChartView;
import com.lanrobex.office.excel.clipboard.ExcelClipboard;
import com.lanrobex.office.excel.customUI.HandleEnterEditText;
import com.lanrobex.office.excel.dialog.ActionDialog;
import com.lanrobex.office.excel.dialog.CellAlignmentDialog;
import com.lanrobex.office.excel.dialog.CellReference;
import com.lanrobex.office.excel.dialog.CellReferenceDialog;
import com.lanrobex.office.excel.dialog.CellReferenceListener;
import com.lanrobex.office.excel.dialog.ChoiceDialog;
import com.lanrobex.office.excel.dialog.ChoiceListener;
import com.lanrobex.office.excel.dialog.ConfirmDialog;
import com.lanrobex.office.excel.dialog.FontDialog;
import com.lanrobex.office.excel.dialog.FunctionPicker;
import com.lanrobex.office.excel.dialog.FunctionSelectListener;
import com.lanrobex.office.excel.dialog.NumberFormatDialog;
import com.lanrobex.office.excel.dialog.SheetChooserDialog;
import com.lanrobex.office.excel.dialog.StyleListener;
import com.lanrobex.office.excel.dialog.TextInputCallback;
import com.lanrobex.office.excel.dialog.TextValidator;
import com.lanrobex.office.excel.save.SaveListener;
import com.lanrobex.office.excel.save.ViewerRefreshThread;
import com.lanrobex.office.excel.save.XlsSaver;
import com.lanrobex.office.excel.storage.CellFormatOptions;
import com.lanrobex.office.excel.storage.ExcelRuntimeException;
import com.lanrobex.office.excel.storage.TempFileManager;
import com.lanrobex.office.excel.view.CellRange;
import com.lanrobex.office.excel.view.TableView;
import com.lanrobex.office.excel.view.ViewFlags;
import com.lanrobex.office.excel.loader.WorkbookLoader;
import com.lanrobex.office.excel.xlsx.reader.XlsxWorkbookLoader;
import com.lanrobex.office.text.symbols.PrivateUseFilter;
import com.lanrobex.widgets.EditTextFilters;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Acts as the listener for the choice, style, text-input, cell-reference and function dialogs, so
 * those dialogs call straight back into the methods below with this instance.
 */
public class ExcelViewer extends Activity implements ChoiceListener, StyleListener, TextInputCallback
		, TextValidator, CellReferenceListener, FunctionSelectListener {
    /**
     * Values for keyboardMode: scheduleKeyboard compares keyboardMode with 2, and onBackPressed
     * sets 2 after hiding the custom keyboard.
     */
    private static final int KEYBOARD_MODE_SOFT = 1;
    private static final int KEYBOARD_MODE_CUSTOM = 2;
	/**
	 * Values of fileType, set by startLoading from the file extension and handed to XlsSaver when
	 * saving.
	 */
	public static final int FILE_TYPE_XLS = 0;
	public static final int FILE_TYPE_XLSX = 1;
    /**
     * Message codes for viewHandler: showPanel posts UPDATE_VIEWPORT and showInputField posts
     * SHOW_TOOLBAR, each with a 200 ms delay.
     */
    private static final int OPEN_ACTION_DIALOG = 1;
    private static final int REFRESH_TABLE_VIEW = 2;
    private static final int REFRESH_TABLE_LAYOUT = 3;
    private static final int SCHEDULE_KEYBOARD_RESTORE = 4;
    private static final int RESCHEDULE_KEYBOARD_RESTORE = 5;
    private static final int UPDATE_VIEWPORT = 6;
    private static final int SHOW_TOOLBAR = 7;
    private static final int SHOW_SOFT_INPUT = 8;
    private static final int HIDE_SOFT_INPUT = 9;
    private static final int REFRESH_SHEET_TABS = 10;
    private static final int SHOW_ERROR = 11;
    /**
     * Option values that onChoiceSelected passes to showDialogForOption; in that method's switch,
     * ALIGN_DIALOG selects CellAlignmentDialog and FONT_DIALOG selects FontDialog.
     */
    private static final int ALIGN_DIALOG = 1;
    private static final int FONT_DIALOG = 2;
    private static final int BORDERS_DIALOG = 3;
    /**
     * Request code for the save-as screen; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_SAVE_AS = 3;
	/**
	 * Created in a field initializer, so like viewHandler and messageHandler it exists before
	 * onCreate runs.
	 */
	Handler progressHandler = new ProgressHandler(this);
	/**
	 * Tracks whether the fullscreen menu item has set the window's fullscreen flag;
	 * onPrepareOptionsMenu titles that item from it.
	 */
	private boolean showingChart;
	/**
	 * Style handed over to messageHandler: both onStyleSelected overloads store it here before
	 * queuing the "task" 1 message, so the handler can read it when the message runs.
	 */
	HSSFCellStyle pendingStyle;
    InputMethodManager inputMethodManager;
    ExcelKeyboard keyboard;
    HandleEnterEditText inputField;
    HSSFWorkbook workbook;
    ToolbarTabClickListener toolbarTabs;
    LinearLayout inputPanel;
    KeyboardListenRelativeLayout keyboardLayout;
    TextView selectedTab;
    TableView tableView;
    private RelativeLayout chartContainer;
    private ChartView chartView;
    private CellFormatOptions formatOptions;
    HorizontalScrollView tabScroll;
    private LinearLayout tabContainer;
    private ImageView addSheetButton;
    ImageView modeButton;
    ScrollView panelContainer;
    /**
     * When true, finish closes at once and skips both the thumbnail and the recent-file broadcast.
     */
    boolean finishAllowed;
    HSSFSheet currentSheet;
    private String filePath;
    private String thumbnailPath;
    private int thumbWidth;
    private int thumbHeight;
    AlertDialog optionsDialog;
    ProgressDialog loadingDialog;
    private SaveListener saveListener;
    private ProgressDialog progressDialog;
    /**
     * inputSaved and savedInput hold the text stashed by swapInputText; inputSaved is true exactly
     * while savedInput holds text waiting to be put back.
     */
    private boolean inputSaved;
    private String savedInput;
    /**
     * Direction of the last search step: findNextMatch sets it true and findPreviousMatch sets it
     * false, and applyCellOptions keeps going the same way after a replace.
     */
    private boolean hasPendingChanges;
    /**
     * One Timer is shared by scheduleRedraw and scheduleKeyboardRestore; both tasks run 500 ms
     * after scheduling, on the Timer's own thread rather than the UI thread.
     */
    Timer timer = new Timer();
    boolean optionsVisible = false;
    boolean configChanged = false;
    LinearLayout optionsPanel;
    /**
     * True while the formula input line is shown. showFormulaInput will not reopen it, and
     * setupOptionsDialog will not build the search dialog, while it is set.
     */
    boolean inputVisible = false;
    private TempFileManager tempFiles;
    boolean chartSheetShown = false;
    private Tracker tracker = null;
    LinearLayout footer;
    RelativeLayout toolbarContainer;
    private boolean keyboardShifted = false;
    /**
     * Starts at 0, which is neither KEYBOARD_MODE value, so the first scheduleKeyboard call takes
     * the keyboard-restore path.
     */
    int keyboardMode = 0;
    /**
     * Set when a save was requested through {@link #requestSaveAs()}
     */
    boolean saveAsRequested = false;
    /**
     * Read from the "is_new_doc" extra; when true, startSave opens the save-as screen instead of
     * saving to filePath.
     */
    boolean newDocument = false;
    /**
     * Stays -1 until startLoading recognises the extension.
     */
    public int fileType = -1;
    public TableView getTableView() {
        return tableView;
    }

    /**
     * Reads the launch extras, looks up the views in the inflated layout and wires their
     * listeners. Views are looked up before bindOptionButtons and setupOptionsDialog, which search
     * optionsPanel and inflate the dialog. inputField is found inside inputPanel, not in the whole
     * window. If getIntent returns null, filePath stays null and the thumbnail size stays 0; when
     * only the size extras are missing, it defaults to 200 by 200.
     */
    private void initViews() {
        // Temp files go under the app's cache directory; the same manager is handed to both
        // loaders and to XlsSaver.
        tempFiles = new TempFileManager(getCacheDir());
        if (getIntent() != null) {
            filePath = getIntent().getStringExtra("excel_file_name");
            thumbWidth = getIntent().getIntExtra("bitmapWidth", 200);
            thumbHeight = getIntent().getIntExtra("bitmapHeight", 200);
            newDocument = getIntent().getBooleanExtra("is_new_doc", false);
            thumbnailPath = getIntent().getStringExtra("bitmapPath");
        }
        keyboardLayout = ((KeyboardListenRelativeLayout) findViewById(ViewIds.keyboard_layout));
        optionsPanel = ((LinearLayout) findViewById(ViewIds.options_panel));
        inputPanel = ((LinearLayout) findViewById(ViewIds.input_panel));
        inputField = ((HandleEnterEditText) inputPanel.findViewById(ViewIds.input_field));
        keyboard = ((ExcelKeyboard) findViewById(ViewIds.keyboard));
        tableView = ((TableView) findViewById(ViewIds.table_view));
        chartView = ((ChartView) findViewById(ViewIds.chart_view));
        chartContainer = ((RelativeLayout) findViewById(ViewIds.chart_container));
        toolbarContainer = (RelativeLayout) findViewById(ViewIds.toolbar_container);
        footer = (LinearLayout) findViewById(ViewIds.footer);
        modeButton = ((ImageView) findViewById(ViewIds.mode_button));
        tabScroll = ((HorizontalScrollView) findViewById(ViewIds.tab_scroll));
        tabContainer = ((LinearLayout) findViewById(ViewIds.tab_container));
        addSheetButton = ((ImageView) findViewById(ViewIds.add_sheet_button));
        panelContainer = ((ScrollView) findViewById(ViewIds.panel_container));
        bindOptionButtons();
        setupOptionsDialog();
        keyboard.setOnKeyboardActionListener(new ExcelKeyListener(this));
        toolbarTabs = new ToolbarTabClickListener(this);
        saveListener = new ExcelTaskListener(this);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        inputMethodManager = (InputMethodManager) getSystemService("input_method");

        inputField.setOnKeyListener(new ViewerEnterKeyListener(this));
        keyboardLayout.setSizeChangeListener(new ViewerLayoutChangeListener(this));
        tableView.setViewListener(new ViewerInputCallback(this));
    }

    /**
     * Shows a loading dialog
     */
    private void showLoadingDialog() {
        // The display name is the text after the last slash: "/sdcard/docs/book.xls" gives
        // "book.xls". A path with no slash gives the whole path, because lastIndexOf returns -1
        // and the substring starts at 0.
        String name;
        name = filePath.substring(filePath.lastIndexOf("/") + 1);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setTitle(StringIds.loading_title);
        loadingDialog.setMessage(getString(StringIds.loading_message, name));
        // The bar runs from 0 to 10000, so any progress posted to this dialog must use that scale.
        loadingDialog.setMax(10000);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadingDialog.show();
    }

    /**
     * Starts loading the file
     */
    private void startLoading() {
        // Matching is case-insensitive, so "BOOK.XLS" selects the .xls loader. A null path, or any
        // other extension, starts no loader and leaves fileType at -1. Both loaders report to the
        // same kind of callback.
        if (filePath != null) {
            ViewerWorkbookLoadCallback loadCallback = new ViewerWorkbookLoadCallback(this);
            if (filePath.toLowerCase().endsWith(".xls")) {
                fileType = FILE_TYPE_XLS;
                new WorkbookLoader(filePath, loadCallback, tempFiles).start();
            } else if (filePath.toLowerCase().endsWith(".xlsx")) {
                fileType = FILE_TYPE_XLSX;
                new XlsxWorkbookLoader(filePath, loadCallback, tempFiles).start();
            }
        }
    }

    /**
     * Loads the file again with the password that the user gave for it
     */
    void loadWithPassword(String password) {
        // The password is set before the dialog and the loader start, so the loader started below
        // can pick it up.
        Biff8EncryptionKey.setCurrentUserPassword(password);
        showLoadingDialog();
        startLoading();
        // The loader has taken the password; the next file starts without one.
        Biff8EncryptionKey.setCurrentUserPassword(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is layout, then initViews (which sets filePath), then the title, the loading
        // dialog and the loader, and last the mode and add-sheet buttons. A new document gets a
        // fixed title; any other document is titled with its full path.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.excel_viewer);
        initViews();
        if (newDocument) {
            setTitle("Untitled Excel document*-Docs For Office");
        } else {
            setTitle(filePath);
        }
        showLoadingDialog();
        startLoading();
        bindButtons();
        // The tracker event is chosen by a case-sensitive suffix without the dot: "xls" and "xlsx"
        // paths send different events, and other endings send none.
        tracker = GoogleAnalytics.getInstance(this).getTracker(getString(StringIds.ga_tracking_id));
        if (tracker != null) {
            if (filePath.endsWith("xls")) {
                tracker.sendEvent("OfficeEdit-XLS", "click", "open xls file", 1L);
            } else if (filePath.endsWith("xlsx")) {
                tracker.sendEvent("OfficeEdit-XLSX", "click", "open xlsx file", 1L);
            }
        }
    }

    private void bindButtons() {
        modeButton.setOnClickListener(new ViewerKeyboardToggleListener(this));
        addSheetButton.setOnClickListener(new ViewerAddSheetListener(this));
    }

    void showErrorDialog(String msg, boolean shouldFinish) {
        ErrorReporter.showDialog(this, msg, new DismissFinishListener(this, shouldFinish));
    }

    /**
     * Captures tableView as a thumbnail before closing, unless finishAllowed is set or no
     * thumbnail path was given. The old file is deleted and recreated, and the view's drawing
     * cache is scaled to thumbWidth by thumbHeight and written as PNG. The finally block then
     * broadcasts "notify.recent.file" with the file path, the thumbnail path and whether a bitmap
     * was written, and closes the activity even when writing failed.
     */
    @Override
    public void finish() {
        if (finishAllowed) {
            super.finish();
        } else {
            Bitmap bitmap = null;
            if (thumbnailPath == null) {
                super.finish();
            } else {
                File file = new File(thumbnailPath);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                boolean bitmapCreated = false;
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    tableView.setDrawingCacheEnabled(true);
                    tableView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    Bitmap drawingCache = tableView.getDrawingCache(true);
                    if (drawingCache != null) {
                        // ThumbnailUtils is only available from API 8
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            // extractThumbnail scales and center-crops to keep the aspect ratio,
                            // while createScaledBitmap stretches to the exact size. For example,
                            // an 800x400 cache becomes a 200x200 center crop on newer devices but
                            // a squeezed 200x200 image on older ones.
                            bitmap = ThumbnailUtils.extractThumbnail(drawingCache, thumbWidth,
                                    thumbHeight);
                        } else {
                            bitmap = Bitmap.createScaledBitmap(drawingCache, thumbWidth, thumbHeight,
                                    true);
                        }
                        // bitmapCreated is set only after the stream is closed, so an exception
                        // during compress or close leaves the broadcast flag false.
                        tableView.setDrawingCacheEnabled(false);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        drawingCache.recycle();
                        out.close();
                        bitmapCreated = true;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The scaled bitmap is recycled here whether or not compression succeeded.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    Intent broadcastIntent = new Intent("notify.recent.file");
                    broadcastIntent.putExtra("filePath", filePath);
                    broadcastIntent.putExtra("thumbnailPath", thumbnailPath);
                    broadcastIntent.putExtra("isCreateBitmap", bitmapCreated);
                    sendBroadcast(broadcastIntent);
                    super.finish();
                }
            }
        }
    }

    /**
     * Shows the chart sheet
     */
    private void showChartSheet() {
        // Passing 8 is View.GONE, so the table, the mode button and the footer with the sheet tabs
        // all leave the layout while the chart container shows.
        chartContainer.setVisibility(View.VISIBLE);
        tableView.setVisibility(8);
        modeButton.setVisibility(8);
        footer.setVisibility(View.GONE);
    }

    /**
     * Shows a normal table worksheet
     */
    private void showTableSheet() {
        // Besides swapping the containers back, this resets chartSheetShown and restores the mode
        // button's normal icon.
        chartContainer.setVisibility(8);
        tableView.setVisibility(View.VISIBLE);
        modeButton.setVisibility(View.VISIBLE);
        // the sheet tabs that a chart sheet hid come back
        footer.setVisibility(View.VISIBLE);
        chartSheetShown = false;
        modeButton.setImageResource(DrawableIds.mode_button_icon);
    }

    /**
     * Inflates the resource with the given id into the panel
     */
    void inflatePanel(int resId) {
        // Inflates without a parent, so the root's layout parameters from the resource are not
        // applied, and then replaces whatever panel was showing. Callers such as onChoiceSelected
        // case 9 call this before a show…Panel method, because those look up their apply and close
        // buttons inside panelContainer.
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(resId, null);
        panelContainer.removeAllViews();
        panelContainer.addView(view);
    }

    /**
     * Shows an option panel
     */
    final void showPanel() {
        // UPDATE_VIEWPORT goes to viewHandler 200 ms later, after the slide-in animation has been
        // set on the now visible panel.
        panelContainer.setVisibility(View.VISIBLE);
        Animation reverseAnimation = AnimationUtils.loadAnimation(this, AnimationIds.panel_slide_in);
        panelContainer.setAnimation(reverseAnimation);
        viewHandler.sendEmptyMessageDelayed(UPDATE_VIEWPORT, 200);
    }

    /**
     * Hides one of the option panels
     */
    public void hidePanel() {
        // Does nothing if the panel is already hidden. Otherwise it closes the soft keyboard,
        // plays the slide-out animation, removes the panel from the layout and clears the toolbar
        // tab highlight.
        if (panelContainer.getVisibility() == View.VISIBLE) {
            hideSoftInput();
            Animation reverseAnimation = AnimationUtils.loadAnimation(this, AnimationIds.panel_slide_out);
            panelContainer.setAnimation(reverseAnimation);
            panelContainer.setVisibility(8);
            toolbarTabs.clearSelection();
        }
    }

    /**
     * Builds the search dialog
     */
    private void setupOptionsDialog() {
        // Called once from initViews while inputVisible is still false, so the search dialog gets
        // built there. If called while the input line is shown, it only shows a toast and leaves
        // optionsDialog as it was. Both text fields get PrivateUseFilter. InputWatcher receives
        // the search field and both buttons, and OK and cancel get OptionsConfirmListener and
        // OptionsApplyListener with all four fields.
        if (inputVisible) {
            Toast.makeText(getApplicationContext(), StringIds.input_visible_warning, Toast.LENGTH_LONG).show();
        } else {
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(LayoutIds.search_dialog, null);
            final EditText search = (EditText) dialogView.findViewById(ViewIds.search_text);
            final EditText replace = (EditText) dialogView.findViewById(ViewIds.replace);
            final CheckBox caseSensitive = (CheckBox) dialogView.findViewById(ViewIds.case_sensitive);
            final CheckBox wholeCells = (CheckBox) dialogView.findViewById(ViewIds.whole_cells);
            final Button ok = (Button) dialogView.findViewById(ViewIds.ok_button);
            final Button cancel = (Button) dialogView.findViewById(ViewIds.cancel_button);
            final PrivateUseFilter pFilter = PrivateUseFilter.getInstance();
            EditTextFilters.addFilter(search, pFilter);
            EditTextFilters.addFilter(replace, pFilter);
            final AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setView(dialogView);
            optionsDialog = b.create();
            search.addTextChangedListener(new InputWatcher(this, search, ok, cancel));
            ok.setOnClickListener(new OptionsConfirmListener(this, search, replace, caseSensitive,
                    wholeCells));
            cancel.setOnClickListener(new OptionsApplyListener(this, search,
                    replace, caseSensitive, wholeCells));
        }
    }

    /**
     * Reads the search options from the dialog fields
     */
    final void readOptions(EditText search, EditText replace, CheckBox caseSensitive,
            CheckBox wholeCells) {
        // Builds a fresh CellFormatOptions from the dialog fields and replaces any earlier one. In
        // this class formatOptions is assigned only here, so the find and replace methods below
        // rely on this having run first.
        final String searchString = search.getText().toString();
        final String replaceString = replace.getText().toString();
        final boolean caseSensitiveSet = caseSensitive.isChecked();
        final boolean wholeCellMatch = wholeCells.isChecked();
        formatOptions = new CellFormatOptions(searchString, replaceString, caseSensitiveSet,
                wholeCellMatch);
    }

    /**
     * Binds the panel buttons
     */
    private void bindOptionButtons() {
        // Wires the find and replace bar in optionsPanel: find next, find previous, replace all,
        // replace next and close each get their own listener bound to this activity.
        ImageView findNext = (ImageView) optionsPanel.findViewById(ViewIds.find_next);
        ImageView findPrevious = (ImageView) optionsPanel.findViewById(ViewIds.find_previous);
        final Button replaceAll = (Button) optionsPanel.findViewById(ViewIds.replace);
        findNext.setOnClickListener(new FirstActionListener(this));
        findPrevious.setOnClickListener(new SecondActionListener(this));
        replaceAll.setOnClickListener(new ThirdActionListener(this));
        final Button replaceNext = (Button) optionsPanel.findViewById(ViewIds.replace_next);
        replaceNext.setOnClickListener(new ShowPanelListener(this));
        ImageView close = (ImageView) optionsPanel.findViewById(ViewIds.close_button);
        close.setOnClickListener(new HidePanelListener(this));
    }

    /**
     * Starts a search from the selected cell
     */
    final void storeSelection() {
        // Seeds the search from the selection and then steps forward. precision and cellType are
        // the search cursor, and topIndex, bottomIndex, leftIndex and rightIndex are the bounds.
        // The bounds are copied only for a multi-cell selection with columnsLocked set; otherwise
        // only the cursor comes from the selection's start. Any failure is reported, not thrown.
        try {
            CellRange selection = tableView.getSelection();
            ViewFlags flags = tableView.getMergeFlags();
            if (!selection.isSingleCell() && flags.columnsLocked) {
                formatOptions.topIndex = selection.startCol;
                formatOptions.bottomIndex = selection.endCol;
                formatOptions.leftIndex = selection.startRow;
                formatOptions.rightIndex = selection.endRow;
                formatOptions.precision = selection.startCol;
                formatOptions.cellType = selection.startRow;

            } else {
                formatOptions.precision = selection.startCol;
                formatOptions.cellType = selection.startRow;
            }
            hasPendingChanges = true;
            // findNextMatch first adds 1 to cellType, so the search starts one step past the start
            // cell: startCol 2 and startRow 5 give a cursor of (2, 5), and the first check is at
            // (2, 6).
            findNextMatch();
        } catch (final Throwable e) {
            ErrorReporter.reportThrowable(this, e);
        }
    }

    /**
     * Replaces the current match and moves on to the next one
     */
    final void applyCellOptions() {
        // Replaces the current match, then keeps searching in the direction recorded in
        // hasPendingChanges, so after a find-previous the next replace moves backwards.
        try {
            tableView.replaceCurrent(formatOptions);
            if (hasPendingChanges) {
                findNextMatch();
            } else {
                findPreviousMatch();
            }
        } catch (final Throwable e) {
            ErrorReporter.reportThrowable(this, e);
        }
    }

    /**
     * Replaces all matches and shows how many cells were changed
     */
    final void replaceAllCells() {
        // Limits the replace to the selection by the same rule as storeSelection and runs it with
        // undo support. Afterwards the count of changed cells is read from formatOptions.width.
        // Only IOException is caught, and the toast is skipped when one occurred.
        boolean errorThrown = false;
        CellRange selection = tableView.getSelection();
        ViewFlags flags = tableView.getMergeFlags();
        if (!selection.isSingleCell() && flags.columnsLocked) {
            formatOptions.topIndex = selection.startCol;
            formatOptions.bottomIndex = selection.endCol;
            formatOptions.leftIndex = selection.startRow;
            formatOptions.rightIndex = selection.endRow;
            formatOptions.precision = selection.startCol;
            formatOptions.cellType = selection.startRow;
        }
        try {
            tableView.replaceAllWithUndo(formatOptions);
        } catch (IOException e) {
            errorThrown = true;
            ErrorReporter.reportThrowable(this, e);
        }
        if (!errorThrown) {
            final int cellCount = formatOptions.width;
            final String toastText = getString(StringIds.replaced_count, cellCount);
            Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Searches backwards, wrapping around once at the start
     */
    final void findPreviousMatch() {
        // Moves the cursor one step back before searching. cellType wraps from 0 to 255 while
        // precision drops by one, so (4, 0) becomes (3, 255), while (4, 7) becomes (4, 6). After
        // tableView.findPrevious, any scale other than 1 is handled as no match.
        hasPendingChanges = false;
        boolean shouldReselect = false;
        if (formatOptions.cellType > 0) {
            formatOptions.cellType = formatOptions.cellType - 1;
        } else {
            formatOptions.cellType = 255;
            formatOptions.precision = formatOptions.precision - 1;
        }
        tableView.findPrevious(formatOptions);
        // On a miss, the search wraps to the end once. With no bounds (topIndex -1) the cursor
        // jumps to the sheet's last row number and last column number; otherwise it jumps to
        // bottomIndex and rightIndex. The search is rerun only if the cursor actually moved, and a
        // second miss shows the not-found toast.
        if (formatOptions.scale != 1) {
            if (formatOptions.topIndex == -1) {
                HSSFSheet sheet = tableView.currentSheet();
                int maxRow = sheet.getLastRowNum();
                int maxCol = HSSFBridge.getLastColumnNum(sheet);
                if (formatOptions.precision == maxRow && formatOptions.cellType == maxCol) {

                } else {
                    formatOptions.precision = maxRow;
                    formatOptions.cellType = maxCol;
                    shouldReselect = true;
                }
            } else {
                if (formatOptions.precision != formatOptions.bottomIndex
                        || formatOptions.cellType != formatOptions.rightIndex) {
                    formatOptions.precision = formatOptions.bottomIndex;
                    formatOptions.cellType = formatOptions.rightIndex;
                    shouldReselect = true;
                }
            }
            if (shouldReselect) {
                tableView.findPrevious(formatOptions);
            }
            if (formatOptions.scale != 1) {
                showNotFoundToast();
            } else {
                // On a match, the cursor fields hold its position and are passed to
                // selectAndScroll.
                tableView.selectAndScroll(formatOptions.precision, formatOptions.cellType);
            }

        } else {
            tableView.selectAndScroll(formatOptions.precision, formatOptions.cellType);
        }
    }

    /**
     * Searches forwards, wrapping around once at the end
     */
    final void findNextMatch() {
        // Mirrors findPreviousMatch. It adds 1 to cellType with no carry into precision, searches
        // forward, and on a miss wraps once to (0, 0), or to (topIndex, leftIndex) when bounds are
        // set. The retry is skipped if the cursor was already there. For example, with no bounds a
        // miss from (3, 9) moves the cursor to (0, 0) and findNext runs again; a second miss shows
        // the toast.
        hasPendingChanges = true;
        boolean selectionChanged = false;
        formatOptions.cellType = formatOptions.cellType + 1;
        tableView.findNext(formatOptions);
        if (formatOptions.scale != 1) {
            if (formatOptions.topIndex == -1) {
                if (formatOptions.precision != 0 || formatOptions.cellType != 0) {
                    formatOptions.precision = 0;
                    formatOptions.cellType = 0;
                    selectionChanged = true;
                }
            } else {
                if (formatOptions.precision != formatOptions.topIndex
                        || formatOptions.cellType != formatOptions.leftIndex) {
                    formatOptions.precision = formatOptions.topIndex;
                    formatOptions.cellType = formatOptions.leftIndex;
                    selectionChanged = true;
                }
            }
            if (selectionChanged) {
                tableView.findNext(formatOptions);
            }
            if (formatOptions.scale != 1) {
                showNotFoundToast();
            } else {
                tableView.selectAndScroll(formatOptions.precision, formatOptions.cellType);
            }
        } else {
            tableView.selectAndScroll(formatOptions.precision, formatOptions.cellType);
        }
    }

    private void showNotFoundToast() {
        Toast.makeText(getApplicationContext(), StringIds.not_found, Toast.LENGTH_LONG).show();
    }

    /**
     * Binds the buttons of the sheet edit panel
     */
    final void bindEditPanel() {
        // Fills the sheet edit panel for selectedTab, so a tab must already be selected and the
        // edit layout inflated. The delete button's label is the delete_sheet string followed by
        // the tab name in double quotes. The name field starts with the tab text, and
        // RenameSheetListener receives that field for the apply button.
        final Button delete = (Button) panelContainer.findViewById(ViewIds.delete_sheet_button);
        CharSequence tabText = selectedTab.getText();
        StringBuilder b = new StringBuilder();
        b.append(getString(StringIds.delete_sheet));
        b.append("\"");
        b.append(tabText);
        b.append("\"");
        delete.setText(b.toString());
        delete.setOnClickListener(new DeleteSheetListener(this));
        final EditText nameEdit = (EditText) panelContainer.findViewById(ViewIds.sheet_name_edit);
        nameEdit.setText(tabText);
        Button apply = (Button) panelContainer.findViewById(ViewIds.apply_button);
        apply.setOnClickListener(new RenameSheetListener(this, nameEdit));
        Button close = (Button) panelContainer.findViewById(ViewIds.panel_close_button);
        close.setOnClickListener(new ViewerRefreshClickListener(this));
    }

    /**
     * Builds the ActionDialog with ViewerActionHandler and shows it as a ConfirmDialog;
     * confirmClose uses it when a workbook is open.
     */
    final void showActionDialog() {
        ConfirmDialog dlg = (ConfirmDialog) ActionDialog.create(this,
                new ViewerActionHandler(this));
        dlg.show();
    }

    /**
     * Shows the cell alignment panel
     */
    void showStylePanel(HSSFCellStyle currentStyle) {
        // Builds a CellAlignmentPanel over panelContainer, with this activity as its style
        // listener. It then wires the apply and close buttons, which must exist in the layout that
        // inflatePanel put there beforehand.
        CellAlignmentPanel panel = new CellAlignmentPanel(this, panelContainer, this, currentStyle,
                workbook);
        Button apply = (Button) panelContainer.findViewById(ViewIds.apply_button);
        Button close = (Button) panelContainer.findViewById(ViewIds.panel_close_button);
        apply.setOnClickListener(new ViewerPanelApplyListener(this, panel));
        close.setOnClickListener(new ViewerUpdateClickListener(this));
    }

    /**
     * Shows the cell color panel
     */
    void showColorPanel(HSSFCellStyle currentStyle) {
        // Same pattern with a CellColorPanel and its own apply and close listeners.
        CellColorPanel panel = new CellColorPanel(this, panelContainer, this, currentStyle,
                workbook);
        Button apply = (Button) panelContainer.findViewById(ViewIds.apply_button);
        Button close = (Button) panelContainer.findViewById(ViewIds.panel_close_button);
        apply.setOnClickListener(new ViewerActionApplyListener(this, panel));
        close.setOnClickListener(new ViewerRefreshOnClickListener(this));
    }

    /**
     * Sets up the font panel
     */
    void showAlignmentPanel(HSSFCellStyle currentStyle) {
        // Builds a FontPanel over panelContainer and wires apply and close the same way as the
        // other panel methods.
        FontPanel panel = new FontPanel(this, panelContainer, this, currentStyle, workbook);
        Button apply = (Button) panelContainer.findViewById(ViewIds.apply_button);
        Button close = (Button) panelContainer.findViewById(ViewIds.panel_close_button);
        apply.setOnClickListener(new ViewerEditorApplyListener(this, panel));
        close.setOnClickListener(new ViewerUpdateOnClickListener(this));
    }

    /**
     * Sets up the panel for the given style
     */
    void showFontPanel(HSSFCellStyle currentStyle) {
        // Builds a PanelSink; onChoiceSelected case 9 calls this right after inflating the
        // font_panel layout.
        PanelSink panel = new PanelSink(this, panelContainer, this, currentStyle, workbook);
        Button apply = (Button) panelContainer.findViewById(ViewIds.apply_button);
        Button close = (Button) panelContainer.findViewById(ViewIds.panel_close_button);
        apply.setOnClickListener(new ViewerCommitListener(this, panel));
        close.setOnClickListener(new ViewerHideClickListener(this));
    }

    /**
     * Starts a save
     */
    final void startSave() {
        // A new document has no chosen path, so it goes to the save-as screen. Otherwise
        // ViewerRefreshThread is started, the same step onActivityResult takes once a save-as name
        // comes back.
        if (isNewDocument()) {
            launchSaveAs();
        } else {
            ViewerRefreshThread.startRefresh(this);
        }
    }

    /**
     * Launches the save as screen
     */
    void launchSaveAs() {
        // The save-as screen is always asked for ".xls", and its result returns to
        // onActivityResult under REQUEST_SAVE_AS.
        final Intent saveIntent = new Intent(this, FileSaveAs.class);
        saveIntent.putExtra("extension", ".xls");
        startActivityForResult(saveIntent, REQUEST_SAVE_AS);
    }

    /**
     * Marks a save as requested and starts saving
     */
    final void requestSaveAs() {
        // The flag is set before startSave runs, so anything reached from it already sees the
        // request.
        saveAsRequested = true;
        startSave();
    }

    /**
     * Asks before closing when a workbook is open
     */
    private void confirmClose() {
        // With no workbook loaded, the activity closes directly; otherwise the action dialog asks
        // first.
        if (workbook != null) {
            showActionDialog();
        } else {
            finish();
        }
    }

    public boolean isNewDocument() {
        return newDocument;
    }

    public void saveWorkbook() {
        // Writes the workbook to filePath in the format given by fileType, reporting through
        // saveListener, which initViews creates as an ExcelTaskListener.
        XlsSaver saver = new XlsSaver(saveListener, workbook, filePath, fileType, tempFiles);
        saver.save();
    }

    protected void showSavedMessage() {
        Toast.makeText(this, StringIds.saved, Toast.LENGTH_LONG).show();
    }

    protected void showLoadProgress() {
        // The horizontal style set last replaces the spinner style set earlier, since both calls
        // come before show. The bar runs from 0 to 100, and the dialog cannot be cancelled with
        // the back key.
        progressDialog = new ProgressDialog(ExcelViewer.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(StringIds.progress_message));
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }

    protected void setLoadProgress(int progress) {
        // Both this and dismissLoadProgress ignore a missing dialog; dismissing also clears the
        // field, so later progress updates are dropped.
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    protected void dismissLoadProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    void renameSheet(String cellText) {
        try {
            // Failures are passed to ErrorReporter instead of reaching the caller.
            tableView.sheetRenamed(cellText);
        } catch (final Throwable e) {
            ErrorReporter.reportThrowable(this, e);
        }
    }

    final boolean copySelection() {
        boolean success = true;
        // Opens the clipboard, fills it from tableView through loadWorkbook, then copies the
        // display text. Returns false after reporting any failure, so copyAndRefresh can skip its
        // refresh.
        try {
            ExcelClipboard clip = new ExcelClipboard(this);
            clip.open();
            tableView.loadWorkbook(clip);
            clip.copy(tableView.getDisplayText());
            Toast.makeText(getApplicationContext(), StringIds.copied, Toast.LENGTH_LONG).show();
        } catch (final Throwable e) {
            success = false;
            ErrorReporter.reportThrowable(this, e);
        }
        return success;
    }

    private void copyAndRefresh() {
        // The model is refreshed only after a successful copy, and a refresh failure is reported
        // on its own.
        boolean ok = copySelection();
        if (ok) {
            try {
                tableView.refreshModel();
            } catch (final Throwable e) {
                ErrorReporter.reportThrowable(this, e);
            }
        }
    }

    /**
     * Pastes contents from the clipboard
     */
    final void pasteFromClipboard() {
        // Any exception is printed and turned into a dialog that keeps the activity open. A cause
        // of type ExcelRuntimeException selects the paste_invalid message; anything else selects
        // paste_failed.
        try {
            ExcelClipboard clip = new ExcelClipboard(this);
            clip.open();
            // An empty clipboard is ignored. Text from elsewhere is pasted as selection content,
            // and what this viewer copied itself goes through applyWorkbook.
            if (clip.hasText()) {
                if (clip.isForeignClip()) {
                    tableView.setSelectionContent(clip.getText());
                } else {
                    tableView.applyWorkbook(clip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getCause() instanceof ExcelRuntimeException) {
                showErrorDialog(getString(StringIds.paste_invalid), false);
            } else {
                showErrorDialog(getString(StringIds.paste_failed), false);
            }
        }
    }

    /**
     * Toggles extending the selection
     */
    final void toggleExtending() {
        // Flips extending mode and keeps toolbarTabs.tabTen's selected state equal to it, so the
        // toolbar shows the current mode.
        if (tableView.isExtendingSelection()) {
            tableView.setExtending(false);
            toolbarTabs.tabTen.setSelected(false);
        } else {
            tableView.setExtending(true);
            toolbarTabs.tabTen.setSelected(true);
        }
    }

    final void toggleFreezePanes() {
        // When frozen, sends messageHandler a message with task 4 and data 3; otherwise runs a
        // ViewerSyncTask that reports through a ToolbarMessenger. The freeze menu item in
        // onOptionsItemSelected repeats these same two branches.
        if (tableView.isFrozen()) {
            Bundle data = new Bundle();
            data.putInt("task", 4);
            data.putInt("data", 3);
            Message msg = new Message();
            msg.setData(data);
            messageHandler.sendMessage(msg);
        } else {
            ToolbarMessenger messenger = new ToolbarMessenger(this);
            ViewerSyncTask task = new ViewerSyncTask(this, messenger);
            task.begin();
        }
    }

    /**
     * Applies the default style
     */
    final void applyDefaultStyle() {
        // Uses the workbook's style at the default extended-format index. Any error from
        // applyStyle is dropped without a message.
        HSSFCellStyle defaultStyle = workbook.getCellStyleAt(HSSFBridge.getDefaultExFormatIdx());
        try {
            tableView.applyStyle(defaultStyle);
        } catch (Throwable e) {
            // ignored
        }
    }

    private void showSelectionSummary() {
        // Shows getSelectionSummary(false) in a plain dialog owned by this activity;
        // showFormulaInput uses the true variant to fill the input line.
        String summary = tableView.getSelectionSummary(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(summary);
        AlertDialog dialog = builder.create();
        dialog.setOwnerActivity(ExcelViewer.this);
        dialog.show();
    }

    void selectSheet(int position) {
        // Does nothing until the workbook is loaded. The tab at the same index is marked selected,
        // which relies on rebuildSheetTabs having made the tabs in workbook sheet order. Extending
        // is switched off so the selection mode does not carry over to the new sheet. Chart sheets
        // show their first chart, index 0; other sheets get the table back.
        if (workbook != null) {
            tableView.setSheet(position, workbook);
            tableView.setExtending(false);
            currentSheet = workbook.getSheetAt(position);
            selectedTab = (TextView) tabContainer.getChildAt(position);
            selectedTab.setSelected(true);
            if (HSSFBridge.isChartSheet(currentSheet)) {
                showChart(0);
                showChartSheet();
            } else {
                showTableSheet();
            }
        }
    }

    final void rebuildSheetTabs() {
        if (workbook != null) {
            // Clears all tabs and adds one per sheet. Each tab's click listener keeps its index,
            // so the tabs must be rebuilt after sheets are added, removed or renamed for the
            // indexes and labels to stay correct.
            tabContainer.removeAllViews();
            List<HSSFSheet> sheets = HSSFBridge.get_sheets(workbook);
            int count = sheets.size();
            for (int i = 0; i < count; i++) {
                HSSFSheet sheet = sheets.get(i);
                String name = sheet.getSheetName();
                addSheetTab(i, name);
            }
        }
    }

    final TextView addSheetTab(int position, String text) {
        // Tabs have a fixed width of 100 pixels, one line of text at size 18 and marquee
        // ellipsizing. The view is returned so a caller can select it.
        TextView tabView = new TextView(this);
        tabView.setWidth(100);
        tabView.setBackgroundResource(DrawableIds.sheet_tab_background);
        tabView.setOnClickListener(new ViewerTabClickListener(this, position));
        tabView.setText(text);
        tabView.setTextColor(Color.BLACK);
        tabView.setTextSize(18);
        tabView.setGravity(Gravity.CENTER);
        tabView.setPadding(10, 0, 15, 0);
        tabView.setSingleLine();
        tabView.setEllipsize(TruncateAt.valueOf("MARQUEE"));
        tabContainer.addView(tabView);
        return tabView;
    }

    /**
     * Shows the chart at the selected position
     */
    private void showChart(int position) {
        // Runs only when the current sheet has at least one chart. chartView receives the
        // workbook, the chart, the current sheet's index and the workbook's active sheet index.
        if (currentSheet != null && HSSFBridge.getChartsCount(currentSheet) > 0) {
            ChartObject object = HSSFBridge.getChart(currentSheet, position);
            int tableSheetIndex = workbook.getSheetIndex(currentSheet);
            chartView.setChartData(workbook, object, tableSheetIndex, workbook.getActiveSheetIndex());
            showChartSheet();
        }
    }

    @Override
    public void onStyleSelected(HSSFCellStyle selectedStyle) {
        // pendingStyle is stored before the message is queued, and the two-argument version adds
        // an "isMerge" flag. The merge menu item calls that version with a null style and true.
        Bundle data = new Bundle();
        data.putInt("task", 1);
        Message msg = new Message();
        msg.setData(data);
        pendingStyle = selectedStyle;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onStyleSelected(HSSFCellStyle selectedStyle, boolean isMerge) {
        Bundle data = new Bundle();
        data.putInt("task", 1);
        data.putBoolean("isMerge", isMerge);
        Message msg = new Message();
        msg.setData(data);
        pendingStyle = selectedStyle;
        messageHandler.sendMessage(msg);

    }

    /**
     * A style reset has no effect in this activity.
     */
    @Override
    public void onStyleReset(HSSFCellStyle newSelection) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.viewer_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Titles and enabled states are recomputed each time the menu opens. For the merge and
        // delete items: a row anchor with no column anchor enables only delete column among those
        // three items, and a column anchor with no row anchor enables only delete row. Both
        // anchors enable all three; neither anchor disables all three.
        if (tableView.isExtendingSelection()) {
            menu.findItem(ViewIds.menu_extend_selection).setTitle(StringIds.stop_extending);
        } else {
            menu.findItem(ViewIds.menu_extend_selection).setTitle(StringIds.extend_selection);
        }
        if (tableView.selection.isSingleCell()) {
            menu.findItem(ViewIds.menu_copy).setEnabled(true);
            menu.findItem(ViewIds.menu_copy_and_refresh).setEnabled(true);
            menu.findItem(ViewIds.menu_paste).setEnabled(true);
        }
        if (tableView.selection.anchorCol == -1 && tableView.selection.anchorRow != -1) {
            menu.findItem(ViewIds.menu_add_merge).setEnabled(false);
            menu.findItem(ViewIds.menu_delete_column).setEnabled(true);
            menu.findItem(ViewIds.menu_delete_row).setEnabled(false);
        } else if (tableView.selection.anchorCol != -1 && tableView.selection.anchorRow == -1) {
            menu.findItem(ViewIds.menu_add_merge).setEnabled(false);
            menu.findItem(ViewIds.menu_delete_column).setEnabled(false);
            menu.findItem(ViewIds.menu_delete_row).setEnabled(true);
        } else if (tableView.selection.anchorCol != -1 && tableView.selection.anchorRow != -1) {
            menu.findItem(ViewIds.menu_add_merge).setEnabled(true);
            menu.findItem(ViewIds.menu_delete_column).setEnabled(true);
            menu.findItem(ViewIds.menu_delete_row).setEnabled(true);
        } else {
            menu.findItem(ViewIds.menu_add_merge).setEnabled(false);
            menu.findItem(ViewIds.menu_delete_column).setEnabled(false);
            menu.findItem(ViewIds.menu_delete_row).setEnabled(false);
        }
        if (showingChart) {
            menu.findItem(ViewIds.menu_fullscreen).setTitle(StringIds.exit_fullscreen);
        } else {
            menu.findItem(ViewIds.menu_fullscreen).setTitle(StringIds.fullscreen);
        }
        if (tableView.isFrozen()) {
            menu.findItem(ViewIds.menu_freeze).setTitle(StringIds.unfreeze);
        } else {
            menu.findItem(ViewIds.menu_freeze).setTitle(StringIds.freeze);
        }
        if (tableView.isShowHeaders()) {
            menu.findItem(ViewIds.menu_headers).setTitle(StringIds.hide_headers);
        } else {
            menu.findItem(ViewIds.menu_headers).setTitle(StringIds.show_headers);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Until the workbook loads, every item is ignored and true is returned without calling
        // super. After an item is handled, the result of super is returned.
        boolean handled = true;
        if (workbook != null) {
            final int selected = item.getItemId();
            if (selected == ViewIds.menu_save) {
                startSave();
            } else if (selected == ViewIds.menu_grid_lines) {
                tableView.toggleGridLines();
            } else if (selected == ViewIds.menu_close) {
                confirmClose();
            } else if (selected == ViewIds.menu_extend_selection) {
                if (tableView.isExtendingSelection()) {
                    tableView.setExtending(false);
                } else {
                    tableView.setExtending(true);
                }
            } else if (selected == ViewIds.menu_copy_and_refresh) {
                copyAndRefresh();
            } else if (selected == ViewIds.menu_copy) {
                copySelection();
            } else if (selected == ViewIds.menu_paste) {
                pasteFromClipboard();
            } else if (selected == ViewIds.menu_default_style) {
                applyDefaultStyle();
            } else if (selected == ViewIds.menu_choices_one) {
                ChoiceDialog.showChoicesOne(this, this);
            } else if (selected == ViewIds.menu_merge_cells) {
                // Merging goes through the same queued style message as the style dialogs, with a
                // null style and isMerge set; invalidate then redraws.
                onStyleSelected(null, true);
                tableView.invalidate();
            } else if (selected == ViewIds.menu_search) {
                optionsDialog.show();
            } else if (selected == ViewIds.menu_sheets) {
                final SheetChooserDialog dialog = new SheetChooserDialog(this, workbook,
                        new ViewerSheetSelectListener(this));
                dialog.show();
            } else if (selected == ViewIds.menu_summary) {
                showSelectionSummary();
            } else if (selected == ViewIds.menu_go_to) {
                CellReferenceDialog.createDialog(this, this).show();
            } else if (selected == ViewIds.menu_choices_five) {
                ChoiceDialog.showChoicesFive(this, this);
            } else if (selected == ViewIds.menu_fullscreen) {
                if (showingChart) {
                    // The fullscreen item toggles the window's fullscreen flag and records the new
                    // state in showingChart.
                    getWindow().setFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            LayoutParams.FLAG_FULLSCREEN);
                    showingChart = false;
                } else {
                    getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
                    showingChart = true;
                }
            } else if (selected == ViewIds.menu_freeze) {
                if (tableView.isFrozen()) {
                    Bundle data = new Bundle();
                    data.putInt("task", 4);
                    data.putInt("data", 3);
                    Message msg = new Message();
                    msg.setData(data);
                    messageHandler.sendMessage(msg);
                } else {
                    ToolbarMessenger messenger = new ToolbarMessenger(this);
                    ViewerSyncTask task = new ViewerSyncTask(this, messenger);
                    task.begin();
                }
            } else if (selected == ViewIds.menu_choices_two) {
                ChoiceDialog.showChoicesTwo(this, this);
            } else if (selected == ViewIds.menu_choices_four) {
                ChoiceDialog.showChoicesFour(this, this);
            } else if (selected == ViewIds.menu_choices_three) {
                ChoiceDialog.showChoicesThree(this, this);
            } else if (selected == ViewIds.menu_functions) {
                final FunctionPicker picker = new FunctionPicker(this, this);
                picker.show();
            } else if (selected == ViewIds.menu_delete_row) {
                try {
                    // Delete row, delete column and merge each invalidate the view even when the
                    // operation threw.
                    tableView.deleteRow();
                } catch (IOException e) {
                    ErrorReporter.reportThrowable(this, e);
                }
                tableView.invalidate();
            } else if (selected == ViewIds.menu_delete_column) {
                try {
                    tableView.deleteColumn();
                } catch (IOException e) {
                    ErrorReporter.reportThrowable(this, e);
                }
                tableView.invalidate();
            } else if (selected == ViewIds.menu_add_merge) {
                try {
                    tableView.addMerge();
                } catch (IOException e) {
                    ErrorReporter.reportThrowable(this, e);
                }
                tableView.invalidate();
            } else if (selected == ViewIds.menu_headers) {
                boolean showHeaders = tableView.isShowHeaders();
                tableView.setShowHeaders(!showHeaders);
                tableView.invalidate();
            } else if (selected == ViewIds.menu_redo) {
                try {
                    // After undo or redo, the layout is refreshed so the view matches the restored
                    // workbook; a RuntimeException is reported rather than thrown.
                    HSSFBridge.redo(workbook);
                    tableView.refreshLayout();
                } catch (RuntimeException e) {
                    ErrorReporter.reportThrowable(this, e);
                }
            } else if (selected == ViewIds.menu_undo) {
                try {
                    HSSFBridge.undo(workbook);
                    tableView.refreshLayout();
                } catch (RuntimeException e) {
                    ErrorReporter.reportThrowable(this, e);
                }
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Inserts a character at the cursor
     * 
     * @param character
     *            The character to insert
     */
    public void insertCharacter(int character) {
        // Inserts at the cursor when it lies inside the text, so "ac" with cursor 1 and 'b' gives
        // "abc". A cursor at the end, or -1 with no selection, appends instead, which for the end
        // position has the same result. The int is cast to char, so only values up to 0xFFFF map
        // to a single character.
        Editable editable = inputField.getEditableText();
        int cursorPos = inputField.getSelectionStart();
        if (cursorPos >= 0 && cursorPos < editable.length()) {
            editable.insert(cursorPos, Character.toString((char) character));
        } else {
            editable.append(Character.toString((char) character));
        }
    }

    /**
     * Deletes the character before the cursor
     */
    public void deleteCharacter() {
        // Removes the character just before the cursor, so "abc" with cursor 2 becomes "ac". An
        // empty field, or a cursor at 0 or -1, changes nothing.
        int cursorPos = inputField.getSelectionStart();
        Editable editable = inputField.getEditableText();
        if (editable != null && editable.length() > 0 && cursorPos > 0) {
            editable.delete(cursorPos - 1, cursorPos);
        }
    }

    /**
     * Toggles the shift mode of the keyboard
     */
    final void toggleShift() {
        // Each change loads a new Keyboard layout for the current orientation and shift state.
        // keyboardShifted mirrors that state so onConfigurationChanged can load the matching
        // layout after rotation.
        if (keyboard.isShifted()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                keyboard.setKeyboard(new Keyboard(this, IntegerIds.keyboard_landscape));
            } else {
                keyboard.setKeyboard(new Keyboard(this, IntegerIds.keyboard_portrait));
            }
            keyboard.setShifted(false);
            keyboardShifted = false;
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                keyboard.setKeyboard(new Keyboard(this, IntegerIds.keyboard_landscape_shifted));
            } else {
                keyboard.setKeyboard(new Keyboard(this, IntegerIds.keyboard_portrait_shifted));
            }
            keyboard.setShifted(true);
            keyboardShifted = true;
        }
    }

    /**
     * Alters the behaviour of enter from the keyboard. If shift is active, it
     * will insert a new line. Otherwise it will constitute a commit
     */
    final void handleEnter() {
        // Without shift, the field goes back to single line and its text is committed through
        // onKeyCommand with code -4. With shift, the field becomes multi-line and a newline is
        // appended at the end of the text, not at the cursor.
        if (!keyboard.isShifted()) {
            inputField.setSingleLine(true);
            String content = inputField.getText().toString();
            tableView.onKeyCommand(content, -4);
        } else {
            inputField.setSingleLine(false);
            inputField.append("\n");
        }
    }

    final void submitInput() {
        // Sends the field's text to tableView with command code 57421, unlike the -4 used by
        // handleEnter.
        String content = inputField.getText().toString();
        tableView.onKeyCommand(content, 57421);
    }

    /**
     * Starts editing in the formula input line
     */
    public void showFormulaInput() {
        // Opens the input line only when the custom keyboard is gone and neither the input line
        // nor the options bar is showing, so repeated calls do not reset the text. The field is
        // filled from getSelectionSummary(true) with the cursor at the end. The input type read
        // before any change is handed to ViewerInputTypeListener, and the three input-panel
        // buttons are rebound on every opening.
        int inputType = inputField.getInputType();
        if (keyboard.getVisibility() == View.GONE && !inputVisible && !optionsVisible) {
            showInputField();
            String summary = tableView.getSelectionSummary(true);
            inputField.setText(summary);
            inputField.setSelection(inputField.length());
            ViewerInputTypeListener keyboardClick = new ViewerInputTypeListener(this, inputType);
            ((ImageButton) findViewById(ViewIds.keyboard_button)).setOnClickListener(keyboardClick);
            ((ImageButton) findViewById(ViewIds.search_button)).setOnClickListener(new ViewerSearchClickListener(
                    this));
            ((ImageButton) findViewById(ViewIds.input_type_button)).setOnClickListener(new ViewerShowClickListener(
                    this));
        }
    }

    /**
     * Schedules either the redraw or the keyboard restore
     */
    private void scheduleKeyboard() {
        // In mode 2 only a redraw is scheduled; in any other mode the keyboard-restore task is
        // scheduled. Both run 500 ms later on the timer.
        if (keyboardMode == 2) {
            scheduleRedraw();
        } else {
            scheduleKeyboardRestore();
        }
    }

    /**
     * Hides the keyboard
     */
    final void hideKeyboard() {
        // The slide-out animation is started before the visibility becomes 8 (View.GONE), so it
        // plays as the keyboard leaves.
        Animation slideOut = AnimationUtils.loadAnimation(ExcelViewer.this, AnimationIds.keyboard_slide_out);
        keyboard.startAnimation(slideOut);
        keyboard.setVisibility(8);

    }

    /**
     * Schedules the redraw task
     */
    final void scheduleRedraw() {
        ViewerRedrawTimerTask redraw = new ViewerRedrawTimerTask(ExcelViewer.this);
        timer.schedule(redraw, 500);
    }

    /**
     * Hides the soft keyboard
     */
    final void hideSoftInput() {
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 2);
    }

    /**
     * Schedules the keyboard restore task
     */
    final void scheduleKeyboardRestore() {
        ViewerKeyboardTimerTask keyboardTask = new ViewerKeyboardTimerTask(ExcelViewer.this);
        timer.schedule(keyboardTask, 500);
    }

    private void showInputField() {
        // inputVisible is set first, so showFormulaInput and setupOptionsDialog see it right away.
        // Visibility 0 is VISIBLE and 8 is GONE, so the input panel takes the toolbar's place, and
        // SHOW_TOOLBAR is posted 200 ms later.
        inputVisible = true;
        inputPanel.requestFocus();
        scheduleKeyboard();
        inputPanel.setVisibility(0);
        toolbarContainer.setVisibility(8);
        viewHandler.sendEmptyMessageDelayed(SHOW_TOOLBAR, 200);
    }

    final void hideInputField() {
        // Reverses showInputField's visibility swap but leaves the custom keyboard alone;
        // onBackPressed hides that separately.
        inputVisible = false;
        inputPanel.setVisibility(8);
        toolbarContainer.setVisibility(0);
    }

    /**
     * Swaps the input text
     */
    final void swapInputText() {
        // The first call stashes non-empty text and clears the field; the next call restores it
        // with the cursor at the end. For example, "=A1+1" is stashed, the field is empty, and the
        // next call puts "=A1+1" back. With an empty field, the first call does nothing and the
        // state stays unchanged.
        if (!inputSaved) {
            if (inputField.length() > 0) {
                savedInput = inputField.getText().toString();
                inputField.setText("");
                inputSaved = true;
            }
        } else {
            inputField.setText(savedInput);
            inputField.setSelection(inputField.length());
            inputSaved = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes one layer per press, in this order: the options bar, the option panel, the custom
        // keyboard together with the input line (setting keyboardMode to 2), the input line alone,
        // and finally the close confirmation.
        if (optionsVisible) {
            optionsPanel.setVisibility(8);
            optionsVisible = false;
        } else if (panelContainer.getVisibility() == View.VISIBLE) {
            hidePanel();
        } else if (keyboard.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            hideInputField();
            keyboardMode = 2;
        } else if (inputPanel.getVisibility() == View.VISIBLE) {
            hideInputField();
        } else {
            confirmClose();
        }
    }

    @Override
    public void onFunctionSelected(String function) {
        // Replaces the field's text with the function call and puts the cursor between the
        // parentheses: "SUM" gives "=SUM()", which has length 6, so the cursor goes to 5.
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("=").append(function).append("").append("()");
        inputField.setText(textBuilder.toString());
        inputField.setSelection(inputField.length() - 1);
        inputField.requestFocus();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reaching this method means the activity was kept through the change, so the keyboard is
        // reloaded with the layout for the new orientation and the current keyboardShifted state.
        super.onConfigurationChanged(newConfig);
        configChanged = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (keyboardShifted) {
                keyboard.setKeyboard(new Keyboard(this, IntegerIds.keyboard_landscape_shifted));
            } else {
                keyboard.setKeyboard(new Keyboard(this, IntegerIds.keyboard_landscape));
            }
        } else {
            if (keyboardShifted) {
                keyboard.setKeyboard(new Keyboard(this, IntegerIds.keyboard_portrait_shifted));
            } else {
                keyboard.setKeyboard(new Keyboard(this, IntegerIds.keyboard_portrait));
            }
        }
    }

    /**
     * Shows one of the toolbar dialogs
     */
    private void showDialogForOption(int option) {
        // The dialog gets a new style cloned from the selected style, so it works on a copy.
        // Option 0 opens the number format dialog, 1 opens the alignment dialog with the merge
        // flags, and 2 opens the font dialog; any other value shows nothing. rowsLocked is passed
        // as sameCol and columnsLocked as sameRow.
        AlertDialog dialog = null;
        CellRange range = tableView.getSelection();
        if (range.startCol == range.endCol) {

        }
        if (range.startRow == range.endRow) {

        }
        HSSFCellStyle currentStyle = workbook.createCellStyle();
        currentStyle.cloneStyleFrom(tableView.getSelectedStyle());
        switch (option) {
        case 0:
            dialog = new NumberFormatDialog(this, this, currentStyle, workbook);
            break;
        case 1:
            ViewFlags viewFlags = tableView.getMergeFlags();
            boolean sameCol = viewFlags.rowsLocked;
            boolean sameRow = viewFlags.columnsLocked;
            dialog = new CellAlignmentDialog(this, this, currentStyle, sameCol, sameRow);
            break;
        case 2:
            dialog = new FontDialog(this, this, currentStyle, workbook);
            break;
        default:
            break;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onChoiceSelected(int selected) {
        switch (selected) {
        case 0:
            try {
                tableView.deleteSelectedColumns();
            } catch (IOException e1) {
                ErrorReporter.reportThrowable(this, e1);
            }
            break;
        case 1:
            try {
                tableView.deleteSelectedRows();
            } catch (IOException e1) {
                ErrorReporter.reportThrowable(this, e1);
            }
            break;
        case 2:
            try {
                tableView.clearSheetContents();
            } catch (IOException e1) {
                ErrorReporter.reportThrowable(this, e1);
            }
            break;
        case 5:
            tableView.setZoomPercent(100);
            break;
        case 6:
            tableView.setZoomPercent(75);
            break;
        case 7:
            tableView.setZoomPercent(50);
            break;
        case 8:
            tableView.setZoomPercent(25);
            break;
        case 9:
            // The panel works on a cloned style, and inflatePanel must run before showFontPanel,
            // which looks up its apply and close buttons inside panelContainer.
            HSSFCellStyle currentStyle = workbook.createCellStyle();
            currentStyle.cloneStyleFrom(tableView.getSelectedStyle());
            inflatePanel(LayoutIds.font_panel);
            showFontPanel(currentStyle);
            showPanel();
            break;
        case 10:
            showDialogForOption(ALIGN_DIALOG);
            break;
        case 11:
            showDialogForOption(FONT_DIALOG);
            break;
        case 12:
            showDialogForOption(BORDERS_DIALOG);
            break;
        case 13:
            try {
                // A failure here shows the range_change_failed message in a dialog instead of the
                // generic error report.
                tableView.applyRangeChange(true, true);
            } catch (Throwable t) {
                ErrorReporter.showDialog(this, getString(StringIds.range_change_failed),
                        new ViewerDismissDialogListener(this));
            }
            break;
        case 14:
            try {
                tableView.applyRangeChange(false, true);
            } catch (Throwable t) {
                ErrorReporter.reportThrowable(this, t);
            }
            break;
        case 15:
            try {
                tableView.showProgressDialog(this);
            } catch (Throwable t) {
                ErrorReporter.reportThrowable(this, t);
            }
            break;
        case 16:
            try {
                tableView.applyRangeChange(true, false);
            } catch (Throwable t) {
                ErrorReporter.reportThrowable(this, t);
            }
            break;
        case 17:
            try {
                tableView.applyRangeChange(false, false);
            } catch (Throwable t) {
                ErrorReporter.reportThrowable(this, t);
            }
            break;
        case 18:
            try {
                tableView.applyBorders();
            } catch (IOException e1) {
                ErrorReporter.reportThrowable(this, e1);
            }
            tableView.invalidate();
            break;
        default:
            break;
        }
    }

    @Override
    public void onReferenceChosen(CellReference reference) {
        // The reference's row and column are passed straight to selectAndScroll.
        tableView.selectAndScroll(reference.getRow(), reference.getColumn());
    }

    @Override
    public boolean validateReference(CellReference reference) {
        // Accepts every reference as long as the table view is in the layout; the reference itself
        // is not inspected.
        TableView view = (TableView) findViewById(ViewIds.table_view);
        return view != null;
    }

    @Override
    public boolean isValid(int id, String text) {
        // All text is accepted for every id.
        return true;
    }

    @Override
    public void onTextEntered(int id, String text) {
        // Id 0 sets the current cell's text; any other id sets the text of the selection. Failures
        // are reported in both cases.
        if (id == 0) {
            try {
                tableView.setCellText(text);
            } catch (Throwable t) {
                ErrorReporter.reportThrowable(this, t);
            }
        } else {
            try {
                tableView.setSelectionText(text);
            } catch (Throwable t) {
                ErrorReporter.reportThrowable(this, t);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the analytics tracker and drops the reference.
        if (tracker != null) {
            tracker.close();
        }
        tracker = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, and the chosen name is read from the static
        // FileSaveAs.defaultName; a null name means nothing happens. ".xls" is appended, so
        // "Budget" becomes "Budget.xls", and then the same refresh thread as startSave is started.
        if (requestCode == REQUEST_SAVE_AS) {
            final String name = FileSaveAs.defaultName;
            if (name != null) {
                filePath = new StringBuilder(name).append(".xls").toString();
                ViewerRefreshThread.startRefresh(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Both Handlers are created during construction, which happens on the main thread, so their
     * messages are handled on the UI thread. viewHandler takes the what-codes above, and
     * messageHandler takes messages whose data carries a "task" value.
     */
    Handler viewHandler = new ViewUpdateHandler(this);
    Handler messageHandler = new ViewerMessageHandler(this);

}
