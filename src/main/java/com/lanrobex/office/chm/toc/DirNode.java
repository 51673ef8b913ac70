/*
 * Tree node for a parsed table of contents, filled by TocParser: a type, string attributes, an
 * ordered child vector and a parent link. getNameToLocal flattens the tree into a sorted
 * Name-to-Local map, and toString renders it recursively.
 */
package com.lanrobex.office.chm.toc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;

public class DirNode implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String type = null;
	private HashMap attributes = null;
	/**
	 * Stays null on a leaf; hasChildren treats null and empty alike.
	 */
	private Vector children = null;
	private DirNode parent = null;

	
	public DirNode(){
		attributes = new HashMap();
	}
	
	public void setParent(DirNode parent){
		this.parent = parent;
	}
	
	public DirNode getParent(){
		return this.parent;
	}
	
	public void putAttribute(String key, String value){
		this.attributes.put(key,value);
	}
	
	/**
	 * The cast needs String values; a map given to setAttributes with other value types makes this
	 * throw ClassCastException.
	 */
	public String getAttribute(String key){
		return (String)this.attributes.get(key);
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the attributes
	 */
	public HashMap getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(HashMap attributes) {
		this.attributes = attributes;
	}

	/**
	 * @return the children
	 */
	public Vector getChildren() {
		return children;
	}

	/**
	 * @param children the children to set
	 */
	public void setChildren(Vector children) {
		this.children = children;
	}
	
	public boolean hasChildren(){
		return (this.children != null && !this.children.isEmpty());
	}
	
	/**
	 * A null vector and an out-of-range position both throw IndexOutOfBoundsException; only the
	 * first case carries a message.
	 */
	public DirNode getChild(int pos){
		if(this.children == null)
			throw new IndexOutOfBoundsException("DirNode has no children!");
		
		if(pos < 0 || pos >= children.size())
			throw new IndexOutOfBoundsException();
		
		return (DirNode)children.get(pos);
	}
	
	/**
	 * Recurses through the whole subtree. Attribute order follows the HashMap and is unspecified.
	 */
	public String toString(){
		StringBuffer buffer = new StringBuffer("DirNode: \n");
		
		if(this.type != null){
			buffer.append("Type of DirNode: ");
			buffer.append(this.type);
			buffer.append("\n");
		}
		
		Map.Entry tmp;
		Iterator it = this.attributes.entrySet().iterator();
		while(it.hasNext()){
			tmp = (Map.Entry)it.next();
			buffer.append("Attribute: ");
			buffer.append((String)tmp.getKey());
			buffer.append(":");
			buffer.append((String)tmp.getValue());
			buffer.append("  ");
		}
		buffer.append("\n");
		
		if(this.children != null){
            Iterator iter = children.iterator();
            while(iter.hasNext()){
            	DirNode node	= (DirNode)iter.next();
            	if(node == null)
            		throw new IndexOutOfBoundsException("Empty child node");
                buffer.append("Child: \n");
                buffer.append(node.toString());
                buffer.append("\n");
            }
		}
		
		return buffer.toString();
	}
	
	/**
	 * Iterative pre-order walk: children are pushed last to first, so the first child pops next.
	 * Only nodes with both Name and Local count, and a repeated Name keeps the later node's Local.
	 * Example: children named x with a.htm then b.htm give x → b.htm.
	 */
	public TreeMap getNameToLocal(){
		TreeMap result = new TreeMap();
		Stack pending	= new Stack();
		DirNode current;
		Vector children;
		
		pending.add(this);
		while(!pending.isEmpty()){
			current = (DirNode)pending.pop();
			if(current.getAttribute("Name") != null && current.getAttribute("Local") != null){
				result.put(current.getAttribute("Name"), current.getAttribute("Local"));
			}
			children = current.getChildren();
			if(children != null){
				for(int i=children.size(); i>0; i--){
					pending.push(children.elementAt(i-1));
				}
			}
		}
		
		return result;
	}
}
