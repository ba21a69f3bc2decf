package com.garlerix.game

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedHashSet
import java.util.Locale

/**
 * Generates a glyph atlas using the game's HUD font (Inter).
 *
 * Atlas format: single-channel (alpha) texture with metadata header.
 * Header (HEADER_SIZE bytes):
 *   - short atlasWidth
 *   - short atlasHeight
 *   - int glyphCount
 *   - int pixelFormat (1 = single channel / alpha)
 * Then glyph metadata: glyphCount * (int charCode, short x, short y, short w, short h, short advance, short bearingY)
 * Then pixel data: atlasWidth * atlasHeight bytes (single channel)
 */
object FontAtlas {

    private const val TAG = "FontAtlas"
    private const val ATLAS_SIZE = 512
    private const val GLYPH_PADDING = 2
    private const val HEADER_SIZE = 12
    private const val FLAG_SINGLE_CHANNEL = 1

    /**
     * Generate a font atlas for the given pixel height.
     * Returns a packed byte array with single-channel atlas data.
     */
    @JvmStatic
    fun generate(fontHeightPx: Int): ByteArray {
        return generateWithTypeface(fontHeightPx, loadRegularTypeface())
    }

    @JvmStatic
    fun generateBold(fontHeightPx: Int): ByteArray {
        return generateWithTypeface(fontHeightPx, loadBoldItalicTypeface())
    }

    private fun generateWithTypeface(fontHeightPx: Int, typeface: Typeface): ByteArray {
        val paint = Paint(
            Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.LINEAR_TEXT_FLAG
        ).apply {
            color = Color.WHITE
            textSize = fontHeightPx.toFloat()
            this.typeface = typeface
            isSubpixelText = true
            isLinearText = true
            isElegantTextHeight = true
            hinting = Paint.HINTING_ON
            textLocale = Locale.getDefault()
        }

        // Collect glyphs: ASCII + Latin-1 supplement + Cyrillic + extras
        val charSet = LinkedHashSet<Int>()
        for (c in 32..126) charSet.add(c)
        // Cyrillic uppercase + lowercase
        for (c in 0x0410..0x042F) charSet.add(c)
        for (c in 0x0430..0x044F) charSet.add(c)
        // Cyrillic extended + symbols
        val cyrillicExtra = "\u0401\u0451\u0406\u0407\u0404\u0456\u0454\u0457\u0490\u0491\u2116\u00ab\u00bb\u2026\u2013\u2014\u00b7\u2022\u2122\u00a9\u00ae\u20ac\u20bd"
        for (ch in cyrillicExtra) charSet.add(ch.code)
        // Latin-1 Supplement + Latin Extended-A
        for (c in 0xA0..0x17F) charSet.add(c)
        // Latin Extended-B basic (Vietnamese)
        charSet.addAll(listOf(0x01A0, 0x01A1, 0x01AF, 0x01B0)) // Ơ, ơ, Ư, ư
        // Vietnamese tone-marked vowels (entire Latin Extended Additional block)
        for (c in 0x1EA0..0x1EF9) charSet.add(c)

        // Measure all glyphs
        val fontMetrics = paint.getFontMetrics()
        // Every glyph cell shares this height: the full ascent-to-descent span plus 2 px, so each
        // row has a uniform height.
        val lineHeight = (-fontMetrics.top + fontMetrics.bottom).toInt() + 2

        data class GlyphInfo(
            val charCode: Int,
            var x: Int = 0,
            var y: Int = 0,
            val width: Int,
            val height: Int,
            val advance: Float,
            val inkLeft: Int,
            val bearingY: Float
        )

        val glyphs = charSet.map { charCode ->
            val charStr = String(Character.toChars(charCode))
            val advance = paint.measureText(charStr)
            val bounds = Rect()
            paint.getTextBounds(charStr, 0, charStr.length, bounds)
            /**
             * Glyphs with empty bounds, such as the space, take their width from the advance. Other
             * cells run from 2 px before the pen origin (or before the ink, where it starts left of
             * the origin) to 2 px past the ink's right edge, so a left bearing stays in the cell.
             * The width is never below 4.
             */
            val inkLeft = minOf(bounds.left, 0)
            val w = if (bounds.width() > 0) bounds.right - inkLeft + 4 else (advance + 4).toInt().coerceAtLeast(4)
            /**
             * This is the baseline offset from the cell top. Drawing at y + bearingY puts the
             * font's top line at the cell's top edge.
             */
            val bearingY = -fontMetrics.top

            GlyphInfo(
                charCode = charCode,
                advance = advance,
                inkLeft = inkLeft,
                bearingY = bearingY,
                width = w,
                height = lineHeight
            )
        }

        // Layout pass: pack glyphs into fixed-width atlas rows and assign positions
        var curX = GLYPH_PADDING
        var curY = GLYPH_PADDING
        var rowHeight = 0

        for (glyph in glyphs) {
            // A new row starts when this glyph plus its trailing padding would pass the 512 px
            // width.
            if (curX + glyph.width + GLYPH_PADDING > ATLAS_SIZE) {
                curX = GLYPH_PADDING
                curY += rowHeight + GLYPH_PADDING
                rowHeight = 0
            }

            glyph.x = curX
            glyph.y = curY

            curX += glyph.width + GLYPH_PADDING
            rowHeight = maxOf(rowHeight, glyph.height)
        }
        // This counts the last, still-open row and the bottom padding.
        val totalHeight = curY + rowHeight + GLYPH_PADDING

        // Use power-of-two atlas height, tall enough for every row
        val atlasHeight = when {
            totalHeight <= 256 -> 256
            totalHeight <= 512 -> 512
            totalHeight <= 1024 -> 1024
            else -> Integer.highestOneBit(totalHeight - 1) shl 1
        }

        Log.i(TAG, "Font atlas: ${glyphs.size} glyphs, size=${ATLAS_SIZE}x${atlasHeight}, pixelSize=$fontHeightPx")

        // Single channel bitmap (ALPHA_8)
        val bitmap = Bitmap.createBitmap(ATLAS_SIZE, atlasHeight, Bitmap.Config.ALPHA_8)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)

