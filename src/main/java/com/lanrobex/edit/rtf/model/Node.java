/*
 * Run-level element of a Paragraph exposing its kind, container, neighbours, index and
 * comma-separated location.
 */
package com.lanrobex.edit.rtf.model;

public interface Node {

	public abstract void setContainer(Paragraph paramParagraph);

	public abstract int getKind();

	public abstract Node getPrevious();

	public abstract Node getNext();

	public abstract Paragraph getContainer();

	public abstract int getIndexInContainer();

	public abstract String getLocation();
}
