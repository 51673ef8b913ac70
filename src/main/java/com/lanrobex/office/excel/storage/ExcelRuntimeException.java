package com.lanrobex.office.excel.storage;

/**
 * Unchecked exception with no message or cause constructors.
 */
public class ExcelRuntimeException extends RuntimeException
{
  private static final long serialVersionUID = 1L;
}
