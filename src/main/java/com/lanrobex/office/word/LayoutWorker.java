/*
 * Runs a background loop that sleeps until the owner sets a non-negative wakeTime and waits until
 * that moment. It then scans the document paragraph by paragraph, feeding list labels and text to
 * the owner's counter and notifying the listener along the way. The counter object is both the
 * lock for every counter call and the monitor the loop waits on. Setting wakeTime again during a
 * scan breaks off that scan and restarts it; replacing owner.worker ends the loop.
 */
package com.lanrobex.office.word;

import android.os.SystemClock;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.Numbering;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;

// Background worker that walks the document text and feeds it to the owner's counter.
class LayoutWorker implements Runnable {
	final WordCountController owner;
	
	LayoutWorker(WordCountController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while (this == owner.worker) {
			while (owner.wakeTime < 0) {
				synchronized (owner.counter) {
					try {
						owner.counter.wait();
					} catch (InterruptedException ex) {
					}
				}
				if (this != owner.worker)
					return;
			}
			long localTime = SystemClock.elapsedRealtime();
			while (localTime < owner.wakeTime) {
				synchronized (owner.counter) {
					try {
						owner.counter.wait(owner.wakeTime - localTime);
					} catch (InterruptedException ex) {
					}
				}
				if (this != owner.worker)
					return;
				localTime = SystemClock.elapsedRealtime();
			}
			// Cleared before scanning, so any later non-negative value is a new request that
			// breaks the scan and starts it over.
			owner.wakeTime = -1;
			synchronized (owner.counter) {
				owner.counter.reset();
			}
			owner.notifyListener();
			ParagraphState paragraphState = new ParagraphState();
			int textLength = owner.document.getLength();
			Document2 rootNode = owner.document.getDocument();
			// Characters left before the listener is notified again.
			int budget = 2000;
			for (int position = 0; position < textLength;) {
				int paragraphRunSize = owner.document.getRunLength(position, PropertyScope.paragraphProperties);
				int sectionRunSize = owner.document.getRunLength(position, PropertyScope.sectionProperties);
				if (this != owner.worker)
					return;
				if (owner.wakeTime >= 0)
					break;
				synchronized (owner.counter) {
					owner.counter.resetRun();
				}
				paragraphState.update(rootNode, owner.document, position);
				Numbering numbering = paragraphState.getNumbering();
				if (numbering != null) {
					// Numbered paragraphs contribute their list label.
					CharSequence fieldText = owner.lookupFieldText(paragraphState);
					int fieldValue = numbering.getIndex();
					if (this == owner.worker) {
						if (owner.wakeTime >= 0)
							break;
						synchronized (owner.counter) {
							owner.counter.appendText(fieldText, fieldValue);
						}
						budget -= fieldText.length();
						if (budget <= 0) {
							// Carries the overshoot into the next window: a budget of -30 gives
							// -30 % 2000 + 2000 = 1970.
							budget = budget % 2000 + 2000;
							owner.notifyListener();
						}
					}
				}
				// The paragraph's last character is left out of the text chunks and skipped by
				// position++ below; a run of 6 at position 0 sends characters 0 to 4.
				int paragraphEnd = position + paragraphRunSize - 1;
				while (position < paragraphEnd) {
					// Chunks never exceed the budget, so the listener hears again after every 2000
					// characters of text.
					int textRunSize = Math.min(paragraphEnd - position, budget);
					CharSequence paragraphText = owner.document.getTextRange(position, textRunSize);
					if (owner.wakeTime >= 0)
						break;
					synchronized (owner.counter) {
						owner.counter.processText(paragraphText);
					}
					budget -= textRunSize;
					position += textRunSize;
					if (budget == 0) {
						owner.notifyListener();
						budget = 2000;
					}
				}
				if (this != owner.worker)
					return;
				if (owner.wakeTime >= 0)
					break;
				synchronized (owner.counter) {
					// Equal paragraph and section run lengths mean this paragraph closes its
					// section, which counts as one more page.
					if (sectionRunSize == paragraphRunSize) {
						long pages = owner.counter.getPages();
						owner.counter.setPages(pages + 1);
					}
					owner.counter.endParagraph();
				}
				position++;
			}
			// Only a scan that finished without interruption reaches cancel and the final
			// notification.
			if (this == owner.worker && owner.wakeTime < 0) {
				synchronized (owner.counter) {
					owner.counter.cancel();
				}
				owner.notifyListener();
			}
		}
	}
}
