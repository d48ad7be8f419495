package com.dalvelio.calrolin.ai

/** LazyListScope.items() — default contentType, always returns null. */
private object ItemsNullContentType : Function1<Any?, Any?> {
    /**
     * Every item gets the same content type, whatever the item is.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
