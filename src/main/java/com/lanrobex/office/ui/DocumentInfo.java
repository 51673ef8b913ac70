/*
 * Holds the path pieces of an opened document, derived from a Uri by setInfo.
 */
package com.lanrobex.office.ui;

import android.net.Uri;

import java.io.Serializable;

public class DocumentInfo implements Serializable {
    private static final long serialVersionUID = -5610770111258649428L;

    public boolean temporary;
    public String fullPath;
    public String remotePath;
    public String directory; // parent directory of fullPath
    public String fileName;
    public String extension;
    public String path;

    DocumentInfo() {
    }

    public DocumentInfo(Uri uri) {
        setInfo(uri, null, false, uri.getPath());
    }

    /**
     * directory is cut from fullPath before name may replace fileName, so it follows the Uri; the
     * extension keeps its dot and is removed from fileName. Example: /sdcard/docs/a.ppt gives
     * directory /sdcard/docs/, fileName a and extension .ppt; a name without a dot leaves
     * extension null.
     */
    void setInfo(Uri uri, String name, boolean temporary, String shortPath) {
        this.temporary = temporary;
        fullPath = uri.getPath();
        path = shortPath;
        fileName = uri.getLastPathSegment();
        directory = fullPath.substring(0, fullPath.length() - fileName.length());
        if (name != null)
            fileName = name;
        int dot = fileName.lastIndexOf('.');
        if (dot == -1) {
            extension = null;
        } else {
            extension = fileName.substring(dot);
            fileName = fileName.substring(0, dot);
        }
    }
}
