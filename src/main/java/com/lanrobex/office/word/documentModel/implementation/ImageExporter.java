/*
 * At construction, copies out the text between two positions of the main document and writes each
 * image in that range to a file. It walks the span tree from the start position and marks the
 * image indices found in span properties. It then streams each marked entry from the source to
 * external storage and collects file Uris. getText and getImageUris return the results.
 */
package com.lanrobex.office.word.documentModel.implementation;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeListIterator;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageExporter {
	private int startPosition;
	private int endPosition;
	private DocumentContent source;
	private String text;
	private Context context;
	private ArrayList imageUris;
	
	
	public ImageExporter(int startPosition, int endPosition, DocumentContent source, Context context){
		
		this.context = context;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.source = source;
		extractImages();
		
	}
	
	/**
     * Extract the selected images to the external storage 
     */
	private void extractImages(){
		ArrayList localImageUris = new ArrayList();
		TextDocument sourceDocument = (TextDocument) source.getMainDocument();
		// The length is endPosition - startPosition; for example, 10 to 25 gives 15 chars.
		String selected = sourceDocument.getText(startPosition, endPosition - startPosition).toString();
		// One flag per source entry; an image index at or past getEntryCount throws
		// ArrayIndexOutOfBoundsException.
		boolean[] keepImage = new boolean[source.getEntryCount()];
    	ElementTreeListIterator li = sourceDocument.spanTree.listIterator(startPosition);
    	int lastPosition = endPosition;
    	int linkPosition = -1;
    	// property 121 holds the image index of a span
    	while(true) {
    		int position = li.position();
    		// Once the iterator reaches or passes the end, one more span is read if the previous
    		// span started before lastPosition - 1. When no span has been visited yet,
    		// linkPosition is -1, so the span at that position is read.
    		if (position >= lastPosition) {
    			if(linkPosition < lastPosition - 1){
    				StyleBase p = (StyleBase) li.next();
    				final int image = p.getInt(121, -1);
    				if (image != -1)
    					keepImage[image] = true;
    			}
    			break;
    		}
    		StyleBase p = (StyleBase) li.next();
    		final int image = p.getInt(121, -1);
    		if (image != -1)
    		   keepImage[image] = true;
    		// The walk also stops at the tree's last span.
    		if(!li.hasNext())
    			break;
    		linkPosition = position;
    	}
    	
    	for(int i = 0; i < keepImage.length; i++){
    		if(keepImage[i]){
    			PictureData imageData = source.acquireEntry(i);
    			// Files are named temp plus the entry index plus an extension from the content
    			// type, inside OliveTestFile under external storage; for example, entry 3 as PNG
    			// becomes temp3.png.
    			String imageFilePath = getStoragePath() + "/OliveTestFile/"+ "temp" + i +  getImageExtension(imageData);
    			try {
    	            
		            File savedFile = new File(imageFilePath);
                	FileOutputStream fos = new FileOutputStream(savedFile);
		            InputStream is = null;
		            try {
					is = imageData.getStream();
		            // A null stream leaves an empty file behind, and no Uri is added for it.
		            if (is != null) {
		            	int len;
		            	byte buf[] = new byte[4096];
		            	while((len = is.read(buf)) != -1){
		            		fos.write(buf,0,len);
		            	}
		            	fos.flush();
				        is.close() ;
				        Uri imageUri = Uri.fromFile(savedFile);
				        localImageUris.add(imageUri);
				        // The entry is released only after its bytes were copied.
				        source.releaseEntry(i);                       
		            }
		            } finally {
		            	fos.close();
		            	if (is != null)
		            		is.close();
		            }
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    	}
    	text = selected;
    	imageUris = localImageUris;
		
	}
	
	public String getText(){
		return text;
	}
	
	public ArrayList getImageUris(){
		return imageUris;
	}
	
	/**
	 * Types not listed, including image/unknown, give an empty extension.
	 */
	private String getImageExtension(PictureData imageData){
			String fileExtension = "";
			String imageType = imageData.getContentType();
            if ("image/jpeg".equals(imageType)) {
                fileExtension =".jpg";
            } else if ("image/png".equals(imageType)){
                fileExtension =".png";
            }else if ("image/gif".equals(imageType)){
                fileExtension =".gif";
            }else if ("image/x-emf".equals(imageType)){
                fileExtension =".emf";
            }else if ("image/x-wmf".equals(imageType)){
                fileExtension =".wmf";
            }else if ("image/unknown".equals(imageType)){
                fileExtension ="";
            }
            return fileExtension;
            	    
	}
	
	public String getStoragePath(){
		String state = Environment.getExternalStorageState();
        File file = null;
        // The external storage root is used only when the state is MEDIA_MOUNTED.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStorageDirectory();
        }
        return file.toString();
        
	}
}
