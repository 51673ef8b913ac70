/*
 * Declares an empty utility class with no members and no behavior.
 */
package com.lanrobex.office.excel.archive;

public class ArchiveUtils
{
}
