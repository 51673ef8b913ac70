/*
 * Writes parts of the workbook XML for an HSSFWorkbook to a caller's writer. writeSheets walks the
 * sheets in workbook order and writes one sheet element each, and writeExternalReferences writes
 * an externalReferences list. Both read relationship ids from the relationships field, which the
 * constructor leaves null, so it must be assigned before writeSheets runs. URI syntax errors are
 * printed, not thrown, and the lifecycle and stream overrides do nothing or return null, 0 or
 * false.
 */
package com.lanrobex.office.excel.xlsx.workbook;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import com.lanrobex.office.excel.xlsx.util.XmlEscaper;
import com.lanrobex.office.excel.packaging.model.Relationship;
import com.lanrobex.office.excel.packaging.model.Relationships;

public final class WorkbookWriter extends PartBase implements PartSource,
		PartTarget, PartLifecycle{
	
	/**
	 * Each r:id that is written is found here by relationship type and target.
	 */
	Relationships relationships;
	Map parts;
	/**
	 * Supplies sheet names, sheet order and sheetId values.
	 */
	private HSSFWorkbook workbook;
	private Map sheetMap;
	private byte[] buffer;
	private int counter;
	private HashMap cache;
	
	public WorkbookWriter(HSSFWorkbook book,String location){
		super(location);
		cache =new HashMap();
		counter = 0;
		parts = new HashMap();
		
		workbook = book;	
		sheetMap = new HashMap();
	}
	
	// Makes a single pass of adjacent swaps over the array.
	private static int[] sortInts(int[] intArray)
	   {
		   // Each swap carries the larger value of a pair forward, so the largest value ends up
		   // last; {3,1,2} becomes {1,2,3}. The array is changed in place and also returned.
		   for(int i=0;i<intArray.length-1;i++)
		   {
			   int j = intArray[i];
			   int k = intArray[i+1];
			   if(intArray[i]>intArray[i+1])
			   {
				   intArray[i] = k;
				   intArray[i+1] = j;
			   }
		   }
		   return intArray;
	   }
	
	private void writePrologue(OutputStreamWriter writer) {
		
	}

	
	/**
	 * Writes nothing when relationships is null or the lookup returns null; an empty array still
	 * writes an empty externalReferences element.
	 */
	private void writeExternalReferences(OutputStreamWriter writer)
			throws IOException {

		try {
			if(this.relationships != null)
			{
				Relationship relationship[] = this.relationships.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink"));
				if(relationship != null)
				{
					writer.write("<externalReferences>");
					int ids[] = new int[relationship.length];
					// Ids must be rId followed by digits: substring(3) turns rId7 into 7, and any
					// other form throws NumberFormatException.
					for(int i=0; i < relationship.length; i++)
						ids[i] = Integer.parseInt(relationship[i].getId().substring(3));
					ids = sortInts(ids);
					for(int i=0; i < ids.length; i++)
					{
						String s2 = (new StringBuilder("<externalReference r:id=\"rId")).append(ids[i]).append("\" />").toString();
						writer.write(s2);
					}
					writer.write("</externalReferences>");
				}
			}
		} catch (URISyntaxException urisyntaxexception) {
			urisyntaxexception.printStackTrace();
		}

	}		

	/**
	 * index counts 1-based within sheets of the same kind and builds the relationship target,
	 * while sheetId counts across the whole workbook. For worksheet, chart sheet, worksheet the
	 * targets are worksheets/sheet1.xml, chartsheets/sheet1.xml and worksheets/sheet2.xml, with
	 * sheetIds 1, 2 and 3.
	 */
	private void writeSheet(OutputStreamWriter writer,HSSFSheet sheet,int index) throws IOException {
		writer.write("<sheet");
        writer.write((new StringBuilder(" name=\"")).append(XmlEscaper.escape(sheet.getSheetName())).append("\"").toString());
        int sheetId = workbook.getSheetIndex(sheet) + 1;
        writer.write((new StringBuilder(" sheetId=\"")).append(sheetId).append("\"").toString());
        try{
        	if(sheet.isChartSheet()){
        		 String location = (new StringBuilder("chartsheets/sheet")).append(index).append(".xml").toString();
        		 Relationship relshipChartSheet[] = relationships.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet"));
        		 // Every relationship whose target matches adds an r:id, so no match writes none
        		 // and duplicates write several.
        		 for(int i = 0; i < relshipChartSheet.length; i++)
                     if(relshipChartSheet[i].getTarget().equals(new URI(location))){
                         String relId = (new StringBuilder(" r:id=\"")).append(relshipChartSheet[i].getId()).append("\"").toString();
                         writer.write(relId);
                     }
        	}else{
        		String location = (new StringBuilder("worksheets/sheet")).append(index).append(".xml").toString();
        		Relationship relshipSheet[] = relationships.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet"));
        		for(int i = 0; i < relshipSheet.length; i++)
                    if(relshipSheet[i].getTarget().equals(new URI(location))){
                        String relId = (new StringBuilder(" r:id=\"")).append(relshipSheet[i].getId()).append("\"").toString();
                        writer.write(relId);
                    }
        	}
        }catch (URISyntaxException urisyntaxexception) {
			urisyntaxexception.printStackTrace();
		}finally{
			// Closing in finally keeps the element closed even when the lookup fails.
			writer.write("/>");
		}
        
        
		
	}

	private void writeSheets(OutputStreamWriter writer) throws IOException {
		// Worksheets and chart sheets are numbered separately, to match the per-kind paths that
		// writeSheet builds.
		int worksheetCount = 0;
		int chartsheetCount = 0;
		writer.write("<sheets>");
		for(int i=0; i<workbook.getNumberOfSheets(); i++){
			HSSFSheet sheet = workbook.getSheetAt(i);
			if(sheet.isChartSheet()){
				writeSheet(writer,sheet,++chartsheetCount);
				
			}else{
				writeSheet(writer,sheet,++worksheetCount);	
			}
		}
		writer.write("</sheets>");
		
	}

	@Override
	public void close() {
		
	}
	
	@Override
	public InputStream openStream() {
			return null;
	}
	
	@Override
	public String getName() {
		return null;
	}

	@Override
	public URI getUri() { 
		
		return null;
	}
	
	@Override
	public int getSize() {
		
		return 0;
	}
	
	@Override
	public boolean isEmpty() {

		return false;
	}	

	@Override
	protected String getLocation() {
		return null;
	}

	final void reset() {
		
	}

	public final void release() {
		
	}

	final void flushAll() {
		
		
	}

	@Override
	public void begin() {
		
	}

	@Override
	public void end() {
		
	}

	@Override
	public void commit() {
		
	}
}
