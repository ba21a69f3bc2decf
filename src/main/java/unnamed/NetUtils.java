/*
 * Static helpers used across networking and text code. packTextRange stores a start and end in one
 * long, and coerceTextRange unpacks that long, clamps both ends and repacks through packTextRange.
 * toNetworkError maps any throwable onto NetworkError subtypes. wrapCertificates turns a list of
 * strings into Base64Value items, which parseCertificates casts, decodes and parses. The remaining
 * helpers build an address map, wait on a pending task, close resources and wrap autofill IDs.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillId;

import java.io.Closeable;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public abstract class NetUtils implements UtilityMarker {
    /**
     * Start goes in the high 32 bits and end in the low 32; for example start 3 and end 7 give
     * 0x0000000300000007. A negative start or end goes to the error reporter, and 0L is returned
     * if the reporter returns.
     */
    public static final long packTextRange(int capsuleStart, int capsuleEnd) {
        if (capsuleStart >= 0) {
            if (capsuleEnd >= 0) {
                int rangeDefault = PackedRange.DEFAULT;
                // The mask keeps the end from sign-extending into the high word.
                return (((long) capsuleStart) << 32) | (((long) capsuleEnd) & 0xFFFFFFFFL);
            }
            CoroutineStateError.reportError("end cannot be negative. [start: ", capsuleStart, ", end: ", capsuleEnd, 93);
            return 0L;
        }
        CoroutineStateError.reportError("start cannot be negative. [start: ", capsuleStart, ", end: ", capsuleEnd, 93);
        return 0L;
    }

    /**
     * Builds six entries keyed by the AddressModel constants, each with the matching field of
     * headerRef.
     */
    public static final Map toHeaderMap(AddressData headerRef) {
        Pair[] pairs = new Pair[6];

        AddressModel.Companion.getClass();

        pairs[0] = new Pair(AddressModel.LINE1, headerRef.line1);
        pairs[1] = new Pair(AddressModel.LINE2, headerRef.line2);
        pairs[2] = new Pair(AddressModel.CITY, headerRef.city);
        pairs[3] = new Pair(AddressModel.STATE, headerRef.state);
        pairs[4] = new Pair(AddressModel.COUNTRY, headerRef.country);
        pairs[5] = new Pair(AddressModel.POSTAL_CODE, headerRef.postalCode);

        return MapBuilders.mapOf(pairs);
    }

    /**
     * A task that is already complete is returned as is, without suspending. Otherwise a
     * cancellable waiter wraps the intercepted continuation and a listener on DirectExecutor
     * resumes it, and the waiter's result is returned.
     */
    public static Object awaitCompletion(PendingTask jobRef, ContinuationBase continuation) {
        if (jobRef.isComplete())
            return jobRef;
        CancellableWaiter cancellableContReporter = new CancellableWaiter(1, ContinuationUtils.intercepted(continuation));

        cancellableContReporter.initCancellability();
        jobRef.addOnCompleteListener(DirectExecutor.INSTANCE, new ResumeListener(cancellableContReporter, 2));

        Object lifecycleResponse = cancellableContReporter.getResult();
        return lifecycleResponse;
    }

    /**
     * Null entries are skipped. An IOException is only logged, so the loop still closes the later
     * entries, while other exceptions propagate.
     */
    public static void closeQuietly(Closeable... closeQuietly) {
        for (Closeable closeable : closeQuietly) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException IOException) {
                    io.sentry.android.core.t0.c("Httplib Utils", "Exception occurred: " + IOException.getMessage());
                }
            }
        }
    }

    // Clamps both ends of a packed range to [0, maxValue]
    public static final long coerceTextRange(long range, int maxValue) {
        int rangeDefault = PackedRange.DEFAULT;
        // The arithmetic shift recovers start from the high word, and the mask below recovers end
        // from the low word.
        int start = (int) (range >> 32);
        int coercedStart = MathUtils.coerceIn(start, 0, maxValue);
        int end = (int) (0xFFFFFFFFL & range);
        int coercedEnd = MathUtils.coerceIn(end, 0, maxValue);
        // When neither end moves, the range is returned without repacking; for example (2, 9) with
        // maxValue 5 becomes (2, 5).
        if (coercedStart == start && coercedEnd == end) {
            return range;
        }
        return packTextRange(coercedStart, coercedEnd);
    }

    public static boolean isNullOrEmpty(String structRef) {
        if (structRef == null || structRef.length() == 0) {
            return true;
        }
        return false;
    }

    public static NetworkError toNetworkError(Throwable throwable) {
        // A null throwable fails here with a NullPointerException.
        throwable.getClass();
        // The checks run in order and the first match wins, so an existing NetworkError is
        // returned unchanged.
        if ((throwable instanceof NetworkError)) {
            return (NetworkError) throwable;
        }
        if ((throwable instanceof JSONException))
            return new JsonParseError(0, 7, null, null, throwable.getMessage(), throwable);
        if ((throwable instanceof IOException)) {
            int i = ConnectionErrorDefaults.CODE;
            return ConnectionErrors.fromIOException((IOException) throwable, null);
        }
        if ((throwable instanceof IllegalArgumentException))
            return new InvalidRequestError(0, 7, null, null, throwable.getMessage(), throwable);
        // Only platform class names are passed on
        Class cl = throwable.getClass();
        // For example, java.lang.IllegalStateException keeps its name, while a class in any other
        // package gives null.
        return new UnexpectedError(cl.getName().startsWith("android.") || cl.getName().startsWith("java.")
                ? cl.getName() : null, throwable);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast does not check
        // the type, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }

    public static AutofillIdWrapper toAutofillWrapper(View view) {
        AutofillId autoId;
        // Below API 26 there is no AutofillId, so null is returned.
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }
        autoId = AutofillHelper.getAutofillId(view);
        return new AutofillIdWrapper(autoId);
    }

    /**
     * A null list gives null. Null elements are skipped, and every other element must be a
     * Base64Value. Its decoded bytes are parsed, and a CertificateException becomes a
     * ParseException that includes the index. Every throwable, including the checked
     * ParseException, leaves through rethrowUnchecked.
     */
    public static LinkedList parseCertificates(List sslCertsRef) {
        try {
            if (sslCertsRef == null) {
                return null;
            }
            LinkedList sslCertVaultsRef = new LinkedList();
            int i = 0;
            do {
                String str = "Invalid X.509 certificate at position ";
                if (i >= sslCertsRef.size()) {
                    return sslCertVaultsRef;
                }
                if (sslCertsRef.get(i) != null)
                    try {
                        sslCertVaultsRef.add(CertificateParser.parse(((Base64Value) sslCertsRef.get(i)).decode()));
                    } catch (CertificateException certificateException) {
                        StringBuilder r = SetHelper.concatBuilder(str, i, ": ");
                        r.append(certificateException.getMessage());
                        throw new ParseException(r.toString(), 0);
                    }
                i++;
            } while (true);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Unlike parseCertificates, a null or non-String element is not skipped. It is reported
     * through CertificateErrors.fail with its index, and null is returned if that call returns.
     */
    public static LinkedList wrapCertificates(List sslCertsRef) {
        if (sslCertsRef == null) {
            return null;
        }
        LinkedList wrapped = new LinkedList();
        int i = 0;
        while (i < sslCertsRef.size()) {
            if (sslCertsRef.get(i) == null) {
                CertificateErrors.fail(SetHelper.concat("The X.509 certificate at position ", i, " must not be null"));
                return null;
            }
            if (!(sslCertsRef.get(i) instanceof String)) {
                CertificateErrors.fail(SetHelper.concat("The X.509 certificate at position ", i, " must be encoded as a Base64 string"));
                return null;
            }
            wrapped.add(new Base64Value((String) sslCertsRef.get(i)));
            i = i + 1;
        }
        return wrapped;
    }
}
