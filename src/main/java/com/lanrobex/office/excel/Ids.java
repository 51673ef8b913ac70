/*
 * Holds one int constant, ID_A, and a public no-argument constructor.
 */
package com.lanrobex.office.excel;

public final class Ids
{

    public static final int ID_A = 2130771968;

    public Ids()
    {
    }
}
