/*
 * Text-style constants plus helpers for merging and blending. applyStyle lays the given attributes
 * over an existing sa5 and returns that same instance when nothing would change. pickByFraction
 * picks one endpoint. lerpTextUnit blends two packed text-unit values and falls back to
 * pickByFraction when either is flagged by vj5.p.
 */
package unnamed;

public abstract class TextStyles {
   public static final long defaultFontSize = vj5.o(14);
   public static final long zeroTextUnit = vj5.o(0);
   public static final long unspecifiedColor = yf0.j;
   public static final hr5 defaultTextBrush;

   static {
      // The default brush is a solid ng0 of yf0.b, or gr5.a when that color holds the marker.
      long color = yf0.b;
      hr5 brush;
      // 16L is the unspecified marker
      if (color != 16L) {
         brush = new ng0(color);
      } else {
         brush = gr5.a;
      }

      defaultTextBrush = brush;
   }

   /**
    * An argument that is null, 16L or flagged by vj5.p means keep the style's value. Otherwise a
    * new sa5 is built, and plain fields such as size, weight and shadow come from the argument
    * when it is given and from style when it is not.
    */
   public static final sa5 applyStyle(sa5 style, long color, n10 brush, float alpha, long fontSize, r32 fontWeight, n32 fontStyle, o32 fontSynthesis, s22 fontFamily, String fontFeatureSettings, long letterSpacing, sx baselineShift, ir5 geometricTransform, b93 localeList, long background, ho5 decoration, j45 shadow, uf4 platformStyle, qk1 drawStyle) {
      // nothing to merge: keep the original style
      if ((vj5.p(fontSize) || ss5.a(fontSize, style.b))
            && (brush != null || color == 16L || yf0.c(color, style.a.b()))
            && (fontStyle == null || fontStyle.equals(style.d))
            && (fontWeight == null || fontWeight.equals(style.c))
            && (fontFamily == null || fontFamily == style.f)
            && (vj5.p(letterSpacing) || ss5.a(letterSpacing, style.h))
            && (decoration == null || decoration.equals(style.m))
            && en2.l(brush, style.a.c())
            && (brush == null || alpha == style.a.a())
            && (fontSynthesis == null || fontSynthesis.equals(style.e))
            && (fontFeatureSettings == null || fontFeatureSettings.equals(style.g))
            && (baselineShift == null || baselineShift.equals(style.i))
            && (geometricTransform == null || geometricTransform.equals(style.j))
            && (localeList == null || localeList.equals(style.k))
            && (background == 16L || yf0.c(background, style.l))
            && (shadow == null || shadow.equals(style.n))
            && (platformStyle == null || platformStyle.equals(style.o))
            && (drawStyle == null || drawStyle.equals(style.p))) {
         return style;
      }

      gr5 unspecified = gr5.a;
      hr5 foreground;
      // Brush wins over color. A p95 brush becomes a solid color tinted by alpha, and an o10 brush
      // keeps alpha inside a p10 wrapper. Color is used only when brush is null.
      if (brush != null) {
         if (!(brush instanceof p95)) {
            if (!(brush instanceof o10)) {
               yu2.c();
               return null;
            }

            foreground = new p10((o10)brush, alpha);
         } else {
            long tinted = ol5.q(alpha, ((p95)brush).a);
            if (tinted != 16L) {
               foreground = new ng0(tinted);
            } else {
               foreground = unspecified;
            }
         }
      } else if (color != 16L) {
         foreground = new ng0(color);
      } else {
         foreground = unspecified;
      }

      hr5 current = style.a;
      boolean isBrushStyle = foreground instanceof p10;
      // When the new and current foregrounds are both p10, a NaN alpha on the new one takes the
      // current alpha. For example, NaN over a current alpha of 0.5 gives 0.5.
      if (isBrushStyle && current instanceof p10) {
         p10 brushStyle = (p10)foreground;
         float brushAlpha = brushStyle.b;
         foreground = new p10(brushStyle.a, Float.isNaN(brushAlpha) ? current.a() : brushAlpha);
      } else if ((!isBrushStyle || current instanceof p10) && (!isBrushStyle && current instanceof p10 || foreground.equals(unspecified))) {
         foreground = current;
      }

      s22 mergedFamily = fontFamily == null ? style.f : fontFamily;
      if (vj5.p(fontSize)) {
         fontSize = style.b;
      }

      r32 mergedWeight = fontWeight == null ? style.c : fontWeight;
      n32 mergedStyle = fontStyle == null ? style.d : fontStyle;
      o32 mergedSynthesis = fontSynthesis == null ? style.e : fontSynthesis;
      if (fontFeatureSettings == null) {
         fontFeatureSettings = style.g;
      }

      if (vj5.p(letterSpacing)) {
         letterSpacing = style.h;
      }

      sx mergedShift = baselineShift == null ? style.i : baselineShift;
      ir5 mergedTransform = geometricTransform == null ? style.j : geometricTransform;
      b93 mergedLocales = localeList == null ? style.k : localeList;
      long mergedBackground = background == 16L ? style.l : background;
      ho5 mergedDecoration = decoration == null ? style.m : decoration;
      j45 mergedShadow = shadow == null ? style.n : shadow;
      uf4 stylePlatform = style.o;
      uf4 mergedPlatform = stylePlatform == null ? platformStyle : stylePlatform;
      qk1 mergedDraw = drawStyle == null ? style.p : drawStyle;
      return new sa5(foreground, fontSize, mergedWeight, mergedStyle, mergedSynthesis, mergedFamily, fontFeatureSettings, letterSpacing, mergedShift, mergedTransform, mergedLocales, mergedBackground, mergedDecoration, mergedShadow, mergedPlatform, mergedDraw);
   }

   public static final Object pickByFraction(Object start, Object stop, float fraction) {
      // A step at 0.5: a fraction of 0.49 gives start, while 0.5 and above, even past 1, gives
      // stop.
      if (fraction < 0.5) {
         return start;
      }

      return stop;
   }

   public static final long lerpTextUnit(long start, long stop, float fraction) {
      if (!vj5.p(start) && !vj5.p(stop)) {
         if (!vj5.p(start) && !vj5.p(stop)) {
            // Blending needs both values in the same unit type, as ts5.a decides on their ss5.b
            // parts. cu1.M blends the ss5.c magnitudes by fraction.
            if (ts5.a(ss5.b(start), ss5.b(stop))) {
               // keep the unit bits of start
               return vj5.q(cu1.M(ss5.c(start), ss5.c(stop), fraction), 0xff00000000L & start);
            }

            // Mismatched unit types report both type names through yu2.r, and the method then
            // yields 0L.
            yu2.r(new StringBuilder("Cannot perform operation for ").append((Object)ts5.b(ss5.b(start))), " and ", ts5.b(ss5.b(stop)));
            return 0L;
         }

         nd5.o("Cannot perform operation for Unspecified type.");
         return 0L;
      }

      // With a flagged endpoint no blending happens, and the whole packed value jumps from start
      // to stop at fraction 0.5.
      return ((ss5)pickByFraction(new ss5(start), new ss5(stop), fraction)).a;
   }
}
