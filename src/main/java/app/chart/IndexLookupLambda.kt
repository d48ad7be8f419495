package app.chart

/** يقرأ العنصر عند الفهرس المعطى ثم يعيد null دائماً. */
class IndexLookupLambda<T>(val kind: Int, val items: List<T>) : (Int) -> T? {
    override fun invoke(index: Int): T? {
        // Indexing still throws for an out-of-range index.
        when (kind) {
            0, 1, 2, 3, 4, 5, 6 -> items[index]
            else -> items[index]
        }
        return null
    }
}
