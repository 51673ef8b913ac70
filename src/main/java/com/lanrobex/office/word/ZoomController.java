/*
 * Contract for a zoom session: start it, set a scale factor, then stop it.
 */
package com.lanrobex.office.word;

public interface ZoomController {
    void start();

    void setScale(double scale);

    void stop();
}
