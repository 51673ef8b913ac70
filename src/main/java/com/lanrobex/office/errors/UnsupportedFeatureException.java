/*
 * Unchecked error that describeError turns into the unsupported-feature message.
 */
package com.lanrobex.office.errors;

public class UnsupportedFeatureException extends RuntimeException {

}
