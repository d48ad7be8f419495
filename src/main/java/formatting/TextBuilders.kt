package formatting

/** StringBuilder steps of generated toString methods. */
object TextBuilders {
    @JvmStatic fun appendAndBuild(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String =
        builder.append(first).append(second).append(third).append(fourth).toString()
}
