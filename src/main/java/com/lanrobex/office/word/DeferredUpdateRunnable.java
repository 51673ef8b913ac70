/*
 * Runnable that refreshes the editor UI with updateUI(false) and then brings the toolbar state up
 * to date.
 */
package com.lanrobex.office.word;

class DeferredUpdateRunnable implements Runnable
{
    final WordEditor editor;

    DeferredUpdateRunnable(WordEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void run()
    {
        editor.updateUI(false);
        editor.updateToolbarState();
    }
}
