/*
 * Holds three ints with getters, a clone that builds a new IntTriple from the same three values,
 * and a toString such as (1, 2, 3). The constants come in groups that share a value: VALUE_6,
 * VALUE_6B, VALUE_6C and VALUE_6D are all 6, and each number from 0 to 5 appears twice.
 */
package com.lanrobex.office.word.documentModel.properties;

public class IntTriple implements Copyable {

        public static final int VALUE_2 = 2;
        public static final int VALUE_5 = 5;
        public static final int VALUE_3 = 3;
        public static final int VALUE_5B = 5;
        public static final int VALUE_2B = 2;
        public static final int VALUE_0 = 0;
        public static final int VALUE_4 = 4;
        public static final int VALUE_1 = 1;
        public static final int VALUE_6 = 6;
        public static final int VALUE_6B = 6;
        public static final int VALUE_3B = 3;
        public static final int VALUE_6C = 6;
        public static final int VALUE_6D = 6;
        public static final int VALUE_1B = 1;
        public static final int VALUE_0B = 0;
        public static final int VALUE_4B = 4;

        private static final long serialVersionUID = -1328270912557758360L;

        protected int first;
        protected int second;
        protected int third;

        public IntTriple(int first, int second, int third) {
                this.first = first;
                this.second = second;
                this.third = third;
        }

        /**
         * Builds the copy with the constructor instead of super.clone, so a subclass instance is
         * cloned as a plain IntTriple.
         */
        @Override
        public Object clone() {
                return new IntTriple(first, second, third);
        }

        public int getFirst() {
                return first;
        }

        public int getThird() {
                return third;
        }

        public int getSecond() {
                return second;
        }

        @Override
        public String toString() {
                return "(" + first + ", " + second + ", " + third + ")";
        }

}
