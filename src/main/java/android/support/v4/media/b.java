/*
 * Static helpers for ad and service code, plus a small connection-callback base that instances
 * extend. The helpers rewrite ad URLs with a debug id, turn HTTP response headers into cache
 * entries with soft and hard expiry times, hash byte arrays to 64 bits, and detect instant apps.
 * They also write header-prefixed Parcel fields, check preconditions, build small immutable sets
 * and maps, copy streams, and dump proto-like objects as text by reflection. The rest picks a
 * browser package that offers a custom tabs service and draws nine-region stretched bitmaps.
 * Static fields cache the instant-app answer per application context and the chosen browser
 * package. Parcel writers that open an object header must close it with the position the opener
 * returned.
 */
package android.support.v4.media;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.android.gms.ads.internal.as;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.aba;
import com.google.android.gms.internal.abk;
import com.google.android.gms.internal.abu;
import com.google.android.gms.internal.abv;
import com.google.android.gms.internal.abx;
import com.google.android.gms.internal.anv;
import com.google.android.gms.internal.gm;
import com.google.android.gms.internal.oz;
import com.google.android.gms.internal.pp;
import com.google.android.gms.internal.xo;
import com.google.ads.mediation.j;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Only the connection-callback pair is instance state; every other member is static and needs no
 * instance.
 */
@anv
public class b {
    /**
     * Starts false and is only read back by shouldLoadFontSynchronously().
     */
    private static boolean shouldLoadFontSynchronously = false;
    /**
     * Application context for which cachedInstantAppFlag was computed; both fields are read and
     * written only while holding the b.class lock.
     */
    private static Context cachedAppContext = null;
    /**
     * Null means not computed yet; isInstantApp recomputes whenever this or cachedAppContext is
     * null.
     */
    private static Boolean cachedInstantAppFlag = null;
    /**
     * Memo for getCustomTabsPackage; a null result is not treated as cached, so the package scan
     * runs again on the next call.
     */
    private static String cachedBrowserPackage = null;
    /**
     * Set through setInternalConnectionCallback; replaced on each call.
     */
    c mConnectionCallbackInternal;
    /**
     * Built in the constructor on API 21 and above, otherwise null, so code using it must handle
     * null on older platforms.
     */
    final Object mConnectionCallbackObj;

    /**
     * The URL comes back unchanged unless the as.D() check passes for this context, the URL is
     * non-empty and an id is available.
     */
    public static String maybeReplaceDebugId(String url, Context context) {
        if (!as.D().a(context) || TextUtils.isEmpty(url)) {
            return url;
        }
        String id = as.D().h(context);
        if (id == null) {
            return url;
        }
        // When the Boolean stored under abk.aj is true, the pattern to replace is read from abk.ak
        // and the URL is rewritten only if it contains that pattern.
        aba adDebugEnabled = abk.aj;
        if (((Boolean) as.q().a(adDebugEnabled)).booleanValue()) {
            String pattern = (String) as.q().a(abk.ak);
            // gm.d is tried first, then gm.e; each match records the id through a different as.D()
            // call, and a URL matching neither is returned untouched.
            if (url.contains(pattern)) {
                as.e();
                if (gm.d(url)) {
                    as.D().d(context, id);
                } else {
                    as.e();
                    if (!gm.e(url)) {
                        return url;
                    }
                    as.D().e(context, id);
                }
                // replaceAll treats the pattern as a regular expression, so characters like '.' in
                // it match any character and every occurrence is replaced.
                return url.replaceAll(pattern, id);
            }
            return url;
        }
        if (url.contains("")) {
            return url;
        }
        // Same gm.d then gm.e choice as the branch above, but the result is built by gm.a rather
        // than by replaceAll.
        as.e();
        if (gm.d(url)) {
            as.D().d(context, id);
        } else {
            as.e();
            if (!gm.e(url)) {
                return url;
            }
            as.D().e(context, id);
        }
        as.e();
        return gm.a(url, "", id).toString();
    }

    /**
     * Returns null when Cache-Control holds no-cache or no-store, so such responses are never
     * cached. Example: "max-age=60, stale-while-revalidate=30" at now=1,000,000 ms gives soft
     * expiry 1,060,000 and final expiry 1,090,000. Adding must-revalidate makes final equal soft.
     */
    public static pp parseCacheEntry(abv response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.b;
        long serverDate = 0;
        long lastModifiedDate = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long finalExpire = 0;
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;
        String headerValue = headers.get("Date");
        // A missing or unparsable Date becomes 0, which later turns off the Expires-based expiry
        // path.
        serverDate = headerValue != null ? parseHttpDate(headerValue) : 0;
        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            // Directives are split on commas and trimmed, so "max-age=60 , no-store" still sees
            // no-store and returns null partway through the loop.
            String[] directives = cacheControl.split(",");
            for (int i = 0; i < directives.length; i++) {
                String token = directives[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        // substring(8) skips the 8 characters of "max-age="; a bad number is
                        // ignored and leaves 0, which makes the entry expire immediately.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        // 23 is the length of "stale-while-revalidate="; a bad number leaves 0, so
                        // no stale window is added.
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception e) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }
        String headerExpires = headers.get("Expires");
        serverExpires = headerExpires != null ? parseHttpDate(headerExpires) : 0;
        String headerLastModified = headers.get("Last-Modified");
        if (headerLastModified != null) {
            lastModifiedDate = parseHttpDate(headerLastModified);
        }
        String serverEtag = headers.get("ETag");
        // Any Cache-Control header takes precedence over Expires, even one without max-age; then
        // maxAge is 0 and the soft expiry equals now.
        if (hasCacheControl) {
            softExpire = (maxAge * 1000) + now;
            finalExpire = !mustRevalidate ? ((staleWhileRevalidate * 1000) + softExpire) : softExpire;
        } else if (serverDate <= 0 || serverExpires < serverDate) {
            finalExpire = 0;
            softExpire = 0;
        } else {
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        }
        // The whole header map is stored by reference with the entry, together with the ETag and
        // the parsed dates.
        pp entry = new pp();
        entry.a = response.a;
        entry.b = serverEtag;
        entry.f = softExpire;
        entry.e = finalExpire;
        entry.c = serverDate;
        entry.d = lastModifiedDate;
        entry.g = headers;
        return entry;
    }

    /**
     * Uses the Apache DateUtils default date patterns; any string they reject maps to 0, which
     * callers treat the same as a missing header.
     */
    private static long parseHttpDate(String dateString) {
        try {
            return DateUtils.parseDate(dateString).getTime();
        } catch (DateParseException e) {
            return 0;
        }
    }

    /**
     * Example: "text/html; charset=UTF-8" splits into the media type and " charset=UTF-8".
     * Parameter 1 trims and splits to ["charset", "UTF-8"], so "UTF-8" is returned. The key match
     * is case-sensitive, quotes are kept, and a parameter with two '=' is skipped. Without a match
     * the result is ISO-8859-1.
     */
    public static String getCharset(Map headers) {
        String contentType = (String) headers.get("Content-Type");
        if (contentType != null) {
            String[] fields = contentType.split(";");
            for (int i = 1; i < fields.length; i++) {
                String[] keyValue = fields[i].trim().split("=");
                if (keyValue.length == 2 && keyValue[0].equals("charset")) {
                    return keyValue[1];
                }
            }
        }
        return "ISO-8859-1";
    }

