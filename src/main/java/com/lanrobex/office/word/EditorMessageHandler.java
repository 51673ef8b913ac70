/*
 * Handler that runs the editor's UI messages on the looper of the thread that built it. Message 3
 * creates the shared overlay state, which message 4, HideOverlayTask and the two overlay click
 * listeners use later. Showing the overlay starts a Timer whose task, after 8000 ms, sends message
 * 4 to editor.uiHandler only if the overlay is still visible. Because of this, the timer thread
 * itself never changes a view. Other codes are ignored.
 */
package com.lanrobex.office.word;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.Timer;

/**
 * message types
 * 1 = hide toolbar
 * 2 = leave hex mode and restore the editor state
 * 3 = show overlay
 * 4 = fade out overlay
 * 5 = show message
 */
class EditorMessageHandler extends Handler
{
    final WordEditor     editor;
    /**
     * This is set only by message 3. Message 4 and the overlay listeners read it, so a message 4
     * that arrives before any message 3 finds it null.
     */
    FrameLayout overlay;

    EditorMessageHandler(WordEditor editor)
    {
        super();
        this.editor = editor;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case (1):
            {
                editor.toolbarScroll.setVisibility(View.GONE);
                break;
            }

            case (2):
            {
                editor.turnOffHexMode(false);
                editor.restoreEditorState();
                break;
            }

            case (3):
            {
                overlay = (FrameLayout) editor.findViewById(WordIds.overlayFrame);

                View overlayImage = editor.findViewById(WordIds.overlayImage);
                View docView = editor.findViewById(WordIds.overlayDocView);
                overlay.setVisibility(View.VISIBLE);

                HideOverlayTask hideOverlay = new HideOverlayTask(this);
                // Each message 3 creates a new Timer, so showing the overlay twice schedules two
                // hide tasks.
                new Timer().schedule(hideOverlay, 8000);

                docView.setOnClickListener(new HideOverlayOnClick(this));
                overlayImage.setOnClickListener(new OverlayDismissListener(this));
                break;
            }

            case (4):
            {
                Animation fadeout = AnimationUtils.loadAnimation(editor,
                        ConfigIds.fadeOut);

                overlay.setAnimation(fadeout);
                overlay.setVisibility(View.GONE);
                break;
            }

            case (5):
            {
                // Case 5 has no break, which does no harm only because it is the last case.
                Toast.makeText(editor, editor.getString(StringIds.operationRejectedMessage), Toast.LENGTH_LONG).show();
            }

        }
    }
}
