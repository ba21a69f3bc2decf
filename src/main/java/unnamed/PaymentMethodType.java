/*
 * Defines a fixed set of payment method types, each a PaymentMethodType instance told apart only
 * by its int ordinal, and implements MethodType by switching on that ordinal. createPaymentItem
 * and getRequiredFields build per-type results inline, using case-specific constants, currency
 * checks and optional mandate items. buildSections, shouldShow, createFormElement,
 * createPaymentItemFromSpec and buildFormElement pass this instance on to MethodFactory or
 * MethodDelegates in every branch. getSections delegates the same way except for ordinal 26, which
 * extends a required-field list when PaymentRules reports support. The only state is the final
 * ordinal, so a result depends on that number and the arguments passed in.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Works like a hand-written enum: the 29 shared constants below use ordinals 0 through 28, and
 * every method picks its behaviour by the ordinal value rather than by object identity, so a newly
 * constructed instance with an existing ordinal behaves exactly like the matching constant.
 */
public final class PaymentMethodType implements MethodType {
    /**
     * Each constant's ordinal is the switch key in every method below; renumbering a constant
     * moves it onto another case's behaviour, and giving two constants the same number makes them
     * behave alike everywhere.
     */
    public static final PaymentMethodType CARD = new PaymentMethodType(0);
    public static final PaymentMethodType CURRENCY = new PaymentMethodType(1);
    public static final PaymentMethodType SEPA = new PaymentMethodType(2);
    public static final PaymentMethodType IDEAL = new PaymentMethodType(3);
    public static final PaymentMethodType BANCONTACT = new PaymentMethodType(4);
    public static final PaymentMethodType WALLET = new PaymentMethodType(5);
    public static final PaymentMethodType BILLING_DETAILS = new PaymentMethodType(6);
    public static final PaymentMethodType GIROPAY = new PaymentMethodType(7);
    public static final PaymentMethodType EPS = new PaymentMethodType(8);
    public static final PaymentMethodType CASH_APP = new PaymentMethodType(9);
    public static final PaymentMethodType AFTERPAY = new PaymentMethodType(10);
    public static final PaymentMethodType BACS = new PaymentMethodType(11);
    public static final PaymentMethodType BLIK = new PaymentMethodType(12);
    public static final PaymentMethodType P24 = new PaymentMethodType(13);
    public static final PaymentMethodType KLARNA = new PaymentMethodType(14);
    public static final PaymentMethodType KLARNA_ALT = new PaymentMethodType(15);
    public static final PaymentMethodType SOFORT = new PaymentMethodType(16);
    public static final PaymentMethodType GRABPAY = new PaymentMethodType(17);
    public static final PaymentMethodType API_KEY_HOLDER = new PaymentMethodType(18);
    public static final PaymentMethodType AU_BECS = new PaymentMethodType(19);
    public static final PaymentMethodType PROMPT_PAY = new PaymentMethodType(20);
    public static final PaymentMethodType ACSS = new PaymentMethodType(21);
    public static final PaymentMethodType AFFIRM = new PaymentMethodType(22);
    public static final PaymentMethodType ZIP = new PaymentMethodType(23);
    public static final PaymentMethodType BANCONTACT_ALT = new PaymentMethodType(24);
    public static final PaymentMethodType SWISH = new PaymentMethodType(25);
    public static final PaymentMethodType LINK = new PaymentMethodType(26);
    public static final PaymentMethodType UPI = new PaymentMethodType(27);
    /**
     * FALLBACK, ordinal 28, has no case label of its own in any switch; it always reaches the
     * default branch, which it shares with any ordinal outside 0 to 27.
     */
    public static final PaymentMethodType FALLBACK = new PaymentMethodType(28);

    /**
     * Switch key read by every method; it is final and set once in the constructor, so an
     * instance's behaviour cannot change after construction.
     */
    public final int ordinal;

