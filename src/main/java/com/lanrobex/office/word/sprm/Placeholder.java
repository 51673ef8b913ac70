/*
 * Empty class with no fields or methods, so it carries no state.
 */
package com.lanrobex.office.word.sprm;

public class Placeholder {
}
