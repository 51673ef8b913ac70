/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanrobex.office.explorer.shared;

public class ReservedHolder {
}
