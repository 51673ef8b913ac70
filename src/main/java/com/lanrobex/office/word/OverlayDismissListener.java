/*
 * Click listener that hides EditorMessageHandler's overlay and then scrolls the editor view
 * vertically to editor.scrollOffsetSaved.
 */
package com.lanrobex.office.word;

import android.view.View;

class OverlayDismissListener implements View.OnClickListener
{
    final EditorMessageHandler handler;

    OverlayDismissListener(EditorMessageHandler editorMessageHandler)
    {
        handler = editorMessageHandler;
    }

    @Override
    public void onClick(View view)
    {
        handler.overlay.setVisibility(View.GONE);
        handler.editor.getEditorView().scrollVertical(handler.editor.scrollOffsetSaved);
    }
}
