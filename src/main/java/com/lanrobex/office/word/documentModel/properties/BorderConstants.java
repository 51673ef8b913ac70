/*
 * Holds six int constants numbered 0 through 5; the class has no fields or methods besides them.
 */
package com.lanrobex.office.word.documentModel.properties;

public class BorderConstants {

        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_0 = 0;
        public static final int VALUE_4 = 4;
        public static final int VALUE_1 = 1;
        public static final int VALUE_5 = 5;

}
