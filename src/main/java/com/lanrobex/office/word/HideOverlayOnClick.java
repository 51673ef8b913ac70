/*
 * Click listener that hides the overlay set up by message 3 in EditorMessageHandler; the handler's
 * overlay field must already be assigned.
 */
package com.lanrobex.office.word;

import android.view.View;

class HideOverlayOnClick implements View.OnClickListener
{
    final EditorMessageHandler handler;

    HideOverlayOnClick(EditorMessageHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onClick(View v)
    {
        handler.overlay.setVisibility(View.GONE);
    }
}
