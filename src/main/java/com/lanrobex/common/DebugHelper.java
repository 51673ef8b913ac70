/*
 * Debug helpers; logStackTrace prints the current call stack, and enabled is a public mutable flag
 * that starts true.
 */
package com.lanrobex.common;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

public class DebugHelper
{
    public static boolean enabled = true;

    public static void saveBitmap(Bitmap bitmap, String fileName)
    {
    }

    public static void saveStream(InputStream in, String fileName)
    {
    }

    public static void init(Context appContext)
    {
    }

    public static void logStackTrace()
    {
        try
        {
            // Throwing and catching a fresh exception captures the current call stack, which
            // printStackTrace writes to standard error.
            throw new Exception();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
