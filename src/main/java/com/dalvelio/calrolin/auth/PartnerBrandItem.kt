package com.dalvelio.calrolin.auth

/** A partner brand: its resource id and display label. */
internal data class PartnerBrandItem(
    val resId: Int,
    val label: String,
)
