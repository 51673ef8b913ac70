/*
 * Signals malformed binary data as a checked IOException subtype.
 */
package com.lanrobex.office.word.binaryio;

import java.io.IOException;

public class FormatException extends IOException {
}
