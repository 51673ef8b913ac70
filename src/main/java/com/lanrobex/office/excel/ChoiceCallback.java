/*
 * Receives ChoiceDialog's result: one of three options picked, or cancellation.
 */
package com.lanrobex.office.excel;

public abstract interface ChoiceCallback
{

    public abstract void onCancel();

    public abstract void onFirstOption();

    public abstract void onSecondOption();

    public abstract void onThirdOption();
}
