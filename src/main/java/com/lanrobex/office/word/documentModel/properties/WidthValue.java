/*
 * Width property value that pairs an int type code, for which the TYPE_ constants name four
 * values, with an integer amount. NIL, PROMILS and AUTO are shared instances with amount 0. Two
 * widths match only when both the type and the amount agree.
 */
package com.lanrobex.office.word.documentModel.properties;

public class WidthValue extends PropertyValue {

        public static final int TYPE_NIL = 3;
        public static final int TYPE_PROMILS = 1;
        public static final int TYPE_TWIPS = 2;
        public static final int TYPE_AUTO = 0;

        private static final long serialVersionUID = 1660986461778957333L;

        public static final WidthValue NIL = new WidthValue(
                        TYPE_NIL, 0);
        public static final WidthValue PROMILS = new WidthValue(
                        TYPE_PROMILS, 0);
        public static final WidthValue AUTO = new WidthValue(
                        TYPE_AUTO, 0);

        private int type;

        private int value;

        public WidthValue(int type, int value) {
                this.type = type;
                this.value = value;
        }

        @Override
        public boolean isSameValue(PropertyValue other) {
                // The amount is compared only after the types match, so AUTO and NIL differ even
                // though both have amount 0.
                if (other instanceof WidthValue) {
                        return (type == ((WidthValue) other).type) ? value == ((WidthValue) other).value
                                        : false;
                } else {
                        return false;
                }
        }

        public final int getType() {
                return this.type;
        }

        public final int getValue() {
                return this.value;
        }

        @Override
        public String toString() {
                // The label comes from a switch on type; any value other than 0, 1 or 2 falls to
                // the default branch.
                switch (type) {
                case 0:
                        return "Width: NIL value " + value;
                case 1:
                        return "Width: PROMILS value " + value;
                case 2:
                        return "Width: TWIPS value " + value;
                default:
                        return "Width: AUTO value " + value;
                }
        }

}
