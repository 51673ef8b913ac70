/*
 * SAX handler that takes every Relationship element carrying both Id and Target attributes,
 * resolves the Target against basePath, and keeps the entries in pendingRelationships in id order.
 * When parsing ends, buildLookup copies ids and targets into the parallel lists sortedKeys and
 * sortedTargets, records relationCount and drops the pending list, and lookupTarget then
 * binary-searches those keys. setBasePath is called before parsing so that relative targets
 * resolve; with no base path a Target is kept as written.
 */
package com.lanrobex.office.excel.drawing;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class RelationshipParser  extends XmlPartParser {

	/**
	 * Linear sorted insertion: it moves past every entry whose id compares equal or lower, so
	 * duplicates stay in arrival order. With ids rId1 and rId3 present, rId2 goes in at index 1.
	 */
	protected void insertRelationship( Relationship entry )
	{
		
		if( pendingRelationships == null )
		{
			pendingRelationships = new ArrayList();
		}
		
		int size = pendingRelationships.size();
		int index = 0;
		while( index < size )
		{
			Relationship aR = (Relationship) pendingRelationships.get( index );
			int compare = entry.compareTo(aR);
			if( compare >= 0 )
			{
				index++;
			}
			else 
			{
				break;
			}
		}
		
		/*
		 * Insert before the first relationship that sorts after this one.
		 */
		pendingRelationships.add( index , entry );
	}
	
	protected void releasePending()
	{
		if( pendingRelationships != null )
		{
			pendingRelationships.clear();
			pendingRelationships = null;
		}
	}
	
	/**
	 * Returns null for a null key, for an empty table, or when the id is absent; it relies on
	 * sortedKeys being in ascending order.
	 */
	String lookupTarget( String key )
	{
		String result = null;
		
		boolean found = false;
		
		if( key != null && relationCount > 0 )
		{
			int high = relationCount-1;
			int low = 0;
			int mid;
			do
			{
				mid = low + ((high-low)/2);
				final String aKey = (String) sortedKeys.get(mid);
				final int compare = aKey.compareTo( key );
				if( compare < 0 )
				{
					low = mid;
				}
				else if( compare > 0 )
				{
					high = mid;
				}
				else
				{
					found = true;
					break;
				}
				
			}while( (high-low)/2 > 0 );
			
			// When the search has narrowed to two adjacent positions, both are compared directly,
			// low first.
			if( !found && high-low <= 1 )
			{
				String aKey = (String) sortedKeys.get( low );
				if( aKey.compareTo( key ) == 0 )
				{
					mid = low;
				}
				else
				{
					aKey = (String)sortedKeys.get(high);
					if( aKey.compareTo( key ) == 0 )
					{
						mid = high;
					}
					else
					{
						mid = -1;
					}
				}
			}
			
			if( mid != -1 )
			{
				result = (String) sortedTargets.get(mid);
			}

		}
		
		return result;
	}
	
	protected boolean acceptEndElement(String uri, String localName) {
		/*
		 * We allow anything to continue.
		 */
		return true;
	}
	
	protected boolean acceptStartElement(String uri, String localName,
			Attributes attributes) {
		
		if( attributes != null )
		{
			String id = null;
			String target = null;
			ElementName relationship = currentElement();
			// startElement pushes the element before calling this hook, so currentElement is the
			// element being opened, named by its local name.
			if( relationship.name.compareTo("Relationship") == 0 )
			{
				// Target is read only after an Id is found; an element missing either one is
				// ignored.
				int index = attributes.getIndex("Id");
				if( -1 != index )
				{
					id = attributes.getValue(index);
					index = attributes.getIndex("Target");
					if( -1 != index )
					{
						target = attributes.getValue(index);
					}
				}
			
				if( id != null && target != null )
				{
					Relationship addingThis = new Relationship();
					addingThis.setId( id );
					addingThis.resolveTarget( target , basePath );
					// Insert this into the list.
					insertRelationship( addingThis );
				}
			}
		}
		
		/*
		 * Anything goes.
		 */
		return true;
	}
	
	protected void buildLookup()
	{
		
		int pendingCount = 0;
		
		if( pendingRelationships != null )
		{
			pendingCount = pendingRelationships.size();
			if( pendingCount != 0 )
			{
				sortedKeys = new ArrayList();
				sortedTargets = new ArrayList();
			}
		}
		
		// Position i in sortedKeys and in sortedTargets describes the same relationship, which is
		// what lets lookupTarget return sortedTargets.get(mid).
		for( int index=0; index < pendingCount ; ++index )
		{
			Relationship aPendingXf = (Relationship) pendingRelationships.get( index );
			sortedKeys.add(aPendingXf.id);
			sortedTargets.add(aPendingXf.target);
		}
		
		relationCount = pendingCount;

		releasePending();
	}
	
	/**
	 * Runs when SAX reaches the end of the part, so the lookup is available only after a parse
	 * finishes.
	 */
	public void endDocument()
	{
		documentEnded = true;
		buildLookup();
	}
	
	protected void setBasePath( String inPath )
	{
		basePath = null;
		if( inPath != null )
			basePath = new String( inPath );
	}
	
	
	protected ArrayList sortedKeys;
	protected ArrayList sortedTargets;
	protected int relationCount;
	protected ArrayList pendingRelationships;
	protected String basePath;
	
}
