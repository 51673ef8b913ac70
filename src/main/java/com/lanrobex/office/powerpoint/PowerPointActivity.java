/*
 * A thin host Activity whose behavior lives in a class loaded at runtime from ppt.jar in the app's
 * files directory. onCreate loads that class, builds it with this Activity as its IActivity, and
 * stores it in content. Every later lifecycle, touch, configuration and finish callback is handed
 * to content. The framework's base behavior runs only when content calls back the matching onSuper
 * method, so content must be set before any other callback arrives.
 */
package com.lanrobex.office.powerpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lanrobex.office.powerpoint.ui.R$layout;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PowerPointActivity
  extends Activity
  implements IActivity
{
  /**
   * Null until onCreate succeeds; any forwarding method called before then throws
   * NullPointerException.
   */
  private IActivityContent content;

  public Context getContext()
  {
    return this;
  }

  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // The actual activity logic is loaded from a jar in the app's files directory
    try
    {
      File localFile1 = getFilesDir();
      File localFile2 = new File(localFile1, "ppt.jar");
      // DexClassLoader gets the jar path, the files directory as its optimized-dex output
      // directory, no native library path, and the app's class loader as parent, so the loaded
      // class can see IActivity. That class needs a public constructor taking an IActivity.
      content = ((IActivityContent)new DexClassLoader(localFile2.getAbsolutePath(),
          localFile1.getAbsolutePath(), null, getClassLoader()).loadClass("com.lanrobex.office.powerpoint.PowerPointActivityContent")
          .getConstructor(new Class[]
          {
          IActivity.class
          }).newInstance(new Object[]
      {
          this }));
    }
    catch (Exception localException)
    {
      // Any failure to load or construct the class, including a missing jar, aborts onCreate with
      // an unchecked exception that wraps the cause.
      throw new RuntimeException(localException);
    }
    System.out.println("Layout ID : " + R$layout.powerpoint_main);
    // Android requires onCreate to reach Activity.onCreate, which here happens only if the content
    // calls onSuperCreate; otherwise the framework throws SuperNotCalledException. The same holds
    // for the other lifecycle methods that need their super call.
    content.onCreate(savedInstanceState);
  }

  public void onSuperCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  public void onPostCreate(Bundle paramBundle)
  {
    content.onPostCreate(paramBundle);
  }

  public void onSuperPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);
  }

  public void onStart()
  {
    content.onStart();
  }

  public void onSuperStart()
  {
    super.onStart();
  }

  public void onRestart()
  {
    content.onRestart();
  }

  public void onSuperRestart()
  {
    super.onRestart();
  }

  public void onResume()
  {
    content.onResume();
  }

  public void onSuperResume()
  {
    super.onResume();
  }

  public void onPostResume()
  {
    content.onPostResume();
  }

  public void onSuperPostResume()
  {
    super.onPostResume();
  }

  public void onNewIntent(Intent paramIntent)
  {
    content.onNewIntent(paramIntent);
  }

  public void onSuperNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
  }

  public void onSaveInstanceState(Bundle paramBundle)
  {
    content.onSaveInstanceState(paramBundle);
  }

  public void onSuperSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
  }

  public void onRestoreInstanceState(Bundle paramBundle)
  {
    content.onRestoreInstanceState(paramBundle);
  }

  public void onSuperRestoreInstanceState(Bundle paramBundle)
  {
    super.onRestoreInstanceState(paramBundle);
  }

  public void onPause()
  {
    content.onPause();
  }

  public void onSuperPause()
  {
    super.onPause();
  }

  public void onUserLeaveHint()
  {
    content.onUserLeaveHint();
  }

  public void onSuperUserLeaveHint()
  {
    super.onUserLeaveHint();
  }

  public void onStop()
  {
    content.onStop();
  }

  public void onSuperStop()
  {
    super.onStop();
  }

  public void onDestroy()
  {
    content.onDestroy();
  }

  public void onSuperDestroy()
  {
    super.onDestroy();
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Activity's default touch handling runs only if the content calls onSuperTouchEvent.
    return content.onTouchEvent(paramMotionEvent);
  }

  public boolean onSuperTouchEvent(MotionEvent paramMotionEvent)
  {
    return super.onTouchEvent(paramMotionEvent);
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    content.onConfigurationChanged(paramConfiguration);
  }

  public void onSuperConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }

  public void finish()
  {
    // Ending the Activity is left to the content, which can call superFinish to do it.
    content.finish();
  }

  public void superFinish()
  {
    super.finish();
  }
}
