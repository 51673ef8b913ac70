/*
 * Opens a .docx for conversion, first decrypting a password-protected compound file into a plain
 * copy, and then parses its parts with readers that call back through the WordReaderContext
 * methods here. Shared mutable state (target, paths, notes, and the table and field stacks) tells
 * each callback which story to write to and how to resolve relationships. readStory therefore
 * saves and restores target and paths around each header or footer. The ParserListener callbacks
 * append typed records to sourceFile. doConvert ends by storing the kept raw-part spans as
 * document property 2 and ending the model's document.
 */
package com.lanrobex.office.word.docx.reader;

import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.drawing.theme2.ThemePart;
import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ParserListener;
import com.lanrobex.office.parser.ProgressListener;
import com.lanrobex.office.word.comments.parser.CommentsPartReader;
import com.lanrobex.office.word.docprops.parser.CorePropertiesPartReader;
import com.lanrobex.office.word.documentModel.DocumentOperations;
import com.lanrobex.office.word.documentModel.DocumentWriter2;
import com.lanrobex.office.word.documentModel.StoryView;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CellList;
import com.lanrobex.office.word.documentModel.properties.FieldCodes;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ListCodes;
import com.lanrobex.office.word.documentModel.properties.ListProperties;
import com.lanrobex.office.word.documentModel.properties.NumberingProperties;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyMap;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.TabStop;
import com.lanrobex.office.word.documentModel.properties.TableCodes;
import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.docx.elements.DocumentHandler;
import com.lanrobex.office.word.docx.reader.parts.PartPaths;
import com.lanrobex.office.word.docx.reader.parts.PartReader;
import com.lanrobex.office.word.fields.ReferenceStory;
import com.lanrobex.office.word.font.FontTablePart;
import com.lanrobex.office.word.headerfooter.FooterPart;
import com.lanrobex.office.word.headerfooter.HeaderPart;
import com.lanrobex.office.word.numbering.NumberingStory;
import com.lanrobex.office.word.ooxml.export.StreamSource;
import com.lanrobex.office.word.ooxml.export.StyleDefinition;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.ooxml.export.ZipPart;
import com.lanrobex.office.word.ooxml.export.packaging.PackageContext;
import com.lanrobex.office.word.styles.StylesPart;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.crypto.DecryptingInputStream;
import com.lanrobex.office.crypto.EncryptionInfo;
import com.lanrobex.office.crypto.EncryptionSecret;
import com.lanrobex.office.errors.checked.DocumentAccessException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The worker that reads a .docx package into the document model: the parts' handlers call back
 * here, and this writes to the story being read, keeps the package's ids (styles, lists, comments,
 * headers, pictures, bookmarks) mapped to the model's indexes, and records the raw XML that the
 * handlers hand over as a listener (drawings, settings, embedded fonts) in sourceFile, so that the
 * .docx exporter can write it back. The package stays open for the pictures and the exporter.
 */
public class DocxReader extends StreamSource implements WordReaderContext, ParserListener, ProgressListener {
	private static final long serialVersionUID = 1L;

	private transient ZipFile zip;
	private transient PartPaths paths;
	private transient DocumentWriter2 target;
	private transient Theme theme;
	private transient PackageContext packageContext;
	/**
	 * The highest numeric bookmark or comment id seen so far. For example, after ids "3" and "7",
	 * getNextId hands out 8.
	 */
	private int lastId;

