package icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/** Placeholder art for the Google sign-in button: one solid disc, tinted by the icon's caller. */
val GoogleSignInIcon: ImageVector = ImageVector.Builder("GoogleSignIn", 24.dp, 24.dp, 24f, 24f)
    .addPath(PathBuilder().moveTo(12f, 2f).arcTo(10f, 10f, 0f, true, true, 11.99f, 2f).close().nodes, fill = SolidColor(Color.Black))
    .build()