    /**
     * Reads 32 bytes at pos as four little-endian longs, mixes them with the two seeds and writes
     * the 128-bit result into output[0..1]. Callers pass their running state arrays as output, so
     * pos+32 must not exceed the array length.
     */
    private static void weakHashLen32WithSeeds(byte[] bytes, int pos, long seedA, long seedB, long[] output) {
        long w = fetch64(bytes, pos);
        long x = fetch64(bytes, pos + 8);
        long y = fetch64(bytes, pos + 16);
        long z = fetch64(bytes, pos + 24);
        long a = seedA + w;
        long rotated = Long.rotateRight(seedB + a + z, 21);
        long c = x + a + y;
        long b = rotated + Long.rotateRight(c, 44);
        output[0] = c + z;
        output[1] = b + a;
    }

    // Hash for inputs longer than 64 bytes, processed in 64-byte blocks.
    private static long cityHashLong(byte[] bytes, int pos, int length) {
        // v and w are two 128-bit running states rewritten by weakHashLen32WithSeeds each round;
        // x, y and z are the other three state words.
        long[] v = new long[2];
        long[] w = new long[2];
        long x = fetch64(bytes, 0) + 95310865018149119L;
        // end is the start of the last full 64-byte block inside length-1 bytes, and lastPos
        // starts the final 64 bytes. Example: length 100 gives last 99, end 64, tail 35 and
        // lastPos 36, so the final round rereads bytes 36..99. Length 65 gives end 64 and lastPos
        // 1.
        int last = length - 1;
        int end = (last / 64) << 6;
        int tail = last & 63;
        int lastPos = end + tail - 63;
        long y = 2480279821605975764L;
        long z = 1390051526045402406L;
        // Each pass consumes the 64 bytes at pos and stops once pos reaches end, so length must
        // exceed 64 for end to be at least 64.
        while (true) {
            long roundX = Long.rotateRight(x + y + v[0] + fetch64(bytes, pos + 8), 37) * -5435081209227447693L;
            long roundY = Long.rotateRight(y + v[1] + fetch64(bytes, pos + 48), 42) * -5435081209227447693L;
            long mixedX = roundX ^ w[1];
            y = roundY + (v[0] + fetch64(bytes, pos + 40));
            x = Long.rotateRight(z + w[0], 33) * -5435081209227447693L;
            weakHashLen32WithSeeds(bytes, pos, v[1] * -5435081209227447693L, mixedX + w[0], v);
            weakHashLen32WithSeeds(bytes, pos + 32, x + w[1], y + fetch64(bytes, pos + 16), w);
            pos += 64;
            // The closing round builds its multiplier from the low byte of mixedX and the tail
            // count. It hashes the last 64 bytes at lastPos, which may overlap bytes already
            // hashed, then folds v, w, x, y and z into one value.
            if (pos == end) {
                long mul = ((mixedX & 255L) << 1) + -5435081209227447693L;
                w[0] += (long) tail;
                v[0] += w[0];
                w[0] += v[0];
                long finalX = Long.rotateRight(x + y + v[0] + fetch64(bytes, lastPos + 8), 37) * mul;
                long finalY = Long.rotateRight(y + v[1] + fetch64(bytes, lastPos + 48), 42) * mul;
                finalX ^= w[1] * 9L;
                finalY += v[0] * 9L + fetch64(bytes, lastPos + 40);
                long finalZ = Long.rotateRight(mixedX + w[0], 33) * mul;
                weakHashLen32WithSeeds(bytes, lastPos, v[1] * mul, finalX + w[0], v);
                weakHashLen32WithSeeds(bytes, lastPos + 32, finalZ + w[1], fetch64(bytes, lastPos + 16) + finalY, w);
                return hashMix(hashMix(v[0], w[0], mul) + ((finalY >>> 47) ^ finalY) * -4348849565147123417L + finalX,
                        hashMix(v[1], w[1], mul) + finalZ, mul);
            }
            // z takes this round's mixedX while x already holds the rotated z, so the two words
            // trade roles for the next block.
            z = mixedX;
        }
    }

    /**
     * Always little-endian whatever the platform byte order; ByteBuffer.wrap throws
     * IndexOutOfBoundsException when fewer than 8 bytes remain at index.
     */
    private static long fetch64(byte[] src, int index) {
        ByteBuffer bb = ByteBuffer.wrap(src, index, 8);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getLong();
    }

    /**
     * Folds two 64-bit words into one with two xor, shift-by-47 and multiply rounds, each using
     * the same mul.
     */
    private static long hashMix(long upper, long lower, long mul) {
        long a = (upper ^ lower) * mul;
        long b = (a ^ (a >>> 47) ^ lower) * mul;
        return (b ^ (b >>> 47)) * mul;
    }

    /**
     * Picks a mixing path by length: 0, 1-3, 4-7, 8-16, 17-32, 33-64 and over 64 bytes. The
     * shorter paths read overlapping words from both ends instead of looping.
     */
    public static long cityHash64(byte[] data) {
        int length = data.length;
        if (length < 0 || length > data.length) {
            throw new IndexOutOfBoundsException("Out of bound index with offput: 0 and length: " + length);
        } else if (length <= 32) {
            if (length <= 16) {
                // 8-16 bytes: the first and last 8 bytes are read, and they overlap when length is
                // below 16. Example: length 10 reads bytes 0..7 and 2..9.
                if (length >= 8) {
                    long mul = (((long) length) * 2) - 7286425919675154353L;
                    long a = fetch64(data, 0) + -7286425919675154353L;
                    long b = fetch64(data, length - 8);
                    return hashMix((Long.rotateRight(b, 37) * mul) + a, (Long.rotateRight(a, 25) + b) * mul, mul);
                }
                // 4-7 bytes: the first and last 4 bytes are read as unsigned ints, so length 5
                // reads bytes 0..3 and 1..4.
                if (length >= 4) {
                    return hashMix(((long) length) + ((((long) fetch32(data, 0)) & 4294967295L) << 3), 4294967295L & ((long) fetch32(data, length - 4)), (((long) length) * 2) - 7286425919675154353L);
                }
                // 1-3 bytes: the first, middle and last byte are used. Example: length 1 uses
                // data[0] three times, length 3 uses data[0], data[1] and data[2]. Empty input
                // returns the fixed constant below.
                if (length > 0) {
                    byte a = data[0];
                    byte b = data[length >> 1];
                    byte c = data[length - 1];
                    long y = (((long) (a & 255)) + (((long) (b & 255)) << 8)) * -7286425919675154353L;
                    long z = (((long) length) + (((long) (c & 255)) << 2)) * -4348849565147123417L;
                    long mixed = z ^ y;
                    return (mixed ^ (mixed >>> 47)) * -7286425919675154353L;
                }
                return -7286425919675154353L;
            }
            // 17-32 bytes: the first 16 and last 16 bytes are mixed and overlap when length is
            // below 32. The length enters through mul.
            long mul = (((long) length) * 2) - 7286425919675154353L;
            long a = fetch64(data, 0) * -5435081209227447693L;
            long b = fetch64(data, 8);
            long c = fetch64(data, length - 8) * mul;
            long d = fetch64(data, length - 16) * -7286425919675154353L;
            return hashMix(Long.rotateRight(a + b, 43) + Long.rotateRight(c, 30) + d, a + Long.rotateRight(b + -7286425919675154353L, 18) + c, mul);
        } else if (length <= 64) {
            // 33-64 bytes: a first mix over the first 16 and last 16 bytes yields y and z. These
            // are added into the words at offsets 16, 24 and length-32, length-24 for a second
            // mix.
            long mul = (((long) length) * 2) - 7286425919675154353L;
            long a = fetch64(data, 0) * -7286425919675154353L;
            long b = fetch64(data, 8);
            long c = fetch64(data, length - 8) * mul;
            long d = fetch64(data, length - 16) * -7286425919675154353L;
            long y = Long.rotateRight(a + b, 43) + Long.rotateRight(c, 30) + d;
            long z = hashMix(y, a + Long.rotateRight(b + -7286425919675154353L, 18) + c, mul);
            long e = fetch64(data, 16) * mul;
            long f = fetch64(data, 24);
            long g = (y + fetch64(data, length - 32)) * mul;
            long h = (z + fetch64(data, length - 24)) * mul;
            return hashMix(Long.rotateRight(e + f, 43) + Long.rotateRight(g, 30) + h, e + Long.rotateRight(f + a, 18) + g, mul);
        } else {
            return cityHashLong(data, 0, length);
        }
    }

