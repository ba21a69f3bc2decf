package com.garlerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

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
        int width = data.getShort(0), height = data.getShort(2), glyphs = data.getInt(4);
        assertEquals(512, width);
        assertEquals(1, data.getInt(8));
        assertEquals(12 + glyphs * 16 + width * height, atlas.length);
        // The first glyph is the space at the padded corner.
        assertEquals(' ', data.getInt(12));
        assertEquals(2, data.getShort(16));
        assertEquals(2, data.getShort(18));
        int ink = 0;
        for (int i = 12 + glyphs * 16; i < atlas.length; i++) ink |= atlas[i];
        assertNotEquals(0, ink);
        assertEquals(atlas.length, FontAtlas.generateBold(24).length);
        // Without the app's assets the system font is drawn instead of the bundled one.
        MainActivity.currentAssetManager = null;
        assertFalse(Arrays.equals(atlas, FontAtlas.generate(24)));
        controller.destroy();
    }
}
