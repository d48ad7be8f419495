package com.dalvelio.calrolin.ai

/** A web source with its title and URL. */
data class DalvelioWebSource(
    val title: String,
    val url: String
)
