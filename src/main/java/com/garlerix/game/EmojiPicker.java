package com.garlerix.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;

public final class EmojiPicker {

    /** Number of emojis; indices 0..[COUNT]-1 match atlas order. */
    public static final int COUNT = 90;

    /** Characters per token: "[e" + two digits + "]". */
    public static final int TOKEN_LEN = 5;

    private static final int ATLAS_COLS = 16;
    private static final int ATLAS_CELL = 64;
    private static final int PICKER_COLS = 10;
    private static final String ATLAS_ASSET = "Data/Interface/emoji_atlas.png";

    public static final EmojiPicker INSTANCE = new EmojiPicker();

    private EmojiPicker() { }

    /** Tag `[eNN]` for emoji [i], or "" if out of range. */
    public final String token(int i) {
        // COUNT is 90, so every valid index fits two digits: 7 gives "[e07]".
        return i >= 0 && i < COUNT ? String.format("[e%02d]", i) : "";
    }

    /** Emoji index if an `[eNN]` tag starts at [pos], else -1. */
    public final int tokenAt(CharSequence s, int pos) {
        // Checking the length first keeps all five charAt reads below inside the string.
        if (pos < 0 || pos + TOKEN_LEN > s.length()) return -1;
        if (s.charAt(pos) != '[' || s.charAt(pos + 1) != 'e') return -1;
        char c2 = s.charAt(pos + 2);
        char c3 = s.charAt(pos + 3);
        if (c2 < '0' || c2 > '9' || c3 < '0' || c3 > '9') return -1;
        if (s.charAt(pos + 4) != ']') return -1;
        int i = (s.charAt(pos + 2) - '0') * 10 + (s.charAt(pos + 3) - '0');
        // "[e95]" is well formed but past COUNT, so it yields -1.
        return i < COUNT ? i : -1;
    }

    /** If a tag ends at [pos], return the tag's start index; else -1. */
    public final int tokenEndingAt(CharSequence s, int pos) {
        // pos is the exclusive end. In "ab[e03]", pos 7 gives start 2.
        int start = pos - TOKEN_LEN;
        return start >= 0 && tokenAt(s, start) >= 0 ? start : -1;
    }

    // ---- Cached atlas cells -----------------------------------------------

    private static volatile List<Bitmap> icons;

    /** Crop the 90 cells at indices 0..[COUNT]-1. Returns empty list if atlas missing. */
    private final List<Bitmap> loadIcons(Context ctx) {
        // Double-checked read of the volatile field. Re-reading it inside the lock lets only one
        // thread decode the atlas.
        List<Bitmap> existing = icons;
        if (existing != null) return existing;
        synchronized (this) {
            existing = icons;
            if (existing != null) return existing;
            List<Bitmap> out = new ArrayList<Bitmap>(COUNT);
            try {
                InputStream in = ctx.getAssets().open(ATLAS_ASSET);
                Bitmap atlas;
                try {
                    atlas = BitmapFactory.decodeStream(in);
                } catch (Throwable t) {
                    CloseableKt.closeFinally(in, t);
                    throw t;
                }
                CloseableKt.closeFinally(in, null);
                // Failures return the empty list without caching it, so a later call tries loading
                // again.
                if (atlas == null) return CollectionsKt.emptyList();
                int i = 0;
                do {
                    // Cell i sits at column i % 16 and row i / 16: i = 17 gives x 64, y 64. Ninety
                    // cells need rows 0..5, an atlas of at least 1024 x 384. A smaller one throws
                    // here and ends in the empty list.
                    out.add(Bitmap.createBitmap(atlas,
                            (i % ATLAS_COLS) * ATLAS_CELL,
                            (i / ATLAS_COLS) * ATLAS_CELL,
                            ATLAS_CELL, ATLAS_CELL));
                    i++;
                } while (i < COUNT);
            } catch (Exception e) {
                return CollectionsKt.emptyList();
            }
            icons = out;
            return out;
        }
    }

    /** True when the emoji atlas could be loaded. */
    public final boolean isAvailable(Context context) {
        return !loadIcons(context).isEmpty();
    }

    /** Build the picker view: scrollable 10-column grid of emoji buttons. */
    public final View buildView(Context context, Function1 onSelect) {
        List<Bitmap> bitmaps = loadIcons(context);
        // 32 dp cells with 2 dp gaps, scaled by screen density.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0F, context.getResources().getDisplayMetrics());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, context.getResources().getDisplayMetrics());

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(PICKER_COLS);
        grid.setPadding(gap * 2, gap * 2, gap * 2, gap * 2);
        int index = 0;
        // When the atlas failed to load, the list is empty and the grid has no cells.
        for (int s = bitmaps.size(); index < s; ++index) {
            int i = index;
            ImageView cell = new ImageView(context);
            cell.setImageBitmap(bitmaps.get(i));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(gap, gap, gap, gap);
            cell.setLayoutParams(lp);
            cell.setClickable(true);
            cell.setOnClickListener(v -> onSelect.invoke(i));
            grid.addView(cell);
        }

        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0F, context.getResources().getDisplayMetrics());
        ScrollView scroll = new ScrollView(context);
        // The height is fixed at 200 dp and the grid scrolls inside it.
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        scroll.addView(grid);
        return scroll;
    }
}
