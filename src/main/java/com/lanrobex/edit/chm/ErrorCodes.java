package com.lanrobex.edit.chm;

/**
 * Codes placed inside the user-visible error message after the error prefix string.
 */
public class ErrorCodes
{

    /**
     * this error string means we've failed reading from chm file.
     */
    public static final String readFailedCode = "1007";

    /**
     * this error string means the chm file is too large.
     */
    public static final String tooLargeCode = "1000";

    /**
     * this error string means we couldn't display file's content.
     */
    public static final String noContentCode = "1010";

    /**
     * this error string means the temp directory could not be listed.
     */
    public static final String emptyDirCode = "1008";
}
