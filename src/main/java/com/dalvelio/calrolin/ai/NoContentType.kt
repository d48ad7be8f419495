/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.dalvelio.calrolin.ai

public class NoContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null

    public companion object {
        @JvmField
        public val INSTANCE: NoContentType = NoContentType()
    }
}
