/*
 * Record that ties an outlet name to a model, with an optional source and page.
 */
package app.pump

data class OutletRec(val outlet: String, val source: String?, val page: Int?, val model: String)
