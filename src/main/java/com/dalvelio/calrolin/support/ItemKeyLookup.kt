/*
 * Maps a list index to the key computed from the message at that index.
 */
package com.dalvelio.calrolin.support

class ItemKeyLookup(
    private val key: Function1<SupportChatMessage, Any>,
    private val items: List<SupportChatMessage>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
