/*
 * Holds drawable ID constants: literal values named after their own hex numbers and three fields
 * bound to the generated R.drawable class. The 47 literals are all among the IDs alt DrawableRes
 * declares; alt also has 0x7f020001, 0x7f020009, 0x7f02000d, 0x7f020152, 0x7f02015a, 0x7f02015b,
 * 0x7f020188, 0x7f02018a, 0x7f02024c and 0x7f02028d, which have no field here.
 */
package com.lanrobex.office.res.main;

public final class DrawableRes {

    public static final int drawable_7f020008=0x7f020008;

    public static final int drawable_7f020006=0x7f020006;

    public static final int drawable_7f020198=0x7f020198;

    public static final int drawable_7f020191=0x7f020191;

    public static final int drawable_7f02019b=0x7f02019b;

    public static final int drawable_7f020298=0x7f020298;

    public static final int drawable_7f020190=0x7f020190;

    public static final int drawable_7f020194=0x7f020194;

    public static final int drawable_7f0201a0=0x7f0201a0;

    public static final int drawable_7f020151=0x7f020151;

    public static final int drawable_7f020004=0x7f020004;

    public static final int drawable_7f020294=0x7f020294;

    public static final int drawable_7f020197=0x7f020197;

    public static final int drawable_7f02029c=0x7f02029c;

    public static final int drawable_7f020291=0x7f020291;

    public static final int drawable_7f02029a=0x7f02029a;

    public static final int drawable_7f020295=0x7f020295;

    public static final int drawable_7f020292=0x7f020292;

    public static final int drawable_7f02029b=0x7f02029b;

    public static final int drawable_7f02028e=0x7f02028e;

    public static final int drawable_7f020192=0x7f020192;

    public static final int drawable_7f02028f=0x7f02028f;

    public static final int drawable_7f020199=0x7f020199;

    public static final int drawable_7f020185=0x7f020185;

    public static final int drawable_7f020297=0x7f020297;

    public static final int drawable_7f02019f=0x7f02019f;

    public static final int drawable_7f02018e=0x7f02018e;

    public static final int drawable_7f02019e=0x7f02019e;

    public static final int drawable_7f02019d=0x7f02019d;

    public static final int drawable_7f02018b=0x7f02018b;

    public static final int drawable_7f020293=0x7f020293;

    public static final int drawable_7f02019c=0x7f02019c;

    public static final int drawable_7f02018f=0x7f02018f;

    public static final int drawable_7f020196=0x7f020196;

    public static final int drawable_7f020195=0x7f020195;

    public static final int drawable_7f02019a=0x7f02019a;

    public static final int drawable_7f020193=0x7f020193;

    public static final int drawable_7f020290=0x7f020290;

    public static final int drawable_7f020184=0x7f020184;

    public static final int drawable_7f020007=0x7f020007;

    public static final int drawable_7f020296=0x7f020296;

    public static final int drawable_7f020186=0x7f020186;

    public static final int drawable_7f020003=0x7f020003;

    public static final int drawable_7f020005=0x7f020005;

    public static final int drawable_7f02018d=0x7f02018d;

    public static final int drawable_7f020299=0x7f020299;

    public static final int drawable_7f02018c=0x7f02018c;

    /**
     * The last three fields resolve through R.drawable, so their values follow the build's
     * assignment rather than a fixed literal; folderIcon and parentFolderIcon map to viewer_
     * drawables, indeterminateOverlay to a word_ drawable.
     */
    public static final int folderIcon = com.dydstud.docs.R.drawable.viewer_folder_icon;

    public static final int parentFolderIcon = com.dydstud.docs.R.drawable.viewer_parent_folder_icon;

    public static final int indeterminateOverlay = com.dydstud.docs.R.drawable.word_indeterminate_overlay;
}
