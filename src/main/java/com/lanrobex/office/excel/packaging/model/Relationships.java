/*
 * Relationships of one source, keyed by id with duplicates refused, together with the base URI
 * that Relationship.resolveTarget resolves against. Lookup is by exact, case-sensitive id, or by
 * type, where type URIs are compared as strings ignoring case. Array results follow HashMap order,
 * not the order relationships were added.
 */
package com.lanrobex.office.excel.packaging.model;

import com.lanrobex.office.excel.packaging.exception.DuplicateIdException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Relationships
{
  public static final String NAMESPACE = "http://schemas.openxmlformats.org/package/2006/relationships";
  /**
   * Key is the relationship id as given, so ids differing only in case are kept as separate
   * entries.
   */
  private HashMap relationshipsById = new HashMap();
  private URI baseUri;
  
  public Relationships(URI baseUri)
  {
    this.baseUri = baseUri;
  }
  
  /**
   * The duplicate check comes first, so an existing entry is never overwritten and the map is
   * unchanged when the exception is thrown.
   */
  public void addRelationship(Relationship relationship) throws DuplicateIdException {
    if (relationshipsById.containsKey(relationship.getId())) {
      throw new DuplicateIdException();
    }
    relationshipsById.put(relationship.getId(), relationship);
  }
  
  public Relationship getRelationshipById(String id) {
    return (Relationship)relationshipsById.get(id);
  }
  
  /**
   * Returns null rather than an empty array when nothing matches, so callers must test for null
   * before reading its length.
   */
  public Relationship[] getRelationshipsByType(URI type) {
    Iterator iterator = relationshipsById.values().iterator();
    ArrayList matchingRelationships = new ArrayList();
    while (iterator.hasNext()) {
      Relationship relationship = (Relationship)iterator.next();
      if (relationship.getType().toString().equalsIgnoreCase(type.toString())) {
        matchingRelationships.add(relationship);
      }
    }
    Relationship[] matchingRelationshipsArray = null;
    if (matchingRelationships.size() > 0) {
      matchingRelationshipsArray = new Relationship[matchingRelationships.size()];
      matchingRelationships.toArray(matchingRelationshipsArray);
    }
    return matchingRelationshipsArray;
  }
  
  public URI getBaseUri() {
    return baseUri;
  }
  
  /**
   * Unlike getRelationshipsByType, this returns an empty array, not null, when there are no
   * relationships.
   */
  public Relationship[] getRelationships() {
    Relationship[] relationships = new Relationship[relationshipsById.size()];
    relationshipsById.values().toArray(relationships);
    
    return relationships;
  }
  
  /**
   * Prints the base URI header, then one line per relationship in hash order.
   */
  public String toString() {
    StringBuffer r = new StringBuffer();
    
    r.append("[Relationships : " + getBaseUri() + "]\n");
    
    Iterator iterator = relationshipsById.keySet().iterator();
    while (iterator.hasNext()) {
      r.append("\t" + relationshipsById.get(iterator.next()) + "\n");
    }
    
    return r.toString();
  }
}
