/*
 * Defines the frame property ids and keeps six of them in mutable static key fields. One static
 * block sets those keys, then registers the class with ConstantNames, then builds
 * DEFAULT_FRAME_PROPERTIES from the keys.
 */
package com.lanrobex.office.word.documentModel.properties;


public class FrameProperties extends PropertyCollection {
    public static final int FIELD_1101 = 1101;
    public static final int FIELD_1100 = 1100;
    public static final int VALUE_2 = 2;
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int FIELD_1102 = 1102;
    public static final int FIELD_1103 = 1103;
    private static final int FIELD_1100B = 1100;
    private static final long serialVersionUID = 1L;
    /** the flag that repeats a row as the table's header row: bottomKey, under which the .docx reader keeps tblHeader (topKey is a hidden row) */
    public static final int HEADER_ROW = 1105;
    public static int marginLeftKey;
    public static int widthKey;
    public static int heightKey;
    public static int modeKey;
    public static int topKey;
    public static int bottomKey;

    public static final FrameProperties DEFAULT_FRAME_PROPERTIES;

    static {
        // Only modeKey keeps the value set here. The lines that follow replace topKey, bottomKey,
        // widthKey, marginLeftKey and heightKey with 1104, 1105, 1107, 1108 and 1109.
        marginLeftKey = 0;
        widthKey = 0;
        heightKey = 0;
        modeKey = 1;
        topKey = 0;
        bottomKey = 0;
        topKey = 1104;
        bottomKey = 1105;
        widthKey = 1107;
        marginLeftKey = 1108;
        heightKey = 1109;
        try {
            // This overload also passes 1100, which is the value of FIELD_1100.
            ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.FrameProperties"), 1100);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }

        DEFAULT_FRAME_PROPERTIES = new FrameProperties();
        DEFAULT_FRAME_PROPERTIES.putProperty(1100, BooleanValue.TRUE);
        DEFAULT_FRAME_PROPERTIES.putProperty(1102, IntProperty.DEFAULT_VALUE);
        DEFAULT_FRAME_PROPERTIES.putProperty(1103, IntProperty.of(0));
        // These puts read the key fields as they stand at this point, so they must stay after the
        // assignments above. If they ran earlier, all five keys would be 0 and the puts would
        // overwrite a single entry. Reassigning a key afterwards leaves this map's entry under the
        // old id.
        DEFAULT_FRAME_PROPERTIES.putProperty(topKey, BooleanValue.FALSE);
        DEFAULT_FRAME_PROPERTIES.putProperty(bottomKey, BooleanValue.FALSE);
        DEFAULT_FRAME_PROPERTIES.putProperty(widthKey, WidthValue.PROMILS);
        DEFAULT_FRAME_PROPERTIES.putProperty(marginLeftKey, IntProperty.of(0));
        DEFAULT_FRAME_PROPERTIES.putProperty(heightKey, BooleanValue.FALSE);
    }
}
