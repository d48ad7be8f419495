/*
 * Groups standalone helpers. They cover URL and content-type handling on a URL builder, client
 * request execution and response-body reading, lookups on values tagged as server timestamps,
 * trimming of IME surrounding text, per-view key-event bookkeeping on older platforms, packing two
 * ints into a Long, and two Compose wrappers. The URL helpers cooperate: setPathSegments writes
 * the segment list, buildEncodedPath joins it, and appendUrlString combines it with buildAuthority
 * into a full string. The free functions keep no state of their own and only write into objects
 * passed to them. AppHelpers branches on its concrete subclass to derive a documents root and a
 * canonical id, and it caches the id on the target.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.syromex.calrolin.R
import com.google.android.gms.internal.firebase_auth_api.Y0_2
import java.io.Reader
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.nio.charset.Charset
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.typeOf
import kotlinx.coroutines.Job
import N3.x0
import o5.M_2

@JvmField
var enabled: Boolean = false

@JvmField
var cachedMethod: Method? = null

/**
 * Recurses while the value stored under '__previous_value__' is itself a server-timestamp marker,
 * so a chain of nested markers resolves to the first entry that is not one; recursion depth equals
 * the chain length.
 */
fun resolvePreviousValue(x: x0): x0 {
    val prev = x.Q().y("__previous_value__")
    return if (isServerTimestamp(prev)) resolvePreviousValue(prev) else prev
}

fun resolveSourceConfig(b: q4.b_2): p4.b_2 {
    return b.e().f()
}

fun mimeTypeFor(type: f.f_2): String? {
    return when (type) {
        is f.e_2 -> "image/*"
        is f.d_2 -> null
        else -> throw F0.e_2(0)
    }
}

/**
 * A null x and a missing '__type__' entry both give false; only the exact text "server_timestamp"
 * counts.
 */
fun isServerTimestamp(x: x0?): Boolean {
    val type = if (x == null) null else x.Q().y("__type__")
    return type != null && "server_timestamp" == type.S()
}

/**
 * Blank input maps to the shared default t4.f_2.f. Otherwise the parse must yield exactly one
 * element, because single() throws on zero or several. A lone '*' with no slash also yields the
 * default. Any other slashless value, an empty type, an inner space in either part, an empty
 * subtype or a second '/' throws H2.a_2(value, 4).
 */
fun parseContentType(value: String): t4.f_2 {
    if (!value.isBlank()) {
        val l = V0.r_2.G(value).single()
        val a1 = l.a
        val slashPos = a1.indexOf('/')
        if (slashPos == -1) {
            if (a1.trim() == "*") {
                return t4.f_2.f
            }
            throw H2.a_2(value, 4)
        }
        // For a1 = " text/html ", slashPos is 5, type is "text" and subtype is "html"; trimming
        // runs before the space checks, so only inner spaces such as "te xt/html" are rejected.
        val s1 = a1.substring(0, slashPos)
        val type = s1.trim()
        if (type.isEmpty()) throw H2.a_2(value, 4)
        val s2 = a1.substring(slashPos + 1)
        val subtype = s2.trim()
        if (type.contains(' ') || subtype.contains(' ')) throw H2.a_2(value, 4)
        if (subtype.isEmpty() || subtype.contains('/')) throw H2.a_2(value, 4)
        return t4.f_2(type, subtype, l.b)
    } else {
        return t4.f_2.f
    }
}

/**
 * Per the WebSocket close-frame layout the payload starts with a two-byte status code, so shorter
 * payloads return null. The bytes are copied into a fresh packet, the code is read first and
 * whatever remains becomes the reason text.
 */
fun parseCloseFrame(m: io.ktor.websocket.m_2): io.ktor.websocket.b_2? {
    if (m.b.size < 2) return null
    val packet = w5.a_2()
    N3.u_2.K(packet, m.b)
    val code = packet.c()
    val reason = c5.a_2.o0(packet, null, 3)
    return io.ktor.websocket.b_2(code, reason)
}

/**
 * Reads in 8192-char chunks until read returns -1; a zero-length read just loops again. The reader
 * is not closed here.
 */
