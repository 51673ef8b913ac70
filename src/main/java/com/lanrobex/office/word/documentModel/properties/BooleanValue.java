/*
 * Boolean property value that callers obtain through valueOf as one of two shared instances, TRUE
 * or FALSE. The constructor is private, so this class creates no other instances itself.
 * isSameValue compares the wrapped flag rather than object identity, and toString prints TRUE or
 * FALSE.
 */
package com.lanrobex.office.word.documentModel.properties;

public class BooleanValue extends PropertyValue {

        private static final long serialVersionUID = 7179831456054071119L;

        public static final BooleanValue FALSE = new BooleanValue(false);

        public static final BooleanValue TRUE = new BooleanValue(true);

        /**
         * Package-private so that classes in this package, such as SpanPropertyResolver, can read
         * the flag directly.
         */
        boolean value;

        private BooleanValue(boolean value) {
                this.value = value;
        }

        /**
         * Returns the shared BooleanValue object for the given boolean value.
         * 
         * @param value
         *            the boolean value.
         * @return the BooleanValue object.
         */
        public static BooleanValue valueOf(boolean value) {
                return value ? TRUE : FALSE;
        }

        @Override
        public boolean isSameValue(PropertyValue other) {
                return other instanceof BooleanValue ? value == ((BooleanValue) other).value
                                : false;
        }

        public boolean getValue() {

                return value;
        }

        @Override
        public String toString() {
                return getValue() ? "TRUE" : "FALSE";
        }

}
