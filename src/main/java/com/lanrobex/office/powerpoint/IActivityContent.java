/*
 * Each method is called from the PowerPointActivity callback of the same name, so the content
 * decides when to call the matching IActivity onSuper method.
 */
package com.lanrobex.office.powerpoint;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

public abstract interface IActivityContent
{
  public abstract void onCreate(Bundle savedInstanceState);
  
  public abstract void onDestroy();
  
  public abstract void onPostCreate(Bundle savedInstanceState);
  
  /**
   * The returned value goes straight back to the framework as the Activity's touch result; true
   * means the event was consumed.
   */
  public abstract boolean onTouchEvent(MotionEvent event);
  
  public abstract void onPause();
  
  public abstract void onPostResume();
  
  public abstract void onRestart();
  
  public abstract void onRestoreInstanceState(Bundle savedInstanceState);
  
  public abstract void onNewIntent(Intent intent);
  
  public abstract void onSaveInstanceState(Bundle outstate);
  
  public abstract void onStart();
  
  public abstract void onStop();
  
  public abstract void onResume();
  
  public abstract void onUserLeaveHint();
  
  public abstract void onConfigurationChanged(Configuration newConfig);
  
  public abstract void finish();
}
