package com.lanrobex.office.worker;

/**
 * Thrown when task was cancelled.
 */
public class CancelledException extends RuntimeException {

}