fun readAll(reader: Reader): String {
    val out = StringWriter()
    val buf = CharArray(8192)
    var n = reader.read(buf)
    while (n >= 0) {
        out.write(buf, 0, n)
        n = reader.read(buf)
    }
    return out.toString()
}

/**
 * Chains an orientation-specific r.z_2 modifier and the overscroll effect's own modifier onto the
 * caller's modifier, then hands everything to the gesture builder together with the direction flag
 * computed below.
 */
@Composable
fun createScrollableModifier(
    modifier: Modifier,
    state: t.t0_2,
    orientation: t.W_2,
    enabled: Boolean,
    reverseScrolling: Boolean,
    flingBehavior: t.n_2?,
    interactionSource: u.j_2?,
): Modifier {
    val context = LocalContext.current
    val overscrollFactory = r.h0_2.a.current
    // remember is keyed on both context and factory, so a new factory builds a new effect instead
    // of reusing one bound to the old factory; without a factory the shared fallback r.f0_2.c is
    // used.
    val overscrollEffect: r.i0_2 = if (overscrollFactory != null) {
        remember(context, overscrollFactory) { r.m_2(context, overscrollFactory) }
    } else {
        r.f0_2.c
    }
    val semantics = if (orientation == t.W_2.Vertical) r.z_2.c else r.z_2.b
    val layoutModifier = modifier.then(semantics).then(overscrollEffect.f())
    val layoutDir = LocalLayoutDirection.current
    // Horizontal scrolling in RTL keeps the requested direction; everything else is inverted.
    val reverseDirection = if (layoutDir == LayoutDirection.Rtl && orientation != t.W_2.Vertical) {
        reverseScrolling
    } else {
        !reverseScrolling
    }
    return androidx.compose.foundation.gestures.a_2.b(
        layoutModifier,
        state,
        orientation,
        overscrollEffect,
        enabled,
        reverseDirection,
        flingBehavior,
        interactionSource,
        null,
    )
}

/**
 * Blank input clears the path and a lone "/" uses the shared t4.E_2.a list. Anything else is split
 * at every '/', so "/a/b" becomes ["", "a", "b"], and joining with '/' in buildEncodedPath gives
 * back "/a/b".
 */
fun setPathSegments(d: t4.D_2, value: String) {
    d.h = when {
        value.isBlank() -> emptyList()
        value == "/" -> t4.E_2.a
        else -> value.split('/').toMutableList()
    }
}

/**
 * On API 30 and later the work is delegated to d1.a_2.h. Older versions store the text and
 * selection in the extras Bundle through putSurroundingText.
 */
