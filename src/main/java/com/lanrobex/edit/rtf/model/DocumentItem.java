/*
 * Top-level Document entry, such as Paragraph or Table, that links to its document, scales, and
 * reports its path.
 */
package com.lanrobex.edit.rtf.model;

public interface DocumentItem {

	/**
	 * 存放该项的容器
	 */
	public abstract Document getDocument();

	/**
	 * 设置该项的容器
	 */
	public abstract void setDocument(Document paramDocument);

	/**
	 * 按比例缩放
	 */
	public abstract void scale(double paramDouble);
	
	/**
	 * 得到该项的路径
	 * 
	 * @return 路径
	 */
	public abstract String getPath();

}
