/*
 * Groups four fixed integer resource constants, named for dialog buttons, a spinner and progress.
 */
package com.lanrobex.edit;

public final class DialogResourceIds
{

    public static final int okButtonId = 0x7f050000;
    public static final int cancelButtonId = 0x7f050001;
    public static final int spinnerId = 0x7f050002;
    public static final int progressId = 0x7f050003;
}
