/*
 * Mutable holder for document properties: text values such as title, company and application,
 * counts such as pages, words, lines and slides, and boolean flags such as sharedDoc and
 * linksUpToDate. Each field has one plain getter and setter with no checks and no derived values,
 * so callers fill it field by field and read back exactly what they set.
 */
package com.lanrobex.office.excel.packaging.model;

public class DocumentProperties
{
  /**
   * Distinct powers of two, so they can be OR'ed into one int mask and tested with &; for example
   * FLAG_1 | FLAG_4 is 5, and 5 & FLAG_4 is non-zero.
   */
  public static final int FLAG_1 = 1;
  public static final int FLAG_2 = 2;
  public static final int FLAG_4 = 4;
  public static final int FLAG_8 = 8;
  /**
   * Fields start at Java defaults: null for strings, 0 for counts and false for flags, so a count
   * that was never set reads the same as an explicit zero.
   */
  private String title;
  private String subject;
  private int pages;
  private int words;
  private String company;
  private int lines;
  private int slides;
  private String manager;
  private boolean linksUpToDate;
  /**
   * Held as an int, so the largest size it can store is Integer.MAX_VALUE.
   */
  private int bytes;
  private boolean sharedDoc;
  private String application;
  private int appVersion;
  private int docSecurity;
  private int notes;
  private int hiddenSlides;
  /**
   * headingPairs and titlesOfParts are held as single opaque strings; this class neither parses
   * nor builds them.
   */
  private String headingPairs;
  private boolean scaleCrop;
  private boolean titlesChanged;
  private int charactersWithSpaces;
  private String titlesOfParts;
  private int paragraphs;
  private int hyperlinks;
  
  public String getTitle()
  {
    return title;
  }
  
  public String getSubject() {
    return subject;
  }
  
  public int getPages() {
    return pages;
  }
  
  public int getWords() {
    return words;
  }
  
  public String getCompany() {
    return company;
  }
  
  public int getLines() {
    return lines;
  }
  
  public int getSlides() {
    return slides;
  }
  
  public String getManager() {
    return manager;
  }
  
  public int getBytes() {
    return bytes;
  }
  
  public String getApplication() {
    return application;
  }
  
  public int getAppVersion() {
    return appVersion;
  }
  
  public int getDocSecurity() {
    return docSecurity;
  }
  
  public int getNotes() {
    return notes;
  }
  
  public int getHiddenSlides() {
    return hiddenSlides;
  }
  
  public String getHeadingPairs() {
    return headingPairs;
  }
  
  public int getCharactersWithSpaces() {
    return charactersWithSpaces;
  }
  
  public String getTitlesOfParts() {
    return titlesOfParts;
  }
  
  public int getParagraphs() {
    return paragraphs;
  }
  
  public int getHyperlinks() {
    return hyperlinks;
  }
  
  public boolean isLinksUpToDate()
  {
    return linksUpToDate;
  }
  
  public boolean isSharedDoc()
  {
    return sharedDoc;
  }
  
  public boolean isScaleCrop()
  {
    return scaleCrop;
  }
  
  public boolean isTitlesChanged()
  {
    return titlesChanged;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public void setSubject(String subject) {
    this.subject = subject;
  }
  
  /**
   * The numeric setters accept any int, including negatives, and the boolean setters overwrite
   * without keeping earlier state.
   */
  public void setPages(int pages) {
    this.pages = pages;
  }
  
  public void setWords(int words) {
    this.words = words;
  }
  
  public void setCompany(String company) {
    this.company = company;
  }
  
  public void setLines(int lines) {
    this.lines = lines;
  }
  
  public void setSlides(int slides) {
    this.slides = slides;
  }
  
  public void setManager(String manager) {
    this.manager = manager;
  }
  
  public void setLinksUpToDate(boolean linksUpToDate) {
    this.linksUpToDate = linksUpToDate;
  }
  
  public void setBytes(int bytes) {
    this.bytes = bytes;
  }
  
  public void setSharedDoc(boolean sharedDoc) {
    this.sharedDoc = sharedDoc;
  }
  
  public void setApplication(String application) {
    this.application = application;
  }
  
  public void setAppVersion(int appVersion) {
    this.appVersion = appVersion;
  }
  
  public void setDocSecurity(int docSecurity) {
    this.docSecurity = docSecurity;
  }
  
  public void setNotes(int notes) {
    this.notes = notes;
  }
  
  public void setHiddenSlides(int hiddenSlides) {
    this.hiddenSlides = hiddenSlides;
  }
  
  public void setHeadingPairs(String headingPairs) {
    this.headingPairs = headingPairs;
  }
  
  public void setScaleCrop(boolean scaleCrop) {
    this.scaleCrop = scaleCrop;
  }
  
  public void setTitlesChanged(boolean titlesChanged) {
    this.titlesChanged = titlesChanged;
  }
  
  public void setCharactersWithSpaces(int charactersWithSpaces) {
    this.charactersWithSpaces = charactersWithSpaces;
  }
  
  public void setTitlesOfParts(String titlesOfParts) {
    this.titlesOfParts = titlesOfParts;
  }
  
  public void setParagraphs(int paragraphs) {
    this.paragraphs = paragraphs;
  }
  
  public void setHyperlinks(int hyperlinks) {
    this.hyperlinks = hyperlinks;
  }
}
