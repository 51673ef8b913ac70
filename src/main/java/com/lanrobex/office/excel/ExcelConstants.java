/*
 * Empty final class whose only member is a public no-argument constructor.
 */
package com.lanrobex.office.excel;

public final class ExcelConstants
{

    public ExcelConstants()
    {
    }
}
