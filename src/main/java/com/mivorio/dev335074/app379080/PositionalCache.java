package com.mivorio.dev335074.app379080;

import java.util.Arrays;

/** Caches elements by position. Small lists are stored directly; larger ones wrap positions
 * into a smaller array and recycle an element when its slot is reused for another position.
 */

public abstract class PositionalCache<E> {
	/**
	 * In direct mode positions is null and elements is indexed by position. In chunk mode
	 * positions[i] holds the position stored in slot i, or -1 if empty.
	 */
	private E[] elements;
	private int[] positions;
	
	// Sizes are rounded up to multiples of this
	private final int chunkSize = 8;
	
	private int count;
	
	// Threshold to switch from direct caching to chunk caching
	private final int directThreshold = 4 * chunkSize;

	/**
	 * In chunk mode each used slot moves to position % newSize, e.g. 37 with size 16 lands in slot
	 * 5. Free slots are recycled, and so is an element whose new slot a later one takes. Direct
	 * mode copies by index.
	 */
	private void resize(int newSize) {
		if (positions != null) {
			if (elements == null || elements.length < positions.length) {
				throw new IllegalStateException("positions.length > elements.length");
			}

			E[] newElements = allocateArray(newSize);
			int[] newPositions = new int[newSize];
			Arrays.fill(newPositions, -1);
			for (int i = 0; i < positions.length; ++i) {
				int position = positions[i];
				if (position != -1) {
					int newPosition = position % newSize;
					if (newElements[newPosition] != null) {
						recycleElement(newElements[newPosition]);
					}
					newElements[newPosition] = elements[i];
					newPositions[newPosition] = position;
				} else {
					if (elements[i] != null) {
						recycleElement(elements[i]);
					}
				}
			}
			elements = newElements;
			positions = newPositions;
		} else if (elements != null) {
			E[] newElements = allocateArray(newSize);
			System.arraycopy(elements, 0, newElements, 0, elements.length);
			elements = newElements;
		}
	}
	
	protected abstract E[] allocateArray(int length);
	protected abstract E createElement();
	protected abstract void recycleElement(E element);
	
	public final void clear() {
		if (elements == null) {
			return;
		}
		for (E element : elements) {
			if (element != null) {
				recycleElement(element);
			}
		}
		Arrays.fill(elements, null);
		
		if (positions != null) {
			Arrays.fill(positions, -1);
		}
	}
	
	public final void ensureCapacity(int curCount, int targCount) {
		if (elements != null && curCount > elements.length) {
			// Grows to the next multiple of 8 strictly above curCount: 20 becomes 24, and 24
			// becomes 32.
			int newSize = chunkSize * (curCount / chunkSize + 1);
			resize(newSize);
		}
		
		if (elements == null) {
			// Chunk mode is chosen only when the target exceeds both the current count and 32.
			// Otherwise every position gets its own slot.
			if (targCount > Math.max(curCount, directThreshold)) {
				int newSize = Math.max(curCount, chunkSize);
	            elements = allocateArray(newSize);
	            positions = new int[newSize];
	            Arrays.fill(positions, -1);
	        } else {
	        	elements = allocateArray(Math.max(targCount, curCount));
	        	positions = null;
	        }
        }
		
		count = targCount;		
	}
	
	/**
	 * Returns the element for a position, creating it if needed. An element found in a slot owned by
	 * another position is recycled, and a new element serves the new position.
	 */
	public final E get(int position) {
		ensureCapacity(elements != null ? elements.length : chunkSize, count);
		if (elements != null) {
			if (elements.length >= count) {
				if (elements[position] == null) {
					elements[position] = createElement();
				}
				return elements[position];
			} else {
				int index = position % elements.length;
				
				if (elements[index] != null) {
					if (positions == null || positions[index] != position) {
						recycleElement(elements[index]);
						elements[index] = createElement();
					}
				} else {
					elements[index] = createElement();
				}

                if (positions != null) {
                    positions[index] = position;
                }
				return elements[index];
			}
		}
		return null;
	}

	public final void removeRange(int start, int length) {
		if (positions != null) {
            int end = start + length;
            // Chunk mode scans every slot and frees those whose stored position falls in the
            // range.
            for (int i = 0; i < elements.length; ++i) {
                int position = positions[i];
                if (position >= start && position < end) {
                    if (elements[i] != null) {
                    	recycleElement(elements[i]);
                    	elements[i] = null;
                    }
                    positions[i] = -1;
                }
            }
        } else if (start > 0 || elements.length >= length) {
            // Direct mode clamps the end to the array, e.g. start 30, length 10, size 32 recycles
            // 30 and 31.
            int end = Math.min(start + length, elements.length);
	        for (int i = start; i < end; ++i) {
	        	if (elements[i] != null) {
	        		recycleElement(elements[i]);
	        		elements[i] = null;
	        	}
            }
        } else {
        	clear();
        }		
	}

	/**
	 * Uses the same rounding as ensureCapacity. Chunk mode is used when the current count exceeds
	 * both capacity and 32.
	 */
	public final void reserve(int capacity) {
        if (elements != null && capacity > elements.length) {
            int newSize = chunkSize * (capacity / chunkSize + 1);
            resize(newSize);
        }

        if (elements == null) {
	        if (count > Math.max(capacity, directThreshold)) {
	            int newSize = Math.max(capacity, chunkSize);
	            elements = allocateArray(newSize);
	            positions = new int[newSize];
	            Arrays.fill(positions, -1);
	        } else {
	            elements = allocateArray(Math.max(count, capacity));
	            positions = null;
	        }
        }
	}
	
	/**
	 * Drops everything from capacity to the end of the array.
	 */
	public final void truncate(int capacity) {
		if (elements != null) {
			removeRange(capacity, elements.length - capacity);
		}
	}
}