fun applySurroundingText(info: EditorInfo, text: CharSequence?) {
    val sdk = Build.VERSION.SDK_INT
    if (sdk >= 30) {
        d1.a_2.h(info, text)
        return
    }
    // Below API 30 the text must be non-null; `!!` throws NullPointerException otherwise.
    text!!
    if (sdk >= 30) {
        d1.a_2.h(info, text)
        return
    }
    // The initial selection may be given in reverse, so start and tail are taken as the smaller
    // and larger of the two ends.
    val selectionHead = info.initialSelStart
    val selectionEnd = info.initialSelEnd
    val selectionStart = if (selectionHead > selectionEnd) selectionEnd else selectionHead
    val selectionTail = if (selectionHead > selectionEnd) selectionHead else selectionEnd
    val textLength = text.length
    // A negative end or an end past the text stores null text with a 0..0 selection instead of
    // slicing out of range.
    if (selectionStart < 0 || selectionTail > textLength) {
        putSurroundingText(info, null, 0, 0)
        return
    }
    // Masking with 0xFFF keeps the input class and variation bits; three exact combinations get
    // null text instead of content.
    val inputClass = info.inputType and 0xFFF
    val isSuggestionsDisabled = inputClass == 129 || inputClass == 225 || inputClass == 18
    if (isSuggestionsDisabled) {
        putSurroundingText(info, null, 0, 0)
        return
    }
    // Texts of up to 2048 chars are stored whole with the original selection.
    if (textLength <= 2048) {
        putSurroundingText(info, text, selectionStart, selectionTail)
        return
    }
    // Longer texts are cut to a window of at most 2048 chars. The selected span is kept only if it
    // is 1024 chars or fewer (front). Before-cursor text reserves up to 80% of the rest,
    // after-cursor text takes what is left, and before-cursor text then takes any leftover.
    // Example: length 5000 with a caret at 3000 gives front 0, lengthAfterCursor min(2000,
    // 2048-1638) = 410, length 1638 and start 1362.
    val rawFront = selectionTail - selectionStart
    val maxFront = 1024
    val front = if (rawFront > maxFront) 0 else rawFront
    val rawBack = text.length - selectionTail
    val remaining = 2048 - front
    var lengthAfterCursor = Math.min(rawBack, remaining - Math.min(selectionStart, (remaining * 0.8).toInt()))
    var length = Math.min(selectionStart, remaining - lengthAfterCursor)
    var start = selectionStart - length
    // The window edges move inward so a surrogate pair is never split: a low surrogate at start
    // drops one char from the front, and a high surrogate as the last kept char drops it from the
    // back.
    if (Character.isLowSurrogate(text[start])) {
        start += 1
        length -= 1
    }
    if (Character.isHighSurrogate(text[selectionTail + lengthAfterCursor - 1])) {
        lengthAfterCursor -= 1
    }
    // When the selection was dropped (front 0, unlike rawFront), the text before and after it is
    // concatenated, and the stored selection collapses to a caret at length. Otherwise one
    // contiguous slice holds the before text, the selection and the after text, so the worked
    // example stores subSequence(1362, 3410) with selection 1638..1638.
    val newSelectionEnd = length + front
    val newTextLength = newSelectionEnd + lengthAfterCursor
    val outText = if (front != rawFront) {
        TextUtils.concat(text.subSequence(start, start + length), text.subSequence(selectionTail, selectionTail + lengthAfterCursor))
    } else {
        text.subSequence(start, start + newTextLength)
    }
    putSurroundingText(info, outText, length, newSelectionEnd)
}

/**
 * Creates the extras Bundle if absent and overwrites any earlier values under the three keys; the
 * text is copied into a SpannableStringBuilder, and null is stored as null.
 */
fun putSurroundingText(info: EditorInfo, text: CharSequence?, selStart: Int, selEnd: Int) {
    val extras: Bundle = if (info.extras == null) Bundle().also { info.extras = it } else info.extras
    extras.putCharSequence(
        "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
        if (text != null) SpannableStringBuilder(text) else null,
    )
    extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart)
    extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd)
}

/**
 * Runs function with receiver and coroutine, calling it directly when it is an S4.a_2 and
 * otherwise through w2.a_2.H. An l5.K thrown by the call hands its wrapped cause to coroutine.X
 * and is rethrown as that cause. Any other throwable becomes an l5.w_2 outcome instead of
 * propagating.
 */
fun runCoroutineBlock(coroutine: q5.q_2, alwaysThrow: Boolean, receiver: q5.q_2, function: Function2<*, *, *>): Any? {
    var result: Any?
    try {
        result = if (function !is S4.a_2) {
            w2.a_2.H(function, receiver, coroutine)
        } else {
            @Suppress("UNCHECKED_CAST")
            (function as Function2<Any?, Any?, Any?>).invoke(receiver, coroutine)
        }
    } catch (e: l5.K) {
        coroutine.X(l5.w_2(e.a, false))
        throw e.a
    } catch (t: Throwable) {
        result = l5.w_2(t, false)
    }
    // COROUTINE_SUSPENDED is returned unchanged both when the block suspended and when coroutine.Y
    // answers with l5.E_2.e.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val o1 = coroutine.Y(result)
    if (o1 === l5.E_2.e) return COROUTINE_SUSPENDED

    coroutine.p0()
    // An l5.w_2 outcome is rethrown as its cause. The one exception is when alwaysThrow is false
    // and the cause is an l5.E0_2 tied to this coroutine: then the block's own result is returned,
    // or thrown if it was itself an l5.w_2.
    if (o1 is l5.w_2) {
        if (!alwaysThrow) {
            val cause = o1.a
            // A timeout raised by this very coroutine yields the block's own result.
            if (cause is l5.E0_2 && cause.a === coroutine) {
                if (result is l5.w_2) {
                    throw result.a
                }
                return result
            }
        }
        throw o1.a
    }
    return l5.E_2.I(o1)
}

