package com.lanrobex.office.word.changes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lanrobex.office.word.documentModel.Document;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tabs and justification of a line: tabs are handed out in text order; on a justified line
 * the spaces between its words share the slack, the spaces after its last word do not.
 */
@RunWith(RobolectricTestRunner.class)
public class TabScannerTest {
	private static Document text(final String text) {
		return (Document) Proxy.newProxyInstance(Document.class.getClassLoader(),
				new Class[] { Document.class }, (proxy, method, args) -> {
					if (method.getName().equals("getText")) {
						int begin = (Integer) args[0];
						return text.subSequence(begin, begin + (Integer) args[1]);
					}
					throw new UnsupportedOperationException(method.getName());
				});
	}

	@Test
	public void tabsAndJustifiedSpaces() {
		// The line starts at document offset 10.
		Document doc = text("0123456789a\tb c\td  ");
		TabScanner scanner = new TabScanner();
		scanner.reset();
		scanner.scan(10, 9, doc);
		assertEquals(11, scanner.nextPosition());
		assertEquals(SpacePoint.KIND_TAB, scanner.current().kind);
		assertEquals(15, scanner.nextPosition());
		assertEquals(1, scanner.current().index);
		assertEquals(-1, scanner.nextPosition());
		assertEquals(0.0F, scanner.extraSpace, 0.0F);

		scanner.reset();
		scanner.setJustified(true);
		scanner.setSlack(30.0F);
		scanner.scan(10, 9, doc);
		assertEquals(11, scanner.nextPosition());
		assertEquals(13, scanner.nextPosition());
		assertEquals(SpacePoint.KIND_SPACE, scanner.current().kind);
		SpacePoint space = scanner.current();
		assertEquals(15, scanner.nextPosition());
		// Only the one space between words takes the slack; the two trailing ones stay plain.
		assertEquals(-1, scanner.nextPosition());
		assertEquals(30.0F, scanner.extraSpace, 0.0F);
		scanner.rewind();
		assertEquals(11, scanner.nextPosition());
		assertEquals(13, scanner.nextPosition());
		assertSame(space, scanner.current());
	}
}
