/*
 * Holds two int constants, 0 and 1, and nothing else.
 */
package com.lanrobex.office.word.documentModel.properties;

public class FlagConstants {

        public static final int VALUE_1 = 1;
        public static final int VALUE_0 = 0;

}
