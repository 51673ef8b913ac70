/*
 * Timer task that asks editor.uiHandler for message 4 only if the overlay is still visible. If a
 * click has already hidden the overlay, nothing is sent.
 */
package com.lanrobex.office.word;

import android.view.View;

import java.util.TimerTask;

class HideOverlayTask extends TimerTask
{
    final EditorMessageHandler handler;

    HideOverlayTask(EditorMessageHandler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public void run()
    {
        if (handler.overlay.getVisibility() == View.VISIBLE)
        {
            handler.editor.uiHandler.sendEmptyMessage(4);
        }
    }
}
