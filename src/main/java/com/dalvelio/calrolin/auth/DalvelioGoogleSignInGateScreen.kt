/*
 * Shows a gate screen where the user signs in with Google or continues as a guest after typing a
 * name and phone number, or, once a complete profile exists, sees a welcome line with Continue and
 * Switch Account buttons instead of the form. The composable keeps the two inputs, a loading flag
 * and an error message in remembered state and passes those state holders into triggerGoogleSignIn
 * and validateIdentityInputs, which write results back into them. Sign-in runs in coroutines from
 * rememberCoroutineScope and ends in the onSignedIn or onContinueAsGuest callback on success, or
 * an error message on failure. The background glow, rotating logo and shimmer all read one
 * infinite transition, while a LaunchedEffect keeps the partner-logo ticker moving.
 */
package com.dalvelio.calrolin.auth

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.syromex.calrolin.R
import com.syromex.calrolin.ui.theme.AppLanguage
import com.google.firebase.auth.FirebaseUser
import icons.GoogleSignInIcon
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.BrandAccent
import theme.BrandBlue
import theme.BrandCream
import theme.BrandError
import theme.BrandGlow
import theme.BrandGold
import theme.BrandHalo
import theme.BrandLight
import theme.BrandNavy
import theme.BrandOrange
import theme.LocalAppLanguage
import theme.tr

/**
 * Seven logo tiles shown in the partner ticker; the ticker's wrap width is computed from this
 * list's size, so adding or removing entries changes the scroll loop automatically.
 */
private val PARTNER_BRANDS = listOf(
    PartnerBrandItem(R.drawable.bedford, "BEDFORD"),
    PartnerBrandItem(R.drawable.vansan, "Vansan"),
    PartnerBrandItem(R.drawable.cri, "C.R.I. Pumps"),
    PartnerBrandItem(R.drawable.wateri, "WATERIN"),
    PartnerBrandItem(R.drawable.solis, "Solis"),
    PartnerBrandItem(R.drawable.deye, "Deye"),
    PartnerBrandItem(R.drawable.eve, "EVE Energy")
)

/**
 * Takes the current Firebase user, which may be null or anonymous. onSignedIn receives the Google
 * account after a successful sign-in, onContinueAsGuest runs after a guest session succeeds, and
 * onCancel, when given, adds an extra button beside the agency badge.
 */
