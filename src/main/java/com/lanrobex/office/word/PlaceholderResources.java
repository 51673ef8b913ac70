/*
 * Declares an empty final class that has no fields or methods.
 */
package com.lanrobex.office.word;

public final class PlaceholderResources {
}
