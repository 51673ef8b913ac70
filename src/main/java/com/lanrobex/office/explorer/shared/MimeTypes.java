/*
 * Holds MIME type strings for spreadsheet, word-processing and presentation files in both binary
 * and XML forms, plus plain text, HTML, email messages, help files, PDF and rich text, for
 * matching or labelling content.
 */
package com.lanrobex.office.explorer.shared;

public class MimeTypes {

      public final static String XLS_MIME = "application/vnd.ms-excel";
      
      public final static String XLSX_MIME = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
      
      public final static String DOC_MIME = "application/vnd.ms-word";
      
      public final static String DOCX_MIME = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
      
      public final static String PPT_MIME = "application/vnd.ms-powerpoint";
      
      public final static String PPTX_MIME = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
      
      public final static String TEXT_MIME = "text/plain";

      public final static String HTML_MIME = "text/html";
      
      /**
       * message/rfc822 is the standard type for a whole email message.
       */
      public final static String EML_MIME = "message/rfc822";
      
      public final static String CHM_MIME = "application/vnd.lanrobex-chm";
      
      public final static String PDF_MIME = "application/pdf";
      
      /**
       * Rich text has three distinct strings here, so a check meant to catch every RTF label has
       * to compare against each of them.
       */
      public final static String RTF_MIME = "application/rtf";
      
      public final static String RTF_X_MIME = "application/x-rtf";
      
      public final static String RICHTEXT_MIME = "text/richtext";
}
