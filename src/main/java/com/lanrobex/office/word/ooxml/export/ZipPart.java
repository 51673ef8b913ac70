/*
 * Refers to a picture stored as an entry in a zip archive, recorded as the archive, the entry name
 * and the content type, and opens that entry on demand. openStream returns null when no archive is
 * attached or the entry is missing; otherwise it returns a ZipEntryStream over the entry's data.
 * The archive field is transient, so after deserialization it is null until setZipFile attaches
 * one.
 */
package com.lanrobex.office.word.ooxml.export;

import com.lanrobex.office.word.documentModel.PictureData;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipPart implements PictureData {
    private static final long serialVersionUID = -1819407824381005257L;
    protected transient ZipFile zipFile;
    protected String entryName;
    protected String contentType;

    public ZipPart() {
    }

    /**
     * The copy shares the same ZipFile instance, so closing that archive affects both parts.
     */
    public ZipPart(final ZipPart zipPart) {
        this.entryName = zipPart.entryName;
        this.contentType = zipPart.contentType;
        this.zipFile = zipPart.zipFile;
    }

    public ZipPart(final ZipFile zipFile, final String entryName, final String contentType) {
        this.entryName = entryName;
        this.zipFile = zipFile;
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    /** The picture's MIME type (PictureData reads it under this name). */
    @Override
    public String getName() {
        return this.contentType;
    }

    @Override
    public InputStream openStream() {
        try {
            if (this.zipFile == null) {
                return null;
            }
            final ZipEntry entry = this.zipFile.getEntry(this.entryName);
            if (entry != null) {
                return new ZipEntryStream(this, this.zipFile.getInputStream(entry));
            }
            return null;
        } catch (IOException exception) {
            // The original IOException escapes unwrapped even though openStream declares no
            // checked exception, so callers must catch Exception to intercept it.
            throw sneakyThrow(exception);
        }
    }

    public void setZipFile(final ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
