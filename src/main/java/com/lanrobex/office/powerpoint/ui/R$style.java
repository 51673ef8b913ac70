/*
 * Integer identifier constants for two style resources, AppBaseTheme and AppTheme.
 */
package com.lanrobex.office.powerpoint.ui;

public final class R$style {
    public static final int AppBaseTheme = 2131230720;
    public static final int AppTheme = 2131230721;
}
