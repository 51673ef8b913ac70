/*
 * Tests the binary layer beneath the document model. WordBinaryDocument opens the compound file
 * and, after loadTable with or without a password, hands out the WordDocument and table streams.
 * mainText rebuilds the main text from them the way a reader must: the FIB first, then the piece
 * table (Clx) in the table stream, then each piece's characters. The last test writes a protected
 * file by hand with SectorOutputStream and an RC4 key, so reading is checked against this code's
 * own encryption too.
 */
package com.lanrobex.office.word.binaryio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanrobex.compound.CompoundDocument;
import com.lanrobex.office.crypto.EncryptionKey;
import com.lanrobex.office.crypto.Rc4CryptoApi;
import com.lanrobex.office.crypto.Rc4Header;
import com.lanrobex.office.errors.UnsupportedFeatureException;
import com.lanrobex.office.word.binary.io.records.WordVersion;
import com.lanrobex.office.word.sprm.Clx;
import com.lanrobex.office.word.sprm.FileInformationBlock;
import com.lanrobex.office.word.sprm.PageBinTable;

/**
 * The streams of Word 97-2003 files: the FIB, the piece table and RC4 protection, on files that
 * LibreOffice wrote (src/test/resources/word-io, password "secret") and on files written the way
 * the .doc writer writes them.
 */
public class WordBinaryDocumentTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static File resource(String name) throws Exception {
		return new File(WordBinaryDocumentTest.class.getResource("/word-io/" + name).toURI());
	}

	/** The main text, read through the FIB and the piece table of the (decrypted) streams. */
	private static String mainText(WordBinaryDocument doc) throws FormatException {
		DocumentStreamReader words = doc.getWordDocumentStream();
		FileInformationBlock fib = new FileInformationBlock(words);
		fib.readFrom(words);
		DocumentStreamReader table = doc.getTableStream();
		// The Clx is read from the table stream at the offset the FIB gives through
		// getSectionValue33.
		table.seek(SeekOrigin.begin, fib.getSectionValue33());
		PageBinTable pieces = new Clx(table).getPieces();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < pieces.pageEntries.length; i++) {
			// isAbsolute selects two-byte characters; otherwise each byte is one character,
			// widened without sign. Piece i covers fileOffsets[i] to fileOffsets[i + 1], so 0 and
			// 35 give 35 characters, read from the stream offset getValue gives.
			boolean unicode = pieces.pageEntries[i].isAbsolute();
			words.seek(SeekOrigin.begin, pieces.pageEntries[i].getValue());
			for (int n = pieces.fileOffsets[i + 1] - pieces.fileOffsets[i]; n > 0; n--)
				text.append(unicode ? words.readChar() : (char) (words.readByte() & 0xFF));
		}
		// The pieces together must account for every character the FIB counts as main text.
		assertEquals(fib.getCcpText(), text.length());
		return text.toString();
	}

	@Test
	public void readsThePlainText() throws Exception {
		WordBinaryDocument doc = new WordBinaryDocument(resource("plain.doc"));
		assertFalse(new FileInformationBlock(doc.getWordDocumentStream()).isEncrypted());
		doc.loadTable(null);
		// Paragraphs end in \r in the file's text, not in the \n that the model uses.
		assertEquals("Hello bold world\rSecond paragraph.\r", mainText(doc));
	}

	@Test
	public void protectedFileOpensOnlyWithItsPassword() throws Exception {
		WordBinaryDocument doc = new WordBinaryDocument(resource("secret.doc"));
		FileInformationBlock fib = new FileInformationBlock(doc.getWordDocumentStream());
		assertTrue(fib.isEncrypted());
		assertFalse(fib.isUnsupportedEncryption());
		try {
			doc.loadTable("wrong");
			fail("a wrong password was accepted");
		} catch (UnsupportedFeatureException expected) {
		}
		// The failed attempt leaves the same document open for a second loadTable with the right
		// password.
		doc.loadTable("secret");
		assertEquals("Hello bold world\rSecond paragraph.\r", mainText(doc));
	}

	/** Written as BinaryDocWriter writes a protected file: RC4 per 512-byte block, the FIB's
	 * start and the encryption header left plain, the FIB rewritten at the end. */
	@Test
	public void encryptedStreamsReadBack() throws Exception {
		File file = folder.newFile("written.doc");
		CompoundDocument compound = new CompoundDocument(file.getPath());
		Rc4Header header = new Rc4Header();
		EncryptionKey key = new Rc4CryptoApi("pass", header).getKey();
		// 52 matches the encryption header written in the clear at the start of the table stream
		// below.
		SectorOutputStream table = new SectorOutputStream(compound.createStream("1Table"), key, 52);
		SectorOutputStream words = new SectorOutputStream(compound.createStream("WordDocument"), key, 68);
		FileInformationBlock fib = new FileInformationBlock(WordVersion.word2003);
		fib.clearAll();
		fib.setEncrypted(true);
		fib.setEncryptionHeaderSize(52);
		// Written first only to reserve its place; it is written again at offset 0 once ccpText is
		// known.
		fib.writeTo(words);
		byte[] payload = new byte[3000];
		for (int i = 0; i < payload.length; i++)
			payload[i] = (byte) (i * 13);
		// The text's offset is recorded, so the reading side can seek straight to it.
		int textStart = (int) words.getPosition();
		words.writeBytes(payload);
		byte[] headerBytes = new byte[52];
		header.write(headerBytes, 0);
		table.writeBytes(headerBytes);
		table.writeBytes(payload);
		fib.setCcpText(payload.length);
		words.seek(SeekOrigin.begin, 0);
		fib.writeTo(words);
		compound.close();

		WordBinaryDocument doc = new WordBinaryDocument(file);
		try {
			doc.loadTable("other");
			fail("a wrong password was accepted");
		} catch (UnsupportedFeatureException expected) {
		}
		doc.loadTable("pass");
		DocumentStreamReader readWords = doc.getWordDocumentStream();
		FileInformationBlock readFib = new FileInformationBlock(readWords);
		readFib.readFrom(readWords);
		assertTrue(readFib.isEncrypted());
		assertEquals(WordVersion.word2003, readFib.getWordVersion());
		assertEquals(payload.length, readFib.getCcpText());
		byte[] read = new byte[payload.length];
		// The payload must come back decrypted at the recorded offset, and likewise after the
		// 52-byte header in the table stream.
		readWords.seek(SeekOrigin.begin, textStart);
		readWords.readInto(read);
		assertArrayEquals(payload, read);
		DocumentStreamReader readTable = doc.getTableStream();
		readTable.seek(SeekOrigin.begin, 52);
		readTable.readInto(read);
		assertArrayEquals(payload, read);
	}
}
