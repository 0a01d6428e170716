/*
 * Walks a linked chain of entries from nextNode up to and including the end entry held in cursor.
 * It follows next links for direction 0 and previous links otherwise, and it repairs both pointers
 * when an entry is removed so iteration can go on.
 */
package unnamed;

import java.util.Iterator;

public final class TreeNodeIterator extends EntryRemovalListener implements Iterator {
	
	public final byte direction;
	
	public LinkedEntry cursor, nextNode;
	
	public TreeNodeIterator(final LinkedEntry nextNode, final LinkedEntry cursor, final byte direction) {
		super();
		this.direction = direction;
		this.cursor = cursor;
		this.nextNode = nextNode;
	}
	
	@Override
	public final void onEntryRemoved(final LinkedEntry entry) {
		LinkedEntry cursor = this.cursor;
		if(cursor == entry && entry == this.nextNode) {
			this.nextNode = null;
			this.cursor = null;
			cursor = null;
		}
		
		// 被删除的是终点时，终点向回移动一个
		if(cursor == entry) {
			switch(this.direction) {
				case 0:
					cursor = cursor.previous;
					break;
				default:
					cursor = cursor.next;
					break;
			}
			
			this.cursor = cursor;
		}
		
		LinkedEntry next = this.nextNode;
		if(next == entry) {
			// Example: iterating A, B, C forward with next at B, removing B moves next to C;
			// removing C, the end, first moves the end back to B.
			this.nextNode = next != cursor && cursor != null ? this.forward(next) : null;
		}
	}
	
	public final LinkedEntry forward(final LinkedEntry entry) {
		switch(this.direction) {
			case 0:
				return entry.next;
			default:
				return entry.previous;
		}
	}
	
	@Override
	public final boolean hasNext() {
		return this.nextNode != null;
	}
	
	@Override
	public final Object next() {
		LinkedEntry result = this.nextNode;
		LinkedEntry cursor = this.cursor;
		this.nextNode = result != cursor && cursor != null ? this.forward(result) : null;
		return result;
	}
}
