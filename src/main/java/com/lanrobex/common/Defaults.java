/*
 * Holds a single public, mutable static int that starts at 1.
 */
package com.lanrobex.common;

public abstract class Defaults
{
    public static int defaultValue = 1;
}