/**
 * Undoes packTwoInts: the high 32 bits become width and the low 32 bits height, so
 * 0x0000000300000004 gives width 3 and height 4 before V0.r_2.g repacks them.
 */
fun toPackedSize(packed: Long): Long {
    val width = (packed shr 32).toInt()
    val height = (packed and 0xFFFFFFFFL).toInt()
    return V0.r_2.g(width, height)
}

/**
 * Null or empty input returns a new empty list. A non-null element becomes m3.l_2 when its a text
 * is non-empty, after passing through q2.u_2.d, or m3.n_2 when its e is non-null. Elements
 * matching neither, and null elements, are dropped, so the output can be shorter than the input.
 */
fun convertAttachments(list: ArrayList<Y0_2?>?): ArrayList<m3.j_2> {
    if (list == null || list.isEmpty()) return ArrayList()
    val result = ArrayList<m3.j_2>()
    for (y in list) {
        var j: m3.j_2? = null
        if (y != null) {
            j = if (!TextUtils.isEmpty(y.a)) {
                val name = y.a
                q2.u_2.d(name)
                m3.l_2(y.b, y.c, y.d, name)
            } else {
                val e = y.e
                if (e != null) m3.n_2(y.b, y.c, y.d, e) else null
            }
        }
        if (j != null) result.add(j)
    }
    return result
}

/**
 * low is masked to 32 bits so a negative value does not sign-extend over the high half; (1, -1)
 * gives 0x00000001FFFFFFFF, whereas without the mask it would be -1.
 */
fun packTwoInts(high: Int, low: Int): Long {
    val lowBits = low.toLong() and 0xFFFFFFFFL
    val highBits = high.toLong() shl 32
    return highBits or lowBits
}

/**
 * Same result as packTwoInts(value, 0).
 */
fun shiftToHigh32(value: Int): Long {
    return value.toLong() shl 32
}

/**
 * Keeps one x.y_2 per value and modelRef, passes modelSeq to it, and publishes it to descendants
 * through the y0.K.a composition local. The parent instance seen through that local is read
 * between Z.s_2.d and Z.s_2.f, and finally guarantees the previous snapshot state is restored even
 * if the body throws.
 */
@Composable
fun ObservedValueProvider(value: Any?, modelSeq: Int, modelRef: x.z_2, leaf: @Composable () -> Unit) {
    val observerRef = remember(value, modelRef) { x.y_2(value, modelRef) }
    val derivedComposeState = observerRef.c
    val currentValueHolder = observerRef.e
    val localValueHolder = observerRef.f
    derivedComposeState.f(modelSeq)
    val localProvider = y0.K.a
    val resolved = localProvider.current as x.y_2?
    val previousSnapshot = Z.s_2.c()
    val previousObserver = previousSnapshot?.f()
    val nestedSnapshot = Z.s_2.d(previousSnapshot)
    try {
        // The e and f holders on observerRef are updated only when the parent instance differs
        // from the one last recorded in f. The a()/b() calls and the e update additionally require
        // observerRef.d.b() to be positive.
        if (resolved !== localValueHolder.value as x.y_2?) {
            localValueHolder.value = resolved
            if (observerRef.d.b() > 0) {
                (currentValueHolder.value as x.y_2?)?.b()
                resolved?.a()
                currentValueHolder.value = resolved
            }
        }
    } finally {
        Z.s_2.f(previousSnapshot, nestedSnapshot, previousObserver)
    }
    // The effect object is remembered per observerRef, so the DisposableEffect restarts only when
    // observerRef changes; providing observerRef afterwards makes it the parent read by nested
    // calls.
    val disposeEffect = remember(observerRef) { r.w_2(observerRef, 10) }
    DisposableEffect(observerRef, disposeEffect)
    CompositionLocalProvider(localProvider provides observerRef, content = leaf)
}

/**
 * left and top come from offset, and right and bottom add the matching parts of size to them;
 * offset (10, 20) with size (30, 40) gives 10, 20, 40, 60.
 */
