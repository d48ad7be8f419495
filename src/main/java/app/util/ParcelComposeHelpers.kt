package app.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chart.DialogComposables
import com.syromex.calrolin.R
import theme.Brand
import theme.LocalFePalette
import theme.pick

/** Int.sp as a packed TextUnit, as V0.o_2.E, under the two names these callers use; and the intro splash. */
object ParcelComposeHelpers {
    @JvmStatic fun sp(value: Int): Long = V0.o_2.E(value)

    @JvmStatic fun packIntAsFloat(value: Int): Long = V0.o_2.E(value)

    /** The intro splash of the DALVELIO UNITED brand: logo, name, loading progress and the skip button. */
    @JvmStatic
    @Composable
    fun HeaderSection(progress: Float, glow: Float, onSkip: () -> Unit) = introSplash(Brand.DALVELIO_UNITED, progress, glow, onSkip)

    /** The intro splash of the other brands. */
    @JvmStatic
    @Composable
    fun FooterSection(progress: Float, glow: Float, onSkip: () -> Unit) = introSplash(Brand.CALROLIN, progress, glow, onSkip)

    @Composable
    private fun introSplash(brand: Brand, progress: Float, glow: Float, onSkip: () -> Unit) {
        Image(painterResource(R.drawable.logo_header), null, Modifier.size(160.dp, 64.dp).alpha(glow))
        Text(brand.name.replace('_', ' '), color = Color(brand.primary.toULong()), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(pick("محاكي المضخات الغاطسة والطاقة الشمسية", "Submersible Pump & Solar Simulator"), color = LocalFePalette.current.muted)
        LinearProgressIndicator({ progress }, Modifier.fillMaxWidth(0.7f), Color(brand.accent.toULong()))
        TextButton(onSkip, Modifier.testTag("skip_intro_button"), content = DialogComposables.progressTimelineButtonLambda.asComposable())
    }
}

/** Runs [content] in the composer of a caller in compiled form. */
@Suppress("UNCHECKED_CAST")
fun Composer.compose(content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(this, 0)

/**
 * A compiled-form composable lambda (a ComposableLambda) under the composable type its slot
 * takes; it serves several arities, so a cast, which checks the arity, would refuse it.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.asComposable(): T = this as T
