/*
 * Declares no members, so it provides no constants or behavior.
 */
package com.lanrobex.customUi;

public class PickerConstants {
}
