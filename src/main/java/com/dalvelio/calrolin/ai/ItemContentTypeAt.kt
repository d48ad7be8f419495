/*
 * Maps a list index to a content type by applying contentType to items[index].
 */
package com.dalvelio.calrolin.ai

public class ItemContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = this.contentType.invoke(this.items[index])
}
