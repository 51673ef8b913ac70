/*
 * Integer identifier constant for an animation resource named ppt_loading.
 */
package com.lanrobex.office.powerpoint.ui;

public final class R$anim {
    public static final int ppt_loading = 2130968584;
}
