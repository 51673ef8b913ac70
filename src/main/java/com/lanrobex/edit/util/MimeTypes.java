package com.lanrobex.edit.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * <code>MimeTypes</code> contains mime type constants
 * for the various file formats that are supported.
 * The purpose of this class is to provide a central 
 * repository of mime types for working with files and streams. 
 * 
 * Contains logic to check for OLE document stream type
 * (OLE2 document format).
 */
public class MimeTypes {	
	
	/** MS Word mime type. **/
	public static final String MIME_DOC = "application/vnd.ms-word";
	/** MS Word (Office Open XML) mime type. **/
	public static final String MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
	/** MS Excel mime type. **/
	public static final String MIME_XLS = "application/vnd.ms-excel";
	/** MS Excel (Office Open XML) mime type. **/
	public static final String MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	/** MS PowerPoint mime type. **/
	public static final String MIME_PPT = "application/vnd.ms-powerpoint";
	/** MS Powerpoint (Office Open XML) mime type. **/
	public static final String MIME_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
	/** Standard text (txt) mime type. **/
	public static final String MIME_PLAIN = "text/plain";	
	/** HTML mime type. **/
	public static final String MIME_HTML = "text/html";
	/** MHT single document HTML mime type. **/
	public static final String MIME_RFC822 = "message/rfc822";
	/** Compiled HTML help. **/
	public static final String MIME_CHM = "application/vnd.lanrobex-chm";
	/**  PDF mime type. **/
	public static final String MIME_PDF = "application/pdf";
	/**  RTF mime type. **/
	public static final String MIME_RTF = "application/rtf";
	/**  RTF mime type. **/
	public static final String MIME_X_RTF = "application/x-rtf";
	/**  RTF mime type. **/
	public static final String MIME_RICHTEXT = "text/richtext";	
	/** Temporary file extension. **/
	public static final String TEMP_SUFFIX = "tmp";	
	/** Excel file extension. **/
	public static final String EXT_XLS = ".xls";		
	/** Excel (Office Open XML) file extension. **/
	public static final String EXT_XLSX = ".xlsx";
	/** Word file extension. **/
	public static final String EXT_DOC = ".doc";
	/** Word (Office Open XML) file extension. **/
	public static final String EXT_DOCX = ".docx";	
	/** PowerPoint file extension. **/
	public static final String EXT_PPT = ".ppt";
	/** PowerPoint (Office Open XML) file extension. **/
	public static final String EXT_PPTX = ".pptx";
	/** Text file extension. **/
	public static final String EXT_TXT = ".txt";		
	/** PDF file extension. **/
	public static final String EXT_PDF = ".pdf";		
	/** RTF file extension. **/
	public static final String EXT_RTF = ".rtf";		
	/** HTML file extension. **/
	public static final String EXT_HTML = ".html";
	/** HTML file extension. **/
	public static final String EXT_HTM = ".htm";
	/** MHT single document html file extension. **/
	public static final String EXT_MHT = ".mht";
	/** chm file extension. **/
	public static final String EXT_CHM = ".chm";
	
	
	/**
	 * Verify if the input stream is a Compound Storage (OLE 2 Document) Stream.
	 * 
	 * OLE 2 signature is:
	 * D0 CF 11 E0 A1 B1 1A E1 (8 bytes long)
	 * 
	 * @param is The input stream to verify
	 * @return True if the stream starts with the
	 * 		   OLE 2 document signature, otherwise
	 * 		   false is returned (the stream is not
	 * 		   a Compound Storage stream)
	 * @throws IOException if the I/O operation fails
	 */
	public static boolean isOleStream(InputStream is) throws IOException{
		// sig variable is used to check if the
		// stream passed in is a Compound Storage document
		byte[] sig = { (byte) 0xd0, (byte) 0xcf, (byte) 0x11, (byte) 0xe0, (byte) 0xa1, (byte) 0xb1, (byte) 0x1a, (byte) 0xe1 };
		byte[] buffer = new byte[sig.length];
		// A single read may return fewer than 8 bytes, and a stream shorter than 8 bytes leaves
		// zeros. Either way the comparison fails, so such streams count as non-OLE. The bytes read
		// are consumed from the stream.
		is.read(buffer);
		return Arrays.equals(sig, buffer);
	}
	
	/**
	 * Retrieve the mime type given a file name.
	 * @return The mime type or null if not found
	 */
	public static String getMimeType(String fileName){
		String mimeType = null;
		
		// Matching is case-sensitive, so "A.DOC" returns null. Suffix checks are exact, so ".doc"
		// does not match "x.docx". Both ".htm" and ".html" map to HTML.
		if (fileName.endsWith(MimeTypes.EXT_DOC)){
			mimeType = MimeTypes.MIME_DOC;
		}
		else if (fileName.endsWith(MimeTypes.EXT_DOCX)){
			mimeType = MimeTypes.MIME_DOCX;
		}
		else if (fileName.endsWith(MimeTypes.EXT_XLS)){
			mimeType = MimeTypes.MIME_XLS;
		}
		else if (fileName.endsWith(MimeTypes.EXT_XLSX)){
			mimeType = MimeTypes.MIME_XLSX;
		}
		else if (fileName.endsWith(MimeTypes.EXT_PPT)){
			mimeType = MimeTypes.MIME_PPT;
		}
		else if (fileName.endsWith(MimeTypes.EXT_PPTX)){
			mimeType = MimeTypes.MIME_PPTX;
		}
		else if (fileName.endsWith(MimeTypes.EXT_TXT)){
			mimeType = MimeTypes.MIME_PLAIN;
		}
		else if (fileName.endsWith(MimeTypes.EXT_HTML) || fileName.endsWith(MimeTypes.EXT_HTM)){
			mimeType = MimeTypes.MIME_HTML;
		}
		else if (fileName.endsWith(MimeTypes.EXT_MHT)){
			mimeType = MimeTypes.MIME_RFC822;
		}
		else if (fileName.endsWith(MimeTypes.EXT_CHM)){
			mimeType = MimeTypes.MIME_CHM;
		}
		else if (fileName.endsWith(MimeTypes.EXT_PDF)){
			mimeType = MimeTypes.MIME_PDF;
		}
		else if (fileName.endsWith(MimeTypes.EXT_RTF)){
			// Only the ".rtf" extension is mapped, to MIME_RTF. MIME_X_RTF and MIME_RICHTEXT are
			// never returned by this method.
			mimeType = MimeTypes.MIME_RTF;
		}
	
		return mimeType;
	}
}