	private final transient HashMap<String, Integer> styleIds = new HashMap<String, Integer>();
	private final transient ArrayList<StyleDefinition> styles = new ArrayList<StyleDefinition>();
	private final transient HashMap<Integer, Integer> abstractLists = new HashMap<Integer, Integer>();
	private final transient HashMap<Integer, Integer> lists = new HashMap<Integer, Integer>();
	private final transient HashMap<String, Integer> comments = new HashMap<String, Integer>();
	private final transient HashSet<String> commentRanges = new HashSet<String>();
	private final transient HashMap<String, Integer> stories = new HashMap<String, Integer>();
	private final transient HashMap<String, Integer> footnotes = new HashMap<String, Integer>();
	private final transient HashMap<String, Integer> endnotes = new HashMap<String, Integer>();
	/**
	 * Points at footnotes or endnotes while that part is being read, so setProperty files each
	 * note under the right map. It is null before the first notes part.
	 */
	private transient HashMap<String, Integer> notes;
	private final transient HashMap<String, Integer> pictures = new HashMap<String, Integer>();
	private final transient HashMap<String, ListProperties> bookmarks = new HashMap<String, ListProperties>();
	/**
	 * One entry for each open table, innermost on top. The entry stays null until a tblPr or a
	 * row's tblPrEx supplies properties.
	 */
	private final transient Stack<TableProperties> tables = new Stack<TableProperties>();
	/**
	 * The properties of the current row and cell. Both are set back to null after each row end and
	 * cell end, so they never carry over to the next row or cell.
	 */
	private transient FrameProperties rowProperties;
	private transient TableCodes cellProperties;
	/** The row and cell properties of the tables a nested table is inside, innermost last. */
	private final transient Stack<FrameProperties> outerRows = new Stack<FrameProperties>();
	private final transient Stack<TableCodes> outerCells = new Stack<TableCodes>();
	/** Instructions of the open fields, innermost last; null once the field's result began. */
	private final transient Stack<StringBuilder> fields = new Stack<StringBuilder>();
	private final transient PropertyMap documentProperties = new PropertyMap();

	/** Where the listener's raw XML starts; spans of sourceFile are kept as TabStops. */
	private transient long mark;
	private final transient ArrayList<TabStop> rawParts = new ArrayList<TabStop>();
	/**
	 * Indexed by kind 0 to 2 through setNamespaceDeclarations and setNamespace. Only index 0 is
	 * read back, by getNamespaces and getMainNamespace.
	 */
	private final transient LinkedList[] namespaceLists = new LinkedList[3];
	private final transient XmlNamespace[] namespaces = new XmlNamespace[3];
	private transient int drawingOffset;

	@Override
	protected boolean doPrepare() throws IOException {
		// A package saved with a password is a compound file (D0 CF ...), a plain one a zip (PK).
		InputStream in = new FileInputStream(file);
		int first = in.read();
		in.close();
		return first == 0xD0;
	}

	@Override
	public int getProgress() {
		// Progress is always reported as 0. Cancellation is checked per element in onProgress
		// instead.
		return 0;
	}

