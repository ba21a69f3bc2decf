/*
 * Implements a one-argument function whose behaviour is fixed at construction by a case index, and
 * each case casts the bound receiver and the argument to the types that case expects. The cases
 * forward form edits to an address controller, move focus into and out of an embedded Android
 * view, update view-model state through compare-and-set retry loops, finish a web authentication
 * screen with analytics, turn hardware key events into typed text or editing commands, and fold
 * collection results into form state. Most cases return the shared unit value. The two focus cases
 * return a FocusResult, and the key-event case returns a Boolean. Any throwable raised inside a
 * case is rethrown unchanged through rethrow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.view.FocusFinder;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.stripe.android.networking.PaymentAnalyticsEvent;
import com.stripe.android.view.PaymentAuthWebViewActivity;
import com.stripe.android.view.ShippingInfoWidget;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The receiver and call metadata are held by BoundCallable. This class adds only the case index,
 * and invoke reads that index on every call to pick one of its switch branches.
 */
public final class SwitchLambda extends BoundCallable implements Function1 {
    /**
     * Set once from the constructor's last argument and never changed afterwards. Values 0 to 28
     * select a named case, and any other value falls through to the default branch, which handles
     * SessionResult input.
     */
    public final int caseIndex;

    /**
     * The first seven arguments go unchanged to the superclass, which stores the receiver read
     * later as target. Only flags2 is kept here, as the case index.
     */
    public SwitchLambda(int arity, Object receiver, Class owner, String name, String signature, int flags1, int flags, int flags2) {
        super(arity, receiver, owner, name, signature, flags1, flags);
        this.caseIndex = flags2;
    }

