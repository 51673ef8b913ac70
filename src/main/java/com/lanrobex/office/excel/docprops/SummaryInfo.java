/*
 * Keeps one shared set of document summary properties in a static HashMap that is keyed by
 * property name. Each setter stores its value under its key constant, and the matching getter
 * reads that key back and casts it to String, Date or Integer. Since all members are static, every
 * caller in the process sees the same values. A getter returns null until its setter has run, and
 * passing null to a setter stores null.
 */
package com.lanrobex.office.excel.docprops;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SummaryInfo {
	/**
	 * Keys are compared case-sensitively by the HashMap, so the lowercase "description" key only
	 * matches itself; each getter and setter pair must use the same constant.
	 */
	private static String KEY_CREATOR = "Creator";

	private static String KEY_CATEGORY = "Category";

	private static String KEY_COMPANY = "Company";

	private static String KEY_CREATED = "Created";

	private static String KEY_DESCRIPTION = "description";

	private static String KEY_KEYWORDS = "Keywords";

	private static String KEY_LAST_PRINTED = "LastPrinted";

	private static String KEY_LAST_SAVED_BY = "LastSavedBy";

	private static String KEY_MANAGER = "Manager";

	private static String KEY_MODIFIED = "Modified";

	private static String KEY_MM_CLIPS = "MMClips";

	private static String KEY_REVISION = "Revision";

	private static String KEY_SUBJECT = "Subject";

	private static String KEY_TITLE = "Title";

	/**
	 * A raw map holds values of mixed types. The getters' casts hold only because each key is
	 * written by exactly one setter, and that setter has the same value type the getter casts to.
	 */
	private static Map properties = new HashMap();

	/**
	 * Returns null both for a key never set and for a key explicitly set to null.
	 */
	private static Object get(String key) {
		return properties.get(key);
	}

	private static void put(String key, Object value) {
		properties.put(key, value);
	}	
	
	public static String getCreator() {
		return (String) get(KEY_CREATOR);
	}
	
	public static void setCreator(String value) {
		put(KEY_CREATOR, value);
	}
	
	public static String getCategory() {
		return (String) get(KEY_CATEGORY);
	}
	
	public static void setCategory(String value) {
		put(KEY_CATEGORY, value);
	}

	public static String getCompany() {
		return (String) get(KEY_COMPANY);
	}
	
	public static void setCompany(String value) {
		put(KEY_COMPANY, value);
	}

	public static Date getCreated() {
		return (Date) get(KEY_CREATED);
	}
	
	public static void setCreated(Date value) {
		put(KEY_CREATED, value);
	}

	public static String getDescription() {
		return (String) get(KEY_DESCRIPTION);
	}
	
	public static void setDescription(String value) {
		put(KEY_DESCRIPTION, value);
	}

	public static String getKeywords() {
		return (String) get(KEY_KEYWORDS);
	}
	
	public static void setKeywords(String value) {
		put(KEY_KEYWORDS, value);
	}

	public static Date getLastPrinted() {
		return (Date) get(KEY_LAST_PRINTED);
	}
	
	public static void setLastPrinted(Date value) {
		put(KEY_LAST_PRINTED, value);
	}

	public static String getLastSavedBy() {
		return (String) get(KEY_LAST_SAVED_BY);
	}
	
	public static void setLastSavedBy(String value) {
		put(KEY_LAST_SAVED_BY, value);
	}

	public static String getManager() {
		return (String) get(KEY_MANAGER);
	}
	
	public static void setManager(String value) {
		put(KEY_MANAGER, value);
	}

	public static Date getModified() {
		return (Date) get(KEY_MODIFIED);
	}
	
	public static void setModified(Date value) {
		put(KEY_MODIFIED, value);
	}

	/**
	 * Returns an Integer object, so unboxing it to int before setMMClips has run throws
	 * NullPointerException; getRevision behaves the same way.
	 */
	public static Integer getMMClips() {
		return (Integer) get(KEY_MM_CLIPS);
	}
	
	public static void setMMClips(Integer value) {
		put(KEY_MM_CLIPS, value);
	}

	public static Integer getRevision() {
		return (Integer) get(KEY_REVISION);
	}
	
	public static void setRevision(Integer value) {
		put(KEY_REVISION, value);
	}

	public static String getSubject() {
		return (String) get(KEY_SUBJECT);
	}
	
	public static void setSubject(String value) {
		put(KEY_SUBJECT, value);
	}

	public static String getTitle() {
		return (String) get(KEY_TITLE);
	}
	
	public static void setTitle(String value) {
		put(KEY_TITLE, value);
	}
}
