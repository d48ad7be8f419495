/*
 * Combines many unrelated adapters in one class, selected by a kind number and a single target
 * object that the constructor picks. Each method casts target to the type it needs, so callers
 * must pair a constructor with its matching methods. A method called on an instance built for
 * another kind fails with ClassCastException. The methods cover several jobs: tracking pointer
 * changes across events, a key-to-scope map, name and value lookups passed through t4.b_2, binder
 * calls that complete a TaskCompletionSource, lazy-list offsets, keyboard and focus handling for a
 * View, and adding an App Check result to a Uri.
 */
package app.result

import T3.Q_2
import T3.c0_2
import T3.d0_2

import V3.H0_2
import V3.y0_2

import android.net.Uri
import android.os.Parcel
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.compose.foundation.lazy.LazyListState

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.internal.GenericIdpActivity

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.descriptors.SerialDescriptor

import n.I

/**
 * Implements eight interfaces at once, and each override works only for the kinds whose target
 * type it casts to.
 */
class MultiTypeAdapter : com.google.android.gms.common.api.internal.j_2<Any?, Any?>, D1.i_2<Any?>, H0_2, d0_2, k.l_2,
    Continuation<Any?, Any?>, q1.d_2<Any?, Any?>, t4.B_2 {
    /**
     * Only k branches on this value: 1 takes the first binder path and every other value takes the
     * second.
     */
    val kind: Int
    val target: Any?

    constructor(o: Any?, kind: Int) {
        this.kind = kind
        this.target = o
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 5, 6, 15 and 20 get their own objects, and every other kind gets an empty
        // ConcurrentHashMap, which m reads from.
        this.target = when (kind) {
            5 -> {
                I.a
                n.C_2()
            }
            6 -> AtomicLong()
            // The third argument true makes this map access-ordered, so each get moves the entry
            // to the end of iteration order.
            15 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            20 -> n.o_2(null)
            else -> ConcurrentHashMap<Any, Any>(16)
        }
    }

    constructor(listener: com.google.android.gms.common.api.internal.p_2?) {
        this.kind = 9
        // Null is rejected with NullPointerException before it is stored, even though the
        // parameter type allows it.
        Objects.requireNonNull(listener)
        this.target = listener
    }

    constructor(arrayList: ArrayList<*>, c0: c0_2) {
        this.kind = 8
        this.target = S2.e_2.l(arrayList)
    }

    constructor(owner: D2.d_2, request: k2.i_2) {
        this.kind = 1
        // Kind 1 sends k down the first binder path, which writes this request into the parcel.
        this.target = request
    }

    constructor(spec: V0.b_2) {
        this.kind = 16
        this.target = p.B_2(p.E_2.a, spec)
    }

    constructor(pipeline: u3.F_2) {
        this.kind = 0
        this.target = pipeline
    }

    /**
     * Pairs each pointer in the event with what target recorded for the same id on the previous
     * call, then updates that record; target must be the n.o_2 made for kind 20.
     */
    fun p(event: k.s_2, positionCalculator: B0.C_2): y0_2 {
        val pointers = event.b as ArrayList<*>
        val size = pointers.size
        val changes = n.o_2(size)
        val count = pointers.size
        var i = 0
        while (i < count) {
            val pointer = pointers.get(i) as u0.t_2
            val id = pointer.a
            val previousData = this.target as n.o_2
            // A negative slot means this id has no record from an earlier call.
            val slot = o.a_2.b(previousData.b, previousData.d, id)
            var stored: Any? = null
            if (slot >= 0) {
                stored = previousData.c[slot]
                // A stored n.p_2.a is treated the same as having no record.
                if (stored === n.p_2.a) {
                    stored = null
                }
            }
            val previous = stored as u0.s_2?
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // When an id is first seen, the previous time and position equal the current ones and
            // previousDown is false, so the change shows no elapsed time or movement.
            if (previous == null) {
                previousTime = pointer.b
                previousPosition = pointer.d
                previousDown = false
            } else {
                // Only the stored position goes through positionCalculator.F; the current position
                // is used as is.
                previousPosition = positionCalculator.F(previous.b)
                previousTime = previous.a
                previousDown = previous.c
            }
            changes.b(
                u0.r_2(
                    pointer.a, pointer.b, pointer.d, pointer.e, pointer.f, previousTime, previousPosition,
                    previousDown, pointer.g, pointer.i, pointer.j, pointer.k
                ), pointer.a
            )
            // Remember the pointer while it is down, forget it once it is released
            if (pointer.e) {
                // The record is keyed by id, so the next event with the same id finds it as its
                // previous state.
                previousData.b(u0.s_2(pointer.b, pointer.c, pointer.e), pointer.a)
            } else {
                previousData.c(pointer.a)
            }
            i++
        }
        val result = y0_2()
        result.b = changes
        result.c = event
        return result
    }

    override fun a(): Set<Map.Entry<String, List<String>>> {
        // Unlike g and names, these entries are returned without passing through t4.b_2.
        return (V0.r_2.s(this.target as t4.q_2) as B4.u_2).a()
    }

    override fun b(subject: Q_2, time: Long, previous: S2.n_2, current: S2.n_2) {
        // A non-empty S2.e_2 target throws ClassCastException on its first element (or
        // NullPointerException if that element is null), so this completes only when the target is
        // empty.
        super<d0_2>.b(subject, time, previous, current)
        val it = (this.target as S2.e_2).iterator()
        if (it.hasNext()) {
            it.next()!!
            throw ClassCastException()
        }
    }

    override fun c(function: Function2<*, *, *>, continuation: S4.i_2<Any?>): Any? {
        // The function is wrapped in H1.c_2 before it reaches the D1.i_2 target.
        val transform = H1.c_2(function, null)
        return (this.target as D1.i_2<*>).c(transform, continuation)
    }

    override fun d() {
        (this.target as AtomicLong).getAndAdd(1L)
    }

    override fun e(obj: Any?) {
        // Resumes with the value that s0.c_2.g builds from the error, and only if s() on the
        // continuation returns true; otherwise the continuation is left untouched.
        val error = obj as r1.a_2
        val continuation = this.target as l5.n_2
        if (continuation.s()) {
            continuation.resumeWith(s0.c_2.g(error))
        }
    }

    override fun f(): Flow<*> {
        return (this.target as D1.i_2<*>).f()
    }

    override fun g(name: String): List<String>? {
        // The name goes through t4.b_2.e before lookup, and each stored value goes back through
        // t4.b_2.d; a missing name returns null rather than an empty list.
        val encodedName = t4.b_2.e(name, false)
        val values = (this.target as t4.q_2).g(encodedName) as Iterable<String>?
        return values?.let { list2 ->
            val arrayList = ArrayList<String>(N4.n_2.C0(list2, 10))
            for (it in list2) {
                arrayList.add(t4.b_2.d(it, 0, 0, true, 11))
            }
            arrayList
        }
    }

    override fun h(name: String, values: List<String>) {
        // Uses the same name transform as g so that g can find the entry, but values pass the flag
        // true where the name passes false.
        val encodedName = t4.b_2.e(name, false)
        val arrayList = ArrayList<String>(N4.n_2.C0(values, 10))
        for (it in values) {
            arrayList.add(t4.b_2.e(it, true))
        }
        (this.target as t4.q_2).h(encodedName, arrayList)
    }

    override fun i(subject: Q_2, previous: S2.n_2, current: S2.n_2) {
        // Same check as in b: this only completes when the target collection is empty.
        super<d0_2>.i(subject, previous, current)
        val it = (this.target as S2.e_2).iterator()
        if (it.hasNext()) {
            it.next()!!
            throw ClassCastException()
        }
    }

    // Adds a scope for the key; a second distinct scope turns the entry into a set
    fun j(key: Any?, scope: Any?) {
        val map = this.target as n.C_2
        // A negative index is the bitwise inverse of the insertion slot, so -4 means the key is
        // absent and goes into slot 3.
        val index = map.d(key)
        val inserting = index < 0
        val existing: Any? = if (inserting) null else map.c[index]
        var value: Any? = scope
        if (existing != null) {
            if (existing is n.F_2) {
                existing.a(scope)
                value = existing
            } else if (existing !== scope) {
                val set = n.F_2()
                set.a(existing)
                set.a(scope)
                value = set
            } else {
                value = existing
            }
        }
        if (inserting) {
            val slot = index.inv()
            map.b[slot] = key
            map.c[slot] = value
        } else {
            map.c[index] = value
        }
    }

    override fun k(client: Any?, completion: Any?) {
        when (this.kind) {
            // Writes a D2.c_2 callback bound to the source, followed by the request, into the
            // service's parcel and sends it as call 2; the source is handed to the callback and
            // not completed here.
            1 -> {
                val gmsClient: com.google.android.gms.common.internal.a_2 = client as D2.m_2
                @Suppress("UNCHECKED_CAST")
                val source = completion as TaskCompletionSource<Any?>
                val callback = D2.c_2(source, 0)
                val service: D2.a_2 = gmsClient.i() as D2.n_2
                val request = this.target as k2.i_2
                val parcel = service.c()
                D2.j_2.a
                parcel.writeStrongBinder(callback)
                D2.j_2.c(parcel, request)
                service.d(parcel, 2)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val source = completion as TaskCompletionSource<Any?>
                val service: D2.a_2 = (client as s2.a_2).i() as s2.b_2
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.c)
                val request = this.target as q2.l_2
                F2.a_2.a
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                try {
                    service.b.transact(1, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
                source.setResult(null)
            }
        }
    }

    // Offset of the item from the start of the list, estimated from the average item size when it is not visible
    fun l(index: Int): Float {
        val state = this.target as LazyListState
        val layoutInfo = state.j()
        // An empty visible list returns 0 for every index, which also keeps the average below from
        // dividing by zero.
        if ((layoutInfo.j as List<*>).isEmpty()) {
            return 0f
        }
        val items = layoutInfo.j as List<*>
        val size = items.size
        var found: Any? = null
        var position = 0
        while (position < size) {
            val candidate = items.get(position)
            if ((candidate as w.o_2).a == index) {
                found = candidate
                break
            }
            position++
        }
        val item = found as w.o_2?
        if (item == null) {
            // A missing index means the item is not visible, so its offset is estimated from the
            // visible items instead.
            var total = 0
            for (itemIndex in 0 until items.size) {
                total += (items.get(itemIndex) as w.o_2).n
            }
            // The average is the integer mean of the visible sizes plus layoutInfo.p_3; for
            // example, sizes 100, 120 and 110 with p_3 = 8 give 110 + 8 = 118.
            val average = total / items.size + layoutInfo.p_3
            // For example, index 10 with h() = 4, i() = 30 and an average of 118 gives 6 * 118 -
            // 30 = 678.
            return ((index - state.h()) * average).toFloat() - state.i()
        }
        return item.m.toFloat()
    }

    fun m(descriptor: SerialDescriptor, key: F5.v_2): Any? {
        // Two-level lookup in which descriptor picks an inner map and key picks the value; a miss
        // at either level returns null.
        val map = (this.target as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        return map?.get(key)
    }

    fun n() {
        // A null target does nothing; otherwise the soft keyboard is hidden for the view's window.
        val view = this.target as View?
        if (view != null) {
            val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun names(): Set<String> {
        // Every key in the store's map passes through t4.b_2.d, and N4.l_2.r1 turns the list into
        // the returned set.
        val values = ((this.target as t4.q_2).a as Map<*, *>).keys
        val mutableList = ArrayList<String>(N4.n_2.C0(values, 10))
        for (it in values) {
            mutableList.add(t4.b_2.d(it as String, 0, 0, false, 15))
        }
        return N4.l_2.r1(mutableList)
    }

    fun o() {
        (this.target as L1.w_2).u.O()
    }

    override fun onResult(obj: Any?) {
        // Uses the same guard as e: the continuation resumes with Unit only if s() returns true.
        obj as Void?
        val continuation = this.target as l5.n_2
        if (continuation.s()) {
            continuation.resumeWith(Unit)
        }
    }

    /**
     * Returns whether a scope was removed for the key. A set entry is dropped from the map once it
     * is empty. A single-scope entry is compared with equals here, unlike the identity checks in j
     * and r.
     */
    fun q(key: Any?, scope: Any?): Boolean {
        val map = this.target as n.C_2
        val value = map.e(key) ?: return false
        if (value is n.F_2) {
            val removed = value.j(scope)
            if (removed && value.g()) {
                map.g(key)
            }
            return removed
        }
        if (value == scope) {
            map.g(key)
            return true
        }
        return false
    }

    // Walks the map's metadata groups, drops the scope from every entry and removes entries left empty
    fun r(scope: Any?) {
        val map = this.target as n.C_2
        val metadata = map.a
        val length = metadata.size - 2
        if (length >= 0) {
            var i = 0
            while (true) {
                var slots = metadata[i]
                // A group is skipped only when each of its eight bytes has the high bit set and
                // the lowest bit clear; every other group is scanned byte by byte.
                if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -9187201950435737472L) {
                    // Gives 8 for groups before the last, because the inverse of the negative i -
                    // length is non-negative and shifts to 0. Gives 7 when i == length, because
                    // the inverse of 0 is -1 and shifts to 1.
                    val count = 8 - ((i - length).inv() ushr 31)
                    var j = 0
                    while (j < count) {
                        // A byte below 128 marks a slot to examine, at index group * 8 + byte; for
                        // example, group 2, byte 5 is slot 21.
                        if ((slots and 0xffL) < 128L) {
                            val index = (i shl 3) + j
                            val key = map.b[index]
                            val value = map.c[index]
                            val emptied: Boolean
                            if (value is n.F_2) {
                                value.j(scope)
                                emptied = value.g()
                            } else {
                                // Single-scope entries match only when they are the same object as
                                // scope.
                                emptied = value === scope
                            }
                            if (emptied) {
                                map.h(index)
                            }
                        }
                        slots = slots shr 8
                        j++
                    }
                    // Only the last group has fewer than eight slots, so the walk ends after it.
                    if (count != 8) {
                        return
                    }
                }
                if (i == length) {
                    return
                }
                i = i + 1
            }
        }
    }

    fun s() {
        // An ordinary view takes whatever already holds focus in its root, while a text editor or
        // a view in edit mode requests focus itself. The root's content view is the fallback, and
        // B0.m_2 is posted only when the chosen view has window focus.
        val view = this.target as View? ?: return
        var focused: View?
        if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            focused = view.rootView.findFocus()
        } else {
            view.requestFocus()
            focused = view
        }
        if (focused == null) {
            focused = view.rootView.findViewById(android.R.id.content)
        }
        if (focused != null && focused.hasWindowFocus()) {
            focused.post(B0.m_2(focused, 21))
        }
    }

    override fun then(task: Task<Any?>): Any? {
        GenericIdpActivity.o
        val builder = (this.target as Uri).buildUpon()
        // On success the fragment becomes fac= followed by result.a, even when an App Check error
        // was logged. On failure the error is logged and the Uri is returned without a fragment.
        if (task.isSuccessful) {
            val result = task.result as h3.c_2
            val error = result.b
            if (error != null) {
                val stringBuilder = StringBuilder()
                stringBuilder.append("Error getting App Check token; using placeholder token instead. Error: ")
                stringBuilder.append(error)
                Log.w("GenericIdpActivity", stringBuilder.toString())
            }
            val stringBuilder2 = StringBuilder()
            stringBuilder2.append("fac=")
            stringBuilder2.append(result.a)
            builder.fragment(stringBuilder2.toString())
        } else {
            val stringBuilder3 = StringBuilder()
            stringBuilder3.append("Unexpected error getting App Check token: ")
            val exception = task.exception!!
            stringBuilder3.append(exception.message)
            Log.e("GenericIdpActivity", stringBuilder3.toString())
        }
        return builder.build()
    }
}
