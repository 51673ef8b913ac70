/*
 * Property value wrapping a string; two values count as the same when compareTo returns 0, meaning
 * the strings hold the same characters, and a value of any other class never matches.
 */
package com.lanrobex.office.word.documentModel.properties;

public class StringValue extends PropertyValue {

        private static final long serialVersionUID = 605038096190227392L;

        private String value;

        public StringValue(String value) {
                this.value = value;
        }

        @Override
        public boolean isSameValue(PropertyValue other) {
                // Both wrapped strings must be non-null for this comparison.
                return other instanceof StringValue ? value.compareTo(((StringValue) other).value) == 0
                                : false;
        }

        public String getValue() {
                return this.value;
        }

        @Override
        public String toString() {
                return "S(" + value + ")";
        }

}
