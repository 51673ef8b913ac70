/*
 * Lists what the host Activity exposes to content code loaded at runtime: context, views, intent,
 * UI thread, broadcasts and resource text. It also has onSuper methods, each of which runs the
 * Activity's own base implementation of one lifecycle or input callback. Content code receives the
 * host's callbacks and uses these methods to reach the framework behavior that the host skips.
 */
package com.lanrobex.office.powerpoint;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public abstract interface IActivity
{
  public abstract Context getContext();
  
  public abstract void setContentView(int id);
  
  public abstract Intent getIntent();
  
  public abstract void runOnUiThread(Runnable action);
  
  public abstract View findViewById(int id);
  
  /**
   * Ends the Activity directly, whereas the host's finish() goes to the content first.
   */
  public abstract void superFinish();
  
  public abstract void onSuperCreate(Bundle savedInstanceState);
  
  public abstract void onSuperDestroy();
  
  public abstract void onSuperPostCreate(Bundle savedInstanceState);
  
  public abstract boolean onSuperTouchEvent(MotionEvent event);
  
  public abstract void onSuperPause();
  
  public abstract void onSuperPostResume();
  
  public abstract void onSuperRestart();
  
  public abstract void onSuperRestoreInstanceState(Bundle savedInstanceState);
  
  public abstract void onSuperNewIntent(Intent intent);
  
  public abstract void onSuperSaveInstanceState(Bundle outstate);
  
  public abstract void onSuperStart();
  
  public abstract void onSuperStop();
  
  public abstract void onSuperResume();
  
  public abstract void onSuperUserLeaveHint();
  
  public abstract void onSuperConfigurationChanged(Configuration newConfig);
  
  public abstract void sendBroadcast(Intent intent);
  
  public abstract CharSequence getText(int resId);
  
  public abstract String getString(int resId);
}
