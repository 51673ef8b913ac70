/*
 * Wraps a Picture2 as PictureData, so a picture can be written out through create, read from a
 * DataStream, or copied into another output. Each accessor falls back to null or zero when no
 * picture is held, which is the state after the no-argument constructor.
 */
package com.lanrobex.office.word.binaryio;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.picture.Picture2;
import com.lanrobex.office.word.picture.PictureType;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.properties.SizeValue;

import java.io.InputStream;

public class EmbeddedImage implements PictureData {
    private static final long serialVersionUID = -4106350872218891220L;
    Picture2 image;

    // Only EMF, WMF, JPEG and PNG pictures are written; other types give null
    public static EmbeddedImage create(LittleEndianOutput output, PictureData source,
            ImageSize size, int horizontalParam, int verticalParam, int writeParam) {
        EmbeddedImage result = new EmbeddedImage();
        if (source.getMimeType() != null) {
            // The type is read back from the built picture, so the check below depends on how
            // Picture2 classifies the MIME type.
            result.image = new Picture2(source.getMimeType(), size.width, size.height, horizontalParam,
                    verticalParam);
            PictureType type = result.image.getType();
            if ((type == PictureType.eEmf) || (type == PictureType.eWmf) || (type == PictureType.eJpg)
                    || (type == PictureType.ePng)) {
                // Picture bytes are read from the source's stream and written to output with
                // writeParam.
                result.image.write(output, source.openStream(), writeParam);
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }

    public EmbeddedImage() {
        image = null;
    }

    public EmbeddedImage(DataStream reader, int size) {
        image = new Picture2(reader, size);
    }

    public EmbeddedImage copy(LittleEndianOutput destination) {
        EmbeddedImage result = null;
        if (image != null) {
            result = new EmbeddedImage();
            try {
                // If copying throws CloneNotSupportedException, the exception is dropped and the
                // returned object keeps a null image.
                result.image = image.copyWithData(destination);
            } catch (CloneNotSupportedException e) {
            }
        }
        return result;
    }

    public int getSize() {
        // Returns the picture's blip index, not a byte count, and 0 when no picture is held.
        return ((image == null) ? 0 : image.getBlipIndex());
    }

    @Override
    public String getMimeType() {
        return ((image != null) ? image.getMimeType() : null);
    }

    public SizeValue getExtent() {
        SizeValue result = null;
        if (image != null) {
            int width = image.getRoundedWidth();
            int height = image.getRoundedHeight();
            // Extent is reported only when both rounded sides are positive; a zero width or height
            // gives null.
            if ((height > 0) && (width > 0)) {
                result = new SizeValue(width, height);
            }
        }
        return result;
    }

    @Override
    public InputStream openStream() {
        return ((image != null) ? image.openStream() : null);
    }

    public void setData(DataStream source) {
        // Without a picture the new reader is ignored.
        if (image != null) {
            image.setReader(source);
        }
    }
}
