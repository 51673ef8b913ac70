/*
 * Builds a DirNode tree from a table-of-contents file, one tag at a time. parseFile skips to BODY.
 * parseNode reads an optional OBJECT with its PARAM pairs, and if a UL follows, parseChildren
 * reads each LI as a nested node until the closing UL. A tag that ends the current node is pushed
 * back onto the shared reader for the caller.
 */
package com.lanrobex.office.chm.toc;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * parse *.hhc
 *
 */
public class TocParser {
	
	
	/**
	 * Pushback holds 7 chars, so unread succeeds only for short tags such as <LI> or </UL>; a
	 * longer tag makes it throw IOException.
	 */
	PushbackReader reader		= null;
	
	
	public DirNode parseFile(String filepath){
		DirNode tree = null;
		try {
			reader = new PushbackReader(new InputStreamReader(new FileInputStream(filepath),"UTF-8"),7);
			String tmp = readTag();
			// If the file ends before any BODY tag, the EOFException is caught below and null is
			// returned.
			while(!"<BODY>".equalsIgnoreCase(tmp)){
				tmp = readTag();
			}
			tree = parseNode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return tree;
	}
	
	/**
	 * @return a DirNode parsed from the stream - reader.
	 */
	public DirNode parseNode() throws IOException{
		DirNode node = new DirNode();
	
		String tag = readTag();
		// Type is the text between the first and last quote; the tag must match exactly, with
		// double quotes and all-lowercase type or all-uppercase TYPE.
		if(tag.matches("<OBJECT type=\"[^\"]*\">") || tag.matches("<OBJECT TYPE=\"[^\"]*\">")){
			node.setType(tag.substring(tag.indexOf("\"")+1, tag.lastIndexOf("\"")));
			
			while(true){
				tag = readTag();
				if(tag.matches("<param name=\"[^\"]*\" value=\"[^\"]*\">") || tag.matches("<PARAM NAME=\"[^\"]*\" VALUE=\"[^\"]*\">")){
					// Splitting on quotes puts the name at index 1 and the value at index 3.
					// Example: <param name="Local" value="a.htm"> gives Local and a.htm.
					String key = tag.split("\"")[1];
					String value = tag.split("\"")[3];
					node.putAttribute(key, value);
				}
				
			
				if("</OBJECT>".equals(tag)){
					tag = readTag();
					break;
				}
				
			}
		}
		
		if("<UL>".equals(tag)){
			Vector children = parseChildren();
			for(Object obj : children)
				((DirNode)obj).setParent(node);
			node.setChildren(children);
			return node;
		}
		// push the tag back for the caller
		reader.unread(tag.toCharArray());
		return node;
		
	}
	
	/**
	 * @return a vector of DirNodes
	 */
	public Vector parseChildren(){
		try {
			Vector children = new Vector();
			String tag = readTag();
			while("<LI>".equals(tag)){
				DirNode child = parseNode();
				children.add(child);
				tag = readTag();
			}
			if("</UL>".equals(tag))
				return children;
			else
				throw new Exception("Invalid end of childlist! ");
		} catch (Exception e) {
			// Checked exceptions pass through rethrow unwrapped, so parseFile sees the original
			// EOFException.
			throw TocParser.<RuntimeException>rethrow(e);
		}
	}
	
	/**
	 * Read the next tag.
	 */
	public String readTag() throws IOException {
		// Text outside tags is dropped; the result runs from < to the first > and is also printed
		// to standard output.
		StringBuffer result = new StringBuffer("<");
		int tmp = reader.read();
		while(tmp != '<'){
			if(tmp == -1)
				throw new EOFException();
			tmp = reader.read();
		}
		while(tmp != '>'){
			tmp = reader.read();
			if(tmp == -1)
				throw new EOFException();
			result.append((char)tmp);
		}
		System.out.println(result.toString());
		return result.toString();
	}
	
	/**
	 * A main method used for debug.
	 * @param args
	 */
	public static void main(String[] args){
		TocParser parser = new TocParser();
		DirNode node = parser.parseFile("E:/debug/newproject.hhc");
		System.out.println(node);
		TreeMap names = node.getNameToLocal();
		Set keyValuePairs = names.entrySet();
		Iterator it = keyValuePairs.iterator();
		Map.Entry entry;
		while(it.hasNext()){
			entry = (Map.Entry)it.next();
			System.out.println("Name: "+(String)entry.getKey()+"  Name: "+(String)entry.getValue());
		}
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast throws the original throwable unchanged; the RuntimeException return
		// type only lets callers write throw.
		throw (T) thrown;
	}
}
