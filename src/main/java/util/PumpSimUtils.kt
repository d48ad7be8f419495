package util

import java.io.InputStream
import java.io.OutputStream

/** Stream helpers for the report files. */
object PumpSimUtils {
    /** Copies everything left in [input] to [output]. */
    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream) {
        input.copyTo(output)
    }
}
