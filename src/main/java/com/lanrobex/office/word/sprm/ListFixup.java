package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.documentModel.properties.PropertyList;

/**
 * Pairs a list id with a property list in a mutable, package-private holder.
 */
class ListFixup
{
	
	int listId;
	PropertyList props;
	
	public ListFixup(int listId, PropertyList props)
	{
		super();
		this.listId = listId;
		this.props = props;
	}
}
