/*
 * Integer property value that also carries an index, so two values match only when both the
 * integer and the index agree.
 */
package com.lanrobex.office.word.documentModel.properties;

public class IndexedValue extends IntProperty {

        public static final int VALUE_2 = 2;
        public static final int VALUE_1 = 1;
        public static final int VALUE_0 = 0;
        public static final int VALUE_3 = 3;
        public static final int VALUE_6 = 6;
        public static final int VALUE_5 = 5;
        public static final int VALUE_4 = 4;
        public static final int VALUE_7 = 7;

        private static final long serialVersionUID = -7921719704802836341L;

        private int index;

        public IndexedValue(int value, int index) {
                super(value);
                this.index = index;
        }

        @Override
        public boolean isSameValue(PropertyValue other) {
                // A value that is not an IndexedValue never matches. For example, value 5 with
                // index 1 against value 5 with index 2 fails on the index even though
                // super.isSameValue succeeds.
                return other instanceof IndexedValue ? super.isSameValue((IntProperty) other)
                                && index == ((IndexedValue) other).index : false;
        }

        public int getIndex() {
                return index;
        }

}
