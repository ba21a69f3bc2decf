/*
 * Bridges URL percent-encoding for the native HTTP library to Java's URLDecoder and URLEncoder,
 * turning byte arrays into strings and back with the platform default charset; one shared instance
 * is exposed.
 */
package unnamed;

import com.unity.httplib.jni.IHttpUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class UrlCodec extends IHttpUrl {
    public static final UrlCodec INSTANCE = new UrlCodec();

    @Override
    public final byte[] urlDecode(byte[] bArr) {
        String str;
        String str2 = new String(bArr);
        try {
            str = URLDecoder.decode(str2, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A "%" without two hex digits after it leaves the text as it came.
            io.sentry.android.core.t0.c("httplib HttpUrl", "Exception occurred: " + e.getMessage());
            str = str2;
        }
        return str.getBytes();
    }

    @Override
    public final byte[] urlEncode(byte[] bArr) {
        String str;
        String str2 = new String(bArr);
        try {
            // Example: "a b-c.d_e" becomes "a+b-c.d_e" from URLEncoder, then "a%20b%2Dc%2Ed%5Fe"
            // after the replacements, so only letters, digits and * stay unescaped.
            str = URLEncoder.encode(str2, "UTF-8").replaceAll("\\+", "%20").replaceAll("-", "%2D").replaceAll("\\.", "%2E").replaceAll("_", "%5F");
        } catch (UnsupportedEncodingException e) {
            io.sentry.android.core.t0.c("httplib HttpUrl", "Exception occurred: " + e.getMessage());
            str = null;
        }
        return str.getBytes();
    }
}
