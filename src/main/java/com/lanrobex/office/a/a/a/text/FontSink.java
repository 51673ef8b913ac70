/*
 * Receives a font element's name and its typeface, pitch family and charset.
 */
package com.lanrobex.office.a.a.a.text;

public interface FontSink {
    void setBulletFont(String desc, String typeface, String pitchFamily, String charset);
}
