/*
 * Coordinates a background word count for a document. start creates a LayoutWorker and runs it on
 * a new thread, and the counter object serves as the shared lock and wake-up monitor.
 * scheduleUpdate and setListener set wakeTime, the elapsed-realtime moment the next count is due,
 * and notify waiters on counter. With no listener attached an update is delayed by TIMEOUT; with
 * one it is due at once. stop clears worker and wakes the monitor.
 */
package com.lanrobex.office.word;

import android.os.SystemClock;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.numbering.NumberingResolver;
import com.lanrobex.office.word.changes.LayoutChangeTracker;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.LeafBox;
import com.lanrobex.office.word.layout.ListItemInfo;

import java.util.List;

public class WordCountController {
    /**
     * Delay in milliseconds for an update requested while no listener is attached.
     */
    private static final long TIMEOUT = 10000;
    private static final int POLL_INTERVAL = 2000;
    final Document document;

    final WordCounter counter =
            new WordCounter();

    private WordCountListener listener;
    final private LayoutChangeTracker fieldSource;
    LayoutWorker worker;

    /**
     * Elapsed-realtime milliseconds at which the next count is due; written only while holding the
     * counter lock.
     */
    long wakeTime;

    public WordCountController(Document document, LayoutChangeTracker pageLayoutListener) {
        this.document = document;
        this.fieldSource = pageLayoutListener;
    }

    String lookupFieldText(ParagraphState paragraphState) {
        final List pathToPara = fieldSource.pathTo(paragraphState.getBaseLevel(), null);
        final int depth = pathToPara.size();
        if (depth > 0) {
            // The last iterator on the path is the innermost block holding the paragraph; an
            // exhausted iterator means there is no box and so no number.
            BoxIterator blockIterator = (BoxIterator) pathToPara.get(depth - 1);
            if (!blockIterator.hasNext())
                return "";
            Box2 box;
            box = blockIterator.currentBox();
            if (box.getType() == Box2.TYPE_LEAF) {
                // Only leaf boxes with list item info get a resolved number; every other case
                // falls through to the empty string.
                final ListItemInfo listItemInfo = ((LeafBox) box).getListItemInfo();
                if (listItemInfo != null) {
                    final String result = NumberingResolver.resolveNumber(document.getModel()
                            , listItemInfo, paragraphState);
                    if (result != null)
                        return result;
                }
            }
        }
        return "";
    }

    final void notifyListener() {
        WordCountListener l;
        synchronized (counter) {
            // The listener is read under the lock but called outside it, so the callback never
            // runs while holding counter.
            l = listener;
        }
        if (l != null) {
            l.onCountUpdated(counter);
        }
    }

    private void setWakeTime(long millis) {
        if (millis < 0)
            throw new AssertionError();
        synchronized (counter) {
            wakeTime = SystemClock.elapsedRealtime() + millis;
            counter.notifyAll();
        }
    }

    public WordCounter getCounter() {
        return counter;
    }

    public void scheduleUpdate() {
        synchronized (counter) {
            // Example: a call at elapsed time 5000 sets wakeTime to 15000 with no listener, or to
            // 5000 with one.
            setWakeTime(listener == null ? TIMEOUT : 0);
        }
    }

    public void setListener(WordCountListener listener) {
        synchronized (counter) {
            this.listener = listener;
            // Attaching a listener makes a count due at once, so it gets fresh numbers without
            // waiting.
            if (listener != null && wakeTime >= 0) {
                setWakeTime(0);
            }
        }
    }

    public void start() {
        synchronized (counter) {
            worker = new LayoutWorker(this);
            setWakeTime(0);
        }
        // The thread starts outside the lock, after worker and wakeTime are set.
        new Thread(worker).start();
    }

    public void stop() {
        synchronized (counter) {
            worker = null;
            // Wakes any thread waiting on counter so it can see that worker is now null.
            counter.notifyAll();
        }
    }
}
