/*
 * Part of the stand-in for the WMF/EMF metafile renderer (not rebuilt): a record that only changes
 * the drawing state.
 */
package com.lanrobex.image.meta;

public abstract class StateRecord extends MetafileRecord {
}
