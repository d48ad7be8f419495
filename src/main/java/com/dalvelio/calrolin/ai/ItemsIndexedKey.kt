package com.dalvelio.calrolin.ai

/** LazyListScope.itemsIndexed(key = ...) — passes the index and the item to the key function. */
private class ItemsIndexedKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    /**
     * The index must be in range; the key sees both index and item.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
