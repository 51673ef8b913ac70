/*
 * Base activity for a tabbed file browser. It runs startup work (sample files, update check, FTP
 * service), then, once onTabsReady is called after the content view is set, it wires a ViewPager
 * of FileBrowserFragment pages, a sliding tab indicator and one popup menu that every tab shares.
 * Page changes reach onPageChanged, which moves currentPage and currentFragment at once and
 * animates the indicator; when the animation ends, onIndicatorMoved lays the indicator out for
 * good. A Box upload runs from handleSingleSelection through authenticateWithBox, an optional
 * login activity and onActivityResult, to uploadFirstFile, which fills the ID_BOX_PROGRESS dialog
 * built in onCreateDialog.
 */
package com.lanrobex.office.explorer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.box.androidlib.Box;
import com.box.androidlib.Utils.Cancelable;
import com.box.androidlib.activities.BoxAuthentication;
import com.lanrobex.office.explorer.adapter.FilePagerAdapter;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.explorer.shared.CommonUtils;
import com.lanrobex.office.explorer.swiftp.FTPServerService;
import com.lanrobex.office.explorer.swiftp.FtpServerState;
import com.lanrobex.office.explorer.swiftp.PreferenceConfig;
import com.lanrobex.office.explorer.update.UpdateCheckerTask;
import com.lanrobex.office.explorer.update.UpdateUtils;
import com.lanrobex.office.explorer.view.ActionBar;
import com.lanrobex.office.explorer.view.OfficeDialog;
import com.lanrobex.office.explorer.view.OfficeDialogBuilder;
import com.lanrobex.office.explorer.view.PathView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;

