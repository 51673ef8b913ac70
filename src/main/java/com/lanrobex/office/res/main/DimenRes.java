/*
 * Holds two kinds of int constants: literal resource IDs named after their own hex values, the
 * same 38 that alt DimenRes declares up to 0x7f070032, and fields bound to the generated R class.
 * Literal fields are compiled into their readers as fixed numbers, while each R-bound field takes
 * whatever ID the build assigns to the named resource.
 */
package com.lanrobex.office.res.main;

public final class DimenRes {

    public static final int dimen_7f07001d=0x7f07001d;

    public static final int dimen_7f070020=0x7f070020;

    public static final int dimen_7f070019=0x7f070019;

    public static final int dimen_7f07001b=0x7f07001b;

    public static final int dimen_7f070026=0x7f070026;

    public static final int dimen_7f07002d=0x7f07002d;

    public static final int dimen_7f07002b=0x7f07002b;

    public static final int dimen_7f070025=0x7f070025;

    public static final int dimen_7f07001a=0x7f07001a;

    public static final int dimen_7f070002=0x7f070002;

    public static final int dimen_7f070021=0x7f070021;

    public static final int dimen_7f070012=0x7f070012;

    public static final int dimen_7f07001f=0x7f07001f;

    public static final int dimen_7f07002a=0x7f07002a;

    public static final int dimen_7f07001c=0x7f07001c;

    public static final int dimen_7f07002f=0x7f07002f;

    public static final int dimen_7f070013=0x7f070013;

    public static final int dimen_7f070031=0x7f070031;

    public static final int dimen_7f07000f=0x7f07000f;

    public static final int dimen_7f070000=0x7f070000;

    public static final int dimen_7f07001e=0x7f07001e;

    public static final int dimen_7f070011=0x7f070011;

    public static final int dimen_7f070016=0x7f070016;

    public static final int dimen_7f070028=0x7f070028;

    public static final int dimen_7f070029=0x7f070029;

    public static final int dimen_7f070027=0x7f070027;

    public static final int dimen_7f070010=0x7f070010;

    public static final int dimen_7f070022=0x7f070022;

    public static final int dimen_7f070030=0x7f070030;

    public static final int dimen_7f070017=0x7f070017;

    public static final int dimen_7f070015=0x7f070015;

    public static final int dimen_7f070018=0x7f070018;

    public static final int dimen_7f070024=0x7f070024;

    public static final int dimen_7f07002c=0x7f07002c;

    public static final int dimen_7f070032=0x7f070032;

    public static final int dimen_7f070014=0x7f070014;

    public static final int dimen_7f070023=0x7f070023;

    public static final int dimen_7f07002e=0x7f07002e;

    /**
     * From here on every field reads R.string, not a dimension entry, despite the class name;
     * parentFolderLabel points at viewer_parent_folder.
     */
    public static final int parentFolderLabel = com.dydstud.docs.R.string.viewer_parent_folder;

    /**
     * The two button-text fields map to the R.string entries ok and cancel.
     */
    public static final int positiveButtonText = com.dydstud.docs.R.string.ok;

    public static final int negativeButtonText = com.dydstud.docs.R.string.cancel;

    /**
     * The nine error fields each point at a matching R.string error_ entry; buttonDismiss also
     * draws from that family, as error_dismiss.
     */
    public static final int errorGeneric = com.dydstud.docs.R.string.error_generic;
    public static final int errorOutOfMemory = com.dydstud.docs.R.string.error_out_of_memory;
    public static final int errorCorruptFile = com.dydstud.docs.R.string.error_corrupt_file;
    public static final int errorUnsupportedFeature = com.dydstud.docs.R.string.error_unsupported_feature;
    public static final int errorEncryptedFile = com.dydstud.docs.R.string.error_encrypted_file;
    public static final int errorInvalidDocument = com.dydstud.docs.R.string.error_invalid_document;
    public static final int errorFileNotFound = com.dydstud.docs.R.string.error_file_not_found;
    public static final int errorIo = com.dydstud.docs.R.string.error_io;
    public static final int errorRender = com.dydstud.docs.R.string.error_render;
    public static final int buttonDismiss = com.dydstud.docs.R.string.error_dismiss;
    /**
     * dimen35, dimen15 and dimen1 hold string IDs, R.string.error_cannot_open, mark_symbol_a and
     * mark_symbol_b, not dimension IDs.
     */
    public static final int dimen35 = com.dydstud.docs.R.string.error_cannot_open;
    public static final int dimen15 = com.dydstud.docs.R.string.mark_symbol_a;
    public static final int dimen1 = com.dydstud.docs.R.string.mark_symbol_b;
    public static final int wordEditorTitle = com.dydstud.docs.R.string.word_editor_title;
}
