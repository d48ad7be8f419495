package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Padding modifiers; callers give dp as Int or Float. */
object a_2 {
    @JvmStatic fun g(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)

    @JvmStatic fun h(modifier: Modifier, all: Number): Modifier = modifier.padding(all.toFloat().dp)

    @JvmStatic fun i(modifier: Modifier, horizontal: Number, vertical: Number): Modifier =
        modifier.padding(horizontal.toFloat().dp, vertical.toFloat().dp)

    @JvmStatic fun k(modifier: Modifier, start: Number, top: Number, end: Number, bottom: Number): Modifier =
        modifier.padding(start.toFloat().dp, top.toFloat().dp, end.toFloat().dp, bottom.toFloat().dp)

    /** padding(start, top, end, bottom) where bit i of [defaults] set leaves side i at its default 0. */
    @JvmStatic fun l(modifier: Modifier, start: Number, top: Number, end: Number, bottom: Number, defaults: Int): Modifier {
        val sides = listOf(start, top, end, bottom).mapIndexed { i, v -> if (defaults and (1 shl i) != 0) 0f else v.toFloat() }
        return modifier.padding(sides[0].dp, sides[1].dp, sides[2].dp, sides[3].dp)
    }
}
