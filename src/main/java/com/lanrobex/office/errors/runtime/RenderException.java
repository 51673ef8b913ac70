/*
 * Unchecked error that describeError maps to the rendering error message.
 */
package com.lanrobex.office.errors.runtime;

public class RenderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

}
