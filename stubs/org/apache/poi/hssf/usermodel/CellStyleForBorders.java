package org.apache.poi.hssf.usermodel;

/**
 * Stand-in for the modified POI's border-only cell style, which the border dialog edits. POI 3.9's
 * HSSFCellStyle is final, so this is a type of its own; nothing in the program creates one yet.
 */
public class CellStyleForBorders {
}
