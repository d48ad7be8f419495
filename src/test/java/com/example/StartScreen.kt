/*
 * Runs the app's main activity under Robolectric with native graphics, renders its window into a
 * PNG, and writes every non-blank semantics text to a text file, one per line. The local stub
 * services start when the class is built and stop after the test.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.LocalServices

/**
 * The start command (tools/start.sh): launches the app under Robolectric with the local servers of
 * stubs/ started, draws its first screen into target/start-screen.png and lists the texts on it in
 * target/start-screen.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    private val servers = LocalServices.start()
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After fun stopServers() = LocalServices.stop()

    /**
     * Walks the unmerged semantics tree depth-first: a node's own texts, then its editable text if
     * set, then its children's, so the file keeps tree order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap(::texts)

    @Test
    fun firstScreenIsDrawnAndItsTextsListed() {
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which is why the test waits for idle
        // before reading it.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val lines = texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).filter { it.isNotBlank() }
        File("target/start-screen.txt").writeText(lines.joinToString("\n", postfix = "\n"))
        // The assertion message prints the whole list when the guest button's label is missing.
        assertTrue(lines.toString(), "Continue as Guest" in lines)
    }
}