	@Override
	protected void doConvert() throws IOException, ParserConfigurationException, SAXException, DocumentAccessException {
		File source = file;
		if (encrypted) {
			// The plain package: EncryptedPackage after its length, decrypted with the key of the
			// password (a wrong one throws UnsupportedFeatureException).
			String password = listener.getPassword();
			// With no password nothing is decrypted or written, and the conversion stops with
			// DocumentAccessException.
			if (password == null)
				throw new DocumentAccessException();
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file));
			EncryptionSecret secret = new EncryptionSecret(password,
					new EncryptionInfo(fs.createDocumentInputStream("EncryptionInfo")));
			InputStream in = fs.createDocumentInputStream("EncryptedPackage");
			in.skip(8);
			// The decrypted zip goes into a separate output file, and REPLACE_EXISTING lets a
			// later conversion overwrite it. read then opens this copy rather than the compound
			// file.
			source = output.getFile("docx-plain");
			Files.copy(new DecryptingInputStream(in, secret, 0), source.toPath(), StandardCopyOption.REPLACE_EXISTING);
			model.setPassword(password);
			// the password was taken: the editor's wait for it ends
			notifyDone();
		}
		read(source);
		// the raw parts (settings, ...) go with the document properties, under 2
		documentProperties.setProperty(2, new CellList(rawParts));
		model.applyProperties(documentProperties);
		// The document is ended only after the collected properties have been applied.
		model.endDocument();
	}

	/**
	 * Reads the package's parts in the order they refer to each other: theme, settings, fonts,
	 * lists, styles, comments, notes, then the document (its sections read their headers and footers)
	 * and the core properties.
	 */
	private void read(File file) throws IOException, ParserConfigurationException, SAXException {
		zip = new ZipFile(file);
		sourceFile = output.openFile("docx-source");
		// Truncating the file removes records left by an earlier run, so the positions recorded by
		// start and read count from 0.
		sourceFile.setLength(0);
		paths = new PartPaths(zip);
		if (paths.getDocumentPath() == null || zip.getEntry(paths.getDocumentPath()) == null) {
			// A package without its main document part fails before any other part is parsed.
			throw new ParseException2();
		}
		theme = new Theme();
		if (paths.getThemePartPath() != null) {
			// This theme part is parsed with a null listener, so its XML is not recorded in
			// sourceFile. The second theme reader below passes this and is recorded.
			new ThemePart(zip, paths.getThemePartPath(), theme).parse(null);
		}
		if (paths.getThemePath() != null) {
			new com.lanrobex.office.word.theme.ThemePart(zip, paths, this).parse(this);
		}
		if (paths.getFontTablePath() != null) {
			new FontTablePart(zip, paths, model, this).parse(this);
		}
		// Unlike the other parts, numbering is parsed without checking for a path first.
		new NumberingStory(zip, paths, this).parse(this);
		if (paths.getStylesPath() != null) {
			new StylesPart(zip, paths, this).parse(this);
		}
		// This runs only after the styles part has added every style, so a style can refer to one
		// defined later in the part.
		resolveStyles();
		// target is switched to each story before its part is parsed, because the callbacks always
		// write to getDocument(), which returns target.
		target = model.getCommentStory();
		new CommentsPartReader(zip, paths, this).parse(this);
		target = model.getFootnoteStory();
		// notes is switched together with target, so the notes of each part land in the map that
		// getIndexOf or getValueOf later reads.
		notes = footnotes;
		new ReferenceStory(zip, paths, this, "footnotes", "footnote", 0).parse(this);
		target = model.getEndnoteStory();
		notes = endnotes;
		new ReferenceStory(zip, paths, this, "endnotes", "endnote", 1).parse(this);
		// The body is read last, so that the comment, note, style and list ids it refers to
		// already have indexes.
		target = model.getTextLayout();
		new PartReader(zip, paths, this) {
			final DocumentHandler root = new DocumentHandler(DocxReader.this);

			@Override
			public Namespace getNamespace() {
				return namespaceFor(-1);
			}

			@Override
			public ElementHandler2 getRootHandler() {
				return root;
			}

			@Override
			public InputStream openStream() throws ParseException2, IOException {
				return openPart(paths.getDocumentPath());
			}
		}.parse(this);
		if (paths.getCorePropertiesPath() != null) {
			new CorePropertiesPartReader(zip, paths, this).parse(this);
		}
	}

	/**
	 * Links each style to the styles it is based on, followed by and linked to, now that all have
	 * indexes; where the .doc reader (StyleSheetReader) keeps them: the style index, the base style
	 * id and the numbering id.
	 */
	private void resolveStyles() {
		for (StyleDefinition style : styles) {
			if (style.styleId != null) {
				// An id that was never added gives -1 from countOf, so a dangling reference is
				// stored as -1 rather than failing.
				style.styleKind.setStyleIndex(countOf(style.styleId));
			}
			if (style.styleKind instanceof ParagraphStyle && style.nextStyle != null) {
				((ParagraphStyle) style.styleKind).setBaseStyleId(countOf(style.nextStyle));
			}
			if (style.styleKind instanceof ParagraphBaseStyle && style.basedOn != null) {
				((ParagraphBaseStyle) style.styleKind).setNumberingId(countOf(style.basedOn));
			}
		}
		model.lookupStyleIndex("Normal");
	}

	private void keepId(String id) {
		try {
			// A numeric id can only raise lastId. For example, "12" after 5 makes it 12, and "9"
			// after that leaves it at 12.
			lastId = Math.max(lastId, Integer.parseInt(id));
		} catch (NumberFormatException e) {
			// not a number: no id to keep clear of
		}
	}

	/** Reads a header or footer part into the header story once, giving its entry's index. */
	private int readStory(int kind, String relationId, boolean footer) {
		// Results are cached by relationship id, so a part referenced by several sections is read
		// once and they all share its index.
		Integer known = stories.get(relationId);
		if (known != null) {
			return known;
		}
		String path = paths.getTarget(relationId);
		if (path == null || zip.getEntry(path) == null) {
			// A relationship that cannot be resolved, or a missing zip entry, gives -1. It is not
			// cached, so a later reference tries again.
			return -1;
		}
		StoryView story = footer ? model.getFooterStory() : model.getHeaderStory();
		DocumentWriter2 saved = target;
		PartPaths document = paths;
		// While the part is parsed, callbacks write into the header or footer story and resolve
		// relationships against that part's own paths. The finally block restores both values even
		// when parsing fails.
		target = story;
		try {
			paths = new PartPaths(zip, document, path);
			if (footer) {
				new FooterPart(zip, paths, this, path).parse(this);
			} else {
				new HeaderPart(zip, paths, this, path).parse(this);
			}
		} catch (Exception e) {
			// Checked parse errors are wrapped because this method declares no checked exceptions.
			throw new RuntimeException(e);
		} finally {
			target = saved;
			paths = document;
		}
		NumberingProperties properties = new NumberingProperties();
		// The kind the section passed in is stored as property 1600 of the new entry.
		properties.setProperty(1600, IntProperty.valueOf(kind));
		int index = story.addHeaderFooter(properties);
		// The index is cached only after a successful read.
		stories.put(relationId, index);
		return index;
	}

	private static String mimeType(String path) {
		String name = path.toLowerCase();
		if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".gif")) {
			return "image/gif";
		} else if (name.endsWith(".bmp")) {
			return "image/bmp";
		} else if (name.endsWith(".wmf")) {
			return "image/x-wmf";
		} else if (name.endsWith(".emf")) {
			return "image/x-emf";
		}
		// Any other extension, including none, is labelled image/jpeg.
		return "image/jpeg";
	}

	// ProgressListener: each element parsed

	@Override
	public void onProgress() {
		if (isCancelled()) {
			// Cancelling stops the parse by throwing an unchecked exception that carries a
			// DocumentAccessException.
			throw new RuntimeException(new DocumentAccessException());
		}
	}

	// ParserListener: the raw XML of the elements the handlers hand over

	@Override
	public void start() throws IOException {
		// Marks where the next raw records will start, so getPosition can report the start of the
		// handed-over XML.
		mark = sourceFile.getFilePointer();
	}

	@Override
	public long getPosition() {
		return mark;
	}

	@Override
	public int read() throws IOException {
		// Nothing is read here: the current end of sourceFile is returned as an int.
		return (int) sourceFile.getFilePointer();
	}

	/**
	 * Records as XmlWriter.readRecords and copyRawXml read them: 0 start tag (name, attribute
	 * count, each name with its value in chunks of 3 + text, ended by 4), 1 end tag, 2 text.
	 */
	private void write(int type, String text) throws IOException {
		// Text is written as type-tagged chunks of at most 8192 chars, so each writeUTF stays
		// under its 65535-byte limit, since 8192 × 3 = 24576. For example, 20000 chars give three
		// records (8192, 8192 and 3616). The `i == 0` test still writes one record for an empty
		// string.
		for (int i = 0; i < text.length() || i == 0; i += 8192) {
			sourceFile.write(type);
			sourceFile.writeUTF(text.substring(i, Math.min(text.length(), i + 8192)));
		}
	}

	@Override
	public void startElement(String name, Attributes attributes) throws IOException {
		write(0, name);
		// The attribute count comes first. Each attribute name is then written in a single
		// writeUTF, its value in type-3 chunks, and a lone byte 4 closes the value.
		sourceFile.writeInt(attributes.getLength());
		for (int i = 0; i < attributes.getLength(); i++) {
			sourceFile.writeUTF(attributes.getQName(i));
			write(3, attributes.getValue(i));
			sourceFile.write(4);
		}
	}

	@Override
	public void endElement(String name) throws IOException {
		write(1, name);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws IOException {
		write(2, new String(ch, start, length));
	}

	// StreamSource: what the .docx exporter takes from the source package

	@Override
	public ZipFile getZipFile() {
		return zip;
	}

	@Override
	public PackageContext getPackageContext() {
		// Created on the first call and reused afterwards.
		if (packageContext == null) {
			packageContext = new PackageContext();
		}
		return packageContext;
	}

	/** A fresh id, above the bookmark and comment ids of the package. */
	@Override
	public int getNextId() {
		// Pre-increment: with lastId 7 this returns 8, and the next call returns 9.
		return ++lastId;
	}

	@Override
	public XmlNamespace getMainNamespace() {
		return namespaces[0];
	}

	@Override
	public LinkedList getNamespaces() {
		return namespaceLists[0];
	}

	// WordReaderContext

	@Override
	public Theme getWriter() {
		return theme;
	}

	@Override
	public DocumentOperations getPackage() {
		return model;
	}

	@Override
	public DocumentWriter2 getDocument() {
		return target;
	}

	/**
	 * A style of the styles part; its links to other styles are resolved after the part. The
	 * handlers keep the style's id in displayName (StyleHandler), its basedOn in styleId
	 * (BasedOnHandler) and its name on the style itself (NameHandler).
	 */
	@Override
	public void addStyle(StyleDefinition style) {
		// A style without a kind or an id is skipped, gets no index, and is not resolved later.
		if (style == null || style.styleKind == null || style.displayName == null) {
			return;
		}
		if (style.styleKind.getName() == null) {
			// A style without its own name takes its id as its name.
			style.styleKind.setName(style.displayName);
		}
		// A repeated id replaces the earlier mapping, so countOf gives the later index, while both
		// entries stay in styles.
		styleIds.put(style.displayName, model.addStyle(style.styleKind));
		styles.add(style);
	}

	/** The index of a style by its id. */
	@Override
	public int countOf(String styleId) {
		Integer index = styleIds.get(styleId);
		return index != null ? index : -1;
	}

	/** A font by name, added to the font table when it is not there yet. */
	@Override
	public int getTypeCode(String fontName) {
		if (fontName == null) {
			// A null name gives -1, and the font table is left untouched.
			return -1;
		}
		PropertyMap font = new PropertyMap();
		font.setProperty(1700, new StringValue(fontName));
		return model.addFont(font);
	}

	/** An abstractNum: a list template. */
	@Override
	public void setNumberingLevel(PropertyGroup list, int abstractNumId) {
		// Maps the package's abstractNumId to the index the model gives the group, for later
		// getOffset lookups.
		abstractLists.put(abstractNumId, model.addPropertyGroup(list));
	}

	/** A num: a list, whose property 800 names its template. */
	@Override
	public void clearNumberingLevel(PropertyGroup list, int numId) {
		// Maps the package's numId to the index the model gives the group, for later getLevelIndex
		// lookups.
		lists.put(numId, model.addPropertyGroup(list));
	}

	/** The template of an abstractNumId. */
	@Override
	public int getOffset(int abstractNumId) {
		Integer index = abstractLists.get(abstractNumId);
		return index != null ? index : -1;
	}

	/** The list of a numId; -1 for none (numId 0 takes a paragraph out of its list). */
	@Override
	public int getLevelIndex(int numId) {
		Integer index = lists.get(numId);
		return index != null ? index : -1;
	}

	/** A header reference of a section. */
	@Override
	public int lookupValue(int kind, String relationId) {
		return readStory(kind, relationId, false);
	}

	/** A footer reference of a section. */
	@Override
	public int lookupStyleId(int kind, String relationId) {
		return readStory(kind, relationId, true);
	}

	/** The body's last section. */
	@Override
	public void setSectionProperties(SectionPropertyIds section) {
		// A section is begun and ended at once, carrying only its properties.
		target.beginSection(section);
		target.endSection();
	}

	// tables

	/** A table begins. */
	@Override
	public void endNumbering() {
		target.beginTable();
		// A null placeholder holds the table's place until clearTableProperties or
		// setTableProperties supplies properties.
		tables.push(null);
		// The enclosing table's row and cell properties are saved, so a nested table starts clean.
		// beginStyles restores them when the nested table ends.
		outerRows.push(rowProperties);
		outerCells.push(cellProperties);
		rowProperties = null;
		cellProperties = null;
	}

	/** The table's tblPr. */
	@Override
	public void clearTableProperties(TableProperties table) {
		// This replaces the top entry, so a table must be open. With an empty stack, pop throws
		// EmptyStackException.
		tables.pop();
		tables.push(table);
	}

	/** A row's tblPrEx: the table's properties where the table gave none. */
	@Override
	public void setTableProperties(TableProperties table) {
		// A row's tblPrEx is used only while the table has no properties yet. Once a tblPr or an
		// earlier tblPrEx has set them, later ones are ignored.
		if (tables.peek() == null) {
			clearTableProperties(table);
		}
	}

	@Override
	public void setTableRowProperties(FrameProperties row) {
		rowProperties = row;
	}

	@Override
	public void appendRunProperties(TableCodes cell) {
		cellProperties = cell;
	}

	/** A cell ends. */
	@Override
	public void beginSettings() {
		// A cell without its own properties gets an empty TableCodes rather than null.
		target.setCellProperties(cellProperties != null ? cellProperties : new TableCodes());
		target.endCell();
		cellProperties = null;
	}

	/** A row ends. */
	@Override
	public void endFootnotes() {
		// Row properties are passed on as they are, which is null when the row had none.
		target.setRowProperties(rowProperties);
		target.endRow();
		rowProperties = null;
	}

	/** A table ends. */
	@Override
	public void beginStyles() {
		// A table that never got tblPr or tblPrEx passes null.
		target.setTableProperties(tables.pop());
		target.endTable();
		rowProperties = outerRows.pop();
		cellProperties = outerCells.pop();
	}

	// fields and hyperlinks

	/** A field begins: its instruction follows. */
	@Override
	public void beginNumbering() {
		fields.push(new StringBuilder());
	}

	/** Instruction text of the open field. */
	@Override
	public void pushElement(String instruction) {
		if (!fields.isEmpty() && fields.peek() != null) {
			fields.peek().append(instruction);
		}
	}

	/** The field's result begins. */
	@Override
	public void endStyles() {
		if (!fields.isEmpty() && fields.peek() != null) {
			FieldCodes codes = new FieldCodes();
			// The instruction is trimmed, so " PAGE " becomes "PAGE".
			codes.setProperty(700, new StringValue(fields.peek().toString().trim()));
			target.setFieldCode(codes);
			// The builder is replaced with a null marker, so instruction text after the result has
			// begun is ignored and the field code is set only once.
			fields.pop();
			fields.push(null);
		}
	}

	/** The field ends. */
	@Override
	public void endSettings() {
		// A field end with no field open is ignored.
		if (fields.isEmpty()) {
			return;
		}
		// For a field that never had a separate result start, this still sets its code before the
		// field is closed.
		endStyles();
		fields.pop();
		target.endField();
	}

	/** A hyperlink begins: a HYPERLINK field whose result is the link's text. */
	@Override
	public void setAttribute(String relationId, String anchor) throws ParseException2 {
		// The relationship is resolved through the current paths, so a hyperlink inside a header
		// or footer uses that part's relationships.
		String url = relationId != null ? paths.getTarget(relationId) : null;
		StringBuilder instruction = new StringBuilder(FieldCodes.hyperlinkKeyword);
		if (url != null) {
			// For a target T and an anchor a, the instruction becomes the keyword followed by `
			// "T" \l "a"`. Either part is left out when it is null.
			instruction.append(" \"").append(url).append('"');
		}
		if (anchor != null) {
			instruction.append(" \\l \"").append(anchor).append('"');
		}
		// The field is opened, given its instruction and switched to its result at once, so the
		// link's runs become the field's result until beginFootnotes closes it.
		beginNumbering();
		pushElement(instruction.toString());
		endStyles();
	}

	/** A hyperlink ends. */
	@Override
	public void beginFootnotes() {
		endSettings();
	}

	// bookmarks and comments

	@Override
	public void addHyperlink(String id, String name, String firstColumn, String lastColumn) {
		// Numeric bookmark ids are recorded, so getNextId never hands out one already in use.
		keepId(id);
		ListProperties bookmark = new ListProperties();
		bookmark.setProperty(400, new StringValue(name));
		// Names that start with "_" are also marked with property 401 set to true.
		if (name.startsWith("_")) {
			bookmark.setProperty(401, BooleanValue.TRUE);
		}
		bookmarks.put(id, bookmark);
		target.beginBookmark(bookmark);
	}

	@Override
	public void beginTag(String id) {
		// Removing the bookmark pairs each end with one start. An end whose id was never started,
		// or was already ended, does nothing.
		ListProperties bookmark = bookmarks.remove(id);
		if (bookmark != null) {
			target.endBookmark(bookmark);
		}
	}

	/** A comment of the comments part ends: its text becomes an entry of the comment story. */
	@Override
	public void setCharacterFormat(int id, ListCodes comment) {
		keepId(Integer.toString(id));
		// Comments are read before the body, so the ranges and references met in the body can find
		// the story index through this map.
		comments.put(Integer.toString(id), model.getCommentStory().addComment(comment));
	}

	/** The range a comment is on begins. */
	@Override
	public void skipElement(String id) {
		Integer index = comments.get(id);
		// The id is recorded even when no comment has it, so isKnownElement is true for it while
		// no range is opened in the story.
		commentRanges.add(id);
		if (index != null) {
			target.beginRange(index);
		}
	}

	/** The range a comment is on ends. */
	@Override
	public void endTag(String id) {
		Integer index = comments.get(id);
		if (index != null) {
			target.endRange(index);
		}
	}

	/** Whether a comment's range began (a reference without one marks its own place). */
	@Override
	public boolean isKnownElement(String id) {
		return commentRanges.contains(id);
	}

	// notes

	/** A footnote reference: the note's entry in the footnote story, -1 for none. */
	@Override
	public int getIndexOf(String id) {
		Integer index = footnotes.get(id);
		return index != null ? index : -1;
	}

	/** An endnote reference: the note's entry in the endnote story, -1 for none. */
	@Override
	public int getValueOf(String id) {
		Integer index = endnotes.get(id);
		return index != null ? index : -1;
	}

	/** A note of the notes part being read ends: its text becomes an entry of the story. */
	@Override
	public void setProperty(String type, String id) {
		// The cast needs target to be a StoryView, which holds while a notes part is read. notes
		// must already point at a map, which read sets before each notes part.
		notes.put(id, ((StoryView) target).addNote(null));
	}

	// pictures

	/** The picture a relationship id of the part names, copied out of the package once. */
	@Override
	public int readInteger(String relationId) throws ParseException2 {
		String path = relationId != null ? paths.getTarget(relationId) : null;
		ZipEntry entry = path != null ? zip.getEntry(path) : null;
		if (entry == null) {
			// A missing relationship or zip entry stops the parse with ParseException2.
			throw new ParseException2();
		}
		// Results are cached by path, so two relationships to the same file share one image index.
		Integer known = pictures.get(path);
		if (known != null) {
			return known;
		}
		// The MIME type is taken only from the file extension.
		int index = model.addImage(new ZipPart(zip, path, mimeType(path)));
		pictures.put(path, index);
		return index;
	}

	/** The horizontal offset of the last anchored picture. */
	@Override
	public void setState(int offset) {
		drawingOffset = offset;
	}

	// document properties and the raw parts kept for writing back

	@Override
	public void setParagraphFormat(int id, PropertyValue value) {
		documentProperties.setProperty(id, value);
	}

	@Override
	public void addRawPart(TabStop part) {
		rawParts.add(part);
	}

	@Override
	public void setNamespaceDeclarations(int kind, LinkedList declarations) {
		// kind has to be 0, 1 or 2, because both arrays have three slots. Any other value throws
		// ArrayIndexOutOfBoundsException.
		namespaceLists[kind] = declarations;
	}

	@Override
	public void setNamespace(int kind, XmlNamespace namespace) {
		namespaces[kind] = namespace;
	}
}
