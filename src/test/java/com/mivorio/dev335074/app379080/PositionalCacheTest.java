/*
 * Unit tests of PositionalCache that run through a subclass which records every recycled element.
 * A few positions give direct mode and many positions give a fixed ring of slots. The tests check
 * that get hands out one element per position, and that reusing a slot, removing a range,
 * truncating, clearing or growing recycles each displaced element exactly once and never hands it
 * out again.
 */
package com.mivorio.dev335074.app379080;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PositionalCacheTest {

    /** Notes every element it is asked to recycle. */
    private static final class Cache extends PositionalCache<Object> {
        /**
         * Recycled elements in call order, so the tests can assert both which elements were
         * recycled and in what sequence.
         */
        final List<Object> recycled = new ArrayList<>();

        @Override
        protected Object[] allocateArray(int length) {
            return new Object[length];
        }

        @Override
        protected Object createElement() {
            // Every element is a distinct new object, so assertSame and assertNotSame tell
            // positions apart.
            return new Object();
        }

        @Override
        protected void recycleElement(Object element) {
            recycled.add(element);
        }
    }

    /** 16 positions: direct mode. */
    private static Cache direct() {
        Cache cache = new Cache();
        // Both tests and the helper comments rely on 16 positions selecting direct mode and 100
        // selecting 8 chunk slots.
        cache.ensureCapacity(0, 16);
        return cache;
    }

    /** 100 positions: chunk mode with 8 slots. */
    private static Cache chunked() {
        Cache cache = new Cache();
        cache.ensureCapacity(0, 100);
        return cache;
    }

    private static Object[] getAll(Cache cache, int first, int count) {
        Object[] elements = new Object[count];
        for (int i = 0; i < count; i++) {
            elements[i] = cache.get(first + i);
        }
        return elements;
    }

    @Test
    public void getReturnsTheSameElementForAPositionInBothModes() {
        for (Cache cache : Arrays.asList(direct(), chunked())) {
            Object element = cache.get(3);
            assertNotNull(element);
            assertSame(element, cache.get(3));
            assertNotSame(element, cache.get(4));
            // Plain gets on free slots must recycle nothing.
            assertTrue(cache.recycled.isEmpty());
        }
    }

    @Test
    public void reusedChunkSlotRecyclesTheElementOfItsFormerPosition() {
        Cache cache = chunked();
        Object five = cache.get(5);

        // 13 shares slot 5 with position 5
        Object thirteen = cache.get(13);

        // Position 13 maps to slot 5 because 13 - 8 = 5, so the element held for position 5 is
        // recycled when 13 takes the slot.
        assertEquals(Arrays.asList(five), cache.recycled);
        assertNotSame(five, thirteen);
        assertSame(thirteen, cache.get(13));
        assertEquals(1, cache.recycled.size());
    }

    @Test
    public void removeRangeRecyclesFromStartToBeforeTheEndInBothModes() {
        Cache direct = direct();
        Object[] d = getAll(direct, 0, 16);
        direct.removeRange(2, 3);
        assertEquals(Arrays.asList(d[2], d[3], d[4]), direct.recycled);
        // The count runs past the end: 14 plus 100 is clipped to the 16 positions, so only 14 and
        // 15 are recycled.
        direct.removeRange(14, 100);
        assertEquals(Arrays.asList(d[2], d[3], d[4], d[14], d[15]), direct.recycled);

        Cache chunked = chunked();
        Object[] c = getAll(chunked, 40, 8);
        chunked.removeRange(42, 3);
        // Positions 42 to 44 are indexes 2 to 4 of the run fetched from 40.
        assertEquals(Arrays.asList(c[2], c[3], c[4]), chunked.recycled);
    }

    @Test
    public void clearedAndRemovedElementsAreRecycledOnceAndNotHandedOutAgain() {
        // Clearing a cache that was never sized must not throw.
        new Cache().clear();

        for (Cache cache : Arrays.asList(direct(), chunked())) {
            Object three = cache.get(3);
            cache.clear();
            cache.clear();
            // A second clear finds nothing left to recycle.
            assertEquals(Arrays.asList(three), cache.recycled);

            Object again = cache.get(3);
            assertNotSame(three, again);
            cache.removeRange(3, 1);
            cache.removeRange(3, 1);
            assertEquals(Arrays.asList(three, again), cache.recycled);
            // A removed position hands out a fresh element on the next get.
            assertNotSame(again, cache.get(3));
        }
    }

    @Test
    public void growingAChunkCacheRecyclesAnElementWhoseNewSlotAnotherTakes() {
        Cache cache = new Cache();
        cache.ensureCapacity(16, 100);
        Object three = cache.get(3);
        Object twentySeven = cache.get(27);

        // With 24 slots both positions fall in slot 3
        cache.ensureCapacity(20, 100);

        assertEquals(Arrays.asList(three), cache.recycled);
        assertSame(twentySeven, cache.get(27));
    }

    @Test
    public void truncateRecyclesFromTheCapacityToTheEndInBothModes() {
        Cache direct = direct();
        Object[] d = getAll(direct, 0, 16);
        // Truncating to 13 recycles positions 13, 14 and 15 in ascending order.
        direct.truncate(13);
        assertEquals(Arrays.asList(d[13], d[14], d[15]), direct.recycled);

        Cache chunked = chunked();
        Object[] c = getAll(chunked, 0, 8);
        // In chunk mode, only positions 0 to 7 were fetched, so truncating to 5 recycles 5, 6 and
        // 7.
        chunked.truncate(5);
        assertEquals(Arrays.asList(c[5], c[6], c[7]), chunked.recycled);
    }
}