    /**
     * Assembles a little-endian int, masking each byte with 0xff so negative bytes do not
     * sign-extend. The result can still be negative, which is why callers mask it with 0xFFFFFFFF.
     */
    private static int fetch32(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) | ((bytes[offset + 1] & 0xff) << 8) | ((bytes[offset + 2] & 0xff) << 16) | ((bytes[offset + 3] & 0xff) << 24);
    }

    /**
     * Holds the class lock for the whole check, so concurrent callers compute the flag at most
     * once per application context.
     */
    public static boolean isInstantApp(Context context) {
        synchronized (b.class) {
            Context applicationContext = context.getApplicationContext();
            // The cache is keyed by application-context identity, so a different context triggers
            // a fresh check.
            if (cachedAppContext == null || cachedInstantAppFlag == null || cachedAppContext != applicationContext) {
                cachedInstantAppFlag = null;
                // Newer platforms answer through PackageManager, older ones by probing for the runtime class.
                if (Build.VERSION.SDK_INT > 25 || "".equals(Build.VERSION.CODENAME) || Build.VERSION.CODENAME.startsWith("")) {
                    try {
                        // Calls PackageManager.isInstantApp by reflection; if the method is
                        // missing, inaccessible or throws, the answer is false.
                        cachedInstantAppFlag = (Boolean) PackageManager.class.getDeclaredMethod("isInstantApp").invoke(applicationContext.getPackageManager());
                    } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                        cachedInstantAppFlag = Boolean.FALSE;
                    }
                } else {
                    try {
                        // The answer here is true when the context's class loader can load the
                        // runtime class, false otherwise.
                        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                        cachedInstantAppFlag = Boolean.TRUE;
                    } catch (ClassNotFoundException e) {
                        cachedInstantAppFlag = Boolean.FALSE;
                    }
                }
                cachedAppContext = applicationContext;
            }
            // The cached Boolean is auto-unboxed; it is never null at this point because both
            // branches above assign it.
            return cachedInstantAppFlag;
        }
    }

    /**
     * Android Base64 flags: 11 is URL_SAFE|NO_WRAP|NO_PADDING, and 2 is NO_WRAP with standard
     * characters and padding.
     */
    public static String encodeBase64(byte[] bytes, boolean urlSafe) {
        return Base64.encodeToString(bytes, urlSafe ? 11 : 2);
    }

    /**
     * Base64.decode throws IllegalArgumentException by itself on malformed input. This extra check
     * also rejects non-empty input that decodes to zero bytes, while empty input returns an empty
     * array.
     */
    public static byte[] decodeBase64(String encoded, boolean urlSafe) {
        byte[] bytes = Base64.decode(encoded, urlSafe ? 11 : 2);
        if (bytes.length == 0 && encoded.length() > 0) {
            String value = String.valueOf(encoded);
            throw new IllegalArgumentException(value.length() != 0 ? "Unable to decode ".concat(value) : new String("Unable to decode "));
        }
        return bytes;
    }

    /**
     * Returns false without calling the recorder when either argument is null, otherwise whatever
     * recorder.a returns.
     */
    public static boolean recordEvent(abx recorder, abu event, String... labels) {
        if (recorder != null && event != null) {
            return recorder.a(event, labels);
        }
        return false;
    }

    /**
     * Returns null for a null recorder; recordEvent accepts that null event and returns false.
     */
    @Nullable
    public static abu startEvent(abx recorder) {
        if (recorder == null) {
            return null;
        }
        return recorder.a();
    }

    /**
     * On API 21 and above the callback object wraps a d that holds this instance; older platforms
     * get no callback object.
     */
    public b() {
        if (Build.VERSION.SDK_INT >= 21) {
            this.mConnectionCallbackObj = new aa(new d(this));
        } else {
            this.mConnectionCallbackObj = null;
        }
    }

    /**
     * Empty by default; subclasses override these three to react to the connection events.
     */
    public void onConnected() {
    }

    public void onConnectionSuspended() {
    }

    public void onConnectionFailed() {
    }

    void setInternalConnectionCallback(c connectionCallbackInternal) {
        this.mConnectionCallbackInternal = connectionCallbackInternal;
    }

    /**
     * Output always starts with the full hints string and the adapter, then adds one entry per
     * recognized hint in the fixed order below, not in the order of hints. Example:
     * "gender,birthday" gives [hints, adapter, birthday, gender]. Repeated hints count once, and
     * unknown names add nothing.
     */
    public static Object[] createAdRequestArgs(String hints, xo adRequestParcel, String adapter, int maxConnectionType) {
        // hints must be non-null; split is called on it directly.
        String str = hints;
        List tokens = Arrays.asList(str.split(","));
        HashSet knownHints = new HashSet(tokens);
        ArrayList result = new ArrayList();
        result.add(str);
        result.add(adapter);
        if (knownHints.contains("formatString")) {
            // formatString always contributes a null entry; other optional fields add null when
            // absent, so each recognized hint adds exactly one element.
            result.add((Object) null);
        }
        if (knownHints.contains("networkType")) {
            result.add(Integer.valueOf(maxConnectionType));
        }
        if (knownHints.contains("birthday")) {
            // The birthday long comes from adRequestParcel.b_3.
            result.add(Long.valueOf(adRequestParcel.b_3));
        }
        if (knownHints.contains("extras")) {
            // Bundles are flattened with bundleToString, which yields null for a null bundle.
            result.add(bundleToString(adRequestParcel.c));
        }
        if (knownHints.contains("gender")) {
            result.add(Integer.valueOf(adRequestParcel.d));
        }
        if (knownHints.contains("keywords")) {
            if (adRequestParcel.e != null) {
                result.add(adRequestParcel.e.toString());
            } else {
                result.add((Object) null);
            }
        }
        if (knownHints.contains("isTestDevice")) {
            result.add(Boolean.valueOf(adRequestParcel.f));
        }
        if (knownHints.contains("tagForChildDirectedTreatment")) {
            result.add(Integer.valueOf(adRequestParcel.g));
        }
        if (knownHints.contains("manualImpressionsEnabled")) {
            result.add(Boolean.valueOf(adRequestParcel.h));
        }
        if (knownHints.contains("publisherProvidedId")) {
            result.add(adRequestParcel.i);
        }
        if (knownHints.contains("location")) {
            if (adRequestParcel.k != null) {
                result.add(adRequestParcel.k.toString());
            } else {
                result.add((Object) null);
            }
        }
        if (knownHints.contains("contentUrl")) {
            result.add(adRequestParcel.l);
        }
        if (knownHints.contains("networkExtras")) {
            result.add(bundleToString(adRequestParcel.m));
        }
        if (knownHints.contains("customTargeting")) {
            result.add(bundleToString(adRequestParcel.n));
        }
        if (knownHints.contains("categoryExclusions")) {
            if (adRequestParcel.o != null) {
                result.add(adRequestParcel.o.toString());
            } else {
                result.add((Object) null);
            }
        }
        if (knownHints.contains("requestAgent")) {
            result.add(adRequestParcel.p);
        }
        if (knownHints.contains("requestPackage")) {
            result.add(adRequestParcel.q);
        }
        if (knownHints.contains("isDesignedForFamilies")) {
            result.add(Boolean.valueOf(adRequestParcel.r));
        }
        return result.toArray();
    }

    /**
     * Keys are sorted by the TreeSet, so the output does not depend on Bundle iteration order.
     * Values are joined with no keys or separators, and nested bundles are flattened recursively.
     * Example: {b:2, a:"x"} gives "x2". A null bundle gives null, an empty one "".
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        TreeSet treeSet = new TreeSet(bundle.keySet());
        Iterator it = treeSet.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object value = bundle.get(key);
            if (value == null) {
                sb.append("null");
            } else if (value instanceof Bundle) {
                sb.append(bundleToString((Bundle) value));
            } else {
                sb.append(value.toString());
            }
        }
        return sb.toString();
    }

    @NonNull
    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case -1:
                return "SUCCESS_CACHE";
            case 0:
                return "SUCCESS";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 4:
                return "SIGN_IN_REQUIRED";
            case 5:
                return "INVALID_ACCOUNT";
            case 6:
                return "RESOLUTION_REQUIRED";
            case 7:
                return "NETWORK_ERROR";
            case 8:
                return "INTERNAL_ERROR";
            case 10:
                return "DEVELOPER_ERROR";
            case 13:
                return "ERROR";
            case 14:
                return "INTERRUPTED";
            case 15:
                return "TIMEOUT";
            case 16:
                return "CANCELED";
            case 17:
                return "API_NOT_CONNECTED";
            case 18:
                return "DEAD_CLIENT";
            default:
                return new StringBuilder(32).append("unknown status code: ").append(statusCode).toString();
        }
    }

    /**
     * A null status throws NullPointerException with the message. Otherwise a new oz on the main
     * looper gets the status through a(status) and is returned as the v result.
     */
    public static com.google.android.gms.common.api.v immediatePendingResult(Status status) {
        checkNotNullWithMessage(status, "Result must not be null");
        oz pendingResult = new oz(Looper.getMainLooper());
        pendingResult.a(status);
        return pendingResult;
    }

    // Field header: id in the low 16 bits, size in the high 16 bits or in a following int.
    private static void writeHeader(Parcel parcel, int id, int size) {
        // Short form packs the id in the low 16 bits and the size in the high 16. Example: id 3,
        // size 4 gives 0x00040003. From 65535 upward the high half is set to all ones and the real
        // size follows in a second int. id must fit in 16 bits.
        if (size >= 65535) {
            parcel.writeInt(-65536 | id);
            parcel.writeInt(size);
            return;
        }
        parcel.writeInt(id | (size << 16));
    }

    /**
     * Always uses the long form with a zero size placeholder. The returned position is the first
     * byte after the placeholder, and endObjectHeader needs exactly that value.
     */
    private static int startObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(-65536 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Seeks back 4 bytes to overwrite the placeholder with the byte count, then returns to the
     * end. Example: start 100 and current position 124 store 24.
     */
    private static void endObjectHeader(Parcel parcel, int start) {
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(dataPosition - start);
        parcel.setDataPosition(dataPosition);
    }

    /**
     * Opens the outer object header with fixed id 20293; the returned position must be passed to
     * endHeader once all fields are written.
     */
    public static int startHeader(Parcel parcel) {
        return startObjectHeader(parcel, 20293);
    }

    public static void endHeader(Parcel parcel, int start) {
        endObjectHeader(parcel, start);
    }

    /**
     * Booleans are stored as a 4-byte int, 1 for true and 0 for false.
     */
    public static void writeBooleanField(Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeIntField(Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    /**
     * Long fields declare a size of 8 in the short header form.
     */
    public static void writeLongField(Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeFloatField(Parcel parcel, int id, float value) {
        writeHeader(parcel, id, 4);
        parcel.writeFloat(value);
    }

    /**
     * A null string writes nothing at all, so the field is simply absent from the parcel.
     */
    public static void writeStringField(Parcel parcel, int id, String str, boolean allowNull) {
        if (str != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            parcel.writeString(str);
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    public static void writeStrongBinderField(Parcel parcel, int id, IBinder iBinder) {
        if (iBinder != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            parcel.writeStrongBinder(iBinder);
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    public static void writeParcelableField(Parcel parcel, int id, Parcelable parcelable, int flags, boolean allowNull) {
        if (parcelable != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            parcelable.writeToParcel(parcel, flags);
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    public static void writeBundleField(Parcel parcel, int id, Bundle bundle) {
        if (bundle != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            parcel.writeBundle(bundle);
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    public static void writeByteArrayField(Parcel parcel, int id, byte[] bytes) {
        if (bytes != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            parcel.writeByteArray(bytes);
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    /**
     * Writes the number of arrays first, then each inner array through Parcel.writeByteArray, all
     * under one object header.
     */
    public static void writeByteArrayArrayField(Parcel parcel, int id, byte[][] arrays) {
        if (arrays != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            int length = arrays.length;
            parcel.writeInt(length);
            for (byte[] writeByteArray : arrays) {
                parcel.writeByteArray(writeByteArray);
            }
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    public static void writeIntArrayField(Parcel parcel, int id, int[] values) {
        if (values != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            parcel.writeIntArray(values);
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    public static void writeStringArrayField(Parcel parcel, int id, String[] values) {
        if (values != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            parcel.writeStringArray(values);
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    /**
     * Writes the count and then each value unboxed, so a null element throws NullPointerException
     * while the header is still open.
     */
    public static void writeIntegerListField(Parcel parcel, int id, List<Integer> list) {
        if (list != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            int size = list.size();
            parcel.writeInt(size);
            for (int i = 0; i < size; i++) {
                parcel.writeInt(list.get(i).intValue());
            }
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    public static void writeStringListField(Parcel parcel, int id, List<String> list) {
        if (list != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            parcel.writeStringList(list);
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    /**
     * Null slots are written as a single int 0; others go through writeParcelableItem with the
     * caller's flags.
     */
    public static void writeParcelableArrayField(Parcel parcel, int id, Parcelable[] parcelables, int flags) {
        if (parcelables != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            int length = parcelables.length;
            parcel.writeInt(length);
            for (int i = 0; i < length; i++) {
                Parcelable parcelable = parcelables[i];
                if (parcelable == null) {
                    parcel.writeInt(0);
                } else {
                    writeParcelableItem(parcel, parcelable, flags);
                }
            }
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    /**
     * Same layout as the array version but always passes 0 as the write flags; allowNull is not
     * read.
     */
    public static void writeParcelableListField(Parcel parcel, int id, List list, boolean allowNull) {
        if (list != null) {
            int startObjectHeader = startObjectHeader(parcel, id);
            int size = list.size();
            parcel.writeInt(size);
            for (int i = 0; i < size; i++) {
                Parcelable parcelable = (Parcelable) list.get(i);
                if (parcelable == null) {
                    parcel.writeInt(0);
                } else {
                    writeParcelableItem(parcel, parcelable, 0);
                }
            }
            endObjectHeader(parcel, startObjectHeader);
        }
    }

    // Writes a presence marker, then patches in the item's size after writing it.
    private static void writeParcelableItem(Parcel parcel, Parcelable parcelable, int flags) {
        // The 1 is overwritten by the size, so a reader sees 0 for a null slot and the byte size
        // otherwise. Example: slot at 200 and item bytes 204..240 leave 36 at offset 200.
        int dataPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int startPosition = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);
        int endPosition = parcel.dataPosition();
        parcel.setDataPosition(dataPosition);
        parcel.writeInt(endPosition - startPosition);
        parcel.setDataPosition(endPosition);
    }

    /**
     * Returns the reference so the check can wrap an expression inline.
     */
    public static Object checkNotNull(Object reference) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException("null reference");
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    public static String checkNotEmpty(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        throw new IllegalArgumentException("Given String is empty or null");
    }

    /**
     * The message goes through String.valueOf, so a null message yields the text "null" rather
     * than a second exception.
     */
    public static String checkNotEmptyWithMessage(String str, Object errorMessage) {
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        throw new IllegalArgumentException(String.valueOf(errorMessage));
    }

    public static Object checkNotNullWithMessage(Object obj, Object errorMessage) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(String.valueOf(errorMessage));
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(boolean expression, Object obj) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(obj));
        }
    }

    /**
     * The template is formatted only when the check fails, so passing arguments costs no
     * formatting on success.
     */
    public static void checkStateFormatted(boolean expression, String template, Object... args) {
        if (!expression) {
            throw new IllegalStateException(String.format(template, args));
        }
    }

    public static void checkArgumentWithMessage(boolean expression, Object obj) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(obj));
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkOnMainThread(String errorMessage) {
        if (!isOnMainThread()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkNotOnMainThread(String errorMessage) {
        if (isOnMainThread()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Compares looper identity; a thread with no looper has a null Looper.myLooper() and always
     * fails the check.
     */
    public static void checkOnHandlerThread(Handler handler) {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Must be called on the handler thread");
        }
    }

    /**
     * Unlike checkNotNull, this throws IllegalArgumentException and returns nothing.
     */
    public static void checkNotNullValue(Object reference) {
        if (reference == null) {
            throw new IllegalArgumentException("null reference");
        }
    }

    /**
     * Up to 256 entries the set comes from com.google.android.gms.common.util.a. Larger sizes get
     * a HashSet with load factor 1.0, so expectedSize entries fit without a resize.
     */
    private static Set<Object> newHashSetWithCapacity(int expectedSize) {
        if (expectedSize <= 256) {
            return new com.google.android.gms.common.util.a(expectedSize);
        }
        return new HashSet<>(expectedSize, 1.0f);
    }

    /**
     * Duplicate arguments collapse, so the result can hold fewer than three elements; it is an
     * unmodifiable view of a fresh set.
     */
    private static Set<Object> setOf3(Object o1, Object o2, Object o3) {
        Set<Object> newHashSet = newHashSetWithCapacity(3);
        newHashSet.add(o1);
        newHashSet.add(o2);
        newHashSet.add(o3);
        return Collections.unmodifiableSet(newHashSet);
    }

    /**
     * Capacity 7 is only a starting size; more arguments grow the set, and duplicates collapse.
     */
    public static Set setOf(Object... args) {
        Set<Object> newHashSet = newHashSetWithCapacity(7);
        Collections.addAll(newHashSet, args);
        return Collections.unmodifiableSet(newHashSet);
    }

    /**
     * Up to 256 entries use an androidx ArrayMap; above that a HashMap sized to hold expectedSize
     * entries without resizing.
     */
    private static Map<Object, Object> newMapWithCapacity(int expectedSize) {
        if (expectedSize <= 256) {
            return new ArrayMap(expectedSize);
        }
        return new HashMap(expectedSize, 1.0f);
    }

    /**
     * A repeated key keeps the later value. Example: mapOf2(k, 1, k, 2) returns {k=2}.
     */
    public static Map mapOf2(Object k1, Object v1, Object k2, Object v2) {
        Map<Object, Object> newMapWithCapacity = newMapWithCapacity(2);
        newMapWithCapacity.put(k1, v1);
        newMapWithCapacity.put(k2, v2);
        return Collections.unmodifiableMap(newMapWithCapacity);
    }

    public static Map mapOf6(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3, Object k4, Object v4, Object k5, Object v5, Object k6, Object v6) {
        Map<Object, Object> newMapWithCapacity = newMapWithCapacity(6);
        newMapWithCapacity.put(k1, v1);
        newMapWithCapacity.put(k2, v2);
        newMapWithCapacity.put(k3, v3);
        newMapWithCapacity.put(k4, v4);
        newMapWithCapacity.put(k5, v5);
        newMapWithCapacity.put(k6, v6);
        return Collections.unmodifiableMap(newMapWithCapacity);
    }

    /**
     * Returns null for null or empty data or a count outside 1..data.length. Each line holds 16
     * bytes with " -" after the eighth and an offset prefix. Example: count 20 gives two lines of
     * 16 and 4 bytes, each ending in a newline.
     */
    public static String hexDump(byte[] data, int count) {
        if (data == null || data.length == 0 || count <= 0 || count > data.length) {
            return null;
        }
        // Rounds up to whole lines, so count 17 reserves two lines.
        int size = ((count + 16) - 1) / 16;
        StringBuilder sb = new StringBuilder(size * 57);
        int remaining = count;
        int num = 0;
        int cincol = 0;
        while (remaining > 0) {
            if (cincol == 0) {
                sb.append(String.format(count < 65536 ? "" : "", new Object[]{Integer.valueOf(num)}));
            } else if (cincol == 8) {
                sb.append(" -");
            }
            sb.append(String.format("", new Object[]{Integer.valueOf(data[num] & 255)}));
            remaining--;
            cincol++;
            if (cincol == 16 || remaining == 0) {
                sb.append('\n');
                cincol = 0;
            }
            num++;
        }
        return sb.toString();
    }

    /**
     * Null is ignored and IOException swallowed; runtime exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Delegates with a 1024-byte buffer size.
     */
    private static long copyStreamDefault(InputStream in, OutputStream out, boolean closeStreams) throws IOException {
        return copyStream(in, out, closeStreams, 1024);
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and returns the total number of bytes copied.
     * When closeStreams is set, both streams are closed in finally, even when copying throws.
     */
    public static long copyStream(InputStream in, OutputStream out, boolean closeStreams, int bufferSize) throws IOException {
        long length = 0;
        byte[] buf = new byte[1024];
        try {
            while (true) {
                int read = in.read(buf, 0, 1024);
                if (read != -1) {
                    length += (long) read;
                    out.write(buf, 0, read);
                } else {
                    return length;
                }
            }
        } finally {
            if (closeStreams) {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    /**
     * The whole stream is buffered in memory before the byte array is returned.
     */
    public static byte[] readStreamToBytes(InputStream in, boolean closeStreams) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        copyStream(in, baos, true, 1024);
        return baos.toByteArray();
    }

    /**
     * Compares looper identity; threads without a looper get null from myLooper and count as off
     * the main thread.
     */
    public static boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Starts recursion with a null field name, so the top-level message gets no name or angle
     * brackets. Reflection failures come back as an "Error printing proto: " string instead of
     * being thrown.
     */
    public static String protoToString(com.google.android.gms.internal.h message) {
        StringBuffer result = new StringBuffer();
        try {
            appendProtoField((String) null, message, new StringBuffer(), result);
        } catch (IllegalAccessException e) {
            String valueOf = String.valueOf(e.getMessage());
            return valueOf.length() != 0 ? "Error printing proto: ".concat(valueOf) : new String("Error printing proto: ");
        } catch (InvocationTargetException e) {
            String valueOf = String.valueOf(e.getMessage());
            return valueOf.length() != 0 ? "Error printing proto: ".concat(valueOf) : new String("Error printing proto: ");
        }
        return result.toString();
    }

    /**
     * Null values print nothing. A nested message prints as "name <", its fields indented two more
     * spaces, then ">".
     */
    private static void appendProtoField(String fieldName, Object val, StringBuffer indent, StringBuffer result) throws IllegalAccessException, InvocationTargetException {
        int count;
        if (val != null) {
            if (val instanceof com.google.android.gms.internal.h) {
                int indentLength = indent.length();
                if (fieldName != null) {
                    result.append(indent).append(toSnakeCase(fieldName)).append(" <\n");
                    indent.append("  ");
                }
                Class<?> message = val.getClass();
                for (Field field : message.getFields()) {
                    int modifiers = field.getModifiers();
                    String childName = field.getName();
                    // Only public (modifier bit 1), non-static (bit 8) fields print, excluding
                    // cachedSize and names starting or ending with '_'.
                    if (!"cachedSize".equals(childName) && (modifiers & 1) == 1 && (modifiers & 8) != 8 && !childName.startsWith("_") && !childName.endsWith("_")) {
                        Class<?> fieldType = field.getType();
                        Object value = field.get(val);
                        // byte[] and non-array fields print once; other arrays print one entry per
                        // element under the same name, and a null array prints nothing.
                        if (!fieldType.isArray() || fieldType.getComponentType() == Byte.TYPE) {
                            appendProtoField(childName, value, indent, result);
                        } else {
                            if (value == null) {
                                count = 0;
                            } else {
                                count = Array.getLength(value);
                            }
                            for (int i = 0; i < count; i++) {
                                appendProtoField(childName, Array.get(value, i), indent, result);
                            }
                        }
                    }
                }
                // For every public setX method, getX() is printed when hasX() exists and returns
                // true; a missing has or get method skips that name.
                for (Method method : message.getMethods()) {
                    String name = method.getName();
                    if (name.startsWith("set")) {
                        String descriptor = name.substring(3);
                        try {
                            String valueOf = String.valueOf(descriptor);
                            if (((Boolean) message.getMethod(valueOf.length() != 0 ? "has".concat(valueOf) : new String("has"), new Class[0]).invoke(val, new Object[0])).booleanValue()) {
                                try {
                                    String valueOf2 = String.valueOf(descriptor);
                                    appendProtoField(descriptor, message.getMethod(valueOf2.length() != 0 ? "get".concat(valueOf2) : new String("get"), new Class[0]).invoke(val, new Object[0]), indent, result);
                                } catch (NoSuchMethodException e) {
                                }
                            }
                        } catch (NoSuchMethodException e) {
                        }
                    }
                }
                if (fieldName != null) {
                    // Restoring the saved length drops the two spaces this message added before
                    // the closing bracket.
                    indent.setLength(indentLength);
                    result.append(indent).append(">\n");
                    return;
                }
                return;
            }
            // Scalars print as "snake_name: value". Strings longer than 200 characters are cut to
            // 200 plus "[...]" unless they start with "http"; a 250-character plain string keeps
            // its first 200.
            String snakeName = toSnakeCase(fieldName);
            result.append(indent).append(snakeName).append(": ");
            if (val instanceof String) {
                String escape = escapeString((!((String) val).startsWith("http") && ((String) val).length() > 200) ? String.valueOf(((String) val).substring(0, 200)).concat("[...]") : (String) val);
                result.append("\"").append(escape).append("\"");
            } else if (val instanceof byte[]) {
                appendBytes((byte[]) val, result);
            } else {
                result.append(val);
            }
            result.append("\n");
        }
    }

    /**
     * Lowercases the first character and puts '_' before each later uppercase letter. Example:
     * "FooBar" becomes "foo_bar", and "URLValue" becomes "u_r_l_value".
     */
    private static String toSnakeCase(String str) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (i == 0) {
                ch = Character.toLowerCase(ch);
            } else if (Character.isUpperCase(ch)) {
                result.append('_');
                ch = Character.toLowerCase(ch);
            }
            result.append(ch);
        }
        return result.toString();
    }

    private static String escapeString(String str) {
        int end = str.length();
        StringBuilder ret = new StringBuilder(end);
        for (int i = 0; i < end; i++) {
            char ch = str.charAt(i);
            // Characters outside printable ASCII 0x20..0x7E and both quote characters go through
            // String.format one at a time; all others are copied as they are.
            if (ch < ' ' || ch > '~' || ch == '\"' || ch == '\'') {
                ret.append(String.format("", new Object[]{Integer.valueOf(ch)}));
            } else {
                ret.append(ch);
            }
        }
        return ret.toString();
    }

    /**
     * A null array prints as an empty quoted string.
     */
    private static void appendBytes(byte[] bytes, StringBuffer sb) {
        if (bytes == null) {
            sb.append("\"\"");
            return;
        }
        sb.append('\"');
        for (byte b : bytes) {
            int value = b & 0xff;
            // Backslash (92) and double quote (34) get a backslash prefix; bytes below 32 or from
            // 127 up go through String.format; the rest are appended as characters.
            if (value == 92 || value == 34) {
                sb.append('\\');
                sb.append((char) value);
            } else if (value < 32 || value >= 127) {
                sb.append(String.format("", new Object[]{Integer.valueOf(value)}));
            } else {
                sb.append((char) value);
            }
        }
        sb.append('\"');
    }

    /**
     * Uses a plain http VIEW intent to find browsers, keeping those whose package also resolves
     * the custom tabs service action. Selection order: none gives null and one gives it. Otherwise
     * the default handler wins if it qualifies and no specialized handler exists. After that four
     * fixed package names are tried in order, then null.
     */
    public static String getCustomTabsPackage(Context context) {
        String defaultViewHandlerPackageName;
        if (cachedBrowserPackage != null) {
            return cachedBrowserPackage;
        }
        PackageManager pm = context.getPackageManager();
        Intent activityIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
        // The default handler may be a chooser or absent, in which case it cannot match the
        // candidate list.
        ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0);
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
        } else {
            defaultViewHandlerPackageName = null;
        }
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        ArrayList<String> packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("androidx.browser.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }
        if (packagesSupportingCustomTabs.isEmpty()) {
            cachedBrowserPackage = null;
        } else if (packagesSupportingCustomTabs.size() == 1) {
            cachedBrowserPackage = packagesSupportingCustomTabs.get(0);
        } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName) && !hasSpecializedHandler(context, activityIntent) && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
            cachedBrowserPackage = defaultViewHandlerPackageName;
        } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            cachedBrowserPackage = "com.android.chrome";
        } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
            cachedBrowserPackage = "com.chrome.beta";
        } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
            cachedBrowserPackage = "com.chrome.dev";
        } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
            cachedBrowserPackage = "com.google.android.apps.chrome";
        }
        // Stays null when several candidates exist but none matches, so the scan repeats on the
        // next call.
        return cachedBrowserPackage;
    }

    /**
     * Flag 64 is PackageManager.GET_RESOLVED_FILTER, which fills ResolveInfo.filter. A handler
     * whose filter declares both data authorities and data paths counts as specialized. A
     * RuntimeException is logged and yields false.
     */
    private static boolean hasSpecializedHandler(Context context, Intent intent) {
        try {
            List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, 64);
            if (handlers == null || handlers.size() == 0) {
                return false;
            }
            for (ResolveInfo resolveInfo : handlers) {
                IntentFilter filter = resolveInfo.filter;
                if (filter != null) {
                    if (filter.countDataAuthorities() != 0 && filter.countDataPaths() != 0 && resolveInfo.activityInfo != null) {
                        return true;
                    }
                }
            }
            return false;
        } catch (RuntimeException e) {
            Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
            return false;
        }
    }

    /**
     * Passes the message to j.a only while the Boolean stored under abk.ci is true; isEnabled
     * reads the same flag.
     */
    public static void logDebugIfEnabled(String message) {
        aba flag = abk.ci;
        if (((Boolean) as.q().a(flag)).booleanValue()) {
            j.a(message);
        }
    }

    public static boolean isEnabled() {
        aba flag = abk.ci;
        return ((Boolean) as.q().a(flag)).booleanValue();
    }

    /**
     * Both branches call StringDecoder.ds, and isConverter() decides which one runs; the same
     * shape repeats in the three getters below.
     */
    public static String getBannerAdId() {
        if (isConverter()) {
            return StringDecoder.ds(new byte[]{});
        }
        return StringDecoder.ds(new byte[]{});
    }

    public static String getInterstitialAdId() {
        if (isConverter()) {
            return StringDecoder.ds(new byte[]{});
        }
        return StringDecoder.ds(new byte[]{});
    }

    public static String getAdAppId() {
        if (isConverter()) {
            return StringDecoder.ds(new byte[]{});
        }
        return StringDecoder.ds(new byte[]{});
    }

    public static String getEncodedPublicKey() {
        if (isConverter()) {
            return StringDecoder.ds(new byte[]{});
        }
        return StringDecoder.ds(new byte[]{});
    }

    /**
     * True when the lowercased literal "editorfull" contains the decoded string.
     */
    public static boolean isConverter() {
        return "editorFull".toLowerCase().contains(StringDecoder.ds(new byte[]{}));
    }

    /**
     * Checks run in order and the first match wins, returning 0, 1 or 2; -1 when none matches.
     */
    public static int getFlavorType() {
        if ("editorFull".toLowerCase().contains(StringDecoder.ds(new byte[]{}))) {
            return 0;
        }
        if ("editorFull".toLowerCase().contains(StringDecoder.ds(new byte[]{}))) {
            return 1;
        }
        if ("editorFull".toLowerCase().contains(StringDecoder.ds(new byte[]{}))) {
            return 2;
        }
        return -1;
    }

    /**
     * Same as the five-argument drawBitmap with scale 1.0.
     */
    public static void drawBitmap(Bitmap src, int frameW, Canvas canvas, RectF dest) {
        drawBitmap(src, frameW, canvas, dest, 1.0f);
    }

    public static void DrawControl(View view, Canvas canvas, Bitmap src, int size) {
        // Cuts src into a 3x3 grid with size-by-size corners. Corners are copied unscaled, edges
        // stretch along one axis and the centre along both, to fill the view. Example: 30x30
        // source, size 10, 100x40 view stretches the top edge's 10..20 slice to 10..90.
        canvas.drawBitmap(src, new Rect(0, 0, size, size), new Rect(0, 0, size, size), (Paint) null);
        canvas.drawBitmap(src, new Rect(size, 0, src.getWidth() - size, size), new Rect(size, 0, view.getWidth() - size, size), (Paint) null);
        canvas.drawBitmap(src, new Rect(src.getWidth() - size, 0, src.getWidth(), size), new Rect(view.getWidth() - size, 0, view.getWidth(), size), (Paint) null);
        canvas.drawBitmap(src, new Rect(src.getWidth() - size, size, src.getWidth(), src.getHeight() - size), new Rect(view.getWidth() - size, size, view.getWidth(), view.getHeight() - size), (Paint) null);
        canvas.drawBitmap(src, new Rect(src.getWidth() - size, src.getHeight() - size, src.getWidth(), src.getHeight()), new Rect(view.getWidth() - size, view.getHeight() - size, view.getWidth(), view.getHeight()), (Paint) null);
        canvas.drawBitmap(src, new Rect(size, src.getHeight() - size, src.getWidth() - size, src.getHeight()), new Rect(size, view.getHeight() - size, view.getWidth() - size, view.getHeight()), (Paint) null);
        canvas.drawBitmap(src, new Rect(0, src.getHeight() - size, size, src.getHeight()), new Rect(0, view.getHeight() - size, size, view.getHeight()), (Paint) null);
        canvas.drawBitmap(src, new Rect(0, size, size, src.getHeight() - size), new Rect(0, size, size, view.getHeight() - size), (Paint) null);
        canvas.drawBitmap(src, new Rect(size, size, src.getWidth() - size, src.getHeight() - size), new Rect(size, size, view.getWidth() - size, view.getHeight() - size), (Paint) null);
    }

    // Nine-patch style drawing with a fixed 8px frame, stretched up to the given right edge.
    public static void DrawControl(View view, Canvas canvas, Bitmap src, int w, int h, int border) {
        // Height comes from the view and the right edge from border, with an 8-pixel frame.
        // Example: border 120 draws the right column at 112..120 and stretches the top edge over
        // 8..112.
        canvas.drawBitmap(src, new Rect(0, 0, 8, 8), new Rect(0, 0, 8, 8), (Paint) null);
        int innerRight = border - 8;
        canvas.drawBitmap(src, new Rect(8, 0, src.getWidth() - 8, 8), new Rect(8, 0, innerRight, 8), (Paint) null);
        canvas.drawBitmap(src, new Rect(src.getWidth() - 8, 0, src.getWidth(), 8), new Rect(innerRight, 0, border, 8), (Paint) null);
        canvas.drawBitmap(src, new Rect(src.getWidth() - 8, 8, src.getWidth(), src.getHeight() - 8), new Rect(innerRight, 8, border, view.getHeight() - 8), (Paint) null);
        canvas.drawBitmap(src, new Rect(src.getWidth() - 8, src.getHeight() - 8, src.getWidth(), src.getHeight()), new Rect(innerRight, view.getHeight() - 8, border, view.getHeight()), (Paint) null);
        canvas.drawBitmap(src, new Rect(8, src.getHeight() - 8, src.getWidth() - 8, src.getHeight()), new Rect(8, view.getHeight() - 8, innerRight, view.getHeight()), (Paint) null);
        canvas.drawBitmap(src, new Rect(0, src.getHeight() - 8, 8, src.getHeight()), new Rect(0, view.getHeight() - 8, 8, view.getHeight()), (Paint) null);
        canvas.drawBitmap(src, new Rect(0, 8, 8, src.getHeight() - 8), new Rect(0, 8, 8, view.getHeight() - 8), (Paint) null);
        canvas.drawBitmap(src, new Rect(8, 8, src.getWidth() - 8, src.getHeight() - 8), new Rect(8, 8, innerRight, view.getHeight() - 8), (Paint) null);
    }

    public static void drawBitmap(Bitmap src, int frameW, Canvas canvas, RectF dest, float scale) {
        // A null dest covers the canvas from 0 to width-1 and height-1.
        if (dest == null) {
            dest = new RectF(0.0f, 0.0f, (float) (canvas.getWidth() - 1), (float) (canvas.getHeight() - 1));
        }
        // The frame thickness in dest is ceil(frameW * scale) in whole pixels. Example: frameW 10
        // and scale 1.5 give 15, so corners span 15 pixels while the source slices stay 10.
        canvas.drawBitmap(src, new Rect(0, 0, frameW, frameW), new RectF(dest.left, dest.top, dest.left + ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.top + ((float) ((int) Math.ceil((double) (((float) frameW) * scale))))), (Paint) null);
        canvas.drawBitmap(src, new Rect(frameW, 0, src.getWidth() - frameW, frameW), new RectF(dest.left + ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.top, dest.right - ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.top + ((float) ((int) Math.ceil((double) (((float) frameW) * scale))))), (Paint) null);
        canvas.drawBitmap(src, new Rect(src.getWidth() - frameW, 0, src.getWidth(), frameW), new RectF(dest.right - ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.top, dest.right, dest.top + ((float) ((int) Math.ceil((double) (((float) frameW) * scale))))), (Paint) null);
        canvas.drawBitmap(src, new Rect(src.getWidth() - frameW, frameW, src.getWidth(), src.getHeight() - frameW), new RectF(dest.right - ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.top + ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.right, dest.bottom - ((float) ((int) Math.ceil((double) (((float) frameW) * scale))))), (Paint) null);
        canvas.drawBitmap(src, new Rect(src.getWidth() - frameW, src.getHeight() - frameW, src.getWidth(), src.getHeight()), new RectF(dest.right - ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.bottom - ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.right, dest.bottom), (Paint) null);
        canvas.drawBitmap(src, new Rect(frameW, src.getHeight() - frameW, src.getWidth() - frameW, src.getHeight()), new RectF(dest.left + ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.bottom - ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.right - ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.bottom), (Paint) null);
        canvas.drawBitmap(src, new Rect(0, src.getHeight() - frameW, frameW, src.getHeight()), new RectF(dest.left, dest.bottom - ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.left + ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.bottom), (Paint) null);
        canvas.drawBitmap(src, new Rect(0, frameW, frameW, src.getHeight() - frameW), new RectF(dest.left, dest.top + ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.left + ((float) ((int) Math.ceil((double) (((float) frameW) * scale)))), dest.bottom - ((float) ((int) Math.ceil((double) (((float) frameW) * scale))))), (Paint) null);
        // The centre is grown by one pixel on every side so it overlaps the surrounding pieces and
        // no uncovered gap is left between them.
        canvas.drawBitmap(src, new Rect(frameW, frameW, src.getWidth() - frameW, src.getHeight() - frameW), new RectF((dest.left + ((float) ((int) Math.ceil((double) (((float) frameW) * scale))))) - 1.0f, (dest.top + ((float) ((int) Math.ceil((double) (((float) frameW) * scale))))) - 1.0f, (dest.right - ((float) ((int) Math.ceil((double) (((float) frameW) * scale))))) + 1.0f, (dest.bottom - ((float) ((int) Math.ceil((double) (((float) frameW) * scale))))) + 1.0f), (Paint) null);
    }

    public static void drawControlWithOffset(Canvas canvas, Bitmap bmp, int width, float offsetW, float offsetH, float W, float H) {
        // rW and rH are absolute right and bottom edges, offset plus size rounded up. Example:
        // offsetW 5 and W 50.2 give rW 56.
        int rH = (int) Math.ceil((double) (offsetH + H));
        int rW = (int) Math.ceil((double) (offsetW + W));
        // A non-positive size means "fill the canvas" in that direction.
        if (H <= 0.0f) {
            rH = canvas.getHeight();
        }
        // In the fill case the right or bottom edge becomes the canvas size while the left or top
        // stays at the offset.
        if (W <= 0.0f) {
            rW = canvas.getWidth();
        }
        // Both arrays use the same order: top-left, top, top-right, right, bottom-right, bottom,
        // bottom-left, left, centre; index i of one pairs with index i of the other.
        Rect[] src = {new Rect(0, 0, width, width), new Rect(width, 0, bmp.getWidth() - width, width), new Rect(bmp.getWidth() - width, 0, bmp.getWidth(), width), new Rect(bmp.getWidth() - width, width, bmp.getWidth(), bmp.getHeight() - width), new Rect(bmp.getWidth() - width, bmp.getHeight() - width, bmp.getWidth(), bmp.getHeight()), new Rect(width, bmp.getHeight() - width, bmp.getWidth() - width, bmp.getHeight()), new Rect(0, bmp.getHeight() - width, width, bmp.getHeight()), new Rect(0, width, width, bmp.getHeight() - width), new Rect(width, width, bmp.getWidth() - width, bmp.getHeight() - width)};
        RectF[] drawRect = {new RectF(offsetW, offsetH, ((float) width) + offsetW, ((float) width) + offsetH), new RectF(((float) width) + offsetW, offsetH, ((float) rW) - ((float) width), ((float) width) + offsetH), new RectF(((float) rW) - ((float) width), offsetH, (float) rW, ((float) width) + offsetH), new RectF(((float) rW) - ((float) width), ((float) width) + offsetH, (float) rW, ((float) rH) - ((float) width)), new RectF(((float) rW) - ((float) width), ((float) rH) - ((float) width), (float) rW, (float) rH), new RectF(((float) width) + offsetW, ((float) rH) - ((float) width), ((float) rW) - ((float) width), (float) rH), new RectF(offsetW, ((float) rH) - ((float) width), ((float) width) + offsetW, (float) rH), new RectF(offsetW, ((float) width) + offsetH, ((float) width) + offsetW, ((float) rH) - ((float) width)), new RectF(((float) width) + offsetW, ((float) width) + offsetH, ((float) rW) - ((float) width), ((float) rH) - ((float) width))};
        for (int i = 0; i < 9; i++) {
            canvas.drawBitmap(bmp, src[i], drawRect[i], (Paint) null);
        }
    }

    public static boolean geq(float value, float min, float ulpIgnore) {
        // Absolute tolerance of 1e-4. Example: value 0.99995 with min 1 returns true.
        return value + 1.0E-4f >= min;
    }

    public static float lerp(float a, float b, float t) {
        // Unclamped: t=0 gives a, t=1 gives b, and values outside 0..1 extrapolate. Example: a 0,
        // b 8, t 0.25 gives 2.
        return ((1.0f - t) * a) + (t * b);
    }

    private static float max(float a, float b, float c, float d) {
        // Nested comparisons return the largest of the four. Example: (1, 5, 3, 2) fails a's test,
        // then b beats c and d, so 5 is returned; on ties the later argument wins.
        return (a <= b || a <= c || a <= d) ? (b <= c || b <= d) ? c > d ? c : d : b : a;
    }

    private static float dist(float x1, float y1, float x2, float y2) {
        // Math.hypot computes in double without intermediate overflow; the result is narrowed to
        // float.
        return (float) Math.hypot((double) (x2 - x1), (double) (y2 - y1));
    }

    /**
     * Computes the distance from the point to each rectangle corner and returns the largest; on
     * ties the later comparisons still yield that value. Example: point (0,0) and rect (0,0,3,4)
     * give 0, 3, 5 and 4, so 5 is returned.
     */
    public static float distanceToFurthestCorner(float x, float y, float rectLeft, float rectTop, float rectRight, float rectBottom) {
        float distanceToTopLeft = dist(x, y, rectLeft, rectTop);
        float distanceToTopRight = dist(x, y, rectRight, rectTop);
        float distanceToBottomLeft = dist(x, y, rectRight, rectBottom);
        float distanceToBottomRight = dist(x, y, rectLeft, rectBottom);
        if (distanceToTopLeft > distanceToTopRight && distanceToTopLeft > distanceToBottomLeft && distanceToTopLeft > distanceToBottomRight) {
            return distanceToTopLeft;
        }
        if (distanceToTopRight > distanceToBottomLeft && distanceToTopRight > distanceToBottomRight) {
            return distanceToTopRight;
        }
        if (distanceToBottomLeft > distanceToBottomRight) {
            return distanceToBottomLeft;
        }
        return distanceToBottomRight;
    }

    /**
     * Reports the static flag, which starts false.
     */
    public static boolean shouldLoadFontSynchronously() {
        return shouldLoadFontSynchronously;
    }
}
