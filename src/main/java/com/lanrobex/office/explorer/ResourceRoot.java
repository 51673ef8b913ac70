/*
 * Declares a public final class with no members.
 */
package com.lanrobex.office.explorer;

public final class ResourceRoot {

}
