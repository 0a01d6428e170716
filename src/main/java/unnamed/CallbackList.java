/*
 * Keeps an ordered callback list that can be changed while a notification is being delivered. A
 * removal during dispatch only sets the entry's bit, dispatch skips marked entries, and the
 * outermost notifyChanged deletes them when it finishes. firstBits covers indices 0 to 63, and
 * extraBits[i] covers 64*(i+1) to 64*(i+2)-1. The add, remove, notify and clone methods
 * synchronize on the list, and nesting counts reentrant notifications so the cleanup waits for the
 * outermost one.
 */
package unnamed;

import java.util.ArrayList;

public abstract class CallbackList implements Cloneable {
	public ArrayList callbacks;
	
	public long firstBits;
	
	public long[] extraBits;
	
	public final androidx.databinding.CallbackRegistry.NotifierCallback dispatcher;
	
	public int nesting;
	
	public CallbackList(final androidx.databinding.CallbackRegistry.NotifierCallback dispatcher) {
		this.dispatcher = dispatcher;
		this.callbacks = new ArrayList();
	}
	
	public final synchronized void addCallback(Object callback) {
		if(callback == null) {
			throw new IllegalArgumentException("callback cannot be null");
		}
		
		int index = this.callbacks.lastIndexOf(callback);
		// A duplicate is skipped unless its last copy is marked for removal, so a callback that is
		// removed and then re-added during dispatch ends up present.
		if(index < 0 || this.isBitSet(index)) {
			this.callbacks.add(callback);
		}
	}
	
	public final boolean isBitSet(final int index) {
		long[] bits;
		
		if(index < 64) {
			return (this.firstBits & 1L << index) != 0;
		}
		else{
			bits = this.extraBits;
			if(bits == null) {
				return false;
			}
			else {
				// Example: index 130 gives word 130/64-1 = 1 and bit 130%64 = 2; a word past the
				// end of the array reads as unset.
				int valueIndex = index / 64 - 1;
				if(valueIndex >= bits.length) {
					return false;
				}
				else {
					return (bits[valueIndex] & 1L << index % 64) != 0;
				}
			}
		}
	}
	
	public final void notifyChanged(final Object sender, final int arg, final Object viewIndex) {
		synchronized(this) {
			++this.nesting;
			int callbackCount = this.callbacks.size();
			
			int extraIndex;
			if(this.extraBits == null) {
				extraIndex = -1;
			}
			else {
				extraIndex = this.extraBits.length - 1;
			}
			
			this.dispatchRecursive(sender, arg, viewIndex, extraIndex);
			// Notifies the indices past the tracked words, which have no bits, and stops at the
			// size captured before dispatch.
			this.dispatchRange(sender, arg, viewIndex, (extraIndex + 2) << 6, callbackCount, 0L);
			int index = --this.nesting;
			if(index == 0) {
				// 通知结束后才真正移除通知期间被删除的回调
				if(this.extraBits != null) {
					// Words are cleared from the highest down, and removeBits walks each word from
					// bit 63 down, so deleting one index never shifts an index still waiting to be
					// deleted.
					for(int removedCursor = this.extraBits.length - 1; removedCursor >= 0; --removedCursor) {
						long removedBits = this.extraBits[removedCursor];
						if(removedBits != 0L) {
							this.removeBits((removedCursor + 1) << 6, removedBits);
							this.extraBits[removedCursor] = 0L;
						}
					}
				}
				
				if(this.firstBits != 0L) {
					this.removeBits(0, this.firstBits);
					this.firstBits = 0L;
				}
			}
		}
	}
	
	@Override
	public final synchronized Object clone() {
		try {
			CallbackList clone = (CallbackList) super.clone();
			
			clone.firstBits = 0L;
			clone.extraBits = null;
			clone.nesting = 0;
			// The clone gets a fresh list that holds only unmarked callbacks, so it carries no
			// pending removals.
			clone.callbacks = new ArrayList();
			
			for(int copyCursor = 0; copyCursor < this.callbacks.size(); ++copyCursor) {
				if(!this.isBitSet(copyCursor)) {
					clone.callbacks.add(this.callbacks.get(copyCursor));
				}
			}
			
			return clone;
		}
		catch(CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
	
	public final void dispatchRecursive(Object sender, int arg, Object viewIndex, final int extraBitIndex) {
		if(extraBitIndex < 0) {
			this.dispatchRange(sender, arg, viewIndex, 0, Math.min(64, this.callbacks.size()), this.firstBits);
		}
		else {
			long bits = this.extraBits[extraBitIndex];
			int start = 64 * (extraBitIndex + 1);
			int end = Math.min(this.callbacks.size(), start + 64);
			// Recursing first delivers the blocks in ascending index order, with the firstBits
			// block before extraBits[0].
			this.dispatchRecursive(sender, arg, viewIndex, extraBitIndex - 1);
			this.dispatchRange(sender, arg, viewIndex, start, end, bits);
		}
	}
	
	public final void dispatchRange(Object sender, int arg, Object viewIndex, int start, int end, long bits) {
		long currentBit = 1L;
		
		for(; start < end; ++start) {
			if((bits & currentBit) == 0L) {
				Object callback = this.callbacks.get(start);
				this.dispatcher.onNotifyCallback(callback, sender, arg, viewIndex);
			}
			
			currentBit <<= 1;
		}
	}
	
	public final synchronized void removeCallback(Object callback) {
		// Outside dispatch the first equal entry is removed at once; during dispatch the last
		// equal entry is only marked.
		if(this.nesting == 0) {
			this.callbacks.remove(callback);
		}
		else {
			int index = this.callbacks.lastIndexOf(callback);
			if(index >= 0) {
				this.setBit(index);
			}
		}
	}
	
	public final void removeBits(final int bitStart, long removedBits) {
		int index = bitStart + 63;
		
		for(long bit = Long.MIN_VALUE; index >= bitStart; --index) {
			if((removedBits & bit) != 0L) {
				this.callbacks.remove(index);
			}
			
			bit >>>= 1;
		}
	}
	
	public final void setBit(final int index) {
		if(index < 64) {
			this.firstBits |= 1L << index;
		}
		else {
			int valueIndex = index / 64 - 1;
			long[] bits = this.extraBits;
			if(bits == null) {
				// The array is sized callbacks.size()/64. Example: index 70 with 100 callbacks
				// gives one word, and bit 6 of word 0 is set.
				this.extraBits = new long[this.callbacks.size() / 64];
			}
			else if(bits.length <= valueIndex) {
				long[] newBits = new long[this.callbacks.size() / 64];
				System.arraycopy(bits, 0, newBits, 0, bits.length);
				this.extraBits = newBits;
			}
			
			this.extraBits[valueIndex] |= 1L << index % 64;
		}
	}
}
