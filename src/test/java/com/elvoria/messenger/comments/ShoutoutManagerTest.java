/*
 * Checks that ShoutoutManager.formatCount turns a count into a short label, with counts of a
 * thousand or more shown as whole thousands followed by "k+".
 */
package com.elvoria.messenger.comments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShoutoutManagerTest {

    @Test public void countsShortenByThousands() {
        ShoutoutManager manager = ShoutoutManager.getInstance();
        // Zero gives an empty label, not "0".
        assertEquals("", manager.formatCount(0));
        assertEquals("999", manager.formatCount(999));
        // 2500 becomes "2k+", so the thousands are cut down to the whole number, not rounded up.
        assertEquals("2k+", manager.formatCount(2500));
        assertEquals("15k+", manager.formatCount(15000));
        assertEquals("100k+", manager.formatCount(100000));
    }
}