fun rectFromOffsetAndSize(offset: Long, size: Long): h0.d_2 {
    val left = h0.c_2.d(offset)
    val top = h0.c_2.e(offset)
    val right = h0.f_2.d(size) + h0.c_2.d(offset)
    val bottom = h0.f_2.b(size) + h0.c_2.e(offset)
    return h0.d_2(left, top, right, bottom)
}

/**
 * Writes the scheme name first. 'mailto' then gets ':' plus an optional user[:password]@ and d.a;
 * 'tel', 'data' and 'about' get ':' plus d.a; 'file' gets "://", d.a and the path with a leading
 * '/' forced. Every other scheme falls through to the authority, path, query and fragment form
 * below.
 */
fun appendUrlString(d: t4.D_2, builder: StringBuilder) {
    builder.append(d.c().a)
    when (d.c().a) {
        "mailto" -> {
            val userInfo = StringBuilder()
            val user = d.e
            val pass = d.f
            if (user != null) {
                userInfo.append(user)
                if (pass != null) {
                    userInfo.append(':')
                    userInfo.append(pass)
                }
                userInfo.append("@")
            }
            val userInfoStr = userInfo.toString()
            val ssp = d.a
            builder.append(":")
            builder.append(userInfoStr)
            builder.append(ssp)
            return
        }
        "tel", "data", "about" -> {
            val ssp = d.a
            builder.append(":")
            builder.append(ssp)
            return
        }
        "file" -> {
            val host = d.a
            val pathEncoded = buildEncodedPath(d)
            builder.append("://")
            builder.append(host)
            if (!pathEncoded.startsWith('/')) builder.append('/')
            builder.append(pathEncoded)
            return
        }
    }
    builder.append("://")
    builder.append(buildAuthority(d))
    val pathEncoded = buildEncodedPath(d)
    val params: B0.O0_2 = d.i
    val trailingQuery = d.b
    // A slash is inserted only before a non-empty path that lacks one, so "a/b" becomes "/a/b"
    // while an empty path adds nothing.
    if (!pathEncoded.isBlank() && !pathEncoded.startsWith("/")) builder.append('/')
    builder.append(pathEncoded)
    // The '?' appears when any parameter exists or d.b is set, so a URL can end in a bare '?' with
    // no pairs.
    if (!(params.a as Map<*, *>).isEmpty() || trailingQuery) builder.append("?")
    // Each name is flattened to one pair per value, and a name with no values yields a single pair
    // with a null value: {a=[1,2], b=[]} becomes (a,1), (a,2), (b,null), joined with '&' through
    // the l4.c_2(3) transform.
    val tokens = ArrayList<Pair<String, String?>>()
    for (entry in params.a() as Iterable<Map.Entry<String, List<String>>>) {
        val nameKey = entry.key
        val valuesList = entry.value
        val flatValues: List<Pair<String, String?>> = if (valuesList.isEmpty()) {
            listOf(Pair(nameKey, null))
        } else {
            val result = ArrayList<Pair<String, String?>>(valuesList.size)
            for (v in valuesList) {
                result.add(Pair(nameKey, v))
            }
            result
        }
        tokens.addAll(flatValues)
    }
    tokens.joinTo(builder, "&", transform = l4.c_2(3))
    // The fragment and its '#' are written only when the fragment is non-empty.
    if (d.g.length > 0) {
        builder.append('#')
        builder.append(d.g)
    }
}

/**
 * Builds a call job from requestData.e and a context made of the engine's context, that job and
 * g4.i_2.a. It then starts g4.b_2 in that context, wrapped with g4.j_2, and returns what
 * deferred.u() yields.
 */
suspend fun performRequest(engine: g4.d_2, requestData: p4.d_2): Any? {
    val callJob = l5.i0_2(requestData.e)
    val callContext = engine.a().plus(callJob).plus(g4.i_2.a)
    // Tie the call job to the caller's job so either side's completion cleans up the other.
    val userJob: Job? = coroutineContext[l5.A_2.b]
    if (userJob != null) {
        val cleanupHandle = userJob.invokeOnCompletion(true, true, g4.k_2(callJob, 1))
        callJob.invokeOnCompletion(g4.k_2(cleanupHandle, 0))
    }
    val deferred = l5.E_2.f(engine, callContext.plus(g4.j_2(callContext)), g4.b_2(engine, requestData, null), 2)
    return deferred.u()
}

