package com.lanrobex.office.excel.drawing;

/**
 * The .xlsx package (a zip file) that the parts are read from, one entry at a time.
 */
public class PackageReader extends ZipEntryStream {
}
