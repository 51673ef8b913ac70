/*
 * Handler that finishes the editor activity on any message, whatever its what code or payload.
 */
package com.lanrobex.office.word;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler
{
    final WordEditor editor;

    FinishHandler(WordEditor editor)
    {
        super();
        this.editor = editor;
    }

    @Override
    public void handleMessage(Message message)
    {
        editor.finish();
    }
}
