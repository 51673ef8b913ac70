/*
 * Holds three int constants, 0, 1 and 2, and no other members.
 */
package com.lanrobex.office.word.documentModel.properties;

public class AlignmentConstants {

        public static final int VALUE_0 = 0;
        public static final int VALUE_2 = 2;
        public static final int VALUE_1 = 1;

}
