/*
 * Single query reporting whether the implementer is active.
 */
package com.lanrobex.office.excel.customUI;

public interface StateProvider {
	boolean isActive();
}
