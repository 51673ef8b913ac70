package com.lanrobex.office.excel.drawing;

/**
 * The state of one conversion that the workbook reader works in.
 */
public class RenderContext {
}
