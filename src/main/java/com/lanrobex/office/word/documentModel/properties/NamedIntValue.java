/*
 * AutoIntValue that also records a name and two more ints. The constructor hands intValue to
 * AutoIntValue and keeps value and maskedBits in this class's own fields, which getValue2 and
 * getExtra read back.
 */
package com.lanrobex.office.word.documentModel.properties;

public class NamedIntValue extends AutoIntValue {

        public static final int MAX_VALUE = 255;
        public static final int VALUE_0 = 0;

        private static final long serialVersionUID = 2016454344491269971L;

        protected String name;
        protected int extra;
        /**
         * Declared in this class and returned by getValue2; the constructor's intValue goes to the
         * superclass instead.
         */
        protected int value;

        public NamedIntValue(int intValue, String name, int value, int maskedBits) {
                super(intValue);
                this.name = name;
                this.extra = maskedBits;
                this.value = value;
        }

        public String getName() {
                return name;
        }

        public int getValue2() {
                return this.value;
        }

        public int getExtra() {
                return this.extra;
        }

}
