package com.lanrobex.office.parser.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.LittleEndian;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanrobex.common.DualOutputStream;
import com.lanrobex.office.crypto.DecryptingInputStream;
import com.lanrobex.office.crypto.EncryptionInfo;
import com.lanrobex.office.crypto.EncryptionSecret;
import com.lanrobex.office.errors.UnsupportedFeatureException;
import com.lanrobex.office.word.task.FileType;
import com.lanrobex.office.word.task.FileTypeDetector;

/**
 * A package saved with a password, as DocxExporter writes it (through DualOutputStream), read
 * back with the project's decryption classes.
 */
public class CipherFactoryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void protectedPackageOpensOnlyWithItsPassword() throws Exception {
		File file = folder.newFile("secret.docx");
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		// Every byte the zip writes goes both to the cipher stream and to plain, so plain's size
		// is the unencrypted package length.
		ZipOutputStream zip = new ZipOutputStream(new DualOutputStream(CipherFactory.createCipherStream("pass", file, null), plain));
		zip.putNextEntry(new ZipEntry("word/document.xml"));
		byte[] content = "<w:document>hello</w:document>".getBytes("UTF-8");
		zip.write(content);
		zip.closeEntry();
		zip.close();

		// The file is an OLE2 container, read with POIFS below, yet it is still detected as DOCX.
		assertEquals(FileType.DOCX, FileTypeDetector.detectFileType(file));
		POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file));
		EncryptionInfo info = new EncryptionInfo(fs.createDocumentInputStream("EncryptionInfo"));
		try {
			// A wrong password fails while the secret is derived, with
			// UnsupportedFeatureException.
			new EncryptionSecret("wrong", info);
			fail("a wrong password was accepted");
		} catch (UnsupportedFeatureException expected) {
		}
		EncryptionSecret secret = new EncryptionSecret("pass", info);
		InputStream encrypted = fs.createDocumentInputStream("EncryptedPackage");
		// EncryptedPackage starts with the plain size as an 8-byte little-endian value; reading it
		// moves past it, so decryption starts at the data.
		assertEquals(plain.size(), LittleEndian.readLong(encrypted));
		ZipInputStream unzip = new ZipInputStream(new DecryptingInputStream(encrypted, secret, 0));
		assertEquals("word/document.xml", unzip.getNextEntry().getName());
		byte[] read = new byte[content.length];
		int count = 0;
		// read may return fewer bytes than asked, so the loop runs until content.length bytes are
		// in.
		while (count < read.length)
			count += unzip.read(read, count, read.length - count);
		assertArrayEquals(content, read);
	}
}