    /**
     * Public and unchecked: any int is accepted, and a value outside 0 to 27, for example -1 or
     * 99, is handled by the default branch of every switch, that is, exactly like FALLBACK.
     */
    public PaymentMethodType(int ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Builds the item for this type with one PaymentItem constructor call per ordinal. Most cases
     * pass a spec singleton, the session, two int constants, an optional Integer, a boolean, an
     * optional StringRes, another optional Integer and a trailing int; only case 18 uses a
     * six-argument constructor without spec or session. The context is read only in case 1,
     * through its intent; everywhere else it is just null-checked, and the session is handed to
     * every item except case 18's.
     */
    @Override
    public final PaymentItem createPaymentItem(CheckoutContext checkoutContext, CheckoutSession checkoutSession) {
        // Ordinals 0 to 27 have explicit cases; any other value falls to default, which builds the
        // FallbackMethodSpec item instead of throwing.
        switch (ordinal) {
            case 0:
                // getClass() is called only for its side effect: it throws NullPointerException on
                // a null argument, so a null context or session fails here before any item is
                // built. Every branch of this switch, default and case 18 included, repeats this
                // pair first.
                checkoutContext.getClass();
                checkoutSession.getClass();
                // The card item is one of two that pass a StringRes and trailing value 160 (case
                // 15 is the other); most spec-based cases pass no StringRes and 224.
                return new PaymentItem(CardMethodSpec.INSTANCE, checkoutSession,
                    2131821141,
                    2131165585,
                    null, false, StringRes.of(2131820917), null, 160);
            // Braces give this case its own scope so the local intent can be declared without
            // clashing with other cases.
            case 1: {
                checkoutContext.getClass();
                checkoutSession.getClass();
                // Declared here and assigned inside the first argument expression; Java evaluates
                // constructor arguments left to right, so the later currency checks in the same
                // call read the already-assigned intent. Moving the assignment into a later
                // argument would leave intent unassigned at its first use and the code would not
                // compile.
                CheckoutIntent intent;
                // The currency is looked up up to four times and compared case-insensitively. With
                // "gbp" the first int is 2131821154, the USD test fails so the second int is
                // 2131165586, and the StringRes uses 2131820967. With "USD" these become
                // 2131821142, 2131165600 and 2131820965. Any other code, or null, since
                // "GBP".equalsIgnoreCase(null) is false, gives 2131821142, 2131165586 and
                // 2131820921. GBP wins the label check before USD is tested.
                return new PaymentItem(CurrencyMethodSpec.INSTANCE, checkoutSession,
                    "GBP".equalsIgnoreCase(CountryUtils.currencyOf(intent = checkoutContext.intent)) ? 2131821154 : 2131821142,
                    "USD".equalsIgnoreCase(CountryUtils.currencyOf(intent)) ? 2131165600 : 2131165586,
                    null, false,
                    "GBP".equalsIgnoreCase(CountryUtils.currencyOf(intent)) ? StringRes.of(2131820967) :
                        "USD".equalsIgnoreCase(CountryUtils.currencyOf(intent)) ? StringRes.of(2131820965) :
                            StringRes.of(2131820921), null, 160);
            }
            // Plain shape: spec, session, two ints, no optional Integer, false, no StringRes, no
            // trailing Integer and 224. Cases 2, 4, 7, 9, 11, 13, 14, 19, 21, 22, 23, 26 and
            // default all share it and differ only in spec and the two leading ints.
            case 2:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(SepaMethodSpec.INSTANCE, checkoutSession,
                    2131821143,
                    2131165587,
                    null, false, null, null, 224);
            // Plain shape plus an Integer in the slot after the two ints; cases 8, 16, 17, 20, 24,
            // 25 and 27 follow the same pattern with their own specs and constants.
            case 3:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(IdealMethodSpec.INSTANCE, checkoutSession,
                    2131821144,
                    2131165588,
                    Integer.valueOf(2131165589), false, null, null, 224);
            case 4:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(BancontactMethodSpec.INSTANCE, checkoutSession,
                    2131821145,
                    2131165590,
                    null, false, null, null, 224);
            // Cases 5 and 6 pass the same second int, the boolean true, a trailing Integer and
            // trailing 64; only the spec and the first int set them apart.
            case 5:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(WalletMethodSpec.INSTANCE, checkoutSession,
                    2131821146,
                    2131165592,
                    null, true, null,
                    Integer.valueOf(2131165593), 64);
            case 6:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(BillingDetailsMethodSpec.INSTANCE, checkoutSession,
                    2131821147,
                    2131165592,
                    null, true, null,
                    Integer.valueOf(2131165593), 64);
            case 7:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(GiropayMethodSpec.INSTANCE, checkoutSession,
                    2131821148,
                    2131165591,
                    null, false, null, null, 224);
            case 8:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(EpsMethodSpec.INSTANCE, checkoutSession,
                    2131821149,
                    2131165594,
                    Integer.valueOf(2131165595), false, null, null, 224);
            case 9:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(CashAppMethodSpec.INSTANCE, checkoutSession,
                    2131821153,
                    2131165600,
                    null, false, null, null, 224);
            // The only case that fills both optional Integer slots and also passes true, again
            // with trailing 64.
            case 10:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(AfterpayMethodSpec.INSTANCE, checkoutSession,
                    2131821155,
                    2131165601,
                    Integer.valueOf(2131165602), true, null,
                    Integer.valueOf(2131165603), 64);
            case 11:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(BacsMethodSpec.INSTANCE, checkoutSession,
                    2131821156,
                    2131165604,
                    null, false, null, null, 224);
            // Plain shape except for trailing 192, the only case in this switch that uses that
            // value.
            case 12:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(BlikMethodSpec.INSTANCE, checkoutSession,
                    2131821157,
                    2131165605,
                    null, false, null, null, 192);
            case 13:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(P24MethodSpec.INSTANCE, checkoutSession,
                    2131821158,
                    2131165606,
                    null, false, null, null, 224);
            case 14:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(KlarnaMethodSpec.INSTANCE, checkoutSession,
                    2131821159,
                    2131165607,
                    null, false, null, null, 224);
            // Like card, this passes a StringRes and trailing 160 instead of the plain 224.
            case 15:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(KlarnaAltMethodSpec.INSTANCE, checkoutSession,
                    2131821162,
                    2131165608,
                    null, false, StringRes.of(2131821035), null, 160);
            case 16:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(SofortMethodSpec.INSTANCE, checkoutSession,
                    2131821164,
                    2131165610,
                    Integer.valueOf(2131165611), false, null, null, 224);
            case 17:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(GrabpayMethodSpec.INSTANCE, checkoutSession,
                    2131821165,
                    2131165612,
                    Integer.valueOf(2131165613), false, null, null, 224);
            // Uses a different PaymentItem constructor that takes no spec and no session: two
            // ints, 770, the code string read from ApiKeyHolder.KEY, null and false. The session
            // is still null-checked even though it is not passed on, so a null session fails here
            // as it does in every other case.
            case 18: {
                checkoutContext.getClass();
                checkoutSession.getClass();
                String code = ApiKeyHolder.KEY.code;
                return new PaymentItem(
                    2131821166,
                    2131165614,
                    770,
                    code, null, false);
            }
            case 19:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(AuBecsMethodSpec.INSTANCE, checkoutSession,
                    2131821167,
                    2131165615,
                    null, false, null, null, 224);
            case 20:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(PromptPayMethodSpec.INSTANCE, checkoutSession,
                    2131821168,
                    2131165616,
                    Integer.valueOf(2131165617), false, null, null, 224);
            case 21:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(AcssMethodSpec.INSTANCE, checkoutSession,
                    2131821169,
                    2131165618,
                    null, false, null, null, 224);
            case 22:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(AffirmMethodSpec.INSTANCE, checkoutSession,
                    2131821170,
                    2131165619,
                    null, false, null, null, 224);
            // Passes the same second int as case 22; only the spec and the first int set the two
            // items apart.
            case 23:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(ZipMethodSpec.INSTANCE, checkoutSession,
                    2131821171,
                    2131165619,
                    null, false, null, null, 224);
            case 24:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(BancontactAltMethodSpec.INSTANCE, checkoutSession,
                    2131821172,
                    2131165620,
                    Integer.valueOf(2131165621), false, null, null, 224);
            case 25:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(SwishMethodSpec.INSTANCE, checkoutSession,
                    2131821173,
                    2131165622,
                    Integer.valueOf(2131165623), false, null, null, 224);
            case 26:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(LinkMethodSpec.INSTANCE, checkoutSession,
                    2131821174,
                    2131165624,
                    null, false, null, null, 224);
            case 27:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(UpiMethodSpec.INSTANCE, checkoutSession,
                    2131821175,
                    2131165625,
                    Integer.valueOf(2131165626), false, null, null, 224);
            // Reached by FALLBACK, ordinal 28, and by any ordinal outside 0 to 27, so an
            // unexpected value still gets an item built from FallbackMethodSpec rather than an
            // exception.
            default:
                checkoutContext.getClass();
                checkoutSession.getClass();
                return new PaymentItem(FallbackMethodSpec.INSTANCE, checkoutSession,
                    2131821177,
                    2131165628,
                    null, false, null, null, 224);
        }
    }

    /**
     * Every branch, default included, makes the same MethodFactory.buildSections call with this
     * instance as its first argument, so any per-type difference in the returned sections has to
     * come from MethodFactory reading the passed instance. A new ordinal therefore gets the same
     * result without a case of its own.
     */
    @Override
    public final List buildSections(PaymentRequestData paymentRequestData, CheckoutContext checkoutContext, ArrayList arrayList, MethodCallback methodCallback) {
        // All 28 labelled cases and the default return the same expression, so the ordinal changes
        // nothing here beyond what MethodFactory does with this.
        switch (ordinal) {
            case 0:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 1:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 2:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 3:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 4:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 5:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 6:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 7:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 8:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 9:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 10:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 11:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 12:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 13:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 14:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 15:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 16:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 17:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 18:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 19:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 20:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 21:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 22:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 23:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 24:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 25:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 26:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            case 27:
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
            default:
                // Receives FALLBACK and any out-of-range ordinal; both get the identical call, so
                // buildSections never fails on an unknown ordinal at this level.
                return MethodFactory.buildSections(this, paymentRequestData, checkoutContext, arrayList, methodCallback);
        }
    }

    /**
     * Returns whatever MethodDelegates.shouldShow answers for this instance, the request data and
     * the list; each branch passes the same arguments, so any per-type decision is made inside
     * MethodDelegates, not in this switch. No null check happens here, unlike createPaymentItem.
     */
    @Override
    public final boolean shouldShow(PaymentRequestData paymentRequestData, ArrayList arrayList) {
        // Switching on ordinal does not change the outcome: every label and the default make the
        // same call.
        switch (ordinal) {
            case 0:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 1:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 2:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 3:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 4:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 5:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 6:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 7:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 8:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 9:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 10:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 11:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 12:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 13:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 14:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 15:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 16:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 17:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 18:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 19:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 20:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 21:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 22:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 23:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 24:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 25:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 26:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            case 27:
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
            default:
                // FALLBACK and any out-of-range ordinal get the same answer path as every other
                // type.
                return MethodDelegates.shouldShow(this, paymentRequestData, arrayList);
        }
    }

    /**
     * Forwards to MethodFactory.createFormElement with this instance, the context, the session and
     * the options, unchanged in every branch; the form element returned is whatever MethodFactory
     * builds for this type.
     */
    @Override
    public final FormElement createFormElement(CheckoutContext checkoutContext, CheckoutSession checkoutSession, FormOptions formOptions) {
        // Every label and the default return the same call, so adding or removing a case here has
        // no effect on the result.
        switch (ordinal) {
            case 0:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 1:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 2:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 3:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 4:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 5:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 6:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 7:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 8:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 9:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 10:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 11:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 12:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 13:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 14:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 15:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 16:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 17:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 18:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 19:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 20:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 21:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 22:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 23:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 24:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 25:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 26:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            case 27:
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
            default:
                // Out-of-range ordinals take this default and receive the same MethodFactory call
                // as the named types.
                return MethodFactory.createFormElement(this, checkoutContext, checkoutSession, formOptions);
        }
    }

    /**
     * Unlike createPaymentItem, which builds the item inline from the context and session, this
     * asks MethodDelegates to build it from the request data and list, passing this instance so
     * the delegate can tell types apart. No argument is null-checked here.
     */
    @Override
    public final PaymentItem createPaymentItemFromSpec(CheckoutContext checkoutContext, PaymentRequestData paymentRequestData, ArrayList arrayList) {
        // Each branch, default included, makes the identical MethodDelegates call.
        switch (ordinal) {
            case 0:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 1:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 2:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 3:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 4:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 5:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 6:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 7:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 8:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 9:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 10:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 11:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 12:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 13:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 14:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 15:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 16:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 17:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 18:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 19:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 20:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 21:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 22:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 23:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 24:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 25:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 26:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            case 27:
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
            default:
                // FALLBACK and any ordinal outside 0 to 27 land here with the same delegated call.
                return MethodDelegates.createPaymentItemFromSpec(this, checkoutContext, paymentRequestData, arrayList);
        }
    }

    /**
     * Forwards to MethodDelegates.buildFormElement with this instance; the boolean z is passed
     * through untouched, so its meaning is decided entirely by the delegate.
     */
    @Override
    public final FormElement buildFormElement(PaymentRequestData paymentRequestData, CheckoutContext checkoutContext, ArrayList arrayList, boolean z) {
        // Every label and the default return the same call, so the ordinal only matters through
        // the this argument.
        switch (ordinal) {
            case 0:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 1:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 2:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 3:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 4:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 5:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 6:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 7:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 8:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 9:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 10:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 11:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 12:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 13:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 14:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 15:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 16:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 17:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 18:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 19:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 20:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 21:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 22:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 23:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 24:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 25:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 26:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            case 27:
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
            default:
                // Default covers FALLBACK and out-of-range ordinals with the same delegated call.
                return MethodDelegates.buildFormElement(this, paymentRequestData, checkoutContext, arrayList, z);
        }
    }

    /**
     * Produces the form item list for this type by handing the session's fields, any type-specific
     * extras, the required AddressModel entries and the type's config to
     * FormFieldCollector.collect. Cases 4, 6, 7, 9, 14, 15, 21, 24 and 25 do this inline; every
     * other ordinal, default included, calls MethodFactory.getRequiredFields without passing this,
     * so those types get one shared result for the same inputs.
     */
    @Override
    public final ArrayList getRequiredFields(CheckoutContext checkoutContext, CheckoutSession checkoutSession, FormFieldCollector formFieldCollector) {
        // Shared starting value: it is the extras list when no mandate is required and the
        // required list in cases 4, 9, 15, 21, 24 and 25; only cases 7 and 14 replace it, with
        // name and email.
        List requiredFields = EmptyLists.EMPTY;
        switch (ordinal) {
            case 0:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 1:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 2:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 3:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            // Appends one StringResourceItem after the session's fields only when
            // BancontactMethodSpec reports a mandate is required; otherwise the session fields go
            // through with EmptyLists.EMPTY appended. The required list stays EmptyLists.EMPTY
            // either way.
            case 4: {
                // The three getClass() calls throw NullPointerException on a null argument before
                // any list is built; each inline case repeats them, while the delegating cases
                // leave null handling to MethodFactory.
                checkoutContext.getClass();
                checkoutSession.getClass();
                formFieldCollector.getClass();
                List list = BancontactMethodSpec.INSTANCE.requiresMandate(checkoutContext)
                    ? ListUtils.singletonList(new StringResourceItem(2131820922)) : requiredFields;
                // CollectionUtils.plus places the extras after checkoutSession.fields, so a
                // mandate item follows the session's own fields; the config comes from
                // BancontactMethodSpec.KEY, not the BancontactAltMethodSpec key used in case 24.
                return formFieldCollector.collect(checkoutContext, CollectionUtils.plus(checkoutSession.fields, list), requiredFields, checkoutContext.configFor(BancontactMethodSpec.KEY));
            }
            case 5:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            // Builds a fixed billing-details field list instead of a mandate extra, and is the
            // only case that passes a non-empty required list without checking whether the key is
            // enabled.
            case 6: {
                checkoutContext.getClass();
                checkoutSession.getClass();
                formFieldCollector.getClass();
                Object companion = FieldSpec.Companion;
                AddressModel.Companion.getClass();
                AddressModel name = AddressModel.NAME;
                // Name, email and phone each become a FieldSpec pairing an AddressModel with its
                // FieldName; the same AddressModel locals are reused below in the required list.
                FieldSpec nameField = new FieldSpec(name, FieldName.Name);
                AddressModel email = AddressModel.EMAIL;
                FieldSpec emailField = new FieldSpec(email, FieldName.Email);
                AddressModel phone = AddressModel.PHONE;
                FieldSpec phoneField = new FieldSpec(phone, FieldName.Phone);
                BillingDetailsFormSection billingDetailsSection = new BillingDetailsFormSection();
                AddressModel billingAddress = AddressModel.BILLING_ADDRESS;
                FieldSpec billingAddressField = new FieldSpec(billingAddress, FieldName.BillingAddress);
                OptionalBillingDetailsFormSection optionalSection = new OptionalBillingDetailsFormSection();
                MethodKey methodKey = BillingDetailsMethodSpec.KEY;
                // listOfNotNull drops the null slot, so the optional section appears only when the
                // BillingDetailsMethodSpec key is active. Inactive gives five entries: name,
                // email, phone, the billing details section and billing address; active gives
                // those five plus the optional section last.
                List list = ArrayBuilder.listOfNotNull(new FormSection[]{nameField, emailField, phoneField, billingDetailsSection, billingAddressField,
                    !checkoutContext.isActive(methodKey) ? null : optionalSection});
                // Required entries are name, email and billing address; phone is collected in the
                // extras but is not in the required list. The extras go after the session's
                // fields.
                return formFieldCollector.collect(checkoutContext, CollectionUtils.plus(checkoutSession.fields, list),
                    ListUtils.listOf(new AddressModel[]{name, email, billingAddress}), checkoutContext.configFor(methodKey));
            }
            // Unlike the mandate cases, nothing is appended to the session's fields; this case
            // only decides whether name and email become required.
            case 7: {
                checkoutContext.getClass();
                checkoutSession.getClass();
                formFieldCollector.getClass();
                ArrayList arrayList = checkoutSession.fields;
                MethodKey methodKey = GiropayMethodSpec.KEY;
                // isEnabled is checked with the key's code string. Enabled gives required [NAME,
                // EMAIL]; not enabled leaves required as EmptyLists.EMPTY, and collect still runs
                // with the unchanged session fields.
                if (checkoutContext.isEnabled(methodKey.code)) {
                    AddressModel.Companion.getClass();
                    requiredFields = ListUtils.listOf(new AddressModel[]{AddressModel.NAME, AddressModel.EMAIL});
                }
                // The config always comes from GiropayMethodSpec.KEY, whichever branch was taken
                // above.
                return formFieldCollector.collect(checkoutContext, arrayList, requiredFields, checkoutContext.configFor(methodKey));
            }
            case 8:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            // When CashAppMethodSpec reports a mandate is required, a single MandateItem is the
            // only extra after the session's fields; otherwise EmptyLists.EMPTY is appended.
            // Required stays EmptyLists.EMPTY.
            case 9: {
                checkoutContext.getClass();
                checkoutSession.getClass();
                formFieldCollector.getClass();
                List list;
                if (CashAppMethodSpec.INSTANCE.requiresMandate(checkoutContext)) {
                    Object companion = MandateItem.Companion;
                    AddressModel.Companion.getClass();
                    // The mandate field is obtained from Mandate.of with a string key; case 15
                    // uses the same pattern with a different key and a KlarnaMandateItem.
                    AddressModel mandateField = Mandate.of("cashapp_mandate");
                    list = ListUtils.singletonList(new MandateItem(2131820964, mandateField));
                } else {
                    list = requiredFields;
                }
                // Config is read from CashAppMethodSpec.KEY, the same spec whose requiresMandate
                // chose the extra above.
                return formFieldCollector.collect(checkoutContext, CollectionUtils.plus(checkoutSession.fields, list), requiredFields, checkoutContext.configFor(CashAppMethodSpec.KEY));
            }
            case 10:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 11:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 12:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 13:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            // Same logic as case 7 with the Klarna key: name and email become required only when
            // that key's code is enabled, and the session fields pass through unchanged.
            case 14: {
                checkoutContext.getClass();
                checkoutSession.getClass();
                formFieldCollector.getClass();
                ArrayList arrayList2 = checkoutSession.fields;
                MethodKey methodKey2 = KlarnaMethodSpec.KEY;
                if (checkoutContext.isEnabled(methodKey2.code)) {
                    AddressModel.Companion.getClass();
                    requiredFields = ListUtils.listOf(new AddressModel[]{AddressModel.NAME, AddressModel.EMAIL});
                }
                return formFieldCollector.collect(checkoutContext, arrayList2, requiredFields, checkoutContext.configFor(methodKey2));
            }
            // Same shape as case 9, but with KlarnaMandateItem and the key "klarna_mandate"; the
            // config comes from KlarnaAltMethodSpec.KEY, not the KlarnaMethodSpec key used in case
            // 14.
            case 15: {
                checkoutContext.getClass();
                checkoutSession.getClass();
                formFieldCollector.getClass();
                List list;
                if (KlarnaAltMethodSpec.INSTANCE.requiresMandate(checkoutContext)) {
                    Object companion = KlarnaMandateItem.Companion;
                    AddressModel.Companion.getClass();
                    AddressModel mandateField = Mandate.of("klarna_mandate");
                    list = ListUtils.singletonList(new KlarnaMandateItem(2131821034, mandateField));
                } else {
                    list = requiredFields;
                }
                return formFieldCollector.collect(checkoutContext, CollectionUtils.plus(checkoutSession.fields, list), requiredFields, checkoutContext.configFor(KlarnaAltMethodSpec.KEY));
            }
            case 16:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 17:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 18:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 19:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 20:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            // Same logic as case 4 with the ACSS spec: a StringResourceItem is appended only when
            // that spec requires a mandate, and the config comes from AcssMethodSpec.KEY.
            case 21: {
                checkoutContext.getClass();
                checkoutSession.getClass();
                formFieldCollector.getClass();
                List list = AcssMethodSpec.INSTANCE.requiresMandate(checkoutContext)
                    ? ListUtils.singletonList(new StringResourceItem(2131821206)) : requiredFields;
                return formFieldCollector.collect(checkoutContext, CollectionUtils.plus(checkoutSession.fields, list), requiredFields, checkoutContext.configFor(AcssMethodSpec.KEY));
            }
            case 22:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 23:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            // Same logic as case 4, but with BancontactAltMethodSpec for both the mandate check
            // and the config key, and its own StringResourceItem constant.
            case 24: {
                checkoutContext.getClass();
                checkoutSession.getClass();
                formFieldCollector.getClass();
                List list = BancontactAltMethodSpec.INSTANCE.requiresMandate(checkoutContext)
                    ? ListUtils.singletonList(new StringResourceItem(2131821215)) : requiredFields;
                return formFieldCollector.collect(checkoutContext, CollectionUtils.plus(checkoutSession.fields, list), requiredFields, checkoutContext.configFor(BancontactAltMethodSpec.KEY));
            }
            // Same logic as case 4 with SwishMethodSpec for both the mandate check and the config
            // key.
            case 25: {
                checkoutContext.getClass();
                checkoutSession.getClass();
                formFieldCollector.getClass();
                List list = SwishMethodSpec.INSTANCE.requiresMandate(checkoutContext)
                    ? ListUtils.singletonList(new StringResourceItem(2131821216)) : requiredFields;
                return formFieldCollector.collect(checkoutContext, CollectionUtils.plus(checkoutSession.fields, list), requiredFields, checkoutContext.configFor(SwishMethodSpec.KEY));
            }
            case 26:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            case 27:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
            // FALLBACK and out-of-range ordinals get the shared MethodFactory.getRequiredFields
            // result, like the other delegating cases.
            default:
                return MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
        }
    }

    /**
     * Every ordinal except 26 delegates to MethodFactory.getSections with this instance. Case 26
     * instead starts from MethodFactory.getRequiredFields and, when PaymentRules reports its key
     * supported for the context's mode, intent and whether a customer is present, splices extra
     * items in before any trailing footer.
     */
    @Override
    public final List getSections(CheckoutContext checkoutContext, CheckoutSession checkoutSession, FormFieldCollector formFieldCollector, MethodCallback methodCallback) {
        // Only case 26 differs; all other labels and the default return the same delegated call.
        switch (ordinal) {
            case 0:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 1:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 2:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 3:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 4:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 5:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 6:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 7:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 8:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 9:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 10:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 11:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 12:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 13:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 14:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 15:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 16:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 17:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 18:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 19:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 20:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 21:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 22:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 23:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 24:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            case 25:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            // Only the context and callback are null-checked here; the session and collector go
            // straight into MethodFactory.getRequiredFields.
            case 26: {
                checkoutContext.getClass();
                methodCallback.getClass();
                String code = LinkMethodSpec.KEY.code;
                CheckoutIntent intent = checkoutContext.intent;
                // customer != null reduces the customer to a yes/no flag, so PaymentRules sees
                // only whether a customer exists.
                boolean supported = PaymentRules.isSupported(code, checkoutContext.mode, intent, checkoutContext.customer != null);
                // The base list is built whether or not the key is supported; when it is not, this
                // list is returned exactly as MethodFactory produced it.
                List list = MethodFactory.getRequiredFields(checkoutContext, checkoutSession, formFieldCollector);
                if (supported) {
                    // Copied into a new ArrayList so items can be removed and added without
                    // touching the list MethodFactory returned.
                    ArrayList items = new ArrayList<>(list);
                    // A trailing footer item stays last after the extra items are added.
                    FormItem footer;
                    // Only a FooterItem in the last position is lifted out; a footer anywhere else
                    // stays put, and new items land after it. Example: [A, B, footer] becomes [A,
                    // B]; if addItems appends X, re-adding gives [A, B, X, footer].
                    if (CollectionUtils.lastOrNull(items) instanceof FooterItem) {
                        // remove(size - 1) both drops the footer and returns it, so it can be put
                        // back after the new items.
                        footer = (FormItem) items.remove(items.size() - 1);
                    } else {
                        footer = null;
                    }
                    // Whatever PaymentRules.addItems puts into items ends up before the footer;
                    // its return value is not used, so only changes made to items count.
                    PaymentRules.addItems(items, checkoutContext, methodCallback);
                    if (footer != null) {
                        items.add(footer);
                    }
                    // The working ArrayList is turned into the List that this case returns.
                    list = CollectionUtils.toList(items);
                }
                return list;
            }
            case 27:
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
            default:
                // FALLBACK and out-of-range ordinals take the same MethodFactory.getSections call
                // as every other type except 26.
                return MethodFactory.getSections(this, checkoutContext, checkoutSession, formFieldCollector, methodCallback);
        }
    }
}
