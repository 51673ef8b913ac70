/*
 * Writes debug-level Android log entries in one fixed layout: each message is framed by the dashed
 * header and footer, and coordinate, delta and voltage values follow tab-padded "name = " labels.
 * The label strings are built once as statics and concatenated on every call, and the tag goes
 * straight to Log.d.
 */
package com.lanrobex.common;

import android.util.Log;

public class DebugLog
{

    private static String debugTag = " debug";
    private static String header = "-----" + "\t";
    private static String footer = "\t" + "-----";
    private static String xLabel = "\t" + "x" + " = " + "\t";
    private static String yLabel = "\t" + "y" + " = " + "\t";
    private static String deltaXLabel = "\t" + "\u25B3x" + " = " + "\t";
    private static String deltaYLabel = "\t" + "\u25B3y" + " = " + "\t";
    private static String voltageXLabel = "\t" + "V(x)" + " = " + "\t";
    private static String voltageYLabel = "\t" + "V(y)" + " = " + "\t";

    public static void logMessage(String tag, String message)
    {
        // For message "start" the entry reads "-----\tstart\t-----".
        Log.d(tag, header + message + footer);
    }

    public static void logKeyValue(String tag, String key, String value)
    {
        // Key and value are separated by a colon and two tabs, and two more tabs follow the value
        // before the footer.
        Log.d(tag, header + key + ":" + "\t" + "\t" + value + "\t" + "\t" + footer);
    }

    public static void logXY(String tag, int x, int y)
    {
        // logXY(tag, 3, 4) logs "-----\t\tx = \t3\t\ty = \t4\t-----".
        Log.d(tag, header + xLabel + x + "\t" + yLabel + y + footer);
    }

    public static void logNamedXY(String tag, String name, int x, int y)
    {
        Log.d(tag, header + name + ":" + "\t" + "\t" + xLabel + x + "\t" + yLabel + y + footer);
    }

    public static void logX(String tag, int x)
    {
        Log.d(tag, header + xLabel + x + footer);
    }

    public static void logY(String tag, int y)
    {
        Log.d(tag, header + yLabel + y + footer);
    }

    public static void logDeltaXY(String tag, int x, int y)
    {
        Log.d(tag, header + deltaXLabel + x + "\t" + deltaYLabel + y + footer);
    }

    public static void logDeltaX(String tag, int x)
    {
        Log.d(tag, header + deltaXLabel + x + footer);
    }

    public static void logDeltaY(String tag, int y)
    {
        Log.d(tag, header + deltaYLabel + y + footer);
    }

    public static void logVoltageXY(String tag, int x, int y)
    {
        Log.d(tag, header + voltageXLabel + x + "\t" + voltageYLabel + y + footer);
    }

    public static void logVoltageX(String tag, int x)
    {
        Log.d(tag, header + voltageXLabel + x + footer);
    }

    public static void logVoltageY(String tag, int y)
    {
        Log.d(tag, header + voltageYLabel + y + footer);
    }
}
