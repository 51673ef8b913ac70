/*
 * Three callbacks: a start signal, a message, and a result with a title and message.
 */
package com.lanrobex.office.excel.view;

public interface TableListener {

    public void onStart();

    public void onMessage(String message);

    public void onResult(String title, String message);
}