/**
 * Any throwable from typeOf is swallowed and a null KType is used, so the type info is then built
 * from the class alone; the body the call returns is cast to the channel type.
 */
suspend fun getBodyChannel(response: q4.b_2): io.ktor.utils.io.t_2 {
    val call = response.e()
    val kType = try {
        typeOf<io.ktor.utils.io.t_2>()
    } catch (e: Throwable) {
        null
    }
    val typeInfo = G4.a_2(io.ktor.utils.io.t_2::class, kType)
    return call.b(typeInfo) as io.ktor.utils.io.t_2
}

/**
 * The charset comes from the response's content type when one can be derived, otherwise from the
 * charset argument; the body is then decoded with Int.MAX_VALUE as the limit.
 */
suspend fun readBodyText(response: q4.b_2, charset: Charset): String {
    val contentType = V2.c_2.p(response)
    val candidate = if (contentType != null) V0.o_2.p(contentType) else null
    val decoder = (candidate ?: charset).newDecoder()
    val call = response.e()
    val kType = try {
        typeOf<w5.i_2>()
    } catch (e: Throwable) {
        null
    }
    val body = call.b(G4.a_2(w5.i_2::class, kType)) as w5.i_2
    return c5.a_2.N(decoder, body, Int.MAX_VALUE)
}

/**
 * index must lie inside s; an out-of-range index throws StringIndexOutOfBoundsException from
 * s[index] before the hyphen test.
 */
fun requireHyphenAt(index: Int, s: String) {
    if (s[index] != '-') {
        val msg = "Expected '-' (hyphen) at index $index, but was '${s[index]}'"
        throw IllegalArgumentException(msg)
    }
}

/**
 * Before API 33, POST_NOTIFICATIONS is not a runtime permission, so its answer comes from whether
 * notifications are enabled: 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED). Every other
 * permission is checked for this process's pid and uid.
 */
fun checkPermissionCompat(context: Context, s: String?): Int {
    if (s == null) {
        throw NullPointerException("permission must be non-null")
    }
    if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", s)) {
        return if (c1.j_2(context).a.areNotificationsEnabled()) 0 else -1
    }
    return context.checkPermission(s, Process.myPid(), Process.myUid())
}

/**
 * Tries the converters built from list through M_2.k. When none produces a value and a1.d() is
 * true, the result is w4.b_2.a only if b1.b is non-null and b1.b.c() is true, and otherwise "No
 * suitable converter found" is thrown. When a1.d() is false the channel itself is returned
 * unconverted.
 */
suspend fun convertResponseBody(list: ArrayList<Any>, a1: io.ktor.utils.io.t_2, b1: G4.a_2, charset: Charset): Any? {
    val converted = M_2.k(x4.c_2(D1.u_2(list, 1), charset, b1, a1, 0), x4.e_2(a1, null))
    if (converted == null) {
        if (a1.d()) {
            val expectedType = b1.b
            if (expectedType == null || !expectedType.c()) {
                throw H2.a_2("No suitable converter found for $b1", null as Throwable?)
            }
            return w4.b_2.a
        }
        return a1
    }
    return converted
}

/**
 * Only below API 28 does anything happen, so on API 28 and later the result is always false.
 * Per-view state lives in the R.id.tag_unhandled_key_event_manager tag and is created on first
 * use. A saved view reference for the event's key code makes the result true.
 */
