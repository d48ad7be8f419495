package com.dalvelio.calrolin.support

// Default per-item content type: every item shares the same (null) type.
private val defaultItemContentType: (Any?) -> Any? = { null }
