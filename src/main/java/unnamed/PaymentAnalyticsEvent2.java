/*
 * Describes one analytics event. The constructor fixes a kind code and builds the params map once
 * from its inputs, and a later uses the kind to pick the event name. Some constructors store a
 * kind given by the caller and others hard-code one. getParams returns the same stored map
 * whatever the kind.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentAnalyticsEvent2 extends za4 {
   public final int kind;
   public final LinkedHashMap params;

   public PaymentAnalyticsEvent2(qm1 duration, Throwable error, int kind) {
      this.kind = kind;
      // Only kind 5 takes the first branch, which records duration in seconds and an error text
      // from cb4. Every other kind gets ue6.y(duration), a fixed implementation tag and the
      // error's simple class name, which is null when there is no error.
      switch (kind) {
         case 5:
            Float seconds;
            if (duration != null) {
               // The duration is converted through qm1.i into wm1.SECONDS units and stored as a
               // float.
               seconds = Float.valueOf((float)qm1.i(duration.d, wm1.SECONDS));
            } else {
               seconds = null;
            }

            ev3[] pairs = new ev3[2];
            pairs[0] = new ev3("duration", seconds);
            pairs[1] = new ev3("error_message", cb4.a(error).a());
            // Here the error text comes from cb4.a(error).a() rather than getMessage, and the
            // result is combined with the map from xa2.l(error).
            this.params = jd3.f0(jd3.c0(pairs), xa2.l(error));
            break;
         default:
            Map base = ue6.y(duration);
            ev3 implementation = new ev3("implementation", "google_pay");
            String errorName;
            if (error != null) {
               errorName = error.getClass().getSimpleName();
            } else {
               errorName = null;
            }

            this.params = jd3.f0(base, jd3.c0(implementation, new ev3("error_message", errorName)));
      }

   }

   public PaymentAnalyticsEvent2(qm1 duration, int kind) {
      this.kind = kind;
      // Kind 2 and the default branch build the same map: ue6.y(duration) plus the fixed
      // implementation tag.
      switch (kind) {
         case 2:
            Map base = ue6.y(duration);
            Map implementation = Collections.singletonMap("implementation", "google_pay");
            this.params = jd3.f0(base, implementation);
            break;
         default:
            Map defaultBase = ue6.y(duration);
            Map defaultImplementation = Collections.singletonMap("implementation", "google_pay");
            this.params = jd3.f0(defaultBase, defaultImplementation);
      }

   }

   public PaymentAnalyticsEvent2(o40 cardBrand, Throwable error) {
      // error must be non-null, since its message is read unconditionally. The selected card brand
      // key is added only when cardBrand is given.
      this.kind = 7;
      cd3 builder = new cd3();
      if (cardBrand != null) {
         builder.put("selected_card_brand", cardBrand.d);
      }

      builder.put("error_message", error.getMessage());
      this.params = jd3.f0(builder.b(), xa2.l(error));
   }

   public PaymentAnalyticsEvent2(o93 experiment) {
      this.kind = 4;
      ev3[] pairs = new ev3[3];
      pairs[0] = new ev3("experiment_retrieved", experiment.d.d);
      pairs[1] = new ev3("arb_id", experiment.b);
      pairs[2] = new ev3("assignment_group", experiment.c);
      Map base = jd3.c0(pairs);
      Map dimensions = experiment.a;
      // Copies every experiment dimension under a prefixed key, so a dimension key country becomes
      // dimensions-country. The keys are inserted in the iteration order of the source map.
      LinkedHashMap prefixed = new LinkedHashMap(jd3.b0(dimensions.size()));
      Iterator iterator = dimensions.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         prefixed.put("dimensions-" + entry.getKey(), entry.getValue());
      }

      this.params = jd3.f0(base, prefixed);
   }

   public PaymentAnalyticsEvent2(String paymentMethodType, Throwable error) {
      // As in the card-brand constructor, error must be non-null because getMessage is called on
      // it directly.
      this.kind = 6;
      ev3[] pairs = new ev3[2];
      pairs[0] = new ev3("error_message", error.getMessage());
      pairs[1] = new ev3("payment_method_type", paymentMethodType);
      this.params = jd3.f0(jd3.c0(pairs), xa2.l(error));
   }

   public PaymentAnalyticsEvent2(Throwable error) {
      this.kind = 3;
      Map base = Collections.singletonMap("error_message", cb4.a(error).a());
      this.params = jd3.f0(base, xa2.l(error));
   }

   /**
    * Kind 7 and any code outside 0 to 6 both fall to the default name, mc_update_card_failed.
    */
   public final String a() {
      String eventName;
      switch (this.kind) {
         case 0:
            eventName = "mc_cardscan_cancel";
            break;
         case 1:
            eventName = "mc_cardscan_failed";
            break;
         case 2:
            eventName = "mc_cardscan_success";
            break;
         case 3:
            eventName = "mc_elements_session_load_failed";
            break;
         case 4:
            eventName = "elements.experiment_exposure";
            break;
         case 5:
            eventName = "mc_load_failed";
            break;
         case 6:
            eventName = "mc_set_default_payment_method_failed";
            break;
         default:
            eventName = "mc_update_card_failed";
      }

      return eventName;
   }

   public final Map getParams() {
      LinkedHashMap result;
      switch (this.kind) {
         case 0:
            result = this.params;
            break;
         case 1:
            result = this.params;
            break;
         case 2:
            result = this.params;
            break;
         case 3:
            result = this.params;
            break;
         case 4:
            result = this.params;
            break;
         case 5:
            result = this.params;
            break;
         case 6:
            result = this.params;
            break;
         default:
            result = this.params;
      }

      return result;
   }
}
