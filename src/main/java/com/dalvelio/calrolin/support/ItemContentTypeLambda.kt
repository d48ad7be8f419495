/*
 * Maps a list index to its item's content type through the supplied function.
 */
package com.dalvelio.calrolin.support

class ItemContentTypeLambda(
    private val `$contentType`: (Any) -> Any?,
    private val `$items`: List<Any>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return `$contentType`(`$items`[p1])
    }
}
