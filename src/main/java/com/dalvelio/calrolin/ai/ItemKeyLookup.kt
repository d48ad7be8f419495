package com.dalvelio.calrolin.ai

/**
 * Maps an item index to the key of the item at that index.
 */
class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException. key must return a non-null value.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
