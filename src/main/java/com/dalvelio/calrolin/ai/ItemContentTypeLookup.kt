package com.dalvelio.calrolin.ai

/**
 * Maps an item index to the content type of the item at that index.
 */
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException. A null content type is allowed
     * here.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
