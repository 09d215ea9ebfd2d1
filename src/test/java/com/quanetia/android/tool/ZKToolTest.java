/*
 * Checks ZKTool.getPinYinFirstLetter on Chinese names and Latin names of either case, and checks
 * that a leading digit, underscore, accented letter or full-width comma, an empty string or null
 * each give "#".
 */
package com.quanetia.android.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The index letter that the contact lists group and jump by. */
public class ZKToolTest {

    @Test
    public void pinYinFirstLetterIsAToZOrHash() {
        assertEquals("Z", ZKTool.getPinYinFirstLetter("张伟"));
        assertEquals("L", ZKTool.getPinYinFirstLetter("李娜"));
        assertEquals("W", ZKTool.getPinYinFirstLetter("王芳"));
        assertEquals("A", ZKTool.getPinYinFirstLetter("alice"));
        assertEquals("B", ZKTool.getPinYinFirstLetter("Bob"));
        assertEquals("#", ZKTool.getPinYinFirstLetter("9号"));
        assertEquals("#", ZKTool.getPinYinFirstLetter("_x"));
        // Only plain A to Z count: an accented É gives "#", not "E".
        assertEquals("#", ZKTool.getPinYinFirstLetter("Émile"));
        assertEquals("#", ZKTool.getPinYinFirstLetter("，李"));
        assertEquals("#", ZKTool.getPinYinFirstLetter(""));
        assertEquals("#", ZKTool.getPinYinFirstLetter(null));
    }
}
