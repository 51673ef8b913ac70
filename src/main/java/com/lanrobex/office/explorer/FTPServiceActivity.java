/*
 * Screen that shows network and FTP server state and a start/stop button. updateUi reads
 * connectivity from CommonUtils and server state from FTPServerService, then sets the status
 * texts, wifi icon, button and ftp address. updateHandler is registered with ServiceNotifier on
 * creation, in onStart and in onResume, and unregistered in onPause and onStop. wifiReceiver is
 * registered in onResume and unregistered in onPause. hasCredentials and getServerPreferences read
 * the server's shared preferences.
 */
package com.lanrobex.office.explorer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.office.explorer.cloudsync.FileUtils;
import com.lanrobex.office.explorer.swiftp.FTPServerService;
import com.lanrobex.office.explorer.swiftp.PreferenceConfig;
import com.lanrobex.office.explorer.shared.CommonUtils;

import java.net.InetAddress;

/**
 * The Activity for SwiFTP. Displays the wifi and server state.
 */
public class FTPServiceActivity extends Activity {
    private TextView wifiStatusText;
    private TextView serverStatusText;
    private TextView addressText;
    private ImageView wifiIcon;
    private Button toggleButton;

    /**
     * Passed to ServiceNotifier for server updates. Unregistering depends on passing this same
     * instance, so the field must not be reassigned.
     */
    public Handler updateHandler = new FtpServiceHandler(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws once content has been added.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);//移除Activity的标题栏
        setContentView(LayoutIds2.ftp_service);
        initViews();
    }
    private void initViews() {
    	wifiStatusText = (TextView) findViewById(IdRes.wifi_state);
    	serverStatusText = (TextView) findViewById(IdRes.server_state);
    	addressText = (TextView) findViewById(IdRes.ip_address);
    	wifiIcon = (ImageView)findViewById(IdRes.wifi_icon);
    	
    	toggleButton = (Button) findViewById(IdRes.start_stop_button);
        toggleButton.setOnClickListener(new FtpToggleListener(this));
        // Runs only after every view field above is assigned, because updateUi writes to all of
        // them.
        updateUi();
        com.lanrobex.office.explorer.swiftp.ServiceNotifier.registerCallback(updateHandler);
	}
    /**
     * When the user switches to this program, reregister for UI updates
     * from the server.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Registered again here because onStop removed it.
        com.lanrobex.office.explorer.swiftp.ServiceNotifier.registerCallback(updateHandler);
        updateUi();
    }

    /**
     * Reregister for UI updates and wifi changes when the user switches
     * back to this activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.lanrobex.office.explorer.swiftp.ServiceNotifier.registerCallback(updateHandler);
        updateUi();
        Log.d("FtpLog","Registered for wifi updates");
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onPause. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay symmetric.
        registerReceiver(wifiReceiver, wifiFilter);
    }

    /**
     * Unregister UI update notifications and wifi updates when the user
     * leaves the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.lanrobex.office.explorer.swiftp.ServiceNotifier.unregisterCallback(updateHandler);
        Log.d("FtpLog","Unregistered for wifi updates");
        unregisterReceiver(wifiReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.lanrobex.office.explorer.swiftp.ServiceNotifier.unregisterCallback(updateHandler);
    }

    final void updateUi() {
        
        boolean wifiConnected = CommonUtils.isNetworkConnected(this);
        boolean serverRunning = FTPServerService.isRunning();
        
        // The button is enabled only with a network connection, so the server cannot be toggled
        // while offline.
        toggleButton.setEnabled(wifiConnected);

        // Update the status text box
        if (CommonUtils.isWifiAvailable(this)) {
	        if (wifiConnected) {
	            WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	            WifiInfo wifiInfo = manager.getConnectionInfo();
	            wifiStatusText.setText(wifiInfo.getSSID());
	            wifiIcon.setImageResource(DrawableIds.wifi_connected);
	        } else {
	            wifiStatusText.setText(StringIds.wifi_not_connected);
	            wifiIcon.setImageResource(DrawableIds.wifi_disconnected);
	        }
        }else{
        	wifiStatusText.setText(StringIds.wifi_unavailable);
        }

        // Update the toggle button and address box based on the server state.
        if (serverRunning) {
        	serverStatusText.setText(StringIds.server_running);
            toggleButton.setText(StringIds.stop_server);
            toggleButton.setBackgroundResource(DrawableIds.stop_button_bg);
            addressText.setVisibility(View.VISIBLE);

            InetAddress address = FTPServerService.getWifiIp();
            if (address != null) {
                String extraPort = ":" + FTPServerService.getPort();
                addressText.setText("ftp://" + address.getHostAddress()
                        + (FTPServerService.getPort()==21 ? "" : extraPort));
            } else {
                // No address to offer, so stop the server
                stopService(new Intent(this, FTPServerService.class));
                // Once the service is stopped here, the views are set to the same stopped state as
                // the branch below.
                serverStatusText.setText(StringIds.server_stopped);
                toggleButton.setText(StringIds.start_server);
                toggleButton.setBackgroundResource(DrawableIds.start_button_bg);
                addressText.setVisibility(View.GONE);
            }
        } else {
        	serverStatusText.setText(StringIds.server_stopped);
            toggleButton.setText(StringIds.start_server);
            toggleButton.setBackgroundResource(DrawableIds.start_button_bg);
            addressText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a long, centered warning toast when FileUtils reports external storage as not mounted;
     * the raw state string is only logged.
     */
    final void checkStorage() {
    	String state = Environment.getExternalStorageState();
        if(!FileUtils.isExternalStorageMounted()) {
            Log.e("FtpLog", "Warning due to storage state " + state);
            Toast toast = Toast.makeText(getApplicationContext(), StringIds.storage_warning, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0,0);
            toast.show();
        }
    }

    /**
     * Receives wifi-state and connectivity broadcasts while registered between onResume and
     * onPause.
     */
    BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    /**
     * Return true if both username and password are set.
     */
    boolean hasCredentials() {
        SharedPreferences prefs = getSharedPreferences(
        		PreferenceConfig.getPrefsName(), PreferenceConfig.getPrefsMode());

        String username = prefs.getString("username", null);
        String password = prefs.getString("password", null);

        // Only a missing key, read as null, counts as unset; any stored string counts as set.
        if (username == null || password == null) {
            return false;
        } else {
            return true;
        }
    }
    SharedPreferences getServerPreferences() {
    	SharedPreferences prefs = FTPServerService.getSettings();
    	// Falls back to this activity's private preferences (mode 0) when the service returns
    	// none.
    	if(prefs == null) {
    		prefs = getPreferences(0);
    	}
    	return prefs;
    }
}
