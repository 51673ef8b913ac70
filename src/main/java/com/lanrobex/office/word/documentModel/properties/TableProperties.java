/*
 * Declares the table property ids 1000 to 1017 and builds DEFAULT_TABLE_PROPERTIES, a shared
 * instance that gives every one of those eighteen ids a starting value. A single static block
 * registers the class with ConstantNames first and then builds the defaults.
 */
package com.lanrobex.office.word.documentModel.properties;


public class TableProperties extends PropertyCollection {

        public static final int FIELD_1013 = 1013;
        public static final int FIELD_1008 = 1008;
        public static final int FIELD_1004 = 1004;
        public static final int FIELD_1001 = 1001;
        public static final int FIELD_1002 = 1002;
        public static final int FIELD_1011 = 1011;
        public static final int FIELD_1012 = 1012;
        public static final int FIELD_1009 = 1009;
        public static final int FIELD_1005 = 1005;
        public static final int FIELD_1010 = 1010;
        public static final int FIELD_1006 = 1006;
        public static final int FIELD_1017 = 1017;
        public static final int FIELD_1015 = 1015;
        public static final int FIELD_1014 = 1014;
        public static final int FIELD_1016 = 1016;
        public static final int FIELD_1007 = 1007;
        public static final int FIELD_1003 = 1003;
        public static final int FIELD_1000 = 1000;

        private static final int FIELD_1000B = 1000;

        private static final long serialVersionUID = 1L;

        public static final TableProperties DEFAULT_TABLE_PROPERTIES;

        static {
                try {
                        ConstantNames
                                        .registerClass(Class
                                                        .forName("com.lanrobex.office.word.documentModel.properties.TableProperties"));
                } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();
                }

                // Built even when forName fails above, since that exception is only printed. The
                // puts use literal ids that match the FIELD_ constants' values, so changing a
                // constant would not move its default.
                DEFAULT_TABLE_PROPERTIES = new TableProperties();
                DEFAULT_TABLE_PROPERTIES.putProperty(1000, WidthValue.NIL);
                DEFAULT_TABLE_PROPERTIES.putProperty(1013,
                                IntProperty.of(0));
                DEFAULT_TABLE_PROPERTIES.putProperty(1002, WidthValue.PROMILS);
                DEFAULT_TABLE_PROPERTIES.putProperty(1001, WidthValue.PROMILS);
                DEFAULT_TABLE_PROPERTIES.putProperty(1003, WidthValue.PROMILS);
                DEFAULT_TABLE_PROPERTIES.putProperty(1004, WidthValue.PROMILS);
                DEFAULT_TABLE_PROPERTIES.putProperty(1005, WidthValue.PROMILS);
                DEFAULT_TABLE_PROPERTIES.putProperty(1006, WidthValue.PROMILS);

                // The six ids 1007 to 1012 each get the result of a separate BorderValue.create
                // call with the same arguments: 2, 2 and AutoIntValue.autoInstance.
                DEFAULT_TABLE_PROPERTIES.putProperty(1007, BorderValue.create(2, 2,
                                AutoIntValue.autoInstance));
                DEFAULT_TABLE_PROPERTIES.putProperty(1008, BorderValue.create(2, 2,
                                AutoIntValue.autoInstance));
                DEFAULT_TABLE_PROPERTIES.putProperty(1009, BorderValue.create(2, 2,
                                AutoIntValue.autoInstance));
                DEFAULT_TABLE_PROPERTIES.putProperty(1010, BorderValue.create(2, 2,
                                AutoIntValue.autoInstance));
                DEFAULT_TABLE_PROPERTIES.putProperty(1011, BorderValue.create(2, 2,
                                AutoIntValue.autoInstance));
                DEFAULT_TABLE_PROPERTIES.putProperty(1012, BorderValue.create(2, 2,
                                AutoIntValue.autoInstance));

                // 1014 and 1015 both hold the one AutoIntValue.autoInstance object, the same
                // object passed into the border values above.
                DEFAULT_TABLE_PROPERTIES.putProperty(1014, AutoIntValue.autoInstance);
                DEFAULT_TABLE_PROPERTIES.putProperty(1015, AutoIntValue.autoInstance);

                // With 1016 set to 0 and 1017 to FALSE, each id from 1000 to 1017 has exactly one
                // entry.
                DEFAULT_TABLE_PROPERTIES.putProperty(1016, IntProperty.of(0));
                DEFAULT_TABLE_PROPERTIES.putProperty(1017,
                                BooleanValue.FALSE);
        }
}
