/*
 * Declares the ids 400 and 401 and registers the class with ConstantNames on load. If the forName
 * lookup fails, the stack trace is printed and class loading still completes.
 */
package com.lanrobex.office.word.documentModel.properties;


public class ListProperties extends PropertyCollection {

        public static final int FIELD_401 = 401;
        public static final int FIELD_400 = 400;
        private static final int FIELD_400B = 400;

        private static final long serialVersionUID = 1L;

        static {
                try {
                        ConstantNames
                                        .registerClass(Class
                                                        .forName("com.lanrobex.office.word.documentModel.properties.ListProperties"));
                } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();
                }

        }
}
