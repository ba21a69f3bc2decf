/*
 * Acts as one Function1 whose behaviour is fixed by the integer kind given at construction, with
 * invoke switching on it and casting arg to the type that branch expects. Several branches set
 * flags or semantics entries on the passed object and return kz5.a. Others build HTML snippets
 * from match groups, pick list elements, or make country labels with a flag emoji. Kinds 10 and 11
 * assemble a passive challenge view model from creation extras. A mismatched arg type fails with
 * ClassCastException at the branch's cast.
 */
package unnamed;

import android.app.Application;

import com.stripe.android.challenge.passive.PassiveChallengeActivity;
import com.stripe.android.challenge.passive.warmer.activity.PassiveChallengeWarmerActivity;
import com.stripe.android.payments.paymentlauncher.PaymentLauncherConfirmationActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction implements Function1 {
    /**
     * Values 0 to 28 select a case; any other value, including negatives, falls through to the
     * default branch.
     */
    public final int kind;

    public DispatchFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                // Sets c and e to true and f to "#class" on the same object, so the caller sees
                // the changes in place.
                fp2 properties = (fp2) arg;
                properties.c = true;
                properties.f = "#class";
                properties.e = true;
                return kz5.a;
            case 1:
                return kz5.a;
            case 2:
                ec3 scope = (ec3) arg;
                return scope.a();
            case 3:
                return kz5.a;
            case 4:
                nd3 boldMatch = (nd3) arg;
                // The value at index 1 of a() goes between bold tags; for example "hi" gives
                // "<b>hi</b>".
                return "<b>" + ((md3) boldMatch.a()).get(1) + "</b>";
            case 5:
                nd3 strongMatch = (nd3) arg;
                // Produces exactly the same output as kind 4.
                return "<b>" + ((md3) strongMatch.a()).get(1) + "</b>";
            case 6:
                nd3 linkMatch = (nd3) arg;
                // Index 2 becomes the href and index 1 the link text; values "docs" and "x.html"
                // give <a href="x.html">docs</a>.
                return "<a href=\"" + ((md3) linkMatch.a()).get(2) + "\">" + ((md3) linkMatch.a()).get(1) + "</a>";
            case 7:
                List list = (List) arg;
                return sf0.v0(list);
            case 8:
                List list2 = (List) arg;
                // Lists with fewer than two elements have no second-to-last entry, so null is
                // returned rather than indexing at -1.
                if (list2.isEmpty() || list2.size() == 1) {
                    return null;
                }
                // For [a, b, c] the size is 3, so index 1 returns b.
                return list2.get(list2.size() - 2);
            case 9:
                o15 semantics = (o15) arg;
                semantics.c(y15.a, Boolean.TRUE);
                return kz5.a;
            case 10:
                pw0 extras = (pw0) arg;
                int activityConstant = PassiveChallengeActivity.f;
                // Args are read from en2.v(extras) under "passive_challenge_args"; when they are
                // absent fw3 is thrown, so no view model is built without them.
                dw3 args = (dw3) en2.v(extras).b("passive_challenge_args");
                if (args == null) {
                    throw new fw3();
                }
                // The Application must be in the extras under d56.d, or requireNonNull throws
                // NullPointerException.
                Application application = (Application) Objects.requireNonNull(extras.a(d56.d));
                wv3 billing = args.d;
                pl2 argsProvider = new pl2(10, args);
                Set products = (Set) sf0.M0(args.f);
                r00 primarySource = new r00(7);
                z00 contextSource = new z00(7);
                rk3 defaultValue = bc6.h;
                // Each source is wrapped by ui1.b into a provider whose get() is called once for
                // the main executor and again for the reporter's.
                hm4 primaryProvider = ui1.b(new wt0(primarySource, defaultValue, 0));
                hm4 contextProvider = ui1.b(new rn0(1, contextSource));
                hm4 serviceProvider = ui1.b(nb6.i);
                Object viewModelCompanion = hw3.i;
                t00 builder = new t00(11);
                p93 primary = (p93) primaryProvider.get();
                uu0 context = (uu0) contextProvider.get();
                g41 executor = new g41(primary, context);
                ay3 requestFactory = new ay3(application, argsProvider, products);
                l61 service = (l61) serviceProvider.get();
                // The reporter gets its own g41 and ay3 instances, built from the same providers,
                // application, args provider and product set.
                p93 reporterPrimary = (p93) primaryProvider.get();
                uu0 reporterContext = (uu0) contextProvider.get();
                g41 reporterExecutor = new g41(reporterPrimary, reporterContext);
                ay3 reporterRequestFactory = new ay3(application, argsProvider, products);
                nn4 reporter = new nn4(reporterExecutor, reporterRequestFactory);
                e81 dependencies = mc2.a(builder, new eb(executor, requestFactory, service, reporter));
                // The billing value taken from args and the graph from mc2.a are the two inputs of
                // the returned hw3.
                return new hw3(billing, dependencies);
            case 11:
                pw0 warmerExtras = (pw0) arg;
                int warmerActivityConstant = PassiveChallengeWarmerActivity.f;
                // Mirrors kind 10 step for step; only the args key, the nw3 exception, pl2 tag 12
                // and the pw3 result differ, so wiring changes must be made in both branches.
                kw3 warmerArgs = (kw3) en2.v(warmerExtras).b("passive_challenge_warmer_args");
                if (warmerArgs == null) {
                    throw new nw3();
                }
                Application warmerApplication = (Application) Objects.requireNonNull(warmerExtras.a(d56.d));
                wv3 warmerBilling = warmerArgs.d;
                pl2 warmerArgsProvider = new pl2(12, warmerArgs);
                Set warmerProducts = (Set) sf0.M0(warmerArgs.f);
                r00 warmerPrimarySource = new r00(7);
                z00 warmerContextSource = new z00(7);
                rk3 warmerDefaultValue = bc6.h;
                hm4 warmerPrimaryProvider = ui1.b(new wt0(warmerPrimarySource, warmerDefaultValue, 0));
                hm4 warmerContextProvider = ui1.b(new rn0(1, warmerContextSource));
                hm4 warmerServiceProvider = ui1.b(nb6.i);
                Object warmerViewModelCompanion = pw3.i;
                t00 warmerBuilder = new t00(11);
                p93 warmerPrimary = (p93) warmerPrimaryProvider.get();
                uu0 warmerContext = (uu0) warmerContextProvider.get();
                g41 warmerExecutor = new g41(warmerPrimary, warmerContext);
                ay3 warmerRequestFactory = new ay3(warmerApplication, warmerArgsProvider, warmerProducts);
                l61 warmerService = (l61) warmerServiceProvider.get();
                p93 warmerReporterPrimary = (p93) warmerPrimaryProvider.get();
                uu0 warmerReporterContext = (uu0) warmerContextProvider.get();
                g41 warmerReporterExecutor = new g41(warmerReporterPrimary, warmerReporterContext);
                ay3 warmerReporterRequestFactory = new ay3(warmerApplication, warmerArgsProvider, warmerProducts);
                nn4 warmerReporter = new nn4(warmerReporterExecutor, warmerReporterRequestFactory);
                e81 warmerDependencies = mc2.a(warmerBuilder, new eb(warmerExecutor, warmerRequestFactory, warmerService, warmerReporter));
                return new pw3(warmerBilling, warmerDependencies);
            case 12:
                return kz5.a;
            case 13:
                int confirmationConstant = PaymentLauncherConfirmationActivity.g;
                return kz5.a;
            case 14:
                ec3 scope2 = (ec3) arg;
                return scope2.a();
            case 15:
                bd4 holder = (bd4) arg;
                // A null holder or a null inner value both give null instead of a
                // NullPointerException.
                if (holder != null) {
                    ad4 inner = holder.a;
                    if (inner != null) {
                        return inner.a;
                    }
                    return null;
                }
                return null;
            case 16:
                qn0 state = (qn0) arg;
                // States pn0 and nn0 are true outright; only on0 needs its source examined.
                if ((state instanceof pn0) || (state instanceof nn0)) {
                    return true;
                }
                if (!(state instanceof on0)) {
                    // Any other qn0 subtype goes to yu2.c() and, if that call returns, yields
                    // null.
                    yu2.c();
                    return null;
                }
                an0 source = ((on0) state).a;
                // False for a b92 source or a t23 whose f is DISABLED, and true for every other
                // source.
                return !(source instanceof b92) && (!(source instanceof t23) || ((t23) source).f != t33.DISABLED);
            case 17:
                nv0 country = (nv0) arg;
                vv0 countryInfo = country.d;
                String code = countryInfo.d;
                String flag;
                if (code.length() == 2) {
                    // Shift each letter to its regional indicator symbol to form the flag emoji
                    int firstCodePoint = Character.codePointAt(code, 0) - -127397;
                    int secondCodePoint = Character.codePointAt(code, 1) - -127397;
                    // Regional indicators lie above U+FFFF, so toChars returns a surrogate pair;
                    // for "US", 85 and 83 become 127482 and 127480, giving four chars in total.
                    char[] firstChars = Character.toChars(firstCodePoint);
                    char[] secondChars = Character.toChars(secondCodePoint);
                    int firstLength = firstChars.length;
                    int secondLength = secondChars.length;
                    char[] flagChars = Arrays.copyOf(firstChars, firstLength + secondLength);
                    System.arraycopy(secondChars, 0, flagChars, firstLength, secondLength);
                    flag = new String(flagChars);
                } else {
                    // Codes of any length other than two get the globe emoji instead of a flag.
                    flag = "🌐";
                }
                vb0 countryCompanion = ge4.a;
                String lookupCode = countryInfo.d;
                // The key is upper-cased with Locale.ROOT so a lowercase code still matches and
                // the device locale cannot change the letters.
                de4 entry = (de4) ((Map) ge4.b).get(lookupCode.toUpperCase(Locale.ROOT));
                String name = entry != null ? entry.a : null;
                // The name is padded with two spaces on each side and joined to the flag with an
                // empty separator; when the lookup fails the name slot is passed to lp.c0 as null.
                return sf0.u0(lp.c0(new String[]{flag, name != null ? ij.x("  ", name, "  ") : null}), "", null, null, null, 62);
            case 18:
                ge4 region = (ge4) arg;
                return region.b();
            case 19:
                ge4 region2 = (ge4) arg;
                return region2.d();
            case 20:
                nv0 country2 = (nv0) arg;
                vv0 countryInfo2 = country2.d;
                String code2 = countryInfo2.d;
                String flag2;
                if (code2.length() == 2) {
                    // Shift each letter to its regional indicator symbol to form the flag emoji
                    int firstCodePoint2 = Character.codePointAt(code2, 0) - -127397;
                    int secondCodePoint2 = Character.codePointAt(code2, 1) - -127397;
                    char[] firstChars2 = Character.toChars(firstCodePoint2);
                    char[] secondChars2 = Character.toChars(secondCodePoint2);
                    int firstLength2 = firstChars2.length;
                    int secondLength2 = secondChars2.length;
                    char[] flagChars2 = Arrays.copyOf(firstChars2, firstLength2 + secondLength2);
                    System.arraycopy(secondChars2, 0, flagChars2, firstLength2, secondLength2);
                    flag2 = new String(flagChars2);
                } else {
                    flag2 = "🌐";
                }
                String label = country2.e;
                vb0 countryCompanion2 = ge4.a;
                String lookupCode2 = countryInfo2.d;
                de4 entry2 = (de4) ((Map) ge4.b).get(lookupCode2.toUpperCase(Locale.ROOT));
                // Unlike kind 17, the label sits between flag and name, the name is not padded,
                // and the parts are joined by one space.
                return sf0.u0(lp.c0(new String[]{flag2, label, entry2 != null ? entry2.a : null}), " ", null, null, null, 62);
            case 21:
                ev3 currentState = (ev3) arg;
                // Field e must hold a Boolean; a null or another type fails at the cast or the
                // unboxing.
                return Boolean.valueOf(((Boolean) currentState.e).booleanValue());
            case 22:
                fp2 properties2 = (fp2) arg;
                properties2.a = true;
                return kz5.a;
            case 23:
                o15 semantics2 = (o15) arg;
                // Passes the fixed string "CircularProgressIndicator" to z15.g with the semantics
                // object; kind 24 does the same with "CompletedIcon".
                z15.g(semantics2, "CircularProgressIndicator");
                return kz5.a;
            case 24:
                o15 semantics3 = (o15) arg;
                z15.g(semantics3, "CompletedIcon");
                return kz5.a;
            case 25:
                o15 semantics4 = (o15) arg;
                semantics4.c(x15.m, kz5.a);
                return kz5.a;
            case 26:
                return mk4.a_2;
            case 27:
                ec5 flow = (ec5) arg;
                return flow;
            case 28:
                return kz5.a;
            default:
                km4 builder2 = (km4) arg;
                // Every kind outside 0 to 28 lands here, expects a km4 and returns its toString().
                return builder2.toString();
        }
    }
}