    @Override
    public final Object invoke(Object input) {
        try {
            int index = this.caseIndex;
            // Ctrl+Up keeps this default command
            int platformCommand = 6;
            // Only case 28 and the default branch read this. They overwrite it with "completed" or
            // "failed", so a cancelled result is reported with this initial value.
            String status = "cancelled";
            // Only the key-event case changes this. Cases 24 and 27 read it while it still holds
            // true, and use it as the flag for a null outcome.
            boolean handled = true;
            // Starts null. Cases 24 and 27 store it into the pending holder for a non-null
            // outcome. Case 28 and the default branch return it while it is still null when no
            // result type matches, and set it to unit just before a successful return.
            Object none = null;
            // This is the value returned by every case that does not report a focus result or a
            // key-handled flag.
            VoidResult unit = VoidResult.INSTANCE;
            // This is the receiver bound in the superclass. Each case casts it to its own owner
            // type, such as a controller, view model, activity or handler.
            Object target = this.receiver;
            switch (index) {
                case 0:
                    {
                        String phone = (String) input;
                        // The getClass call throws NullPointerException for a null string, so a
                        // null value never reaches the controller's dispatch.
                        phone.getClass();
                        AddressFormController phoneController = (AddressFormController) target;
                        phoneController.getClass();
                        // The new phone text is wrapped in an action object and goes through the
                        // controller's static dispatch instead of setting a field directly.
                        AddressFormController.dispatch(phoneController, new TextChangedAction(phone));
                        return unit;
                    }
                case 1:
                    {
                        CountryOption updatedCountry = (CountryOption) input;
                        // Same null check and dispatch pattern as case 0, but with the selected
                        // country wrapped in a CountryChangedAction.
                        updatedCountry.getClass();
                        AddressFormController phoneController = (AddressFormController) target;
                        phoneController.getClass();
                        AddressFormController.dispatch(phoneController, new CountryChangedAction(updatedCountry));
                        return unit;
                    }
                case 2:
                    {
                        AutocompleteResult autocompleteResult = (AutocompleteResult) input;
                        autocompleteResult.getClass();
                        AddressFormController autocompleteAddressController = (AddressFormController) target;
                        autocompleteAddressController.getClass();
                        // The controller and the autocomplete result are handed to a FormTask
                        // launched in a scope derived from the controller's owner. This case does
                        // no work on the result itself and returns unit right after the launch
                        // call.
                        CoroutineLauncher.launch(UiNodes.scopeOf(autocompleteAddressController.owner), null,
                                new FormTask(autocompleteAddressController, autocompleteResult, null, 7), 3);
                        return unit;
                    }
                case 3:
                    {
                        // The direction arrives wrapped in FocusDirection, and only its int value
                        // is used to build the Android direction.
                        int direction = ((FocusDirection) input).value;
                        FocusInteropNode node = (FocusInteropNode) target;
                        node.getClass();
                        View view = FocusUtils.hostView(node);
                        FocusResult result;
                        // Focus is pushed into the host view only when neither the view nor any of
                        // its children holds focus. The search starts from the rectangle of what
                        // the focus owner currently has focused, so Android picks the child
                        // nearest to where focus is coming from. NONE is returned if the view
                        // accepted focus, and CANCELLED if it refused.
                        if (!view.isFocused() && !view.hasFocus()) {
                            FocusOwner focusOwner = ((OwnerView) UiNodes.requireOwner(node)).getFocusOwner();
                            View ownerView = (View) UiNodes.requireOwner(node);
                            result = FocusDirections.requestFocusIn(view, FocusDirections.toAndroidDirection(direction),
                                    FocusUtils.focusedRect(focusOwner, ownerView, view))
                                    ? FocusResult.NONE
                                    : FocusResult.CANCELLED;
                        } else {
                            // The host view or one of its children already has focus, so there is
                            // nothing to move and NONE is returned.
                            result = FocusResult.NONE;
                        }
                        return result;
                    }
                case 4:
                    {
                        int direction = ((FocusDirection) input).value;
                        FocusInteropNode node = (FocusInteropNode) target;
                        node.getClass();
                        View view = FocusUtils.hostView(node);
                        FocusResult result;
                        // This case moves focus out of or within the host view, so without focus
                        // there is nothing to do.
                        if (!view.hasFocus()) {
                            result = FocusResult.NONE;
                        } else {
                            FocusOwner focusOwner = ((OwnerView) UiNodes.requireOwner(node)).getFocusOwner();
                            View ownerView = (View) UiNodes.requireOwner(node);
                            // A plain View cannot hold focus on an inner child, so focus goes
                            // straight back to the owner view. If the owner view refuses,
                            // Errors.illegalState is called.
                            if (!(view instanceof ViewGroup)) {
                                if (ownerView.requestFocus()) {
                                    return FocusResult.NONE;
                                }
                                Errors.illegalState("host view did not take focus");
                            } else {
                                Rect rect = FocusUtils.focusedRect(focusOwner, ownerView, view);
                                // When the direction has no Android equivalent, 130 is used as the
                                // search direction instead.
                                Integer androidDirection = FocusDirections.toAndroidDirection(direction);
                                int intValue;
                                if (androidDirection != null) {
                                    intValue = androidDirection;
                                } else {
                                    intValue = 130;
                                }
                                FocusFinder instance = FocusFinder.getInstance();
                                View lastFocused = node.lastFocused;
                                View next;
                                // If the node remembers the last focused child, the search
                                // continues from that child. Otherwise it starts from the focused
                                // rectangle computed above.
                                if (lastFocused != null) {
                                    next = instance.findNextFocus((ViewGroup) ownerView, lastFocused, intValue);
                                } else {
                                    next = instance.findNextFocusFromRect((ViewGroup) ownerView, rect, intValue);
                                }
                                // keep focus inside the embedded view while it has a next target
                                if (next != null && FocusUtils.containsView(view, next)) {
                                    // The same direction and rectangle are passed on, so the
                                    // target child can place its own inner focus consistently with
                                    // the search.
                                    next.requestFocus(intValue, rect);
                                    return FocusResult.CANCELLED;
                                }
                                // No next target was found inside the host view, so focus returns
                                // to the owner view. NONE is returned if the owner view accepts
                                // it.
                                if (ownerView.requestFocus()) {
                                    return FocusResult.NONE;
                                }
                                Errors.illegalState("host view did not take focus");
                            }
                            result = null;
                        }
                        return result;
                    }
                case 5:
                    {
                        Throwable error = (Throwable) input;
                        ((ErrorListener) target).onError(error);
                        return unit;
                    }
                case 6:
                    {
                        BackStackChange updates = (BackStackChange) input;
                        updates.getClass();
                        FlowViewModel viewModel = (FlowViewModel) target;
                        viewModel.getClass();
                        BackStackEntry current = updates.current;
                        // A change with no current entry leaves the screen state unchanged.
                        if (current != null) {
                            BackStackEntry previous = updates.previous;
                            Destination previousDestination;
                            String previousRoute;
                            // previousRoute is null when there is no previous entry or that entry
                            // has no destination. The canGoBack flag built below is false exactly
                            // in that case.
                            if (previous != null && (previousDestination = previous.destination) != null) {
                                previousRoute = previousDestination.route;
                            } else {
                                previousRoute = null;
                            }
                            MutableStateHolder state = viewModel.state;
                            Object expected;
                            ResourceText title;
                            boolean routeSupported;
                            // Optimistic update: the state is read, a new ScreenState is built
                            // from it, and compareAndSet swaps it in only if no other writer
                            // replaced the value in the meantime. On failure the whole body runs
                            // again, so the account, route set and title are recomputed from fresh
                            // data on every attempt.
                            do {
                                Object value;
                                expected = value = state.getValue();
                                ScreenState screenState = (ScreenState) value;
                                // A missing account counts as unverified, the same as an account
                                // whose verified flag is false.
                                AccountInfo account = viewModel.currentAccount();
                                int verified;
                                if (account != null && account.verified) {
                                    verified = 1;
                                } else {
                                    verified = 0;
                                }
                                Destination destination = current.destination;
                                String route;
                                if (destination != null) {
                                    route = destination.route;
                                } else {
                                    route = null;
                                }
                                // The five base routes are always supported. The linked route is
                                // added only for a verified account, so the routeSupported flag
                                // depends on verification only for that route.
                                String[] routes = {EntryRoute.INSTANCE.route(), ListRoute.INSTANCE.route(),
                                        VerifyRoute.INSTANCE.route(), FormRoute.INSTANCE.route(),
                                        ResultRoute.INSTANCE.route()};
                                int capacity = MapUtils.capacityFor(5);
                                LinkedHashSet set = new LinkedHashSet<>(capacity);
                                for (int k = 0; k < 5; k++) {
                                    set.add(routes[k]);
                                }
                                if (verified != 0) {
                                    set.add(LinkedRoute.INSTANCE.route());
                                }
                                // Worked example: on the linked route with an unverified account,
                                // the set holds just the five base routes, so routeSupported is
                                // false and the title comes from a resource id. With a verified
                                // account the linked route is in the set and the title is null.
                                if (ObjectUtils.areEqual(route, LinkedRoute.INSTANCE.route())) {
                                    if (verified == 0) {
                                        title = TextResources.fromId(2131820848);
                                    } else {
                                        title = null;
                                    }
                                } else if (ObjectUtils.areEqual(route, UpdateRoute.INSTANCE.route())) {
                                    // The route's arguments decide between the billing-update
                                    // title and the regular title.
                                    BaseBundle bundle = current.arguments();
                                    BillingUpdateArgs billingUpdate;
                                    // Boolean.parseBoolean is true only for "true", ignoring case.
                                    // A missing bundle, a missing key or any other string
                                    // therefore selects the non-billing title.
                                    if (bundle == null
                                            || !Boolean.parseBoolean(bundle.getString("is_billing_update_flow"))) {
                                        billingUpdate = null;
                                    } else {
                                        // The CVC string is stored as read and may be null when
                                        // the bundle has no such key.
                                        String string = bundle.getString("billing_update_cvc");
                                        billingUpdate = new BillingUpdateArgs(string);
                                    }
                                    title = billingUpdate != null ? TextResources.fromId(2131821042) : TextResources.fromId(2131821061);
                                } else {
                                    title = null;
                                }
                                // Any route that is neither the linked route nor the update route
                                // gets a null title, and is supported only if it appears in the
                                // set.
                                routeSupported = IterableUtils.contains(set, route);
                            } while (!state.compareAndSet(expected, new ScreenState(routeSupported, previousRoute != null, title, false)));
                        }
                        return unit;
                    }
                case 7:
                    {
                        FlowResult linkAuthResult = (FlowResult) input;
                        linkAuthResult.getClass();
                        FlowViewModel viewModel = (FlowViewModel) target;
                        viewModel.getClass();
                        // The result is handed to the view model unchanged, and the view model
                        // decides how the flow ends.
                        viewModel.finishWithResult(linkAuthResult);
                        return unit;
                    }
                case 8:
                    {
                        FlowEvent event = (FlowEvent) input;
                        event.getClass();
                        FlowViewModel viewModel = (FlowViewModel) target;
                        viewModel.getClass();
                        // Events are compared by equality against singleton instances. Dismissing
                        // finishes with the account change derived from the view model's
                        // configuration.
                        if (event.equals(DismissEvent.INSTANCE)) {
                            AccountChange accountChange = AccountChanges.fromConfiguration(viewModel.configuration);
                            viewModel.finishWithResult(new CompletedResult(accountChange));
                        } else if (event.equals(LogoutEvent.INSTANCE)) {
                            // The logout work is launched in BackgroundScope, not in a scope tied
                            // to the view model. The flow finishes right after the launch call,
                            // with an AccountUpdated carrying a null value and the LoggedOut
                            // reason.
                            LogoutTask logoutTask = new LogoutTask(viewModel, null, 0);
                            CoroutineLauncher.launch(BackgroundScope.INSTANCE, null, logoutTask, 3);
                            UpdateReason reason = UpdateReason.LoggedOut;
                            AccountUpdated accountUpdated = new AccountUpdated(null, reason);
                            CompletionReason completionReason = CompletionReason.LoggedOut;
                            viewModel.finishWithResult(new CompletedResult(completionReason, accountUpdated));
                        } else {
                            // Any other event goes to WhenBranches.noMatch, and the case returns
                            // null instead of unit.
                            WhenBranches.noMatch();
                            unit = null;
                        }
                        return unit;
                    }
                case 9:
                    {
                        Throwable throwable = (Throwable) input;
                        throwable.getClass();
                        ((FlowViewModel) target).onError(throwable);
                        return unit;
                    }
                case 10:
                    {
                        boolean processing = (Boolean) input;
                        MutableStateHolder state = ((FlowViewModel) target).state;
                        Object expected;
                        boolean routeSupported;
                        boolean canGoBack;
                        DisplayText title;
                        // Only the processing flag changes. The other three fields are copied from
                        // whatever value this attempt read, so a concurrent update to them is kept
                        // and not overwritten.
                        do {
                            Object value;
                            expected = value = state.getValue();
                            ScreenState screenState = (ScreenState) value;
                            routeSupported = screenState.routeSupported;
                            canGoBack = screenState.canGoBack;
                            title = screenState.title;
                        } while (!state.compareAndSet(expected, new ScreenState(routeSupported, canGoBack, title, processing)));
                        return unit;
                    }
                case 11:
                    {
                        ResponseData response = (ResponseData) input;
                        ((ResponseCallback) target).accept(response);
                        return unit;
                    }
                case 12:
                    {
                        String number = (String) input;
                        number.getClass();
                        PinInput pinInput = (PinInput) target;
                        pinInput.getClass();
                        // submit once six digits have been collected
                        if ((pinInput.digits = pinInput.digits.concat(number)).length() == 6) {
                            // Example: digits "12345" plus input "6" gives "123456", so it is
                            // submitted and the buffer is cleared. The next entry then starts from
                            // an empty string.
                            pinInput.submit(0, pinInput.digits);
                            pinInput.digits = "";
                        }
                        return unit;
                    }
                case 13:
                    {
                        Intent signupIntent = (Intent) input;
                        ((PaymentAuthWebViewActivity) target).startActivity(signupIntent);
                        return unit;
                    }
                case 14:
                    {
                        Throwable error = (Throwable) input;
                        PaymentAuthWebViewActivity activity = (PaymentAuthWebViewActivity) target;
                        // A non-null error means the web view failed. Two analytics events are
                        // recorded: an auth web view failure through a separately built executor,
                        // and a challenge error through the view model's own executor.
                        if (error != null) {
                            activity.getClass();
                            Context applicationContext = activity.getApplicationContext();
                            applicationContext.getClass();
                            Context appContext = applicationContext.getApplicationContext();
                            appContext.getClass();
                            AnalyticsLogger logger = AnalyticsLoggers.NOOP;
                            WorkDispatcher dispatcher = WorkDispatchers.IO;
                            WorkContext workContext = WorkContext.DEFAULT;
                            Checks.checkNotNull(workContext);
                            // The executor gets the no-op logger and the default work context, and
                            // the context is null-checked just before use.
                            AnalyticsExecutor executor = new AnalyticsExecutor(logger, workContext);
                            // The request factory is built from the application context, not the
                            // activity, so it keeps no reference to the activity.
                            RequestFactory requestFactory = new RequestFactory(appContext, new KeyProvider(appContext, 3), ProductUsage.EMPTY);
                            int errorKind = ApiError.KIND;
                            // The throwable is converted into an ApiError, flattened to a
                            // parameter map, and merged with the empty parameter set before the
                            // failure event is created.
                            LinkedHashMap params = MapUtils.plus(ErrorParams.toMap(ApiErrors.fromThrowable(error)), EmptyParams.INSTANCE);
                            executor.execute(requestFactory.create(ErrorEvent.AUTH_WEB_VIEW_FAILURE, params));
                            AuthViewModel viewModel = activity.i();
                            AnalyticsRequest request = RequestFactory.createEvent(viewModel.requestFactory, PaymentAnalyticsEvent.Auth3ds1ChallengeError, null, null, null, null,
                                    62);
                            viewModel.executor.execute(request);
                            // Each value is read from a new activity.i().args() call. The
                            // AuthResult combines these arguments with the converted error.
                            String clientSecret = activity.i().args().clientSecret;
                            ApiError apiError = ApiErrors.fromThrowable(error);
                            String sourceId = activity.i().args().sourceId;
                            SourceType sourceType = activity.i().args().sourceType;
                            String accountId = activity.i().args().accountId;
                            AuthResult authResult = new AuthResult(clientSecret, 2, apiError, true, sourceId, sourceType, accountId);
                            // The result bundle travels as intent extras. setResult uses -1, which
                            // is Activity.RESULT_OK, so the caller receives an OK result that
                            // carries the error.
                            Intent intent = new Intent().putExtras(authResult.toBundle());
                            intent.getClass();
                            activity.setResult(-1, intent);
                        } else {
                            // Without an error, only the challenge-complete event is recorded and
                            // no result is set.
                            AuthViewModel viewModel = activity.i();
                            AnalyticsRequest request = RequestFactory.createEvent(viewModel.requestFactory, PaymentAnalyticsEvent.Auth3ds1ChallengeComplete, null, null, null, null,
                                    62);
                            viewModel.executor.execute(request);
                        }
                        // The activity finishes on both paths, after the result (if any) has been
                        // set.
                        activity.finish();
                        return unit;
                    }
                case 15:
                    {
                        SavedMethod paymentMethod = (SavedMethod) input;
                        SheetViewModel sheetViewModel = (SheetViewModel) target;
                        SelectionTracker selectionTracker = sheetViewModel.selectionTracker;
                        SheetConfig config = SheetConfigs.DEFAULT;
                        selectionTracker.getClass();
                        SelectionState selection;
                        // The selection is computed from the tracker's current value before update
                        // runs, so the order of these two calls matters. A null payment method
                        // gives a null selection.
                        if (paymentMethod != null) {
                            selection = Results.select(paymentMethod, "card", selectionTracker.current);
                        } else {
                            selection = null;
                        }
                        // The tracker is updated even for a null payment method, with the same
                        // "card" type.
                        selectionTracker.update(paymentMethod, "card");
                        MutableStateHolder uiState = sheetViewModel.uiState;
                        Object value;
                        // Retry loop: the state is copied with the primary button Enabled only
                        // when a selection exists, and Disabled otherwise. The loop retries until
                        // compareAndSet accepts the copy based on the latest value.
                        while (!uiState.compareAndSet(value = uiState.getValue(),
                                SheetState.copy((SheetState) value, selection != null ? ButtonState.Enabled : ButtonState.Disabled, false, selection, null, 91))) {}
                        return unit;
                    }
                case 16:
                    {
                        FlowResult result = (FlowResult) input;
                        result.getClass();
                        LinkController linkController = (LinkController) target;
                        LaunchHandler launcherHandler = linkController.launcherHandler;
                        AccountChange accountChange = result.accountChange();
                        // The account change is handled before the result type. AccountUpdated
                        // goes to the launch handler, AccountUnchanged is ignored, and anything
                        // else makes the case return null without looking at the result.
                        if (accountChange != null) {
                            launcherHandler.getClass();
                            if (accountChange instanceof AccountUpdated) {
                                launcherHandler.onAccountUpdated((AccountUpdated) accountChange);
                            } else if (!accountChange.equals(AccountUnchanged.INSTANCE)) {
                                WhenBranches.noMatch();
                                return null;
                            }
                        }
                        // A completed result needs nothing beyond the account handling above.
                        if (!(result instanceof CompletedResult)) {
                            if (result instanceof FailedResult) {
                                linkController.complete(Results.failure(((FailedResult) result).error));
                            } else if (result instanceof SelectedResult) {
                                EventChannel events = linkController.events;
                                // The event is built from the account value currently held in the
                                // handler's store, the selected details and collected data, and
                                // the list of supported types.
                                AccountUpdated value = (AccountUpdated) ((MutableStateHolder) launcherHandler.store.holder).getValue();
                                SelectedResult selected = (SelectedResult) result;
                                MethodDetails details = selected.details;
                                CollectedData collected = selected.collected;
                                SelectionPayload payload = new SelectionPayload(null, details, collected, 1);
                                List list = (List) linkController.dependencies.paymentConfig.supportedTypes.get();
                                events.emit(new SelectionEvent(payload, value, list));
                            } else {
                                // A method-obtained result completes the controller with a
                                // failure. Any other result type goes to noMatch and the case
                                // returns null.
                                if (!(result instanceof MethodObtainedResult)) {
                                    WhenBranches.noMatch();
                                    return null;
                                }
                                linkController.complete(Results.failure(new IllegalStateException("PaymentMethodObtained is not expected from authentication only Link flows")));
                            }
                        }
                        return unit;
                    }
                case 17:
                    {
                        String requiredLast4 = (String) input;
                        requiredLast4.getClass();
                        ((ConfirmViewModel) target).submitValue(requiredLast4);
                        return unit;
                    }
                case 18:
                    {
                        String requiredLast4 = (String) input;
                        requiredLast4.getClass();
                        ((ConfirmViewModel) target).submitValue(requiredLast4);
                        return unit;
                    }
                case 19:
                    {
                        ResponseData response = (ResponseData) input;
                        ((PaymentFormViewModel) target).onResponse(response);
                        return unit;
                    }
                case 20:
                    {
                        AddressData address = (AddressData) input;
                        address.getClass();
                        ShippingInfoWidget widget = (ShippingInfoWidget) target;
                        int w = ShippingInfoWidget.w;
                        // The address is null-checked first and then passed to the widget's c.
                        widget.c(address);
                        return unit;
                    }
                case 21:
                    {
                        String accountId = (String) input;
                        accountId.getClass();
                        AccountViewModel viewModel = (AccountViewModel) target;
                        viewModel.getClass();
                        // The analytics event is recorded before navigation, so tracking happens
                        // even if opening the account fails.
                        viewModel.analytics.track(AccountEvent.SELECTED, null);
                        viewModel.navigator.open(accountId);
                        return unit;
                    }
                case 22:
                    {
                        // The native Android KeyEvent is unwrapped from its wrapper.
                        KeyEvent keyEvent = ((KeyEventWrapper) input).nativeEvent;
                        KeyEventHandler handler = (KeyEventHandler) target;
                        InputState inputState = handler.inputState;
                        boolean editable = handler.editable;
                        CommitTextEdit edit;
                        // Action 0 is KeyEvent.ACTION_DOWN. Only key-down events that map to a
                        // non-control character produce typed text, and everything else goes to
                        // command mapping.
                        if (keyEvent.getAction() == 0 && !Character.isISOControl(keyEvent.getUnicodeChar())) {
                            DeadKeyCombiner combiner = handler.deadKeyCombiner;
                            combiner.getClass();
                            int unicodeChar = keyEvent.getUnicodeChar();
                            Integer codePoint;
                            // the high bit marks a dead key that combines with the next character
                            if ((0x80000000 & unicodeChar) != 0) {
                                // The marker bit is masked off and the accent is kept as pending.
                                // No code point is produced, so nothing is typed for the dead key
                                // itself.
                                combiner.pendingDeadChar = unicodeChar & 0x7fffffff;
                                codePoint = null;
                            } else {
                                // The pending accent is cleared on the next character whether or
                                // not it combines. getDeadChar returns 0 when there is no combined
                                // form, and then the plain character is typed instead.
                                Integer pending = combiner.pendingDeadChar;
                                if (pending != null) {
                                    combiner.pendingDeadChar = null;
                                    int deadChar = KeyCharacterMap.getDeadChar(pending, unicodeChar);
                                    codePoint = deadChar;
                                    if (deadChar == 0) {
                                        codePoint = null;
                                    }
                                    if (codePoint == null) {
                                        codePoint = unicodeChar;
                                    }
                                } else {
                                    codePoint = unicodeChar;
                                }
                            }
                            if (codePoint != null) {
                                int intValue = codePoint;
                                // appendCodePoint writes a surrogate pair for code points above
                                // the Basic Multilingual Plane, so such characters are typed
                                // whole.
                                String text = new StringBuilder().appendCodePoint(intValue).toString();
                                edit = new CommitTextEdit(text, 1);
                            } else {
                                edit = null;
                            }
                        } else {
                            edit = null;
                        }
                        if (edit != null) {
                            // Typed text is applied only when the field is editable, and the input
                            // composition is cleared afterwards. A read-only field reports the key
                            // as not handled.
                            if (editable) {
                                handler.applyEdits(ObjectUtils.listOf(edit));
                                inputState.composition = null;
                            } else {
                                handled = false;
                            }
                        } else if (KeyEvents.type(keyEvent) == 2) {
                            handler.keyMapping.getClass();
                            int command;
                            // First mapping layer: Shift+Alt and Alt with the arrow keys. If
                            // neither modifier set matches, or the key is not an arrow, command
                            // stays 0 and the platform layer is tried.
                            if (keyEvent.isShiftPressed() && keyEvent.isAltPressed()) {
                                long key = KeyFactory.fromKeyCode(keyEvent.getKeyCode());
                                if (Keys.same(key, KeyCodes.DIRECTION_LEFT)) {
                                    command = 41;
                                } else if (Keys.same(key, KeyCodes.DIRECTION_RIGHT)) {
                                    command = 42;
                                } else if (Keys.same(key, KeyCodes.DIRECTION_UP)) {
                                    command = 33;
                                } else if (Keys.same(key, KeyCodes.DIRECTION_DOWN)) {
                                    command = 34;
                                } else {
                                    command = 0;
                                }
                            } else if (keyEvent.isAltPressed()) {
                                long key = KeyFactory.fromKeyCode(keyEvent.getKeyCode());
                                if (Keys.same(key, KeyCodes.DIRECTION_LEFT)) {
                                    command = 9;
                                } else if (Keys.same(key, KeyCodes.DIRECTION_RIGHT)) {
                                    command = 10;
                                } else if (Keys.same(key, KeyCodes.DIRECTION_UP)) {
                                    command = 15;
                                } else if (Keys.same(key, KeyCodes.DIRECTION_DOWN)) {
                                    command = 16;
                                } else {
                                    command = 0;
                                }
                            } else {
                                command = 0;
                            }
                            if (command == 0) {
                                PlatformKeyMapping platformMapping = KeyMappings.PLATFORM;
                                platformMapping.getClass();
                                // Platform layer: Shift+Ctrl arrows, Shift+Home/End with no Ctrl,
                                // Alt+Backspace/Delete with no Ctrl, and several Ctrl keys. A zero
                                // here falls through to the common layer.
                                if (keyEvent.isShiftPressed() && keyEvent.isCtrlPressed()) {
                                    long key = KeyFactory.fromKeyCode(keyEvent.getKeyCode());
                                    if (Keys.same(key, KeyCodes.DIRECTION_LEFT)) {
                                        platformCommand = 35;
                                    } else if (Keys.same(key, KeyCodes.DIRECTION_RIGHT)) {
                                        platformCommand = 36;
                                    } else if (Keys.same(key, KeyCodes.DIRECTION_UP)) {
                                        platformCommand = 38;
                                    } else if (Keys.same(key, KeyCodes.DIRECTION_DOWN)) {
                                        platformCommand = 37;
                                    } else {
                                        platformCommand = 0;
                                    }
                                } else if (!keyEvent.isCtrlPressed()) {
                                    if (keyEvent.isShiftPressed()) {
                                        long key = KeyFactory.fromKeyCode(keyEvent.getKeyCode());
                                        if (Keys.same(key, KeyCodes.MOVE_HOME)) {
                                            platformCommand = 41;
                                        } else if (Keys.same(key, KeyCodes.MOVE_END)) {
                                            platformCommand = 42;
                                        } else {
                                            platformCommand = 0;
                                        }
                                    } else if (keyEvent.isAltPressed()) {
                                        long key = KeyFactory.fromKeyCode(keyEvent.getKeyCode());
                                        if (Keys.same(key, KeyCodes.BACKSPACE)) {
                                            platformCommand = 24;
                                        } else if (Keys.same(key, KeyCodes.DELETE)) {
                                            platformCommand = 25;
                                        } else {
                                            platformCommand = 0;
                                        }
                                    } else {
                                        platformCommand = 0;
                                    }
                                } else {
                                    // Ctrl without Shift. Up matches none of these branches, so
                                    // platformCommand keeps its initial value and the common layer
                                    // is skipped.
                                    long key = KeyFactory.fromKeyCode(keyEvent.getKeyCode());
                                    if (Keys.same(key, KeyCodes.DIRECTION_LEFT)) {
                                        platformCommand = 4;
                                    } else if (Keys.same(key, KeyCodes.DIRECTION_RIGHT)) {
                                        platformCommand = 3;
                                    } else if (!Keys.same(key, KeyCodes.DIRECTION_UP)) {
                                        if (Keys.same(key, KeyCodes.DIRECTION_DOWN)) {
                                            platformCommand = 5;
                                        } else if (Keys.same(key, KeyCodes.KEY_H)) {
                                            platformCommand = 20;
                                        } else if (Keys.same(key, KeyCodes.DELETE)) {
                                            platformCommand = 23;
                                        } else if (Keys.same(key, KeyCodes.BACKSPACE)) {
                                            platformCommand = 22;
                                        } else if (Keys.same(key, KeyCodes.BACKSLASH)) {
                                            platformCommand = 43;
                                        } else {
                                            platformCommand = 0;
                                        }
                                    }
                                }
                                // Common layer: used only when the platform layer gave 0.
                                // Ctrl+Shift maps only Z. Ctrl alone maps C or Insert, V, X, A, Y
                                // and Z. Shift alone maps navigation keys and Insert. A key with
                                // no modifiers maps arrows, paging, Home/End, Enter, Backspace,
                                // Delete, Paste, Cut, Copy and Tab.
                                if (platformCommand == 0) {
                                    ((CommonKeyMapping) platformMapping.fallback).getClass();
                                    int meta = KeyMeta.DEFAULT;
                                    if (!keyEvent.isCtrlPressed() || !keyEvent.isShiftPressed()) {
                                        if (keyEvent.isCtrlPressed()) {
                                            long key = KeyEvents.key(keyEvent);
                                            // Worked example: Ctrl+Y matches no arrow in the first
                                            // layer and nothing in the platform Ctrl branch, so it
                                            // reaches here and becomes 47. Ctrl+Shift+Z reaches 47
                                            // by the other branch, so both key combinations give
                                            // the same command.
                                            if (Keys.same(key, KeyCodes.KEY_C) ? true : Keys.same(key, KeyCodes.INSERT)) {
                                                command = 17;
                                            } else if (!Keys.same(key, KeyCodes.KEY_V)) {
                                                if (Keys.same(key, KeyCodes.KEY_X)) {
                                                    command = 19;
                                                } else if (Keys.same(key, KeyCodes.KEY_A)) {
                                                    command = 26;
                                                } else if (Keys.same(key, KeyCodes.KEY_Y)) {
                                                    command = 47;
                                                } else if (Keys.same(key, KeyCodes.KEY_Z)) {
                                                    command = 46;
                                                } else {
                                                    command = 0;
                                                }
                                            } else {
                                                command = 18;
                                            }
                                        } else if (keyEvent.isCtrlPressed()) {
                                            command = 0;
                                        } else if (keyEvent.isShiftPressed()) {
                                            long key = KeyFactory.fromKeyCode(keyEvent.getKeyCode());
                                            if (Keys.same(key, KeyCodes.DIRECTION_LEFT)) {
                                                command = 27;
                                            } else if (Keys.same(key, KeyCodes.DIRECTION_RIGHT)) {
                                                command = 28;
                                            } else if (Keys.same(key, KeyCodes.DIRECTION_UP)) {
                                                command = 29;
                                            } else if (Keys.same(key, KeyCodes.DIRECTION_DOWN)) {
                                                command = 30;
                                            } else if (Keys.same(key, KeyCodes.PAGE_UP)) {
                                                command = 31;
                                            } else if (Keys.same(key, KeyCodes.PAGE_DOWN)) {
                                                command = 32;
                                            } else if (Keys.same(key, KeyCodes.MOVE_HOME)) {
                                                command = 39;
                                            } else if (Keys.same(key, KeyCodes.MOVE_END)) {
                                                command = 40;
                                            } else if (!Keys.same(key, KeyCodes.INSERT)) {
                                                command = 0;
                                            } else {
                                                command = 18;
                                            }
                                        } else {
                                            long key = KeyFactory.fromKeyCode(keyEvent.getKeyCode());
                                            if (Keys.same(key, KeyCodes.DIRECTION_LEFT)) {
                                                command = 1;
                                            } else if (Keys.same(key, KeyCodes.DIRECTION_RIGHT)) {
                                                command = 2;
                                            } else if (Keys.same(key, KeyCodes.DIRECTION_UP)) {
                                                command = 11;
                                            } else if (Keys.same(key, KeyCodes.DIRECTION_DOWN)) {
                                                command = 12;
                                            } else if (Keys.same(key, KeyCodes.PAGE_UP)) {
                                                command = 13;
                                            } else if (Keys.same(key, KeyCodes.PAGE_DOWN)) {
                                                command = 14;
                                            } else if (Keys.same(key, KeyCodes.MOVE_HOME)) {
                                                command = 7;
                                            } else if (Keys.same(key, KeyCodes.MOVE_END)) {
                                                command = 8;
                                            } else if (Keys.same(key, KeyCodes.ENTER)) {
                                                command = 44;
                                            } else if (Keys.same(key, KeyCodes.BACKSPACE)) {
                                                command = 20;
                                            } else if (Keys.same(key, KeyCodes.DELETE)) {
                                                command = 21;
                                            } else if (!Keys.same(key, KeyCodes.PASTE)) {
                                                if (Keys.same(key, KeyCodes.CUT)) {
                                                    command = 19;
                                                } else if (Keys.same(key, KeyCodes.COPY)) {
                                                    command = 17;
                                                } else if (Keys.same(key, KeyCodes.TAB)) {
                                                    command = 45;
                                                } else {
                                                    command = 0;
                                                }
                                            } else {
                                                command = 18;
                                            }
                                        }
                                    } else if (!Keys.same(KeyFactory.fromKeyCode(keyEvent.getKeyCode()), KeyCodes.KEY_Z)) {
                                        command = 0;
                                    } else {
                                        command = 47;
                                    }
                                } else {
                                    // A non-zero platform command wins, and the common layer is
                                    // not consulted.
                                    command = platformCommand;
                                }
                            }
                            if (command != 0) {
                                // 1 marks commands that edit the text, 0 those that only move or select
                                int kind;
                                // Every command value this method can produce appears in one of
                                // the two lists, so the default throw is not reached from the
                                // mapping above. Throwing null raises a NullPointerException.
                                switch (command) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 26:
                                    case 27:
                                    case 28:
                                    case 29:
                                    case 30:
                                    case 31:
                                    case 32:
                                    case 33:
                                    case 34:
                                    case 35:
                                    case 36:
                                    case 37:
                                    case 38:
                                    case 39:
                                    case 40:
                                    case 41:
                                    case 42:
                                    case 43:
                                        kind = 0;
                                        break;
                                    case 18:
                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22:
                                    case 23:
                                    case 24:
                                    case 25:
                                    case 44:
                                    case 45:
                                    case 46:
                                    case 47:
                                    case 48:
                                        kind = 1;
                                        break;
                                    default:
                                        throw null;
                                }
                                // Movement, selection and copy commands run even on read-only
                                // text. Editing commands run only when the field is editable, and
                                // otherwise the key is reported as not handled.
                                if (kind == 0 || editable) {
                                    // The holder starts true and is passed to the action, and
                                    // whatever it holds after the action runs becomes this case's
                                    // result.
                                    BooleanHolder consumed = new BooleanHolder();
                                    consumed.value = true;
                                    KeyCommandAction action = new KeyCommandAction(command, handler, consumed);
                                    DisplayState displayState = handler.displayState;
                                    SelectionMapper mapper = handler.offsetMapping;
                                    TextSnapshot snapshot = handler.textSource.snapshot();
                                    // The command runs against a fresh buffer built from the
                                    // current display state, the offset mapping, a snapshot of the
                                    // text and the input state. The display state itself is not
                                    // changed by the command.
                                    EditBuffer buffer = new EditBuffer(displayState, mapper, snapshot, inputState);
                                    action.invoke(buffer);
                                    boolean sameSelection = TextRanges.same(buffer.selection, displayState.selection);
                                    AnnotatedText text = buffer.text;
                                    // The change callback fires only when the selection or the
                                    // text actually differs, with a copy of the display state
                                    // carrying the buffer's text and selection.
                                    if (!sameSelection || !ObjectUtils.areEqual(text, displayState.text)) {
                                        handler.onValueChange.invoke(DisplayState.copy(displayState, text, buffer.selection, 4));
                                    }
                                    UndoTracker undoTracker = handler.undoTracker;
                                    // After any command has run, the undo tracker, if there is
                                    // one, is told to force a commit, even when nothing changed.
                                    if (undoTracker != null) {
                                        undoTracker.forceCommit = true;
                                    }
                                    handled = consumed.value;
                                } else {
                                    handled = false;
                                }
                            } else {
                                handled = false;
                            }
                        } else {
                            handled = false;
                        }
                        return handled;
                    }
                case 23:
                    {
                        LinkTarget url = (LinkTarget) input;
                        url.getClass();
                        ((LinkHandler) target).open(url);
                        return unit;
                    }
                case 24:
                    {
                        SelectionOutcome outcome = (SelectionOutcome) input;
                        OutcomeForwarder forwarder = (OutcomeForwarder) target;
                        ((Function1) forwarder.callback).invoke(outcome);
                        PendingSelection pending = forwarder.pending;
                        boolean isNull = outcome != null ? false : handled;
                        ((MutableStateHolder) pending.holder).setValue(isNull ? (SelectionValue) pending.value : none);
                        return unit;
                    }
                case 25:
                    {
                        UpdateEvent update = (UpdateEvent) input;
                        update.getClass();
                        PaymentFormViewModel viewModel = (PaymentFormViewModel) target;
                        viewModel.getClass();
                        MutableStateHolder updates = viewModel.updates;
                        updates.getClass();
                        // The update is passed to the state holder along with a null first
                        // argument. The case does not read any result from that call.
                        updates.updateState(null, update);
                        return unit;
                    }
                case 26:
                    {
                        DisplayText updatedDetails = (DisplayText) input;
                        ((PaymentFormViewModel) target).showError(updatedDetails);
                        return unit;
                    }
                case 27:
                    {
                        SelectionOutcome outcome = (SelectionOutcome) input;
                        OutcomeForwarder forwarder = (OutcomeForwarder) target;
                        ((Function1) forwarder.callback).invoke(outcome);
                        PendingSelection pending = forwarder.pending;
                        boolean isNull = outcome != null ? false : handled;
                        ((MutableStateHolder) pending.holder).setValue(isNull ? (SelectionValue) pending.value : none);
                        return unit;
                    }
                case 28:
                    {
                        CollectResult result = (CollectResult) input;
                        result.getClass();
                        CollectViewModel viewModel = (CollectViewModel) target;
                        // The launched flag is reset in saved state before the result is
                        // inspected, so it is cleared even for result types that hit noMatch
                        // below.
                        viewModel.savedState.set(Boolean.FALSE, "has_launched");
                        boolean completed = result instanceof CollectCompleted;
                        CollectCompleted completedResult;
                        if (completed) {
                            completedResult = (CollectCompleted) result;
                        } else {
                            completedResult = null;
                        }
                        EventChannel events = viewModel.events;
                        // The emitted event carries the status, a null session id, and an intent
                        // only for a completed result.
                        if (completed) {
                            status = "completed";
                        } else if (result instanceof CollectFailed) {
                            status = "failed";
                        } else if (!(result instanceof CollectCancelled)) {
                            WhenBranches.noMatch();
                            return none;
                        }
                        IntentInfo intent = completedResult != null ? completedResult.intent : null;
                        events.emit(new ResultEvent(status, null, intent));
                        if (completed) {
                            CollectCompleted collected = (CollectCompleted) result;
                            MutableStateHolder formState = viewModel.formState;
                            Object expected;
                            FormState current;
                            CollectedDetails details;
                            // Retry loop: the collected account, texts, intent id and a button
                            // label built with false are wrapped in CollectedDetails. The current
                            // form state is copied with it until compareAndSet accepts.
                            do {
                                Object value;
                                expected = value = formState.getValue();
                                current = (FormState) value;
                                AccountData account = collected.account;
                                AccountSource source = new AccountSource(account);
                                String title = collected.title;
                                String subtitle = collected.subtitle;
                                IntentInfo collectedIntent = collected.intent;
                                String intentId = collectedIntent != null ? collectedIntent.getId() : null;
                                DisplayText label = CollectViewModel.buttonLabel(viewModel, false);
                                boolean verified = collected.verified;
                                details = new CollectedDetails(source, title, subtitle, intentId, null, label, false, verified);
                                current.getClass();
                            } while (!formState.compareAndSet(expected, FormState.copy(current, false, details, 3)));
                        } else if (result instanceof CollectFailed) {
                            // A failed result shows a fixed error resource, and a cancelled one
                            // calls showError with null.
                            viewModel.showError(TextResources.fromId(2131821078));
                        } else {
                            if (!(result instanceof CollectCancelled)) {
                                WhenBranches.noMatch();
                                return none;
                            }
                            viewModel.showError(null);
                        }
                        // Reaching here means the result type was recognised, so unit is returned
                        // instead of the initial null.
                        none = unit;
                        return none;
                    }
                default:
                    {
                        SessionResult result = (SessionResult) input;
                        result.getClass();
                        CollectViewModel viewModel = (CollectViewModel) target;
                        viewModel.getClass();
                        // The same flow as case 28, for a connection session result. The launched
                        // flag is reset first, then an event is emitted, then the form state or
                        // error is updated.
                        viewModel.savedState.set(Boolean.FALSE, "has_launched");
                        boolean completed = result instanceof SessionCompleted;
                        SessionCompleted completedResult;
                        if (completed) {
                            completedResult = (SessionCompleted) result;
                        } else {
                            completedResult = null;
                        }
                        EventChannel events = viewModel.events;
                        if (completed) {
                            status = "completed";
                        } else if (result instanceof SessionFailed) {
                            status = "failed";
                        } else if (!(result instanceof SessionCancelled)) {
                            WhenBranches.noMatch();
                            return none;
                        }
                        SessionOutcome outcome;
                        SessionDetails sessionDetails;
                        ConnectionSession session;
                        String sessionId;
                        // The session id is taken only from a completed result whose outcome,
                        // details and session are all present. Otherwise the event carries null.
                        if (completedResult != null && (outcome = completedResult.outcome) != null
                                && (sessionDetails = outcome.details) != null && (session = sessionDetails.session) != null) {
                            sessionId = session.id;
                        } else {
                            sessionId = null;
                        }
                        SessionOutcome outcomeForIntent;
                        IntentInfo intent;
                        if (completedResult != null && (outcomeForIntent = completedResult.outcome) != null) {
                            intent = outcomeForIntent.intent;
                        } else {
                            intent = null;
                        }
                        events.emit(new ResultEvent(status, sessionId, intent));
                        // The intent id is read here once and reused inside the retry loops below.
                        if (completed) {
                            SessionOutcome completedOutcome = ((SessionCompleted) result).outcome;
                            IntentInfo completedIntent = completedOutcome.intent;
                            String id;
                            if (completedIntent != null) {
                                id = completedIntent.getId();
                            } else {
                                id = null;
                            }
                            SessionDetails details = completedOutcome.details;
                            // A completed result without details shows the same error as a failure
                            // does.
                            if (details != null) {
                                MutableStateHolder formState = viewModel.formState;
                                ConnectionSession connectionSession = details.session;
                                PaymentAccount paymentAccount = connectionSession.paymentAccount;
                                String connectionId = connectionSession.id;
                                // Bank details produce a button label built with true and pass
                                // their verified flag as the seventh argument. Case 28 passes its
                                // verified flag as the eighth argument instead.
                                if (paymentAccount instanceof BankDetails) {
                                    Object expected;
                                    FormState current;
                                    CollectedDetails collected;
                                    do {
                                        Object value;
                                        expected = value = formState.getValue();
                                        current = (FormState) value;
                                        SessionSource source = new SessionSource(connectionId);
                                        BankDetails bankDetails = (BankDetails) paymentAccount;
                                        String title = bankDetails.title;
                                        String subtitle = bankDetails.subtitle;
                                        String currentSessionId = connectionSession.id;
                                        DisplayText label = CollectViewModel.buttonLabel(viewModel, true);
                                        boolean verified = bankDetails.verified;
                                        collected = new CollectedDetails(source, title, subtitle, id, currentSessionId, label, verified, false);
                                        current.getClass();
                                    } while (!formState.compareAndSet(expected, FormState.copy(current, false, collected, 3)));
                                } else if (paymentAccount instanceof InstitutionAccount) {
                                    Object expected;
                                    FormState current;
                                    CollectedDetails collected;
                                    do {
                                        Object value;
                                        expected = value = formState.getValue();
                                        current = (FormState) value;
                                        SessionSource source = new SessionSource(connectionId);
                                        InstitutionAccount account = (InstitutionAccount) paymentAccount;
                                        String title = account.title;
                                        String subtitle = account.subtitle;
                                        String currentSessionId = connectionSession.id;
                                        DisplayText label = CollectViewModel.buttonLabel(viewModel, false);
                                        collected = new CollectedDetails(source, title, subtitle, id, currentSessionId, label, false, false);
                                        current.getClass();
                                    } while (!formState.compareAndSet(expected, FormState.copy(current, false, collected, 3)));
                                } else {
                                    // A null payment account shows the error. Any other account
                                    // type goes to noMatch, and the case returns null.
                                    if (paymentAccount != null) {
                                        WhenBranches.noMatch();
                                        return none;
                                    }
                                    viewModel.showError(TextResources.fromId(2131821078));
                                }
                            } else {
                                viewModel.showError(TextResources.fromId(2131821078));
                            }
                        } else if (result instanceof SessionFailed) {
                            viewModel.showError(TextResources.fromId(2131821078));
                        } else {
                            if (!(result instanceof SessionCancelled)) {
                                WhenBranches.noMatch();
                                return none;
                            }
                            viewModel.showError(null);
                        }
                        none = unit;
                        return none;
                    }
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave invoke unwrapped. rethrow never returns
            // normally, so the throw in front of it only ends the method.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The type parameter T is erased, so the cast to T checks nothing and the original
        // throwable object is what propagates.
        throw (T) thrown;
    }
}
