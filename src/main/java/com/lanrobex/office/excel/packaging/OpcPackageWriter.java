/*
 * Builds an Open Packaging Conventions zip package one part at a time. Each write method
 * serializes XML or copies bytes into a new zip entry straight away, while content-type
 * declarations and package-level relationships build up in memory. The core, custom and extended
 * property writers each write a fixed part under docProps, then register a root relationship with
 * a sequential "rId" id and a content-type override for that part. finish must come last: it
 * writes [Content_Types].xml from the collected defaults and overrides, then /_rels/.rels from the
 * root relationships, and closes the zip.
 */
package com.lanrobex.office.excel.packaging;

import com.lanrobex.office.excel.packaging.model.ContentType;
import com.lanrobex.office.excel.packaging.model.ContentTypes;
import com.lanrobex.office.excel.ooxml.packaging.model.CoreProperties;
import com.lanrobex.office.excel.packaging.model.DefaultContentType;
import com.lanrobex.office.excel.packaging.model.DocumentProperties;
import com.lanrobex.office.excel.packaging.model.OverrideContentType;
import com.lanrobex.office.excel.packaging.model.PartList;
import com.lanrobex.office.excel.packaging.model.PropertyInfo;
import com.lanrobex.office.excel.packaging.model.Relationship;
import com.lanrobex.office.excel.packaging.model.Relationships;
import com.lanrobex.office.excel.packaging.model.TargetMode;
import com.lanrobex.office.excel.packaging.exception.DuplicateIdException;
import com.lanrobex.office.excel.packaging.exception.InvalidContentTypeException;
import com.lanrobex.office.excel.packaging.exception.PartNameException;
import com.lanrobex.office.excel.xml.serializer.XmlSerializerWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OpcPackageWriter {
	/**
	 * The part names are relative, so getPath yields "docProps/core.xml", which is usable as a zip
	 * entry name as is; finish adds the leading slash when it writes them as Override part names.
	 */
	static URI corePartName;
	static URI customPartName;
	static URI appPartName;

	/**
	 * The relationship type URIs are written verbatim into the Type attribute of the root .rels
	 * entry.
	 */
	static URI coreRelationshipType;
	static URI customRelationshipType;
	static URI extendedRelationshipType;

	static {
		try {
			corePartName = new URI("docProps/core.xml");
			customPartName = new URI("docProps/custom.xml");
			appPartName = new URI("docProps/app.xml");

			coreRelationshipType = new URI(
					"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
			customRelationshipType = new URI(
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties");
			extendedRelationshipType = new URI(
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A single stream is shared by every writer, so entries appear in the zip in call order, each
	 * opened, filled and closed before the next one starts.
	 */
	private ZipOutputStream zipOutput;
	/**
	 * Collects Default and Override entries until finish serializes them, so anything registered
	 * after finish is not written.
	 */
	private ContentTypes contentTypes;

	/**
	 * Package-level relationships, written to /_rels/.rels by finish.
	 */
	private Relationships rootRelationships;
	/**
	 * Starts at 1 and is shared by addRelationship and the three property writers, so ids run
	 * rId1, rId2, ... in registration order across all of them.
	 */
	private int relationshipIdCounter = 1;

	/**
	 * Checked with ArrayList.contains, which compares by URI.equals, to reject a repeated part
	 * name in writeStreamPart and writePartWithRelationships.
	 */
	private ArrayList partNames;

	public OpcPackageWriter(File outputFile) {

	}

	public OpcPackageWriter(String outputFileName) {
		this(new File(outputFileName));
	}

	/**
	 * Registers defaults for "xml" and "rels" up front, so parts with those extensions get a
	 * content type without needing an override.
	 */
	public OpcPackageWriter(OutputStream outputStream) {
		try {
			zipOutput = new ZipOutputStream(outputStream);
			contentTypes = new ContentTypes();
			// writeRelationshipsXml takes the entry name from this base URI's path, and
			// writeZipEntry strips the slash, giving the zip entry "_rels/.rels".
			rootRelationships = new Relationships(new URI("/_rels/.rels"));
			partNames = new ArrayList();

			addDefaultContentType("xml", new ContentType("application/xml"));
			addDefaultContentType("rels", ContentType.RELATIONSHIPS);
		} catch (InvalidContentTypeException ex) {
			ex.printStackTrace();
		} catch (URISyntaxException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the current value and then increments it: the first call gives "rId1", the next
	 * gives "rId2".
	 */
	private String nextRelationshipId() {
		int id = relationshipIdCounter;
		relationshipIdCounter++;
		return "rId" + id;
	}

	/**
	 * Serializes into memory first because writeZipEntry needs the whole byte array. The entry
	 * name comes from the base URI's path, and a null argument writes nothing.
	 */
	private void writeRelationshipsXml(Relationships relationships)
			throws IOException {
		if (relationships != null) {
			ByteArrayOutputStream memOut = new ByteArrayOutputStream();
			XmlSerializerWrapper out = new XmlSerializerWrapper(memOut);
			out.startDocumentUtf8();
			out.startUnqualifiedTag("Relationships");
			out.addAttributeNoNamespace("xmlns",
					"http://schemas.openxmlformats.org/package/2006/relationships");
			for (Relationship relationship : relationships.getRelationships()) {
				out.startUnqualifiedTag("Relationship");
				out.addAttributeNoNamespace("Id", relationship.getId());
				out.addAttributeNoNamespace("Type", relationship.getType()
						.toString());
				out.addAttributeNoNamespace("Target", relationship.getTarget()
						.toString());
				// TargetMode is written for every relationship; the relationships this class
				// creates itself all use Internal.
				out.addAttributeNoNamespace("TargetMode", relationship
						.getTargetMode().toString());
				out.endCurrentTag();
			}
			out.endCurrentTag();
			out.endDocument();
			out.flush();
			byte[] temp = memOut.toByteArray();
			writeZipEntry(relationships.getBaseUri().getPath(), temp);
		}
	}

	/**
	 * Zip entry names are relative, so only one leading slash is removed: "/xl/workbook.xml"
	 * becomes "xl/workbook.xml".
	 */
	private void writeZipEntry(String path, byte[] data) throws IOException {
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		ZipEntry zipEntry = new ZipEntry(path);
		zipOutput.putNextEntry(zipEntry);
		zipOutput.write(data);
		zipOutput.closeEntry();
	}

	public void addDefaultContentType(String extension, ContentType contentType) {
		DefaultContentType defaultContentType = new DefaultContentType(
				extension, contentType);
		contentTypes.addDefault(defaultContentType);
	}

	public void addOverrideContentType(URI partName, ContentType contentType) {
		OverrideContentType overrideContentType = new OverrideContentType(
				partName, contentType);
		contentTypes.addOverride(overrideContentType);
	}

	/**
	 * The relationship gets the next shared id and an Internal target mode. A DuplicateIdException
	 * is caught and printed, and the call returns normally.
	 */
	public void addRelationship(URI path, URI relationshipType) {
		try {
			rootRelationships.addRelationship(new Relationship(
					nextRelationshipId(), relationshipType, path,
					TargetMode.Internal));
		} catch (DuplicateIdException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Must be called after every part has been written, so that overrides added by
	 * writePartWithRelationships and the property writers appear in [Content_Types].xml.
	 */
	public void finish() throws IOException {
		ByteArrayOutputStream memOut = new ByteArrayOutputStream();
		XmlSerializerWrapper out = new XmlSerializerWrapper(memOut);
		out.startDocumentUtf8();
		out.startUnqualifiedTag("Types");
		out.addAttributeNoNamespace("xmlns",
				"http://schemas.openxmlformats.org/package/2006/content-types");

		for (DefaultContentType defaultContentType : contentTypes.getDefaults()) {
			out.startUnqualifiedTag("Default");
			out.addAttributeNoNamespace("Extension",
					defaultContentType.getExtension());
			out.addAttributeNoNamespace("ContentType",
					defaultContentType.getContentType().toString());
			out.endCurrentTag();
		}

		for (OverrideContentType overrideContentType : contentTypes
				.getOverrides()) {
			out.startUnqualifiedTag("Override");
			// Part names stored without a leading slash get one here, because PartName must be
			// absolute: "docProps/app.xml" becomes "/docProps/app.xml".
			String p = overrideContentType.getPartName().getPath();
			if (!p.startsWith("/")) {
				p = "/" + p;
			}
			out.addAttributeNoNamespace("PartName", p);
			out.addAttributeNoNamespace("ContentType", overrideContentType
					.getContentType().toString());
			out.endCurrentTag();
		}

		out.endCurrentTag();
		out.endDocument();
		out.flush();
		byte[] temp = memOut.toByteArray();
		writeZipEntry("[Content_Types].xml", temp);

		// The root relationships are written after the content types; any relationship added after
		// this point is not written.
		writeRelationshipsXml(rootRelationships);

		// ZipOutputStream.close writes the zip's central directory and also closes the underlying
		// OutputStream.
		zipOutput.close();
	}

	/**
	 * Closes the zip without writing [Content_Types].xml or the root relationships.
	 */
	public void close() throws IOException {
		zipOutput.close();
	}

	/**
	 * Each element is written only when its getter returns non-null, in a fixed order. The
	 * namespace prefixes are declared as plain attributes because the tags are written as literal
	 * prefixed names.
	 */
	public void writeCoreProperties(CoreProperties coreProperties)
			throws IOException {
		if (coreProperties != null) {
			ByteArrayOutputStream memOut = new ByteArrayOutputStream();
			XmlSerializerWrapper out = new XmlSerializerWrapper(memOut);
			out.startDocumentUtf8();
			out.startUnqualifiedTag("cp:coreProperties");
			out.addAttributeNoNamespace("xmlns:cp",
					"http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
			out.addAttributeNoNamespace("xmlns:dc",
					"http://purl.org/dc/elements/1.1/");
			out.addAttributeNoNamespace("xmlns:dcterms",
					"http://purl.org/dc/terms/");
			out.addAttributeNoNamespace("xmlns:dcmitype",
					"http://purl.org/dc/dcmitype/");
			out.addAttributeNoNamespace("xmlns:xsi",
					"http://www.w3.org/2001/XMLSchema-instance");

			if (coreProperties.getTitle() != null) {
				out.startUnqualifiedTag("dc:title");
				out.text(coreProperties.getTitle());
				out.endCurrentTag();
			}

			if (coreProperties.getSubject() != null) {
				out.startUnqualifiedTag("dc:subject");
				out.text(coreProperties.getSubject());
				out.endCurrentTag();
			}

			if (coreProperties.getCreator() != null) {
				out.startUnqualifiedTag("dc:creator");
				out.text(coreProperties.getCreator());
				out.endCurrentTag();
			}

			if (coreProperties.getKeywords() != null) {
				out.startUnqualifiedTag("cp:keywords");
				out.text(coreProperties.getKeywords());
				out.endCurrentTag();
			}

			if (coreProperties.getDescription() != null) {
				out.startUnqualifiedTag("dc:description");
				out.text(coreProperties.getDescription());
				out.endCurrentTag();
			}

			if (coreProperties.getLastModifiedBy() != null) {
				out.startUnqualifiedTag("cp:lastModifiedBy");
				out.text(coreProperties.getLastModifiedBy());
				out.endCurrentTag();
			}

			if (coreProperties.getRevision() != null) {
				out.startUnqualifiedTag("cp:revision");
				out.text(coreProperties.getRevision());
				out.endCurrentTag();
			}

			// Both date elements carry xsi:type dcterms:W3CDTF. The text is written exactly as the
			// getter returns it, with no date formatting here.
			if (coreProperties.getCreated() != null) { // date
				out.startUnqualifiedTag("dcterms:created");
				out.addAttributeNoNamespace("xsi:type", "dcterms:W3CDTF");
				out.text(coreProperties.getCreated());
				out.endCurrentTag();
			}

			if (coreProperties.getModified() != null) {
				out.startUnqualifiedTag("dcterms:modified");
				out.addAttributeNoNamespace("xsi:type", "dcterms:W3CDTF");
				out.text(coreProperties.getModified());
				out.endCurrentTag();
			}

			if (coreProperties.getVersion() != null) {
				out.startUnqualifiedTag("cp:version");
				out.text(coreProperties.getVersion());
				out.endCurrentTag();
			}

			if (coreProperties.getCategory() != null) {
				out.startUnqualifiedTag("cp:category");
				out.text(coreProperties.getCategory());
				out.endCurrentTag();
			}

			if (coreProperties.getContentStatus() != null) {
				out.startUnqualifiedTag("cp:contentStatus");
				out.text(coreProperties.getContentStatus());
				out.endCurrentTag();
			}

			if (coreProperties.getContentType() != null) {
				out.startUnqualifiedTag("cp:contentType");
				out.text(coreProperties.getContentType());
				out.endCurrentTag();
			}

			if (coreProperties.getIdentifier() != null) {
				out.startUnqualifiedTag("dc:identifier");
				out.text(coreProperties.getIdentifier());
				out.endCurrentTag();
			}

			if (coreProperties.getLanguage() != null) {
				out.startUnqualifiedTag("dc:language");
				out.text(coreProperties.getLanguage());
				out.endCurrentTag();
			}

			if (coreProperties.getLastPrinted() != null) {
				out.startUnqualifiedTag("cp:lastPrinted");
				out.text(coreProperties.getLastPrinted());
				out.endCurrentTag();
			}

			out.endCurrentTag();
			out.endDocument();
			out.flush();
			byte[] temp = memOut.toByteArray();
			// The entry is written before the relationship and override are registered. If the
			// write throws IOException, neither is registered.
			writeZipEntry(corePartName.getPath(), temp);

			// A second call would try to add another docProps/core.xml entry, which
			// ZipOutputStream rejects with a ZipException.
			try {
				rootRelationships.addRelationship(new Relationship(
						nextRelationshipId(), coreRelationshipType,
						corePartName, TargetMode.Internal));
				addOverrideContentType(corePartName,
						ContentType.CORE_PROPERTIES);
			} catch (DuplicateIdException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Every element of getParts is cast to PropertyInfo. fmtid and pid are always written, while
	 * linkTarget and name are written only when non-null.
	 */
	public void writeCustomProperties(PartList customProperties)
			throws IOException {
		if (customProperties != null) {
			ByteArrayOutputStream memOut = new ByteArrayOutputStream();
			XmlSerializerWrapper out = new XmlSerializerWrapper(memOut);
			out.startDocumentUtf8();
			out.startUnqualifiedTag("Properties");
			out.addAttributeNoNamespace("xmlns",
					"http://schemas.openxmlformats.org/officeDocument/2006/custom-properties");
			out.addAttributeNoNamespace("xmlns:vt",
					"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");

			ArrayList parts = customProperties.getParts();
			for (Object part : parts) {
				PropertyInfo propertyInfo = (PropertyInfo) part;
				out.startUnqualifiedTag("property");
				out.addAttributeNoNamespace("fmtid",
						propertyInfo.getFormatId().getValue());
				out.addAttributeNoNamespace("pid", propertyInfo.getSource());

				if (propertyInfo.getLink() != null) {
					out.addAttributeNoNamespace("linkTarget", propertyInfo.getLink());
				}

				if (propertyInfo.getName() != null) {
					out.addAttributeNoNamespace("name",
							propertyInfo.getName());
				}

				// The kind selects the value element, for example kind "number" with label "42"
				// produces vt:i4 containing 42. A kind outside the four handled values leaves the
				// property element with no value child, and a null kind throws
				// NullPointerException at equals.
				String kind = propertyInfo.getKind();
				if (kind.equals("string")) {
					out.startUnqualifiedTag("vt:lpwstr");
					out.text(propertyInfo.getLabel());
					out.endCurrentTag();
				}

				if (kind.equals("number")) {
					out.startUnqualifiedTag("vt:i4");
					out.text(propertyInfo.getLabel());
					out.endCurrentTag();
				}

				if (kind.equals("boolean")) {
					out.startUnqualifiedTag("vt:bool");
					out.text(propertyInfo.getLabel());
					out.endCurrentTag();
				}

				if (kind.equals("datetime")) {
					out.startUnqualifiedTag("vt:filetime");
					out.text(propertyInfo.getLabel());
					out.endCurrentTag();
				}

				out.endCurrentTag();
			}

			out.endCurrentTag();
			out.endDocument();
			out.flush();
			byte[] temp = memOut.toByteArray();
			writeZipEntry(customPartName.getPath(), temp);

			try {
				rootRelationships.addRelationship(new Relationship(
						nextRelationshipId(), customRelationshipType,
						customPartName, TargetMode.Internal));
				addOverrideContentType(customPartName,
						ContentType.CUSTOM_PROPERTIES);
			} catch (DuplicateIdException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Optional text elements are skipped when null, but the count and flag elements are always
	 * written. Their values are turned into text by string concatenation, so pages 3 becomes "3"
	 * and a false ScaleCrop becomes "false".
	 */
	public void writeExtendedProperties(DocumentProperties appProperties)
			throws IOException {
		if (appProperties != null) {
			ByteArrayOutputStream memOut = new ByteArrayOutputStream();
			XmlSerializerWrapper out = new XmlSerializerWrapper(memOut);
			out.startDocumentUtf8();
			out.startUnqualifiedTag("Properties");
			out.addAttributeNoNamespace("xmlns",
					"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
			out.addAttributeNoNamespace("xmlns:vt",
					"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");

			if (appProperties.getTemplate() != null) {
				out.startUnqualifiedTag("Template");
				out.text(appProperties.getTemplate());
				out.endCurrentTag();
			}

			if (appProperties.getManager() != null) {
				out.startUnqualifiedTag("Manager");
				out.text(appProperties.getManager());
				out.endCurrentTag();
			}

			if (appProperties.getCompany() != null) {
				out.startUnqualifiedTag("Company");
				out.text(appProperties.getCompany());
				out.endCurrentTag();
			}

			out.startUnqualifiedTag("Pages");
			out.text("" + appProperties.getPages());
			out.endCurrentTag();

			out.startUnqualifiedTag("Words");
			out.text("" + appProperties.getWords());
			out.endCurrentTag();

			out.startUnqualifiedTag("Characters");
			out.text("" + appProperties.getCharacters());
			out.endCurrentTag();

			if (appProperties.getPresentationFormat() != null) {
				out.startUnqualifiedTag("PresentationFormat");
				out.text("" + appProperties.getPresentationFormat());
				out.endCurrentTag();
			}

			out.startUnqualifiedTag("Lines");
			out.text("" + appProperties.getLines());
			out.endCurrentTag();

			out.startUnqualifiedTag("Paragraphs");
			out.text("" + appProperties.getParagraphs());
			out.endCurrentTag();

			out.startUnqualifiedTag("Slides");
			out.text("" + appProperties.getSlides());
			out.endCurrentTag();

			out.startUnqualifiedTag("Notes");
			out.text("" + appProperties.getNotes());
			out.endCurrentTag();

			out.startUnqualifiedTag("TotalTime");
			out.text("" + appProperties.getTotalTime());
			out.endCurrentTag();

			out.startUnqualifiedTag("HiddenSlides");
			out.text("" + appProperties.getHiddenSlides());
			out.endCurrentTag();

			out.startUnqualifiedTag("MMClips");
			out.text("" + appProperties.getMmClips());
			out.endCurrentTag();

			out.startUnqualifiedTag("ScaleCrop");
			out.text("" + appProperties.isScaleCrop());
			out.endCurrentTag();

			out.startUnqualifiedTag("LinksUpToDate");
			out.text("" + appProperties.isLinksUpToDate());
			out.endCurrentTag();

			out.startUnqualifiedTag("CharactersWithSpaces");
			out.text("" + appProperties.getCharactersWithSpaces());
			out.endCurrentTag();

			out.startUnqualifiedTag("SharedDoc");
			out.text("" + appProperties.isSharedDoc());
			out.endCurrentTag();

			if (appProperties.getHyperlinkBase() != null) {
				out.startUnqualifiedTag("HyperlinkBase");
				out.text("" + appProperties.getHyperlinkBase());
				out.endCurrentTag();
			}

			out.startUnqualifiedTag("HyperlinksChanged");
			out.text("" + appProperties.isHyperlinksChanged());
			out.endCurrentTag();

			if (appProperties.getApplication() != null) {
				out.startUnqualifiedTag("Application");
				out.text("" + appProperties.getApplication());
				out.endCurrentTag();
			}

			if (appProperties.getAppVersion() != null) {
				out.startUnqualifiedTag("AppVersion");
				out.text("" + appProperties.getAppVersion());
				out.endCurrentTag();
			}

			out.startUnqualifiedTag("DocSecurity");
			out.text("" + appProperties.getDocSecurity());
			out.endCurrentTag();

			out.endCurrentTag();
			out.endDocument();
			out.flush();
			byte[] temp = memOut.toByteArray();
			// Same order as the other property writers: entry first, then the relationship and the
			// content-type override.
			writeZipEntry(appPartName.getPath(), temp);

			try {
				rootRelationships.addRelationship(new Relationship(
						nextRelationshipId(), extendedRelationshipType,
						appPartName, TargetMode.Internal));
				addOverrideContentType(appPartName,
						ContentType.EXTENDED_PROPERTIES);
			} catch (DuplicateIdException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Copies the stream into one entry in 8 KB chunks and leaves the InputStream open for the
	 * caller. No content-type override is registered, so the part's type must come from a Default
	 * for its extension. The part's own relationships, if any, are written afterwards.
	 */
	public void writeStreamPart(URI name, InputStream in,
			Relationships relationships) throws PartNameException, IOException {
		if (partNames.contains(name)) {
			throw new PartNameException();
		}

		// Percent-encoding is decoded, so "/xl/my%20sheet.xml" becomes "xl/my sheet.xml".
		// URLDecoder also turns '+' into a space.
		String path = URLDecoder.decode(name.toString(), "UTF-8");
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		ZipEntry zipEntry = new ZipEntry(path);
		zipOutput.putNextEntry(zipEntry);
		byte[] buffer = new byte[8192];
		int offset;
		while (true) {
			// Despite its name, offset holds the byte count of this read; -1 marks end of stream,
			// and only that many bytes of the buffer are copied.
			offset = in.read(buffer);
			if (offset == -1)
				break;
			zipOutput.write(buffer, 0, offset);
		}
		zipOutput.closeEntry();

		writeRelationshipsPart(relationships);
	}

	/**
	 * Writes the part with no relationships part of its own.
	 */
	public void writePart(URI name, byte[] data, ContentType contentType)
			throws PartNameException, IOException {
		writePartWithRelationships(name, data, contentType, null);

	}

	/**
	 * Unlike writeStreamPart, the entry name comes from name.toString() without decoding. The
	 * steps run in order: entry, override for the exact URI, then the optional relationships part.
	 */
	public void writePartWithRelationships(URI name, byte[] data,
			ContentType contentType, Relationships relationships)
			throws PartNameException, IOException {
		if (partNames.contains(name)) {
			throw new PartNameException();
		}
		writeZipEntry(name.toString(), data);
		addOverrideContentType(name, contentType);
		writeRelationshipsPart(relationships);
	}

	/**
	 * Does nothing for null; otherwise the relationships entry is named after the collection's
	 * base URI.
	 */
	public void writeRelationshipsPart(Relationships relationships)
			throws IOException {
		if (relationships != null) {
			writeRelationshipsXml(relationships);
		}
	}
}
