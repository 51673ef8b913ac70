/*
 * Reads a metafile from a stream and paints it into an Android bitmap. The constructor reads a
 * four-byte signature, picks a matching decoder and reads the header, whose bounds size the
 * default bitmaps. render stores the parameters, builds the bitmap and a painter of the same
 * family as the decoder, reads records into a list and plays them in order. A failed signature
 * check throws IllegalArgumentException out of the constructor.
 */
package com.lanrobex.image;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.lanrobex.image.meta.EndOfFileRecord;
import com.lanrobex.image.meta.MetafileDecoder;
import com.lanrobex.image.meta.MetafileHeader;
import com.lanrobex.image.meta.MetafilePainter;
import com.lanrobex.image.meta.MetafileRecord;
import com.lanrobex.image.meta.StateRecord;
import com.lanrobex.image.render.RenderParameters;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MetafileRenderer implements BitmapRenderer {
	public static final boolean DEBUG = false;
	/**
	 * readSignature compares the four leading bytes with this table; a match selects the Wmf
	 * decoder and painter.
	 */
	private static final int[] PLACEABLE_SIGNATURE = new int[] { 215, 205, 198,
			154 };
	protected RenderParameters options;
	protected ArrayList records = new ArrayList();
	protected MetafileDecoder decoder;
	protected MetafilePainter painter;
	MetafileHeader header = null;
	private boolean isEmfPlus = false;

	/**
	 * readRecords checks isCancelled at each record whose zero-based position is a multiple of
	 * this value, for example records 0, 30 and 60.
	 */
	protected static final int OP_CHECK_INTERVAL = 30;

	// common
	private static final int BUFFER_SIZE = 8192;
	private boolean isEmf;

	public MetafileRenderer(InputStream in) {
		if (in == null) {
			throw new IllegalArgumentException();
		}
		BufferedInputStream bis = new BufferedInputStream(in, BUFFER_SIZE);

		try {
			// The four signature bytes are taken from bis before the decoder is built on the same
			// stream.
			this.readSignature(bis);
			if (this.isEmf) {
				this.decoder = new com.lanrobex.image.wmf.WmfDecoder(bis);
				((com.lanrobex.image.wmf.WmfDecoder) this.decoder).setNonPlaceable(this.isEmfPlus);
			} else {
				this.decoder = new com.lanrobex.image.emf.EmfDecoder(bis);
			}
			this.openDecoder();
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read from stream",
					e);
		}

	}

	/**
	 * Each read returns -1 at end of stream, which matches no signature, so a stream shorter than
	 * four bytes ends in the IllegalArgumentException. The last matching case sets isEmfPlus,
	 * which the constructor passes to setNonPlaceable.
	 */
	private void readSignature(InputStream in) throws IOException {
		long firstByte = in.read(); // Strip off the first byte
		long secondByte = in.read(); // Strip off the second byte
		long thirdByte = in.read(); // Strip off the third byte
		long fourthByte = in.read(); // Strip off the fourth byte

		if (firstByte == 1 && secondByte == 0 && thirdByte == 0
				&& fourthByte == 0) {
			this.isEmf = false;
		} else if (firstByte == PLACEABLE_SIGNATURE[0]
				&& secondByte == PLACEABLE_SIGNATURE[1]
				&& thirdByte == PLACEABLE_SIGNATURE[2]
				&& fourthByte == PLACEABLE_SIGNATURE[3]) {
			this.isEmf = true;
		} else if (firstByte == 1 && secondByte == 0 && thirdByte == 9
				&& fourthByte == 0) {
			this.isEmf = true;
			this.isEmfPlus = true;
		} else {
			throw new IllegalArgumentException("File not EMF or WMF!");
		}
	}

	/** decode meta file header */
	public void openDecoder() throws IOException {
		this.header = this.decoder.readHeader();
	}

	private void playRecord(MetafileRecord record) {
		long startTime = System.currentTimeMillis();
		record.play(this.painter);
		long elapsed = System.currentTimeMillis() - startTime;
	}

	private Bitmap.Config getBitmapConfig() {
		return (this.options == null) ? Bitmap.Config.ARGB_4444 : this.options
				.getBitmapConfig();
	}

	private MetafileRecord nextRecord() throws IOException {
		return this.decoder.readRecord();

	}

	private void readRecords() throws IOException {
		int opCount = 0;
		MetafileRecord record = this.nextRecord();
		if (record == null) {
			return;
		}
		int countDrawOp = 0;
		do {
			this.records.add(record);
			if (!(record instanceof StateRecord)) {
				++countDrawOp;
			}
			// The end record is kept in the list before the loop stops. A null record or a
			// cancellation also ends reading, keeping only the records seen so far.
			if (record instanceof EndOfFileRecord) {
				break;
			}
			if (opCount % OP_CHECK_INTERVAL == 0 && this.options != null
					&& this.options.isCancelled()) {
				break;
			}
			++opCount;
			record = this.nextRecord();
		} while (record != null);
	}

	protected Bitmap createBitmap(int width, int height) {
		Bitmap result;
		// A non-positive width or height makes both dimensions come from the header bounds, so
		// render(0, 300, p) gives a bitmap of the bounds' width by the bounds' height.
		boolean sizeNotContained = width <= 0 || height <= 0;
		result = (sizeNotContained) ? Bitmap.createBitmap(this
				.getBounds().width(),
				this.getBounds().height(), this.getBitmapConfig()) : Bitmap
				.createBitmap(width, height, this.getBitmapConfig());
		return result;
	}

	public void playRecords() {
		try {
			// All records are read before any is played, so an IOException while reading is logged
			// and nothing is played.
			this.readRecords();
			for (Iterator i = this.records.iterator(); i.hasNext();) {
				MetafileRecord record = (MetafileRecord) i.next();
				this.playRecord(record);
			}
		} catch (IOException e) {
			Log.e("MAIN", e.getMessage(), e);
		}
	}

	@Override
	public Bitmap render(int width, int height, RenderParameters options) {
		Bitmap bitmap;
		// Set first because createBitmap reads the bitmap config from it and drawInto hands it to
		// the painter.
		this.options = options;
		bitmap = this.createBitmap(width, height);
		decodeInto(bitmap);
		return bitmap;
	}

	@Override
	public Rect getBounds() {
		// Needs the header that openDecoder read in the constructor.
		return this.header.getBounds();
	}

	protected void drawInto(Bitmap bitmap) {
		if (!this.isEmf) {
			this.painter = new com.lanrobex.image.emf.EmfPainter(
					this.decoder, this.options);
		} else {
			this.painter = new com.lanrobex.image.wmf.WmfPainter(
					this.decoder, this.options);
		}

		// without usable header bounds the painter has to work them out itself
		if (this.header.getBounds().width() <= 0) {
			this.painter.setComputeBounds(true);
			this.painter.setBounds(this.header.getBounds());
		} else {
			this.painter.setBounds(this.header.getBounds());
		}

		this.painter.setExtent(this.header.getExtent());

		this.painter.setBitmap(bitmap);
	}

	public void decodeInto(Bitmap bitmap) {

		long startTime = System.currentTimeMillis();
		// The painter must exist and hold the bitmap before playRecords, since each record plays
		// against this.painter.
		this.drawInto(bitmap);
		this.playRecords();
		long elapsed = System.currentTimeMillis() - startTime;
	}
}
