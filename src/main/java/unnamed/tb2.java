/*
 * Holds configuration in mutable fields, and a turns it into an sb2. That call orders the
 * registered factory lists, optionally adds date-format factories, and copies the adapter map and
 * the queued deque into new collections. Later edits to the builder therefore do not reach an sb2
 * that was already built.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public final class tb2 {
   public final au1 a = au1.f;
   public final int b;
   public final int c;
   public final HashMap d;
   public final ArrayList e;
   public final ArrayList f;
   public boolean g;
   public final int h;
   public final int i;
   public boolean j;
   public final c52 k;
   public int l;
   public final boolean m;
   public int n;
   public final int o;
   public final ArrayDeque p;

   /**
    * Both style codes h and i start at 2, which a treats as no date formatting. n and o start from
    * values in sb2.
    */
   public tb2() {
      this.b = 1;
      this.c = 1;
      this.d = new HashMap();
      this.e = new ArrayList();
      this.f = new ArrayList();
      this.g = false;
      c52 defaultStrategy = sb2.j;
      this.h = 2;
      this.i = 2;
      this.j = true;
      this.k = sb2.j;
      this.l = 0;
      this.m = true;
      this.n = sb2.k;
      this.o = sb2.l;
      this.p = new ArrayDeque();
   }

   public final sb2 a() {
      int factoryCount = this.e.size();
      int hierarchyCount = this.f.size();
      // Capacity leaves room for up to three date factories. Each list is reversed on its own and
      // e comes before f, so e holding A then B and f holding C gives B, A, C.
      ArrayList factories = new ArrayList(hierarchyCount + factoryCount + 3);
      factories.addAll(this.e);
      Collections.reverse(factories);
      ArrayList hierarchyFactories = new ArrayList(this.f);
      Collections.reverse(hierarchyFactories);
      factories.addAll(hierarchyFactories);
      boolean hasExtraTypes = kb5.a;
      int dateStyle = this.h;
      int timeStyle = this.i;
      // a date adapter is only added when a non-default style was set
      if (dateStyle != 2 || timeStyle != 2) {
         h61 dateType = i61.b;
         kp dateAdapter = new kp(dateType, dateStyle, timeStyle);
         vw5 unusedFactory = yw5.a;
         vw5 dateFactory = new vw5(Date.class, dateAdapter, 0);
         vw5 firstExtraFactory;
         vw5 secondExtraFactory;
         // When kb5.a holds, two more factories follow the Date one, built from kb5.c and kb5.b
         // with the same styles.
         if (hasExtraTypes) {
            i61 firstType = kb5.c;
            kp firstAdapter = new kp(firstType, dateStyle, timeStyle);
            Class firstClass = firstType.a;
            firstExtraFactory = new vw5(firstClass, firstAdapter, 0);
            i61 secondType = kb5.b;
            kp secondAdapter = new kp(secondType, dateStyle, timeStyle);
            Class secondClass = secondType.a;
            secondExtraFactory = new vw5(secondClass, secondAdapter, 0);
         } else {
            firstExtraFactory = null;
            secondExtraFactory = null;
         }

         factories.add(dateFactory);
         if (hasExtraTypes) {
            factories.add(firstExtraFactory);
            factories.add(secondExtraFactory);
         }
      }

      Object unusedStrategy = sb2.j;
      HashMap adapters = new HashMap(this.d);
      boolean firstFlag = this.g;
      boolean secondFlag = this.j;
      int level = this.l;
      new ArrayList(this.e);
      new ArrayList(this.f);
      int firstSetting = this.n;
      ArrayList queued = new ArrayList(this.p);
      au1 policy = this.a;
      int secondMode = this.c;
      c52 strategy = this.k;
      boolean thirdFlag = this.m;
      int firstMode = this.b;
      int secondSetting = this.o;
      return new sb2(policy, secondMode, adapters, firstFlag, secondFlag, strategy, level, thirdFlag, firstMode, factories, firstSetting, secondSetting, queued);
   }
}
