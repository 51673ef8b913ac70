/*
 * Lists lowercase file extensions, each with its leading dot, for office documents, PDF, help, web
 * pages, text, rich text and zip files. A name must be lowercased before an endsWith check to
 * match uppercase extensions.
 */
package com.lanrobex.office.explorer.shared;

public class FileExtensions {
    public final static String DOC_EXT = ".doc";
    public final static String DOCX_EXT = ".docx";
    
    public final static String PPT_EXT = ".ppt";
    public final static String PPTX_EXT = ".pptx";
    
    public final static String XLS_EXT = ".xls";
    public final static String XLSX_EXT = ".xlsx";

    public final static String PDF_EXT = ".pdf";
    
    public final static String CHM_EXT = ".chm";
    
    public final static String MHT_EXT = ".mht";
    
    public final static String HTML_EXT = ".html";
    public final static String HTM_EXT = ".htm";
    
    public final static String TXT_EXT = ".txt";
    
    /**
     * This is the Word template extension, not a bare separator.
     */
    public final static String DOT_EXT = ".dot";
    
    public final static String RTF_EXT = ".rtf";
    
    public final static String ZIP_EXT = ".zip";
}
