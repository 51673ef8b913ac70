/*
 * A distinct subtype of ParseException2, with only the implicit no-argument constructor.
 */
package com.lanrobex.office.parser;

public class ParseFailureException extends ParseException2 {

}
