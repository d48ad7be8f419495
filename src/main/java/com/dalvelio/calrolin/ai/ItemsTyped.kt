/*
 * Turns a per-item contentType function into an index-based one by first looking up the item at
 * that index.
 */
package com.dalvelio.calrolin.ai

/** LazyListScope.items(contentType = ...) — no-index contentType wrapper. */
private class ItemsTyped(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
