/*
 * Callback that receives one name together with its formula text.
 */
package com.lanrobex.office.drawing.theme;

public interface PairListener
{
    void accept(String name, String formula);
}