        // Draw each glyph
        for (glyph in glyphs) {
            val charStr = String(Character.toChars(glyph.charCode))
            canvas.drawText(
                charStr,
                (glyph.x + GLYPH_PADDING - glyph.inkLeft).toFloat(),
                glyph.y + glyph.bearingY,
                paint
            )
        }

        // Build output byte array
        val metadataSize = glyphs.size * 16 // 4 + 2 + 2 + 2 + 2 + 2 + 2 = 16 bytes per glyph
        val pixelCount = ATLAS_SIZE * atlasHeight
        val totalSize = HEADER_SIZE + metadataSize + pixelCount

        // Every header and metadata field is written little-endian.
        val buffer = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN)

        // Header
        buffer.putShort(ATLAS_SIZE.toShort())           // atlas width
        buffer.putShort(atlasHeight.toShort())           // atlas height
        buffer.putInt(glyphs.size)                        // glyph count
        buffer.putInt(FLAG_SINGLE_CHANNEL)               // single channel format

        // Glyph metadata
        for (glyph in glyphs) {
            buffer.putInt(glyph.charCode)
            buffer.putShort(glyph.x.toShort())
            buffer.putShort(glyph.y.toShort())
            buffer.putShort(glyph.width.toShort())
            buffer.putShort(glyph.height.toShort())
            // The advance and bearing are truncated to whole pixels here, so fractional parts are
            // dropped.
            buffer.putShort(glyph.advance.toInt().toShort())
            buffer.putShort(glyph.bearingY.toInt().toShort())
        }

        // Pixel data (single channel - already ALPHA_8 from bitmap)
        val pixels = ByteBuffer.allocate(pixelCount)
        // ALPHA_8 stores one byte per pixel, which matches the pixelCount bytes allocated.
        bitmap.copyPixelsToBuffer(pixels)
        buffer.put(pixels.array())

        // The bitmap is recycled only after its pixels have been copied out.
        bitmap.recycle()

        Log.i(TAG, "Atlas data: ${buffer.position()} bytes total, $HEADER_SIZE header, $metadataSize glyphs, $pixelCount alpha")
        return buffer.array()
    }

    private fun loadRegularTypeface(): Typeface {
        return loadTypeface(
            listOf(
                "Data/Interface/HUD/fonts/Inter-Regular.ttf",
                "Data/Interface/HUD/fonts/Inter.ttf",
                "Data/Interface/RmlUI/fonts/Inter-Regular.ttf",
                "Data/Interface/RmlUI/fonts/Inter.ttf"
            )
        )
    }

    private fun loadBoldItalicTypeface(): Typeface {
        return loadTypeface(
            listOf(
                "Data/Interface/HUD/fonts/Inter-BoldItalic.ttf",
                "Data/Interface/HUD/fonts/Inter-SemiBold.ttf",
                "Data/Interface/RmlUI/fonts/Inter-BoldItalic.ttf"
            ),
            style = Typeface.BOLD_ITALIC
        )
    }

    private fun loadTypeface(paths: List<String>, style: Int = Typeface.NORMAL): Typeface {
        val assetManager = MainActivity.currentAssetManager
        if (assetManager != null) {
            for (path in paths) {
                try {
                    // The first candidate path that loads wins. Any failure moves on to the next
                    // path.
                    return Typeface.createFromAsset(assetManager, path)
                } catch (_: Throwable) {
                    // Try the next bundled font candidate.
                }
            }
        }
        // The style is applied only on this system fallback; asset fonts are returned exactly as
        // loaded.
        return Typeface.create("sans-serif", style)
    }
}