fun trackKeyEventForView(view: View, event: KeyEvent): Boolean {
    val keyField: Field? = m1.z_2.a
    var didLegacyDispatch = false
    if (Build.VERSION.SDK_INT < 28) {
        val compatTagHolder = m1.y_2.d
        var tagState = view.getTag(R.id.tag_unhandled_key_event_manager) as m1.y_2?
        var viewRef: WeakReference<*>? = null
        if (tagState == null) {
            tagState = m1.y_2()
            tagState.a = null
            tagState.b = null
            tagState.c = null
            view.setTag(R.id.tag_unhandled_key_event_manager, tagState)
        }
        val queuedEventRef = tagState.c
        // The identity check against a weakly held last event means the same event object passed
        // in again for this view is processed only once.
        if (queuedEventRef == null || queuedEventRef.get() !== event) {
            tagState.c = WeakReference(event)
            if (tagState.b == null) {
                tagState.b = SparseArray<Any>()
            }
            val pastEvents = tagState.b
            // An ACTION_UP removes the saved entry for its key code, so each entry is used once;
            // other actions only look it up.
            if (event.action == KeyEvent.ACTION_UP) {
                val index = pastEvents.indexOfKey(event.keyCode)
                if (index >= 0) {
                    viewRef = pastEvents.valueAt(index) as WeakReference<*>?
                    pastEvents.removeAt(index)
                }
            }
            if (viewRef == null) {
                viewRef = pastEvents.get(event.keyCode) as WeakReference<*>?
            }
            if (viewRef != null) {
                val targetView = viewRef.get() as View?
                if (targetView != null && targetView.isAttachedToWindow) {
                    val dispatcherListener = targetView.getTag(R.id.tag_dispatcher_listener) as ArrayList<*>?
                    if (dispatcherListener != null) {
                        val lastIndex = dispatcherListener.size - 1
                        if (lastIndex >= 0) {
                            dispatcherListener[lastIndex]!!.javaClass
                            throw ClassCastException()
                        }
                    }
                }
                didLegacyDispatch = true
            }
        }
    }
    return didLegacyDispatch
}

/**
 * Bit 1 of defaults replaces the separator with ", " and bit 0x20 clears the transform. Nulls and
 * CharSequences are appended directly, a null appearing as "null"; Chars are appended as
 * characters and anything else through toString(). So [1, null, 'x'] with defaults 1 gives "1,
 * null, x", and an empty list gives "".
 */
fun joinElements(list: List<*>, separator: String, transform: O0.H?, defaults: Int): String {
    var sep = separator
    var elementTransform = transform
    if (defaults and 1 != 0) {
        sep = ", "
    }
    if (defaults and 0x20 != 0) {
        elementTransform = null
    }
    val builder = StringBuilder()
    builder.append("")
    val size = list.size
    var count = 0
    for (index in 0 until size) {
        val element = list[index]
        if (++count > 1) {
            builder.append(sep)
        }
        if (elementTransform != null) {
            p.a_2.n(element)
            throw NullPointerException()
        }
        if (element == null || element is CharSequence) {
            builder.append(element as CharSequence?)
        } else if (element is Char) {
            builder.append(element)
        } else {
            builder.append(element.toString())
        }
    }
    builder.append("")
    return builder.toString()
}

/**
 * Writes two output bytes per byte of value, covering bytes startByte through endByte-1 counted
 * from the most significant end. Each byte selects an entry of i5.d_2.a whose high and low bytes
 * are stored in order. (0, 8) fills 16 bytes from offset; endByte <= startByte writes nothing.
 */
fun writeHexDigits(value: Long, destination: ByteArray, offset: Int, startByte: Int, endByte: Int) {
    var shiftIndex = 7 - startByte
    val lastShift = 8 - endByte
    var position = offset
    if (lastShift <= shiftIndex) {
        while (true) {
            val byteValue = ((value shr (shiftIndex shl 3)) and 0xffL).toInt()
            val digits = i5.d_2.a[byteValue]
            destination[position] = (digits shr 8).toByte()
            destination[position + 1] = digits.toByte()
            position += 2
            if (shiftIndex == lastShift) {
                return
            }
            shiftIndex--
        }
    }
}

/**
 * Renders [user[:password]@]d.a[:port]. The port is added only when it is non-zero and differs
 * from d.c().b; user "u" with no password, d.a "h" and port 0 give "u@h".
 */
fun buildAuthority(d: t4.D_2): String {
    val builder = StringBuilder()
    val userInfo = StringBuilder()
    val user = d.e
    val pass = d.f
    if (user != null) {
        userInfo.append(user)
        if (pass != null) {
            userInfo.append(':')
            userInfo.append(pass)
        }
        userInfo.append("@")
    }
    builder.append(userInfo.toString())
    builder.append(d.a)
    val port = d.c
    if (port != 0 && port != d.c().b) {
        builder.append(":")
        builder.append(port.toString())
    }
    return builder.toString()
}

