package com.lanrobex.office.word.changes;

import com.lanrobex.office.word.render.geometry.IntRange;

/**
 * A background thread that lays out the document around the tracker's anchor
 * and applies the pending changes. It pauses while the tracker is flushing and
 * exits once the tracker stops running.
 */
class BackgroundPageLoader extends Thread {
   
   final LayoutChangeTracker owner;
  
   BackgroundPageLoader(LayoutChangeTracker owner) {
      this.owner = owner;
   }
   
   @Override
   public void run() {
      // Starts false so the first pass only applies pending changes, and repaint starts true so
      // the first laid-out range is always repainted.
      boolean needsLayout = false;
      boolean repaint = true;
      boolean emptyQueue;
      
      while (true) {
         synchronized (owner.lock) {
            // Loops rather than waiting once, because a wakeup can arrive while flushing is still
            // set.
            while (owner.flushing) {
               // make sure the interactive loader is not blocked if we terminate.
               owner.paused = false;
               owner.lock.notifyAll(); 
               if (!owner.running) {
                  return;
               }
               // wait and see if this flushing pass terminates.
               try {
                  // Interrupts and every other Throwable are swallowed, so this thread only ends
                  // through the running flag.
                  owner.lock.wait();
               }
               catch (Throwable ex) {
                  // ignored.
               }
            }
            if (owner.running) {
               // signal that a pass is being performed right now.
               owner.paused = true;
            }
            else {
               // this loader is being terminated.
               owner.paused = false;
               owner.lock.notifyAll();
               return;
            }
         }
         // pending changes take precedence over layout.
         synchronized (owner.lock) {
            // Any queued change cancels this pass's layout; layout resumes only after the queue is
            // drained.
            if (!owner.pendingChanges.isEmpty()) {
               needsLayout = false;
            }
         }
         
         if (needsLayout) {
            // the text range that will be laid out around the anchor.
            IntRange range = owner.offsetIndex.rangeAt(owner.anchor);
            if (range != null && range.length() > 0) {
	            int anchor = owner.anchor;
	            // intialize the range to layout
	            int offset = range.start();
	            int limit = range.end();
	            // keep the anchor inside the range.
	            if (!range.contains(anchor)) {
	               if (anchor < offset) {
	                  anchor = offset;
	               }
	               if (anchor >= limit) {
	                  anchor = limit - 1;
	               }
	            }
	            range = owner.notifier.getPage(anchor, offset, limit);
	            // Measuring takes the tracker's own monitor, not the lock field, so it can overlap
	            // with holders of the lock.
	            synchronized (owner) {
	               owner.offsetIndex.removeRange(range.start(), range.length()); 
	            }
	            repaint = repaint || owner.notifier.complete;
	            int limit2 = range.end();
	            if (repaint) {
	            	limit2 = owner.offsetIndex.clampToRange(limit2);
	            	
	            	// The repainted range never extends past the tracked position; reaching it
	            	// ends repainting until a change sets the flag again.
	            	if(limit2 >= owner.position)
	            	{
	            		// clamp to the tracked position and stop repainting.
	            		limit2 = owner.position;
	            		repaint = false;
	            	}
	            }
	            
	            owner.notifyChanged(range.start(), limit2);
	            
               synchronized (owner.lock) {
                  owner.lock.notifyAll();
                  emptyQueue = false;
               }
            } else {
               emptyQueue = true;
               needsLayout = false;
            }
         } else {
            emptyQueue = true;
         }
         synchronized (owner.lock) {
            // retake the lock.
            if (!owner.pendingChanges.isEmpty()) {
               // Repaint stays true once any application of pending changes asks for it.
               repaint |= owner.applyPending();
               if (owner.pendingChanges.isEmpty()) {
                  // all changes applied, lay out again on the next pass.
                  emptyQueue = false;
                  needsLayout = true;
               }
               else {
                  needsLayout = false;
               }
            }
            // nothing left to do, so start flushing.
            if (emptyQueue) {
               // Only a pass that did no layout and left no work sets flushing, which parks the
               // loop at the top until it is cleared.
               owner.flushing = true;
            }
         }
      }
   }
}