public abstract class OfficeBaseActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Message codes sent to popupHandler. PANEL_ANIM_DELAY_MS serves as both the indicator
     * animation's duration and the delay before a panel message, so it should match the length of
     * the panel animations.
     */
    private static final int MSG_SHOW_PANEL = 1;
    private static final int MSG_HIDE_PANEL = 2;
    private static final int MSG_TOGGLE_PANEL = 3;
    private static final int PANEL_ANIM_DELAY_MS = 300;

    /**
     * Request code for the BoxAuthentication activity; onActivityResult acts only on results that
     * carry it.
     */
    private static final int ACTIVITY_AUTHENTICATE = 2;

    /**
     * Ids passed to showDialog and matched in onCreateDialog. Each id builds its own dialog, and
     * ids that onCreateDialog does not know are passed to the superclass.
     */
    private static final int ID_DELETE_CONFIRMATION = 2;
    private static final int ID_EXIT_CONFIRMATION = 3;
    private static final int ID_DETAILS = 6;
    private static final int ID_CLEAR_HISTORY = 8;
    private static final int ID_CLEAR_ALL_HISTORY = 9;
    private static final int ID_ABOUT = 10;
    private static final int ID_RENAME = 11;
    private static final int ID_NETWORK_ERROR = 100;
    private static final int ID_BOX_PROGRESS = 140;

    /**
     * Assigned only when the ID_BOX_PROGRESS dialog is built, so uploadFirstFile must show that
     * dialog before it uses this field or the upload views below.
     */
    private OfficeDialog progressDialog;
    private TextView uploadTitle;
    TextView uploadProgressText;
    TextView uploadDetailText;
    ProgressBar uploadProgressBar;

    /**
     * The class's own orientation codes, held in `orientation` and set only by the apply*Layout
     * methods.
     */
    protected static final int ORIENTATION_PORTRAIT = 1;
    protected static final int ORIENTATION_LANDSCAPE = 2;
    protected String title;
    protected int orientation;
    protected ActionBar actionBar;
    protected ViewPager pager;
    protected FilePagerAdapter pagerAdapter;
    /**
     * pageCount is the number of tabs. It must be above zero before the portrait indicator is laid
     * out, because the tab width is divided by it.
     */
    protected int pageCount;
    /**
     * The page the indicator's image matrix was last placed at. It can lag currentPage while an
     * animation runs, and animateToPage measures its start offset from it.
     */
    protected int layoutPage;
    protected int currentPage;
    protected RelativeLayout bottomPanel;
    protected ImageView overlay;
    protected FileBrowserFragment currentFragment;
    /**
     * Handed to FilePagerAdapter right after the abstract setup hooks run, so those hooks must
     * fill it with one FileBrowserFragment per page.
     */
    protected ArrayList fragments = new ArrayList();
    protected ViewGroup tabContainer;
    protected ActionBar tabBar;
    protected ImageView menuButton;
    protected PopupWindow popupWindow;
    protected int screenWidth;
    protected int screenHeight;
    protected View popupView;
    /**
     * Tab widths in pixels, computed by the indicator layout methods and reused by animateToPage
     * as the distance between neighbouring pages.
     */
    protected int landscapeTabWidth;
    protected int portraitTabWidth;
    private ImageView landscapeIndicator;
    private ImageView portraitIndicator;
    private ImageView actionIcon;
    private TextView titleView;
    private PathView pathView;
    private ImageView homeButton;
    private TextView selectAllItem;
    private TextView actionItem;
    private TextView shareItem;
    private TextView openItem;
    private TextView deleteItem;
    private TextView openItem2;
    private TextView selectionItem;
    private TextView actionItem2;
    private TextView refreshItem;
    private TextView newItem;
    private UpdateCheckerTask updateTask;
    private SharedPreferences prefs;
    private String authToken;

    /**
     * Both handlers hold this activity; popupHandler receives the delayed MSG_SHOW_PANEL and
     * MSG_HIDE_PANEL messages from showMenu and hideMenu.
     */
    private Handler updateHandler = new UpdateLaunchHandler(this);
    private Handler popupHandler = new PopupHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before any content view is set, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FileUtils.createSampleFiles(this);
        // prefs must be assigned before the two calls below, since both read it.
        prefs = getSharedPreferences("olive_prefs", Context.MODE_PRIVATE);

        checkForUpdates();
        startFtpServerIfEnabled();
    }


    private void startFtpServerIfEnabled() {
        // The FTP service starts only when the preference is on (missing counts as on), the root
        // is a directory, Wi-Fi is connected, the service is not already running and external
        // storage is mounted.
        if (prefs.getBoolean("open_ftp", true)) {
            FtpServerState.setLastError(null);
            File file = new File(PreferenceConfig.rootDirectory);

            if (file.isDirectory()) {
                Intent intent = new Intent(OfficeBaseActivity.this,
                        FTPServerService.class);
                // The root directory is recorded once it is a directory, even when the later
                // checks keep the service from starting.
                FtpServerState.setRootDirectory(file);

                if (CommonUtils.isWifiConnected(OfficeBaseActivity.this)
                        && !FTPServerService.isRunning()) {

                    String state = Environment.getExternalStorageState();

                    // This check only shows a warning. The start below depends on its own test of
                    // the storage state.
                    if (!FileUtils.isExternalStorageMounted()) {
                        Log.e("OfficeFtp", "Warning due to storage state " + state);
                        Toast toast = Toast.makeText(getApplicationContext(),
                                StringIds.storage_unavailable, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                        startService(intent);
                        Log.e("OfficeFtp", "start ftp service!!!");
                    }

                }
            }
        }
    }

    private void checkForUpdates() {
        // With no stored "last_update", the default equals the current time. A first launch
        // therefore only records the time and returns without checking, so the first check comes
        // on a later launch once isUpdateDue agrees.
        Date current = new Date();
        long currentTime = current.getTime();
        String updateTime = prefs.getString("last_update", currentTime
                + "");

        if (updateTime.equals(currentTime + "")) {
            UpdateUtils.saveUpdateTime(this);
            return;
        }

        if (UpdateUtils.isNetworkConnected(this)
                && UpdateUtils.isUpdateDue(updateTime)) {
            // A task kept across a configuration change is taken back here instead of starting a
            // second check.
            Object obj = getLastNonConfigurationInstance();

            if (obj != null)
                updateTask = (UpdateCheckerTask) obj;
            else {
                updateTask = new UpdateCheckerTask(this, updateHandler);
                updateTask.execute();
            }

            // The time is saved only when a check was attempted, so an offline launch leaves the
            // old time and the check is tried again on the next launch.
            UpdateUtils.saveUpdateTime(this);
        }
    }

    protected void onTabsReady() {
        pager = (ViewPager) findViewById(IdRes.pager);
        actionBar = (ActionBar) findViewById(IdRes.action_bar);
        landscapeIndicator = (ImageView) findViewById(IdRes.landscape_indicator);
        portraitIndicator = (ImageView) findViewById(IdRes.portrait_indicator);
        actionIcon = (ImageView) findViewById(IdRes.action_icon);
        homeButton = (ImageView) findViewById(IdRes.home_button);
        titleView = (TextView) findViewById(IdRes.title_text);
        pathView = (PathView) findViewById(IdRes.path_view);
        bottomPanel = (RelativeLayout) findViewById(IdRes.bottom_panel);
        overlay = (ImageView) findViewById(IdRes.overlay);

        // popupView and actionBar must exist before setupPopupMenu, which looks up the menu items
        // and the menu button inside them.
        popupView = getLayoutInflater().inflate(LayoutIds2.popup_menu, null);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(ViewIds.popup_animation);

        tabBar = actionBar;
        tabContainer = (ViewGroup) findViewById(IdRes.main_layout);
        setupPopupMenu();
        // The three abstract hooks run before the adapter is built, since they supply fragments,
        // pageCount and the tab views.
        createPanels();
        findTabViews();
        setupTabs();
        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager(), fragments);
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPage);
        // The starting fragment is taken from layoutPage, while the pager is placed on
        // currentPage, so subclasses should set both to the same page.
        currentFragment = (FileBrowserFragment) pagerAdapter
                .getItem(layoutPage);

        setRefreshItemSelected(currentFragment.isGridMode());

        // Order matters: the orientation picks which indicator is laid out, and the screen width
        // feeds both tab-width formulas.
        updateOrientationLayout();
        updateScreenMetrics();
        updateIndicatorLayout();
        // The listener is attached last, so the setCurrentItem call above does not trigger
        // onPageChanged before the layout is complete.
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    abstract protected void createPanels();

    abstract protected void findTabViews();

    abstract protected void setupTabs();

    private void setupPopupMenu() {

        menuButton = (ImageView) actionBar.findViewById(IdRes.menu_button);
        // The menu button opens and closes the shared popup.
        menuButton.setOnClickListener(new ActivityClickListener(this));

        selectAllItem = (TextView) popupView.findViewById(IdRes.select_all_item);
        actionItem = (TextView) popupView.findViewById(IdRes.action_item);
        shareItem = (TextView) popupView.findViewById(IdRes.share_item);
        openItem = (TextView) popupView.findViewById(IdRes.open_item);
        deleteItem = (TextView) popupView.findViewById(IdRes.delete_item);
        openItem2 = (TextView) popupView.findViewById(IdRes.open_item2);
        selectionItem = (TextView) popupView.findViewById(IdRes.selection_item);
        actionItem2 = (TextView) popupView.findViewById(IdRes.action_item2);
        refreshItem = (TextView) popupView.findViewById(IdRes.refresh_item);
        newItem = (TextView) popupView.findViewById(IdRes.new_item);

        selectAllItem.setOnClickListener(new SelectAllClickListener(this));
        actionItem.setOnClickListener(new ActionClickListener(this));
        shareItem.setOnClickListener(new ShareClickListener(this));
        openItem.setOnClickListener(new OpenClickListener(this));
        deleteItem.setOnClickListener(new DeleteClickListener(this));
        openItem2.setOnClickListener(new OpenClickListener2(this));
        selectionItem.setOnClickListener(new SelectionClickListener(this));
        actionItem2.setOnClickListener(new ActionClickListener2(this));
        refreshItem.setOnClickListener(new RefreshClickListener(this));
        newItem.setOnClickListener(new SortClickListener(this));
    }


    public void setSelectAllButtonVisibility(int visibility) {
        selectAllItem.setVisibility(visibility);
    }

    public void setSelectButtonVisibility(int visibility) {
        selectAllItem.setVisibility(visibility);
    }

    public void setNewButtonVisibility(int visibility) {
        shareItem.setVisibility(visibility);
    }

    public void setDeleteButtonVisibility(int visibility) {
        actionItem.setVisibility(visibility);
    }

    public void setRenameButtonVisibility(int visibility) {
        openItem2.setVisibility(visibility);
    }

    public void setViewModeButtonVisibility(int visibility) {
        refreshItem.setVisibility(visibility);
    }

    public void setSortButtonVisibility(int visibility) {
        newItem.setVisibility(visibility);
    }

    /**
     * The text set here stays until showMenu resets it to the delete label.
     */
    public void setDownloadButtonVisibility(int visibility) {
        // On a cloud account the item downloads the selected file (onReloadRequested).
        actionItem.setText(StringIds.download);
        actionItem.setVisibility(visibility);
    }

    public void setMenuButtonVisibility(int visibility) {
        menuButton.setVisibility(visibility);
    }

    public void setAddButtonVisibility(int visibility) {
        homeButton.setVisibility(visibility);
    }

    // The buttons below have no view in this activity's layout.
    public void setSearchButtonVisibility(int visibility) {
    }

    public void setNewFolderButtonVisibility(int visibility) {
    }

    public void setCopyButtonVisibility(int visibility) {
    }

    public void setCutButtonVisibility(int visibility) {
    }

    public void setPasteButtonVisibility(int visibility) {
    }

    public void setMoveButtonVisibility(int visibility) {
    }

    public void setClearButtonVisibility(int visibility) {
    }

    public void setRemoveRecentButtonVisibility(int visibility) {
    }

    public void setUnstarButtonVisibility(int visibility) {
    }

    /**
     * The whole popup is turned on or off through its button, not item by item.
     */
    public void setSelectionBarEnabled(boolean enabled) {
        menuButton.setEnabled(enabled);
    }

    public void setSelectMode(boolean selectMode) {
        selectAllItem.setSelected(selectMode);
    }

    public void setBackEnabled(boolean enabled) {
        homeButton.setEnabled(enabled);
    }

    public ImageView getAddButton() {
        return homeButton;
    }

    public void onItemLongPressed() {
        showMenu();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public OfficeDialog showLoadingDialog(String message) {
        return showTextDialog(message);
    }

    /**
     * The Box upload action of the popup menu, for one selected file.
     */
    public void handleSingleSelection() {
        authenticateWithBox();
    }

    public void setShareItemVisibility(int visibility) {
        shareItem.setVisibility(visibility);
    }

    public void setOpenItemVisibility(int visibility) {
        openItem.setVisibility(visibility);
    }

    public void setActionItem2Visibility(int visibility) {
        actionItem2.setVisibility(visibility);
    }

    public void setOpenItem2Visibility(int visibility) {
        openItem2.setVisibility(visibility);
    }

    public void setActionItemVisibility(int visibility) {
        actionItem.setVisibility(visibility);
    }

    public void setDeleteItemVisibility(int visibility) {
        deleteItem.setVisibility(visibility);
    }

    public void setSelectionItemVisibility(int visibility) {
        selectionItem.setVisibility(visibility);
    }

    public void setSelectAllSelected(boolean isSelected) {
        selectAllItem.setSelected(isSelected);
    }

    public void setRefreshItemVisibility(int visibility) {
        refreshItem.setVisibility(visibility);
    }

    public void setSortItemVisibility(int visibility) {
        newItem.setVisibility(visibility);
    }

    /**
     * The item shows its state in both its selected flag and its label, and onTabsReady sets it
     * from the current fragment's grid mode.
     */
    public void setRefreshItemSelected(boolean isSelected) {
        refreshItem.setSelected(isSelected);
        if (isSelected) {
            refreshItem.setText(StringIds.refresh_selected);
        } else {
            refreshItem.setText(StringIds.refresh_normal);
        }
    }

    protected void updateOrientationLayout() {
        // Orientations other than landscape and portrait leave the current layout and the
        // `orientation` field unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitLayout();
        }
    }

    protected void applyLandscapeLayout() {
        orientation = ORIENTATION_LANDSCAPE;
        actionBar.setVisibility(View.VISIBLE);
        landscapeIndicator.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.GONE);
        // In landscape, the overlay is shown exactly while the popup is open, so it stays in step
        // with the popup across rotation.
        if (popupWindow.isShowing()) {
            overlay.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.GONE);
        }
    }

    protected void applyPortraitLayout() {
        orientation = ORIENTATION_PORTRAIT;
        actionBar.setVisibility(View.GONE);
        landscapeIndicator.setVisibility(View.GONE);
        overlay.setVisibility(View.VISIBLE);
        // In portrait, the popup takes the bottom panel's place, so the panel comes back only when
        // no popup is open.
        if (!popupWindow.isShowing()) {
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    public ImageView getHomeButton() {
        return homeButton;
    }

    public void setActionIconVisibility(int visibility) {
        actionIcon.setVisibility(visibility);
    }

    public void setPathViewVisibility(int visibility) {
        pathView.setVisibility(visibility);
    }

    public void setHomeButtonVisibility(int visibility) {
        homeButton.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setMenuButtonEnabled(boolean enabled) {
        menuButton.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries a new token, which is stored in "box_prefs" so later uploads skip
        // the login; result code 2 shows a failure toast. Other result codes do nothing.
        if (requestCode == ACTIVITY_AUTHENTICATE) {
            if (resultCode == 1) {
                String newAuthToken = data
                        .getStringExtra("AUTH_TOKEN");
                SharedPreferences prefs = getSharedPreferences(
                        "box_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("AUTH_TOKEN", newAuthToken);
                editor.commit();
                // The upload starts at once after a successful login, using the selection that was
                // current when the login began.
                uploadFirstFile();
            } else if (resultCode == 2) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        StringIds.box_auth_failed, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The hardware menu key is consumed here (the method returns true) and works the same as
        // the menu button.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleMenu();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected void authenticateWithBox() {
        SharedPreferences prefs = getSharedPreferences("box_prefs", Context.MODE_PRIVATE);
        // A token saved by an earlier login lets the upload start without opening the
        // authentication activity.
        authToken = prefs.getString("AUTH_TOKEN", null);
        if (authToken != null) {
            uploadFirstFile();
        } else {
            final String apiKey = "YOUR_BOX_API_KEY";
            Intent intent = new Intent(this, BoxAuthentication.class);
            intent.putExtra("API_KEY", apiKey);
            startActivityForResult(intent, ACTIVITY_AUTHENTICATE);
        }
    }

    /**
     * Uploads only the first selected entry. An empty or null selection returns before any dialog
     * or toast appears.
     */
    private void uploadFirstFile() {
        ArrayList items = currentFragment.getSelectedItems();
        if (items == null || items.size() == 0) {
            return;
        }
        final FileEntry current = (FileEntry) items.get(0);
        // showDialog builds the progress dialog on first use, which assigns uploadTitle and the
        // other upload views. Later calls reuse the same cached dialog and views, so every upload
        // resets their text here.
        showDialog(ID_BOX_PROGRESS);
        String name = current.getName();
        // The size is narrowed to int, so sizes above Integer.MAX_VALUE bytes wrap before they are
        // shown or passed to UploadListener.
        int total = (int) current.getSize();
        uploadTitle.setText(getString(StringIds.uploading_file, name));
        uploadProgressText.setText("0" + "/" + CommonUtils.formatFileSize(total));
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(new File(current.getPath()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Cancelable generalCancelable = Box.getInstance("YOUR_BOX_API_KEY")
                .upload(authToken, "upload", stream, current.getName(), 0L,
                        new UploadListener(this, total, name));
        // This replaces the cancel listener set when the dialog was built with one that receives
        // this upload's Cancelable.
        progressDialog.setOnCancelListener(new DownloadCancelListener(this,
                generalCancelable));
        Toast toast = Toast.makeText(getApplicationContext(), StringIds.upload_started,
                Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Reads the current display size. Both indicator layouts depend on screenWidth, so it must be
     * refreshed before them after a rotation.
     */
    public void updateScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    protected void updateIndicatorLayout() {
        // Aligns layoutPage with currentPage, so later animations start from a zero offset.
        layoutPage = currentPage;
        if (orientation == ORIENTATION_LANDSCAPE) {
            layoutLandscapeIndicator();
        } else {
            layoutPortraitIndicator();
        }
    }

    private void layoutLandscapeIndicator() {
        landscapeTabWidth = (int) getResources()
                .getDimension(AnimIds.tab_width);
        int indicatorWidth = BitmapFactory.decodeResource(getResources(),
                DrawableIds.landscape_indicator).getWidth();

        // tabs are laid out from the right edge of the screen
        Matrix matrix = new Matrix();
        // Landscape tabs are counted leftward from the right edge, with one tab width left free at
        // the edge, and the indicator is centred on its tab. Example: screen 1280, 4 pages, page
        // 1, tab 100, indicator 120 gives 1280 - 4*100 - 10 = 870, so the indicator spans 870..990
        // and centres on the tab at 880..980.
        int translation = screenWidth - (pageCount - layoutPage + 1)
                * landscapeTabWidth - (indicatorWidth - landscapeTabWidth) / 2;
        matrix.postTranslate(translation, 0);
        landscapeIndicator.setImageMatrix(matrix);
    }

    private void layoutPortraitIndicator() {
        // Portrait tabs split the screen width evenly, using integer division, so pageCount must
        // be non-zero.
        portraitTabWidth = screenWidth / pageCount;
        int indicatorWidth = BitmapFactory.decodeResource(getResources(),
                DrawableIds.portrait_indicator).getWidth();

        Matrix matrix = new Matrix();
        // Centres the indicator in its tab. Example: width 720 and 4 pages give 180-pixel tabs;
        // page 2 with a 60-pixel indicator gives 360 + 90 - 30 = 420.
        int translation = layoutPage * portraitTabWidth + portraitTabWidth / 2
                - indicatorWidth / 2;
        matrix.postTranslate(translation, 0);
        portraitIndicator.setImageMatrix(matrix);
    }

    protected void animateToPage(int nextPage) {
        int tabWidth;
        ImageView indicator;
        if (orientation == ORIENTATION_LANDSCAPE) {
            tabWidth = landscapeTabWidth;
            indicator = landscapeIndicator;
        } else {
            tabWidth = portraitTabWidth;
            indicator = portraitIndicator;
        }
        // The matrix still sits at layoutPage, so the animation starts at the current page's
        // offset from there and moves by the page difference. Example: tab 180, layoutPage 0,
        // currentPage 1, nextPage 3 runs from 180 to 540.
        int translation = (nextPage - currentPage) * tabWidth;
        int from = tabWidth * (currentPage - layoutPage);
        TranslateAnimation animation = new TranslateAnimation(from, from
                + translation, 0, 0);
        // currentPage and currentFragment switch right away, before the animation plays, so
        // callers right after this see the new page.
        currentPage = nextPage;
        currentFragment = (FileBrowserFragment) pagerAdapter
                .getItem(currentPage);
        // setFillAfter keeps the indicator at its end position until onIndicatorMoved clears the
        // animation and moves the matrix there, so it does not jump back in between.
        animation.setFillAfter(true);
        animation.setDuration(PANEL_ANIM_DELAY_MS);
        animation.setAnimationListener(new IndicatorListener(this));
        indicator.startAnimation(animation);
    }

    /**
     * The indicator has slid to the current page: it is laid out there for good.
     */
    void onIndicatorMoved() {
        landscapeIndicator.clearAnimation();
        portraitIndicator.clearAnimation();
        updateIndicatorLayout();
    }

    /**
     * A newly selected page moves the indicator and sets up the shared bar and title for itself.
     */
    public void onPageChanged(int page) {
        // animateToPage runs first because it switches currentFragment; the title and the
        // selection reset below must apply to the new page.
        animateToPage(page);
        setTitleText(currentFragment.getDefaultTitle());
        currentFragment.onSelectionCleared();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void updatePath(int barId, int top, String bottom) {
        pathView.setPath(barId, top, bottom);
    }

    public FileBrowserFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void onClick(View v) {
        // Tab views carry their page index as an Integer tag. A view without one throws here.
        // Moving the pager then reaches onPageChanged through the page listener.
        int current = (Integer) v.getTag();
        pager.setCurrentItem(current);
    }

    public void toggleMenu() {
        // The tools tab, like the settings, lists actions of its own and no files for the popup.
        if (!(currentFragment instanceof SettingsPanel) && !(currentFragment instanceof ToolPanel)) {
            if (popupWindow.isShowing()) {
                hideMenu();
            } else {
                showMenu();
            }
        }
    }

    public void showMenu() {
        if (!popupWindow.isShowing()) {
            // Every tab sets the items of this one popup: the tab showing hides what it doesn't offer.
            for (TextView item : new TextView[] { selectAllItem, actionItem, shareItem, openItem, deleteItem,
                    openItem2, selectionItem, actionItem2, refreshItem, newItem }) {
                item.setVisibility(View.VISIBLE);
            }
            actionItem.setText(StringIds.menu_delete);
            // These fragment calls come after every item is shown, so the current tab can hide
            // what it doesn't offer before the popup appears.
            currentFragment.onSelectionCleared();
            currentFragment.notifyModeChanged();
            if (orientation == ORIENTATION_LANDSCAPE) {
                popupWindow.showAtLocation((View) findViewById(IdRes.main_layout),
                        Gravity.BOTTOM, 0, 0);
                popupWindow.update();
                overlay.setVisibility(View.VISIBLE);
            } else {
                // In portrait, the bottom panel first slides out, and the rest of the opening
                // waits for MSG_SHOW_PANEL after the animation delay.
                Animation animation = AnimationUtils.loadAnimation(this,
                        LayoutIds.panel_hide);
                bottomPanel.setAnimation(animation);
                bottomPanel.setVisibility(View.INVISIBLE);
                popupHandler.sendEmptyMessageDelayed(MSG_SHOW_PANEL,
                            PANEL_ANIM_DELAY_MS);
            }

        }
    }

    public void hideMenu() {
        if (popupWindow.isShowing()) {
            // The fragment leaves select mode before the popup closes, so the current selection
            // does not carry over once the menu is gone.
            currentFragment.exitSelectMode();
            popupWindow.dismiss();
            // In portrait, bringing back the panel waits for the popup to finish its dismiss
            // animation, while landscape only hides the overlay.
            if (orientation == ORIENTATION_PORTRAIT) {
                popupHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL,
                            PANEL_ANIM_DELAY_MS);
            } else {
                 overlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Metrics, layout, then indicator, in the same order as onTabsReady. The final
        // animateToPage runs with layoutPage equal to currentPage, so it is a zero-distance
        // animation that leaves the indicator where the new layout put it.
        updateScreenMetrics();
        updateOrientationLayout();
        updateIndicatorLayout();
        animateToPage(currentPage);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first; only with no popup does the current fragment handle it.
        if (popupWindow.isShowing()) {
            hideMenu();
        } else {
            currentFragment.closeHost();
        }
    }


    public ActionBar getCustomActionBar() {
        return actionBar;
    }

    public void showMessageDialog(String content) {
        OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
        builder.setTitle(StringIds.message_title);
        builder.setMessage(content);
        builder.setNegativeButton(StringIds.ok,
                new CancelNoOpListener(this));
        OfficeDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The dialog has no buttons and is returned so the caller can dismiss it, as showLoadingDialog
     * does.
     */
    public OfficeDialog showTextDialog(String message) {
        LayoutInflater factory = getLayoutInflater();

        View content = factory.inflate(LayoutIds2.text_dialog,
                null);

        TextView text = (TextView) content
                .findViewById(IdRes.message_text);
        text.setText(message);

        OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
        builder.setView(content);

        OfficeDialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // showDialog caches each dialog by id, so content read here, such as the selected entry
        // for details or rename, is filled when the dialog is first built.
        switch (id) {
            case ID_DELETE_CONFIRMATION: {
                OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
                builder.setTitle(StringIds.confirm_title);
                builder.setMessage(StringIds.confirm_message);
                builder.setPositiveButton(StringIds.confirm_button,
                        new ConfirmClickListener(this));
                builder.setNegativeButton(StringIds.clear,
                        new ClearClickListener(this));
                dialog = builder.create();
                break;
            }

            case ID_EXIT_CONFIRMATION: {
                OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
                builder.setTitle(StringIds.confirm_title);
                builder.setMessage(StringIds.confirm_message);
                builder.setPositiveButton(StringIds.confirm_exit,
                        new ConfirmDismissListener(this));
                builder.setNegativeButton(StringIds.clear,
                        new ClearSelectionListener(this));
                dialog = builder.create();
                break;
            }

            case ID_DETAILS: {
                OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
                LayoutInflater factory = getLayoutInflater();

                View content = factory.inflate(LayoutIds2.details_dialog,
                        null);

                TextView fileTitle = (TextView) content
                        .findViewById(IdRes.file_name_text);
                TextView kindTitle = (TextView) content
                        .findViewById(IdRes.kind_text);
                TextView locationTitle = (TextView) content
                        .findViewById(IdRes.location_text);
                TextView sizeTitle = (TextView) content
                        .findViewById(IdRes.size_text);
                TextView typeTitle = (TextView) content
                        .findViewById(IdRes.type_text);

                // Takes the first selected entry, so this dialog needs a non-empty selection or
                // get(0) throws.
                FileEntry entry = (FileEntry) currentFragment
                        .getSelectedItems().get(0);
                if (entry != null) {
                    String fileName = entry.getName();
                    String size = null;
                    String extension = null;
                    if (entry.isDirectory()) {
                        // A starred folder is not walked for its size, and "not available" is
                        // shown in its place.
                        if (!entry.isStarred()) {
                            size = CommonUtils.formatFileSize(FileUtils.getDirectorySize(entry));
                        } else {
                            size = getString(StringIds.size_not_available);
                        }
                        extension = getString(StringIds.folder_kind);
                    } else {
                        size = CommonUtils.formatFileSize(entry.getSize());
                        extension = FileUtils.getFileExtension(entry);
                    }
                    String type = null;
                    // The stored MIME type wins, and one is derived from the entry only when none
                    // is stored.
                    if (entry.getMimeType() == null) {
                        type = FileUtils.getMimeType(entry);
                    } else {
                        type = entry.getMimeType();
                    }
                    String fileLocation = entry.getParent();
                    fileTitle.setText(fileName);
                    kindTitle.setText(extension);
                    locationTitle.setText(fileLocation);
                    sizeTitle.setText(size);
                    sizeTitle.setGravity(Gravity.CENTER);
                    typeTitle.setText(type);
                }

                builder.setTitle(getResources().getString(StringIds.details_title));

                builder.setView(content);
                builder.setPositiveButton(
                        getResources().getString(StringIds.ok),
                        new CloseDialogListener(this));
                dialog = builder.create();
                break;
            }
            case ID_CLEAR_ALL_HISTORY: {
                OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
                builder.setTitle(StringIds.clear);
                builder.setMessage(StringIds.clear_all_history_message);
                builder.setPositiveButton(StringIds.ok,
                        new DismissClearAllListener(this));
                builder.setNegativeButton(StringIds.cancel,
                        new DialogNoOpListener(this));
                dialog = builder.create();
                break;
            }

            case ID_CLEAR_HISTORY: {
                OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
                builder.setTitle(StringIds.clear);
                builder.setMessage(StringIds.clear_history_message);
                builder.setPositiveButton(StringIds.ok,
                        new DismissClearListener(this));
                builder.setNegativeButton(StringIds.cancel,
                        new NoOpDialogListener(this));
                dialog = builder.create();
                break;
            }

            case ID_RENAME: {
                OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
                builder.setTitle(StringIds.rename_title);
                LayoutInflater factory = getLayoutInflater();

                View content = factory.inflate(LayoutIds2.rename_dialog,
                        null);

                EditText editView = (EditText) content
                        .findViewById(IdRes.rename_edit);

                FileEntry entry = (FileEntry) currentFragment
                        .getSelectedItems().get(0);
                String name = entry.getName();
                editView.setText(name);
                // The cursor goes to the end of the current name, so editing starts after it.
                editView.setSelection(name.length());
                builder.setView(content);
                builder.setPositiveButton(StringIds.ok, new RenameClickListener(
                        this, editView));
                builder.setNegativeButton(StringIds.cancel,
                        new DismissListener(this));
                dialog = builder.create();
                break;
            }

            case ID_ABOUT: {
                LayoutInflater factory = getLayoutInflater();
                View content = factory.inflate(LayoutIds2.text_dialog, null);
                TextView contentView = (TextView) content
                        .findViewById(IdRes.message_text);
                contentView.setText(StringIds.about_message);

                OfficeDialogBuilder emptyBuilder = new OfficeDialogBuilder(this);
                OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
                // The about dialog shows only the message view, with no title or buttons.
                builder.setView(content);
                dialog = builder.create();
                break;
            }

            case ID_NETWORK_ERROR: {
                OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
                builder.setTitle(StringIds.message_title);
                builder.setMessage(getString(StringIds.network_error_message));
                builder.setNegativeButton(StringIds.ok,
                        new ActivityDialogListener(this));
                dialog = builder.create();
                break;
            }

            case ID_BOX_PROGRESS: {
                OfficeDialogBuilder builder = new OfficeDialogBuilder(this);
                builder.setIcon(DrawableIds.box_icon);
                builder.setTitle(StringIds.box_upload_title);
                LayoutInflater factory = getLayoutInflater();
                View content = factory.inflate(LayoutIds2.upload_progress_dialog, null);
                // Building this dialog assigns progressDialog and the upload views that
                // uploadFirstFile and its listener write to.
                uploadTitle = (TextView) content.findViewById(IdRes.upload_title);
                uploadProgressBar = (ProgressBar) content
                        .findViewById(IdRes.upload_progress);
                uploadProgressText = (TextView) content
                        .findViewById(IdRes.upload_progress_text);
                uploadDetailText = (TextView) content
                        .findViewById(IdRes.upload_detail_text);
                builder.setView(content);
                progressDialog = builder.create();

                progressDialog
                        .setOnCancelListener(new CancelDialogListener(this));
                dialog = progressDialog;
                break;
            }

            default: {
                // The framework's default returns no dialog for unknown ids.
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

}
