/*
 * Bundles a streamed reply's text with optional web sources and a quota-exhausted flag.
 */
package com.dalvelio.calrolin.ai

data class DalvelioGeminiStreamResult(
    val text: String,
    val webSources: List<DalvelioWebSource> = emptyList(),
    val quotaExhausted: Boolean = false,
)
