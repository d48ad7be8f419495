package com.dalvelio.calrolin.ai

/** LazyListScope.items(key = ...) — maps an index to the key of the item at that index. */
private class ItemsKeyed(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    /**
     * Lazy lists reject duplicate keys, so keys must be unique across items.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
