/*
 * Checked IOException raised when a temp files manager is used after being marked dead.
 */
package com.lanrobex.tempfiles;

import java.io.IOException;

public class TempFilesDeadException extends IOException
{

    private static final long serialVersionUID = 9151736813144624833L;

    public TempFilesDeadException()
    {
    }

    public TempFilesDeadException(String message)
    {
        super(message);
    }
}
