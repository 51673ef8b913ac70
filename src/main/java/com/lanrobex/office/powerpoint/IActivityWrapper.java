/*
 * Declares a single onCreate hook that takes the saved-state bundle.
 */
package com.lanrobex.office.powerpoint;

import android.os.Bundle;

public abstract interface IActivityWrapper
{
  public abstract void onCreate(Bundle savedInstanceState);
}
