/*
 * Lets four loosely typed fields serve three jobs, each casting collection to what it needs. The
 * first is a short table in a ByteBuffer, where lastReturned is the base offset and
 * expectedModCount the size. The second is a BuilderMap walk, where nextIndex is the cursor,
 * lastReturned the last slot and expectedModCount the modCount snapshot. The third is view tags,
 * where lastReturned is an SDK level, nextIndex the tag key and collection a Class. Callers must
 * fill the fields for one job; using another job throws ClassCastException.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class ViewTagIterator {
	
	public int nextIndex;
	public int lastReturned;
	public int expectedModCount;
	public Object collection;

	public ViewTagIterator() {
		// Creates the shared instance on the first construction only; the int constructor skips
		// this.
		if (SharedInstance.instance == null) SharedInstance.instance = new SharedInstance();
	}
	
	// Reads a short relative to the base offset, or 0 when past the table size.
    public int readShort(int j) {
    	if (j < expectedModCount)
            return ((ByteBuffer)collection).getShort(lastReturned + j);
    	return 0;
    }
    
    public void checkForComodification() {
		if (((BuilderMap)collection).modCount != expectedModCount) throw new ConcurrentModificationException();
	}
	
	// Skips slots whose presence marker is negative.
	public void advanceToValid() {
		for (; nextIndex < ((BuilderMap)collection).length && ((BuilderMap)collection).presence[nextIndex] < 0; nextIndex++);
	}
	
	public void setDelegateTag(final View host, Object tag) {
        if (Build.VERSION.SDK_INT >= lastReturned) {
            writeTag(host, tag);
            return;
        }
        final Object oldTag;
        if (Build.VERSION.SDK_INT >= lastReturned) {
            oldTag = readTag(host);
        } else {
            final Object stored = host.getTag(nextIndex);
            oldTag = ((Class)collection).isInstance(stored) ? stored : null;
        }
        if (shouldUpdate(oldTag, tag)) {
        	final View.AccessibilityDelegate current = ViewHelper.getAccessibilityDelegate(host);
            DelegateWrapper delget = null;
            if (current != null) {
                // An adapter's existing wrapper is reused so delegates are not wrapped twice; any
                // other delegate is wrapped.
                if (current instanceof DelegateAdapter) delget = (DelegateWrapper)((DelegateAdapter)current).wrapper;
                else delget = ((DelegateWrapper)new DelegateWrapper(current));
            }
            ViewHelper.setAccessibilityDelegate(host, (DelegateWrapper)((delget == null) ? new DelegateWrapper() : delget));
            host.setTag(nextIndex, tag);
            ViewHelper.notifyStateChanged(host, expectedModCount);
        }
    }
	
	public abstract Object readTag(final View view);
	
	public abstract void writeTag(final View view, final Object value);
	
	public abstract boolean shouldUpdate(final Object oldValue, final Object newValue);
	
	public boolean hasNext() {
        return nextIndex < ((BuilderMap)collection).length;
    }

	public void remove() {
		BuilderMap map = (BuilderMap) collection;
		checkForComodification();
		if (lastReturned != -1) {
			map.checkMutable();
			map.removeAt(lastReturned);
			lastReturned = -1;
			// Resyncs the snapshot so this iterator's own removal is not later reported as a
			// concurrent modification.
			expectedModCount = map.modCount;
		} else {
			UnreachableHandler.fail("Call next() before removing element from the iterator.");
		}
		
	}

	public ViewTagIterator(int i) {}
}
