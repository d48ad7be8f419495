/*
 * Maps a list index to its key by applying key to items[index].
 */
package com.dalvelio.calrolin.ai

public class ItemKeyAt(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = this.key.invoke(this.items[index])
}
