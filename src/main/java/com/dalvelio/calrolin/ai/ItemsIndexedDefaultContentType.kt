/*
 * Gives every index a null content type; reading items[index] still throws when the index is out
 * of range.
 */
package com.dalvelio.calrolin.ai

/** LazyListScope.itemsIndexed() — default contentType, always null. */
private class ItemsIndexedDefaultContentType(
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return items[index]?.let { null }
    }
}