/**
 * A single empty segment renders as "/", because joining it alone would give "". Otherwise the
 * segments are joined with '/', so ["", "a"] gives "/a" and ["a"] gives "a".
 */
fun buildEncodedPath(d: t4.D_2): String {
    val segments = d.h
    return if (segments.isEmpty()) {
        ""
    } else if (segments.size == 1) {
        if (segments.first().length == 0) "/" else segments.first()
    } else {
        segments.joinToString("/")
    }
}

/**
 * Returns the entry stored under '__local_write_time__' converted with T().
 */
fun getLocalWriteTime(value: x0): com.google.protobuf.i0_2 {
    return value.Q().z("__local_write_time__").T()
}

/**
 * The two concrete methods branch on the runtime subclass: w3.F_2 and w3.G are handled, and any
 * other subclass throws F0.e_2(0). The remaining five operations on a1 nodes and futures are left
 * to subclasses.
 */
abstract class AppHelpers {

    /**
     * For w3.F_2, a result is built only when the query's kind is DOCUMENTS and it yields exactly
     * one segment; any other case gives null. For w3.G, target.d is returned only when target.e()
     * is true.
     */
    fun resolveDocumentsRoot(): z3.m_2? {
        if (this is w3.F_2) {
            val query = this.c
            if (W1.i_2.V(query) == w3.v_2.DOCUMENTS) {
                val segs = W1.i_2.U(query)
                if (segs != null && segs.size == 1) {
                    return z3.m_2.m(segs[0])
                }
            }
            return null
        }
        if (this !is w3.G) {
            throw F0.e_2(0)
        }
        val target = this.c
        if (target.e()) {
            return target.d
        }
        return null
    }

    /**
     * w3.F_2 joins the items of c.b() with '|'. w3.G concatenates its path, an optional "|cg:"
     * group, "|f:" filters, "|ob:" order-bys with asc or desc, an optional "|l:" limit and
     * optional bounds. That text is stored in target.a, so later calls return the cached id.
     */
    fun getCanonicalId(): String {
        val canonicalId: String
        if (this is w3.F_2) {
            canonicalId = this.c.b().joinToString("|", transform = l4.c_2(4))
        } else {
            if (this !is w3.G) {
                throw F0.e_2(0)
            }
            val target = this.c
            var id = target.a
            if (id == null) {
                // Built once and cached on the target.
                val sb = StringBuilder()
                sb.append(target.d.d())
                val collectionGroup = target.e
                if (collectionGroup != null) {
                    sb.append("|cg:")
                    sb.append(collectionGroup)
                }
                // The "|f:" and "|ob:" markers are always written even when empty; with path text
                // P and one ascending order-by on field text N, the id reads "P|f:|ob:Nasc".
                sb.append("|f:")
                for (filter in target.c) {
                    sb.append(filter.a())
                }
                sb.append("|ob:")
                for (orderBy in target.b) {
                    sb.append(orderBy.b.d())
                    sb.append(if (q.i_2.b(orderBy.a, 1)) "asc" else "desc")
                }
                if (target.d()) {
                    sb.append("|l:")
                    sb.append(target.f)
                }
                val lb = target.g
                if (lb != null) {
                    sb.append("|lb:")
                    sb.append(if (lb.a) "b:" else "a:")
                    sb.append(lb.a())
                }
                val ub = target.h
                if (ub != null) {
                    sb.append("|ub:")
                    // The upper bound inverts the lower bound's flag test: lb.a true writes "b:",
                    // but ub.a true writes "a:".
                    sb.append(if (!ub.a) "b:" else "a:")
                    sb.append(ub.a())
                }
                id = sb.toString()
                target.a = id
            }
            canonicalId = id
        }
        return canonicalId
    }

    abstract fun transferNode(waiter: a1.f_2, next: a1.f_2?)

    abstract fun unparkNode(waiter: a1.f_2, thread: Thread)

    abstract fun tryEnqueue(future: a1.g_2, listener: a1.c_2?): Boolean

    abstract fun compareAndSetState(future: a1.g_2, expect: Any?, update: Any?): Boolean

    abstract fun compareAndSetHead(future: a1.g_2, expect: a1.f_2?, update: a1.f_2?): Boolean
}
