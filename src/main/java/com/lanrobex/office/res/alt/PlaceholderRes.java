/*
 * Declares no fields or methods, so nothing can be read from it.
 */
package com.lanrobex.office.res.alt;

public final class PlaceholderRes {

}