@Composable
fun DalvelioGoogleSignInGateScreen(
    user: FirebaseUser? = null,
    onSignedIn: (FirebaseUser) -> Unit,
    onContinueAsGuest: () -> Unit,
    onCancel: (() -> Unit)? = null
) {
    // The context is passed to DalvelioAuthHelper for reading and saving the guest profile and for
    // both sign-in calls.
    val context = LocalContext.current
    // Coroutines launched here are cancelled when the screen leaves composition, so a sign-in
    // still running at that point never reaches its callbacks.
    val scope = rememberCoroutineScope()
    // Raw pixels per dp, used to turn the ticker's dp tile widths into scroll pixels and to scale
    // the logo's camera distance.
    val density = LocalDensity.current.density
    // The current language decides which error texts the validation and Google sign-in helpers
    // write.
    val appLang = LocalAppLanguage.current
    
    // True while a sign-in coroutine runs; it disables both sign-in buttons so a second tap cannot
    // start a parallel request.
    val isLoading = remember { mutableStateOf(false) }
    // Null or blank hides the red message under the card; typing in either field clears it.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    
    // Username & Phone Inputs
    val usernameInput = remember { mutableStateOf(DalvelioAuthHelper.getSavedGuestUsername(context).ifBlank { user?.displayName ?: "" }) }
    // Prefilled from the last saved guest phone, so a returning guest finds both fields already
    // filled.
    val phoneInput = remember { mutableStateOf(DalvelioAuthHelper.getSavedGuestPhone(context)) }

    // A non-anonymous account is complete; a guest needs a name and a phone number
    val hasFullProfileSaved =
        user != null &&
            (!user.isAnonymous || (usernameInput.value.trim().length >= 2 && phoneInput.value.trim().length >= 7))

    // Remembered from the first composition only, so later edits that make the profile complete do
    // not switch the form to the welcome view by themselves. For example, an anonymous user with
    // no saved phone starts in editing mode and stays there while typing.
    val isEditingIdentity = remember { mutableStateOf(!hasFullProfileSaved) }

    // One infinite transition drives all four looping values below, so they share a clock and stop
    // together when the screen leaves composition.
    val transition = rememberInfiniteTransition(label = "acme3dWelcome")
    // Full Y-axis turn every 7.2 seconds; Restart works with no jump because 360 and 0 degrees
    // look the same.
    val logoRotationY = transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(7200, easing = LinearEasing), RepeatMode.Restart),
        label = "logoRotationY"
    )
    // Rocks the logo between -7 and 7 degrees about X; Reverse makes it swing back rather than
    // snap, giving a full cycle of 7.2 seconds.
    val logoTiltX = transition.animateFloat(
        initialValue = -7f,
        targetValue = 7f,
        animationSpec = infiniteRepeatable(tween(3600, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "logoTiltX"
    )
    // Runs from 0 to one full turn in radians, so sin and cos of this phase repeat seamlessly on
    // every Restart.
    val sparklePhase = transition.animateFloat(
        initialValue = 0f,
        targetValue = 6.2831855f,
        animationSpec = infiniteRepeatable(tween(3400, easing = LinearEasing), RepeatMode.Restart),
        label = "sparklePhase"
    )
    // Runs from -0.5 to 1.5 so the shimmer band starts and ends fully outside the logo rather than
    // popping in at an edge.
    val shimmerSweep = transition.animateFloat(
        initialValue = -0.5f,
        targetValue = 1.5f,
        animationSpec = infiniteRepeatable(tween(2600, easing = FastOutSlowInEasing), RepeatMode.Restart),
        label = "shimmerSweep"
    )

    // --- Infinite Partner Scrolling Ticker Implementation ---
    val brandScrollState = rememberScrollState()

    // A Unit key starts this loop once when the screen enters composition; it runs until
    // composition ends and cancels it.
    LaunchedEffect(Unit) {
        // Each pass moves 2 px, then waits 28 ms, about 36 steps or roughly 71 px per second, plus
        // whatever time scrollTo itself takes.
        while (true) {
            // maxValue is 0 until the Row has been laid out and wider than its viewport, so
            // nothing scrolls before that.
            val maxScroll = brandScrollState.maxValue
            if (maxScroll > 0) {
                // Wrap back by one copy (tile plus gap per brand) once a full copy has scrolled past,
                // otherwise step 2px forward; jump to the start if the end comes first
                val copyWidth = (PARTNER_BRANDS.size * (104 + 10) * density).toInt()
                // With copyWidth 2194, a value of 2193 becomes 2195, which is past the width, so
                // it becomes 1. The second copy now sits where the first was, and the jump is
                // invisible.
                val next = if (brandScrollState.value + 2 >= copyWidth) brandScrollState.value + 2 - copyWidth
                    else if (brandScrollState.value >= maxScroll - 2) 0 else brandScrollState.value + 2
                // scrollTo suspends while the scroll runs, so the delay below counts from the end
                // of each step.
                brandScrollState.scrollTo(next)
            }
            // Because the Row holds two copies, the content is 1586 dp wide, so maxScroll only
            // drops below copyWidth when the viewport is wider than about 788 dp; in that case the
            // 0 reset above is what restarts the loop.
            delay(28)
        }
    }

    // The gradient is the bottom layer. systemBarsPadding keeps the canvas and the content out of
    // the status and navigation bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFF040D1F), BrandNavy, BrandBlue, Color(0xFF0A224D))
                )
            )
            .systemBarsPadding()
    ) {
        // Glow and twinkling sparkles behind the content
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The glow centre sits 23% of the way down the screen, behind the logo at the top of
            // the centred column on typical heights.
            val centerX = size.width * 0.5f
            val centerY = size.height * 0.23f
            // The glow size scales with the smaller screen side, so it stays round and in
            // proportion in both orientations.
            val glowRadius = size.minDimension * 0.42f
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(BrandGlow.copy(alpha = 0.22f), BrandHalo.copy(alpha = 0.06f), Color.Transparent),
                    center = Offset(centerX, centerY),
                    radius = glowRadius
                ),
                radius = glowRadius,
                center = Offset(centerX, centerY)
            )
            // Fourteen four-armed sparkles orbit the glow centre, each offset by 0.45 rad, and the
            // whole set turns at 0.35 times the phase speed.
            for (i in 0 until 14) {
                val angle = sparklePhase.value * 0.35f + 0.45f * i
                // i % 4 binds before the multiply, so distances cycle through 0.55, 0.71, 0.87 and
                // 1.03 of the glow radius.
                val distance = (i % 4 * 0.16f + 0.55f) * glowRadius
                val x = cos(angle) * distance + centerX
                // The 0.65 factor squashes the orbit vertically into an ellipse.
                val y = distance * 0.65f * sin(angle) + centerY
                // sin ranges from -1 to 1, so alpha runs from 0.28 to 0.90, and each sparkle
                // twinkles out of step through its own i * 1.1 offset.
                val alpha = ((sin(i * 1.1f + sparklePhase.value) + 1f) * 0.5f * 0.62f + 0.28f).coerceIn(0.15f, 0.95f)
                // Every third sparkle gets 8.4 px arms and the rest get 5.2 px; these sizes are in
                // raw pixels, not dp.
                val arm = (if (i % 3 == 0) 4.2f else 2.6f) * 2f
                drawLine(BrandGlow.copy(alpha = alpha), Offset(x - arm, y), Offset(x + arm, y), strokeWidth = 1.6f, cap = StrokeCap.Round)
                drawLine(BrandGlow.copy(alpha = alpha), Offset(x, y - arm), Offset(x, y + arm), strokeWidth = 1.6f, cap = StrokeCap.Round)
            }
        }

        // The column scrolls vertically so the card and ticker stay reachable on short screens.
        // CenterVertically spacing centres the content when it fits.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically)
        ) {
            // Rotating 3D logo with orbiting lights
            Box(
                modifier = Modifier.size(164.dp),
                contentAlignment = Alignment.Center
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // In the 164 dp box the outer ring is 0.48 and the inner ring 0.42 of the
                    // side, so both rings surround the 124 dp logo disc.
                    val outerRadius = size.minDimension * 0.48f
                    val innerRadius = size.minDimension * 0.42f
                    // The outer ring pulses with alpha between 0.45 and 0.90 over each phase
                    // cycle.
                    drawCircle(
                        color = BrandGlow.copy(alpha = (sin(sparklePhase.value) + 1f) * 0.5f * 0.45f + 0.45f),
                        radius = outerRadius,
                        style = Stroke(width = 2.4f)
                    )
                    drawCircle(
                        color = Color.White.copy(alpha = 0.28f),
                        radius = innerRadius,
                        style = Stroke(width = 1.2f)
                    )
                    // Dots ride the outer ring at the full sparkle speed, with large and small
                    // dots alternating.
                    for (i in 0 until 8) {
                        // Eight dots spaced a quarter pi apart
                        val angle = i * 0.7853982f + sparklePhase.value
                        val x = cos(angle) * outerRadius + center.x
                        val y = sin(angle) * outerRadius + center.y
                        drawCircle(
                            color = BrandGlow.copy(alpha = 0.9f),
                            radius = if (i % 2 == 0) 4.2f else 2.5f,
                            center = Offset(x, y)
                        )
                    }
                }
                // rotationY spins and rotationX tilts the disc. The shadow, clip, background and
                // border come after graphicsLayer, so they all turn with it.
                Box(
                    modifier = Modifier
                        .size(124.dp)
                        .graphicsLayer {
                            rotationY = logoRotationY.value
                            rotationX = logoTiltX.value
                            // cameraDistance is in pixels, so scaling it by density keeps the
                            // perspective strength similar across screen densities.
                            cameraDistance = density * 14f
                        }
                        .shadow(14.dp, CircleShape, ambientColor = BrandGold, spotColor = BrandGold)
                        .clip(CircleShape)
                        .background(
                            Brush.radialGradient(
                                listOf(Color.White, Color(0xFFFAF6EB), Color(0xFFEDE4CE))
                            )
                        )
                        .border(2.5.dp, BrandGold, CircleShape)
                        .padding(14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The logo and the shimmer box share this padded, clipped disc, so the shimmer
                    // never spills outside the circle.
                    Image(
                        painter = painterResource(id = R.drawable.app_logo),
                        contentDescription = "مجموعة أكمي",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                    // Moving shimmer band across the logo
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(CircleShape)
                            .background(
                                Brush.linearGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        Color.White.copy(alpha = 0.45f),
                                        BrandGold.copy(alpha = 0.25f),
                                        Color.Transparent
                                    ),
                                    start = Offset(shimmerSweep.value * 240f - 80f, 0f),
                                    end = Offset(shimmerSweep.value * 240f + 80f, 240f)
                                )
                            )
                    )
                }
            }

            // The white card that holds the title, the badge and either the welcome view or the
            // sign-in form, with the error text at its bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xFFFAF8F3))
                    .border(1.8.dp, BrandGold, RoundedCornerShape(18.dp))
                    .padding(horizontal = 20.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .height(3.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Brush.horizontalGradient(listOf(Color.Transparent, BrandAccent, Color.Transparent)))
                )
                // tr picks between the Arabic and English text according to the current language.
                Text(
                    text = tr("أكمي", "Acme"),
                    color = BrandBlue,
                    fontSize = 23.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = tr("مجموعة أكمي", "ACME GROUP"),
                    color = BrandOrange,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(BrandCream)
                            .border(1.dp, BrandAccent.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = tr("الوكيل الوحيد والحصري لشركة بيدفورد في اليمن", "Exclusive Agent of BEDFORD in Yemen"),
                            color = BrandBlue,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                    // Shown only when onCancel is supplied. Its label is the current language's
                    // label, but a tap calls onCancel.
                    if (onCancel != null) {
                        OutlinedButton(
                            onClick = onCancel,
                            shape = RoundedCornerShape(8.dp)
                        ) {
                            Text(
                                text = appLang.label,
                                color = BrandLight,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

                // The welcome view needs both a complete profile and the editing flag off. Switch
                // Account passes the editing flag to handleGateState.
                if (hasFullProfileSaved && !isEditingIdentity.value) {
                    // The name falls back in order: the trimmed typed username, then the account
                    // display name, then the email before '@', then a fixed localized "client"
                    // label. This way the greeting never shows an empty name.
                    var displayName = usernameInput.value.trim()
                    if (displayName.isBlank()) {
                        displayName = user?.displayName ?: ""
                    }
                    if (displayName.isBlank()) {
                        displayName = user?.email?.substringBefore("@") ?: ""
                    }
                    if (displayName.isBlank()) {
                        displayName = tr("عميل أكمي", "Acme Client")
                    }

                    Text(
                        text = tr("مرحباً بعودتك، $displayName", "Welcome back, $displayName"),
                        color = BrandBlue,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center
                    )
                    // The user may be null here only if hasFullProfileSaved was true, which
                    // requires user != null, so this branch always has a user.
                    Button(
                        onClick = { onContinueClick(user, onSignedIn, onContinueAsGuest) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .border(1.4.dp, BrandGold, RoundedCornerShape(12.dp)),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = BrandBlue,
                            contentColor = Color.White
                        )
                    ) {
                        Text("Continue", fontWeight = FontWeight.Bold)
                    }
                    OutlinedButton(
                        onClick = { handleGateState(isEditingIdentity) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp)
                    ) {
                        Text(tr("تغيير الحساب / تسجيل جديد", "Switch Account / Register"))
                    }
                } else {
                    // Username
                    OutlinedTextField(
                        value = usernameInput.value,
                        onValueChange = {
                            usernameInput.value = it
                            errorMessage.value = null
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(tr("اسم المستخدم / العرض", "Username / Display Name")) },
                        singleLine = true
                    )

                    // WhatsApp phone Number
                    OutlinedTextField(
                        value = phoneInput.value,
                        onValueChange = {
                            phoneInput.value = it
                            errorMessage.value = null
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(tr("الرقم الفني على الواتساب", "WhatsApp Number")) },
                        singleLine = true
                    )

                    // Hands the remembered state holders themselves, not their values, so
                    // triggerGoogleSignIn can update loading and error state after its coroutine
                    // finishes.
                    Button(
                        onClick = {
                            triggerGoogleSignIn(context, scope, usernameInput, phoneInput, isLoading, errorMessage, onSignedIn, appLang)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .border(1.3.dp, BrandGold, RoundedCornerShape(12.dp)),
                        enabled = !isLoading.value,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = BrandBlue,
                            contentColor = Color.White
                        )
                    ) {
                        // The spinner replaces the label while loading; the button is also
                        // disabled, so it cannot be tapped again.
                        if (isLoading.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = BrandGlow,
                                strokeWidth = 2.4.dp
                            )
                        } else {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    imageVector = GoogleSignInIcon,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = BrandGlow
                                )
                                Text(
                                    text = tr("تسجيل الدخول بحساب جوجل", "Sign in with Google"),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }

                    // The guest path validates first; validation also saves the trimmed name and
                    // phone, so the profile is stored even if the guest sign-in then fails.
                    OutlinedButton(
                        onClick = {
                            if (validateIdentityInputs(appLang, context, usernameInput, errorMessage, phoneInput)) {
                                isLoading.value = true
                                // Both outcomes clear the loading flag before they branch, so the
                                // buttons become enabled again whether sign-in succeeds or fails.
                                scope.launch {
                                    // The guest path continues only once the session exists; a
                                    // failure stays on the form with its message.
                                    val result = DalvelioAuthHelper.signInGuestWithUsername(
                                        context,
                                        usernameInput.value.trim(),
                                        phoneInput.value.trim()
                                    )
                                    isLoading.value = false
                                    result.onSuccess { onContinueAsGuest() }
                                        .onFailure { errorMessage.value = it.localizedMessage ?: "Sign-in failed." }
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp)
                            .border(1.2.dp, BrandAccent, RoundedCornerShape(12.dp)),
                        enabled = !isLoading.value,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = BrandBlue)
                    ) {
                        Text("Continue as Guest", fontWeight = FontWeight.Bold)
                    }
                }

                // The message sits below whichever branch is shown and stays visible until either
                // input changes or a new Google attempt clears it.
                if (!errorMessage.value.isNullOrBlank()) {
                    Text(
                        text = errorMessage.value ?: "",
                        color = BrandError,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The partner strip sits outside the card; its horizontal position is driven only by
            // brandScrollState from the LaunchedEffect above.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color.White.copy(alpha = 0.08f))
                    .border(1.dp, BrandGold.copy(alpha = 0.42f), RoundedCornerShape(14.dp))
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = tr("✦ وكالات وشركاء أكمي المعتمدون ✦", "✦ Official Authorized Partners & Agencies ✦"),
                    color = BrandGold,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.ExtraBold
                )

                // The list is doubled so the ticker can wrap around without a visible gap
                val virtualList = PARTNER_BRANDS + PARTNER_BRANDS

                // This Row is wider than the screen, so horizontalScroll gives it the maxValue
                // that the ticker loop reads; a user drag moves the same state.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(brandScrollState),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each tile is 104 dp wide with 10 dp gaps, so tile k starts at k × 114 dp and
                    // the second copy starts exactly at copyWidth.
                    virtualList.forEach { brand ->
                        Box(
                            modifier = Modifier
                                .width(104.dp)
                                .height(46.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color.White)
                                .border(1.dp, BrandAccent.copy(alpha = 0.55f), RoundedCornerShape(10.dp))
                                .padding(horizontal = 8.dp, vertical = 5.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(id = brand.resId),
                                contentDescription = brand.label,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Checks the trimmed name and phone and sets a language-specific error on the first failure. On
 * success it saves both through DalvelioAuthHelper.saveGuestProfile and returns true. For example,
 * "A" with any phone fails the name check, while "Al" with "1234567" passes.
 */
private fun validateIdentityInputs(
    lang: AppLanguage,
    context: Context,
    usernameState: androidx.compose.runtime.MutableState<String>,
    errorState: androidx.compose.runtime.MutableState<String?>,
    phoneState: androidx.compose.runtime.MutableState<String>
): Boolean {
    val usernameStr = usernameState.value.trim()
    val phoneStr = phoneState.value.trim()
    // The name is checked before the phone, so only one error shows at a time, and a short name
    // hides a phone problem until the name is fixed.
    if (usernameStr.length < 2) {
        errorState.value = if (lang == AppLanguage.EN) "Please enter your username (at least 2 characters)." else "يرجى إدخال اسم المستخدم (حرفين على الأقل) قبل الدخول."
        return false
    }
    // Only the length is checked; any 7 characters pass, including letters or spaces inside the
    // number.
    if (phoneStr.length < 7) {
        errorState.value = if (lang == AppLanguage.EN) "Please enter a valid phone number (required for support)." else "يرجى إدخال رقم هاتف صحيح (إجباري لربطه ببيانات الدعم الفني)."
        return false
    }
    // Saving happens here, inside validation, so every caller that gets true has already stored
    // the profile.
    DalvelioAuthHelper.saveGuestProfile(context, usernameStr, phoneStr)
    return true
}

/**
 * Saves any typed identity, clears the error and sets loading, then runs the Google sign-in in the
 * given scope. On success it saves a name derived from the account and calls onSignedIn; on
 * failure it writes a message into errorState.
 */
private fun triggerGoogleSignIn(
    context: Context,
    scope: CoroutineScope,
    usernameState: MutableState<String>,
    phoneState: MutableState<String>,
    isLoadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    onSignedIn: (FirebaseUser) -> Unit,
    lang: AppLanguage
) {
    // Saves if either field is non-blank, so a name without a phone, or the reverse, is still
    // stored before sign-in.
    if (usernameState.value.trim().isNotEmpty() || phoneState.value.trim().isNotEmpty()) {
        DalvelioAuthHelper.saveGuestProfile(context, usernameState.value.trim(), phoneState.value.trim())
    }
    isLoadingState.value = true
    errorState.value = null
    scope.launch {
        val result = DalvelioAuthHelper.signInWithGoogle(context)
        // Loading is cleared before the result is handled, so the button is enabled again on both
        // success and failure.
        isLoadingState.value = false
        result.onSuccess { signedInUser ->
            var name = usernameState.value.trim()
            if (name.isBlank()) {
                name = signedInUser.displayName ?: ""
                if (name.isBlank()) {
                    name = signedInUser.email?.substringBefore("@") ?: ""
                }
            }
            if (name.isNotBlank()) {
                // The phone saved here is read again after sign-in, so edits made while sign-in
                // was running are included.
                DalvelioAuthHelper.saveGuestProfile(context, name, phoneState.value.trim())
            }
            onSignedIn(signedInUser)
        }
        // The cancellation case comes first because GetCredentialCancellationException is a
        // subclass of GetCredentialException and would otherwise fall into the generic branch.
        result.exceptionOrNull()?.let { e ->
            errorState.value = when (e) {
                is GetCredentialCancellationException ->
                    if (lang == AppLanguage.EN) "Sign-in cancelled." else "تم إلغاء تسجيل الدخول."
                is GetCredentialException ->
                    "Google Sign-In error: " + (e.errorMessage ?: "Check connection")
                else -> e.localizedMessage ?: "Sign-in failed."
            }
        }
    }
}

/**
 * Walks down through wrapper contexts to find the first Activity. For example, a
 * ContextThemeWrapper around an Activity returns that Activity, while an application context
 * returns null.
 */
internal fun Context.findActivity(): Activity? {
    var ctx = this
    // An Activity is itself a ContextWrapper, so it is caught inside the loop. The loop ends at
    // the first context that does not wrap another.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
