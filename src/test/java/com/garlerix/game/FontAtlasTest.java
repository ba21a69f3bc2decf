/*
 * Checks the byte layout of the atlas that FontAtlas.generate returns. The layout is a 12-byte
 * little-endian header, then a 16-byte record per glyph, then one byte per pixel. Both tests
 * create MainActivity first, because the output depends on MainActivity.currentAssetManager. The
 * second test checks that, at a large size, every inked pixel falls inside some glyph's cell.
 */
package com.garlerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FontAtlasTest {
    @Test
    public void generateReturnsHeaderGlyphTableAndPixels() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        byte[] atlas = FontAtlas.generate(24);
        ByteBuffer data = ByteBuffer.wrap(atlas).order(ByteOrder.LITTLE_ENDIAN);
        // The header holds the width as a short at byte 0, the height as a short at 2 and the
        // glyph count as an int at 4. An int at byte 8 must be 1.
        int width = data.getShort(0), height = data.getShort(2), glyphs = data.getInt(4);
        assertEquals(512, width);
        assertEquals(1, data.getInt(8));
        // 12 header bytes plus 16 per glyph plus one per pixel; any padding or extra field breaks
        // this sum.
        assertEquals(12 + glyphs * 16 + width * height, atlas.length);
        // The first glyph is the space at the padded corner.
        assertEquals(' ', data.getInt(12));
        // The shorts at offsets 4 and 6 of a glyph record are its cell's x and y, here 2 and 2.
        assertEquals(2, data.getShort(16));
        assertEquals(2, data.getShort(18));
        int ink = 0;
        // OR-ing every pixel byte gives a nonzero result only if at least one pixel has ink.
        for (int i = 12 + glyphs * 16; i < atlas.length; i++) ink |= atlas[i];
        assertNotEquals(0, ink);
        // The bold atlas at the same size must hold the same number of glyphs.
        assertEquals(glyphs, ByteBuffer.wrap(FontAtlas.generateBold(24)).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        // Without the app's assets the system font is drawn instead of the bundled one.
        MainActivity.currentAssetManager = null;
        assertFalse(Arrays.equals(atlas, FontAtlas.generate(24)));
        controller.destroy();
    }

    @Test
    public void largeGlyphsStayInsideTheirCellsAndTheAtlas() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // At 48 px the glyph rows are taller than 2048 px, and many glyphs' ink starts more than
        // 2 px right of their pen origin.
        byte[] atlas = FontAtlas.generate(48);
        ByteBuffer data = ByteBuffer.wrap(atlas).order(ByteOrder.LITTLE_ENDIAN);
        int width = data.getShort(0), height = data.getShort(2), glyphs = data.getInt(4);
        int pixels = 12 + glyphs * 16;
        // Marks every pixel covered by some glyph's cell, using x and y at record offsets 4 and 6
        // and w and h at 8 and 10.
        boolean[] inCell = new boolean[width * height];
        for (int g = 0; g < glyphs; g++) {
            int at = 12 + g * 16, x = data.getShort(at + 4), y = data.getShort(at + 6);
            int w = data.getShort(at + 8), h = data.getShort(at + 10);
            // A cell reaching below the height would also push the fill below past the end of
            // inCell.
            assertTrue("glyph " + data.getInt(at) + " below the atlas", y + h <= height);
            for (int row = y; row < y + h; row++) Arrays.fill(inCell, row * width + x, row * width + x + w, true);
        }
        int spilled = 0;
        // Counts the inked pixels that no cell covers; any such pixel means a glyph drew outside
        // its cell.
        for (int i = 0; i < inCell.length; i++) if (!inCell[i] && atlas[pixels + i] != 0) spilled++;
        assertEquals(0, spilled);
        controller.destroy();
    }
}
