package com.dalvelio.calrolin.ai

// Default content type of a list item: none
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * A null result for every item puts all items under one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
