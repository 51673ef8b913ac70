/*
 * Takes a checkpoint of a document off the calling thread; any failure only sets the error state,
 * and the edit lock taken by startCheckpoint is released afterwards.
 */
package com.lanrobex.office.word.documentModel.implementation;

class SaveThread extends Thread
{
    final DocumentContent document;
    
    SaveThread(final DocumentContent document) {
        this.document = document;
    }
    
    @Override
    public void run() {
        try {
            this.document.saveState();
        }
        catch (Throwable t) {
            this.document.setError(2);
        }
        this.document.unlockFlags(1);
    }
}
