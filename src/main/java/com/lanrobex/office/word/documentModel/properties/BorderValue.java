/*
 * Border property value made of a style, a width and a color. create returns the shared NONE for
 * style 0 and SINGLE for style 1, ignoring the width and color passed in, and builds a new
 * instance for any other style. isSameValue compares all three parts, so two distinct objects can
 * still count as the same value.
 */
package com.lanrobex.office.word.documentModel.properties;

public class BorderValue extends PropertyValue {

        public static final int VALUE_4 = 4;

        private static final long serialVersionUID = 464651082183755440L;

        /**
         * NONE keeps the initializer's style 0; SINGLE has style 1. Both have width 4 with a null color.
         */
        public static final BorderValue NONE = new BorderValue();
        public static final BorderValue SINGLE = new BorderValue(1);

        protected int style;
        protected int width;
        protected AutoIntValue color;

        {
                style = 0;
                width = 4;
        }

        /**
         * The style argument is stored, so SINGLE has style 1.
         */
        private BorderValue(int style) {
                super();
                this.style = style;
        }

        private BorderValue() {
                super();
        }

        /**
         * A style outside 0..26 skips all three assignments and keeps the initializer's style 0,
         * width 4 and null color. For example, create(30, 8, c) yields a new object that
         * isSameValue reports equal to NONE.
         */
        protected BorderValue(int style, int width, AutoIntValue color) {
                super();
                if (style >= 0 && style <= 26) {
                        this.style = style;
                        this.width = width;
                        this.color = color;
                }
        }

        public static BorderValue create(int style, int width,
                        AutoIntValue color) {
                switch (style) {
                case 0: // type == NONE
                        return BorderValue.NONE;
                case 1: // type == SINGLE
                        return BorderValue.SINGLE;
                default:
                        return new BorderValue(style, width, color);
                }
        }

        @Override
        public boolean isSameValue(PropertyValue other) {
                // Colors match when both are null; otherwise the check goes through this color's
                // own isSameValue.
                return other instanceof BorderValue ? style == ((BorderValue) other).style
                                && width == ((BorderValue) other).width
                                && (color == null ? ((BorderValue) other).color == null
                                                : color.isSameValue(((BorderValue) other).color))
                                : false;
        }

        public int getStyle() {
                return this.style;
        }

        public AutoIntValue getColor() {
                return this.color;
        }

        public int getWidth() {
                return this.width;
        }

        @Override
        public String toString() {
                // A null color prints as an empty third field, as in Border(0, 4, ).
                if (color != null) {
                        return "Border(" + style + ", " + width + ", "
                                        + color.toString() + ")";
                } else {
                        return "Border(" + style + ", " + width + ", )";
                }
        }

}
