package com.lanrobex.res;

import com.dydstud.docs.R;

/**
 * Icons of the CHM table of contents.
 */
public final class DrawableIds {
    public static final int fileIcon = R.drawable.viewer_file_icon;
    public static final int folderIcon = R.drawable.viewer_folder_icon;
    public static final int parentFolderIcon = R.drawable.viewer_parent_folder_icon;
}
