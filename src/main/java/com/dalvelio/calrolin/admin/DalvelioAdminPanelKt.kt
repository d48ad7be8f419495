/*
 * A Compose admin dashboard for staff and support settings, users and app lock, broadcasts and the
 * product catalog. DalvelioAdminDashboardScreen holds most form state in remembered holders, loads
 * remote data once on entry and sets up two content pickers. It then hands all of it to
 * DalvelioAdminDashboardContent, which draws three tabs. Each button starts a coroutine in the
 * screen's scope that calls a suspend task, and that task reports through a shared busy message
 * and status message. The top-level callback functions at the end wrap these state writes, picker
 * launches and coroutine starts so the dashboard's lambda objects can call them.
 */
@file:JvmName("DalvelioAdminPanelKt")

package com.dalvelio.calrolin.admin

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalvelio.calrolin.support.DalvelioLiveSupportRepository
import com.dalvelio.calrolin.support.DalvelioSupportVoicePlayer
import com.dalvelio.calrolin.support.SupportCallRecording
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.theme.FePalette
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.LocalFePalette
import theme.tr

/**
 * Entry composable of the dashboard. State created here survives recomposition but is lost when
 * the screen leaves composition, so each visit starts with empty lists and reloads from the remote
 * side.
 */
@Composable
fun DalvelioAdminDashboardScreen(
    repository: PumpDatabaseRepository,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val palette = LocalFePalette.current
    // Every task below is launched in this scope, and it is cancelled when the screen leaves
    // composition, so unfinished saves or loads stop with it.
    val scope = rememberCoroutineScope()

    // Tab index: 0 is staff and support, 1 is users and lock, and any other value shows the
    // catalog tab.
    val selectedTab = remember { mutableIntStateOf(0) }
    // Seeded from the local cache so the editor shows something at once; the fetch on entry
    // replaces it only with non-blank JSON.
    val catalogJson = remember { mutableStateOf(DalvelioDynamicCatalogSync.getCachedRawJson(context)) }
    val catalogFileName = remember { mutableStateOf("") }
    // Free-text note passed with the picked file to the catalog extraction task.
    val aiExtractNote = remember { mutableStateOf("") }
    // The running task's message (null when idle) and the last task's result.
    val busyMessage = remember { mutableStateOf<String?>(null) }
    val statusMessage = remember { mutableStateOf<String?>(null) }

    // Empty until the entry effect finishes, so the staff tab first draws no rows.
    val staffList = remember { mutableStateOf<List<SupportStaffMember>>(emptyList()) }
    val registeredUsers = remember { mutableStateOf<List<RegisteredAppUser>>(emptyList()) }
    val lockStatus = remember { mutableStateOf(DalvelioAppLockStatus()) }
    val lockMessageInput = remember { mutableStateOf("") }

    // Key of the selected broadcast chip, one of "offer", "greeting" or "alert"; it is stored as
    // the key, not the translated label.
    val broadcastType = remember { mutableStateOf("offer") }
    val broadcastTitle = remember { mutableStateOf("") }
    val broadcastMessage = remember { mutableStateOf("") }
    val broadcastImageName = remember { mutableStateOf("") }
    // A blank value means no image is attached, and the remove-image button is hidden.
    val broadcastImageBase64 = remember { mutableStateOf("") }
    val staffNameInput = remember { mutableStateOf("") }
    val staffEmailFilter = remember { mutableStateOf("") }
    // Passed to the content as its staffEmailInput parameter and used there as the staff e-mail
    // field.
    val staffTelegramInput = remember { mutableStateOf("") }

    val broadcastImageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // The picked image is read into base64, the form the announcement carries.
            scope.launch { loadBroadcastImage(context, uri, broadcastImageBase64, broadcastImageName) }
        }
    }

    // Loads staff, registered users, lock status and the dynamic catalog once on entry.
    LaunchedEffect(Unit) {
        // The four loads run one after another in this order, each waiting for the one before, and
        // the catalog is fetched and applied to the repository last.
        staffList.value = DalvelioDynamicCatalogSync.loadSupportStaffFromFirestore()
        registeredUsers.value = DalvelioDynamicCatalogSync.fetchRegisteredAppUsersForAdmin()
        val status = DalvelioDynamicCatalogSync.fetchAppLockStatus(context)
        lockStatus.value = status
        // A blank remote message leaves the lock-message field as it is, empty on a fresh visit.
        if (status.message.isNotBlank()) lockMessageInput.value = status.message
        val payload = DalvelioDynamicCatalogSync.fetchAndApplyDynamicCatalog(context, repository)
        if (payload.rawJson.isNotBlank()) catalogJson.value = payload.rawJson
    }

    // Handed to the content as catalogFileLauncher, where the catalog tab's pick button launches
    // it.
    val fileLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // A picked catalog file (PDF, image or text) goes to the model, whose JSON fills the editor.
            scope.launch {
                // A URI with no path segment gives an empty name, and the pick button then falls
                // back to its default label.
                catalogFileName.value = uri.lastPathSegment.orEmpty()
                extractCatalogFromFile(context, uri, busyMessage, statusMessage, aiExtractNote, catalogJson)
            }
        }
    }

    // The Scaffold's inner padding is passed down so the content clears any bars it reserves.
    Scaffold(
        containerColor = palette.background
    ) { padding ->
        com.dalvelio.calrolin.admin.DalvelioAdminDashboardContent(
            palette, onBack, repository, context, scope,
            selectedTab, catalogJson, catalogFileName, busyMessage, statusMessage,
            staffList, registeredUsers, lockStatus, lockMessageInput,
            broadcastType, broadcastTitle, broadcastMessage, broadcastImageName, broadcastImageBase64,
            staffNameInput, staffEmailFilter, staffTelegramInput,
            broadcastImageLauncher, fileLauncher, aiExtractNote, padding
        )
    }
}

/**
 * The dashboard's three tabs: staff and support settings (staff, sales phone, assistant prompt,
 * public Gemini key, call engine, call recordings), users (lock, registered devices, broadcast)
 * and the catalog (file extraction, JSON editor, publish). Every task reports through
 * [busyMessage] while it runs and [statusMessage] when done.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DalvelioAdminDashboardContent(
    palette: FePalette,
    onBack: () -> Unit,
    repository: PumpDatabaseRepository,
    context: Context,
    scope: CoroutineScope,
    selectedTab: MutableIntState,
    catalogJson: MutableState<String>,
    catalogFileName: MutableState<String>,
    busyMessage: MutableState<String?>,
    statusMessage: MutableState<String?>,
    staffList: MutableState<List<SupportStaffMember>>,
    registeredUsers: MutableState<List<RegisteredAppUser>>,
    lockStatus: MutableState<DalvelioAppLockStatus>,
    lockMessageInput: MutableState<String>,
    broadcastType: MutableState<String>,
    broadcastTitle: MutableState<String>,
    broadcastMessage: MutableState<String>,
    broadcastImageName: MutableState<String>,
    broadcastImageBase64: MutableState<String>,
    staffNameInput: MutableState<String>,
    staffEmailInput: MutableState<String>,
    staffTelegramInput: MutableState<String>,
    broadcastImageLauncher: ManagedActivityResultLauncher<String, Uri?>,
    catalogFileLauncher: ManagedActivityResultLauncher<String, Uri?>,
    aiExtractNote: MutableState<String>,
    padding: PaddingValues,
) {
    // These inputs are seeded once, from values already held in memory, at first composition;
    // later remote changes do not refresh them while the content stays composed.
    val salesPhoneInput = remember { mutableStateOf(DalvelioLiveSupportRepository.activeSalesPhoneDisplay()) }
    val remoteAiPromptInput = remember { mutableStateOf(DalvelioDynamicCatalogSync.latestRemoteAiPrompt) }
    val remoteKeyInput = remember { mutableStateOf(DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey) }
    val agoraIdInput = remember { mutableStateOf(DalvelioDynamicCatalogSync.latestAgoraAppId) }
    val searchQuery = remember { mutableStateOf("") }
    val callRecordings = remember { mutableStateOf<List<SupportCallRecording>>(emptyList()) }
    // Stays false until a load runs, so the "No recordings" text is not shown before anything is
    // fetched.
    val recordingsLoaded = remember { mutableStateOf(false) }
    // Bumped by the player on every play, pause and end, so the buttons read its new state.
    val playerTick = remember { mutableStateOf(0) }
    // Remembered so one player instance serves every recording row for as long as the content is
    // composed.
    val player = remember { DalvelioSupportVoicePlayer() }
    // Keyed on the remembered player, so the effect runs once; its result's dispose runs when the
    // content leaves composition.
    DisposableEffect(player, effect = AdminStateStringSetter(player, 12) as DisposableEffectScope.() -> DisposableEffectResult)

    Column(Modifier.fillMaxSize().padding(padding)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, tr("رجوع", "Back"), tint = palette.ink) }
            Text(tr("لوحة تحكم المدير", "Admin Dashboard"), color = palette.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        // Each tab's click object writes its own index into selectedTab, which recomposes the row
        // and the body below.
        TabRow(selectedTabIndex = selectedTab.intValue) {
            listOf(tr("الموظفون والدعم", "Staff & Support"), tr("المستخدمون والقفل", "Users & Lock"), tr("الكتالوج", "Catalog"))
                .forEachIndexed { index, title ->
                    Tab(selected = selectedTab.intValue == index, onClick = AdminIntStateGetter(selectedTab, index), text = { Text(title) })
                }
        }
        // An indeterminate bar plus the task's message, shown only while busyMessage is non-null.
        busyMessage.value?.let {
            LinearProgressIndicator(Modifier.fillMaxWidth())
            Text(it, Modifier.padding(horizontal = 12.dp), color = palette.muted, fontSize = 12.sp)
        }
        // The last result stays on screen until a later task writes a new one.
        statusMessage.value?.let { Text(it, Modifier.padding(12.dp), color = palette.primary, fontWeight = FontWeight.Bold) }
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            when (selectedTab.intValue) {
                0 -> {
                    SectionTitle(tr("طاقم الدعم", "Support staff"), palette)
                    // One row per staff member, in list order, each with its own remove button
                    // bound to that member.
                    staffList.value.forEach { member ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(member.name, color = palette.ink, fontWeight = FontWeight.Bold)
                                Text(member.email, color = palette.muted, fontSize = 12.sp)
                                if (member.telegramChatId.isNotBlank()) Text("Telegram: ${member.telegramChatId}", color = palette.muted, fontSize = 12.sp)
                            }
                            // The remove object captures the member shown in this row, so removal
                            // targets this entry even if the list is later reordered.
                            OutlinedButton(onClick = AdminSupportCallLambda(scope, busyMessage, member, staffList, statusMessage)) {
                                OutlinedButtonLabel(tr("إزالة", "Remove"))
                            }
                        }
                    }
                    // The last argument is the selector the shared text setter receives for this
                    // field; each field on the screen is given its own number.
                    AdminField(tr("اسم الموظف", "Staff name"), staffNameInput, 10)
                    AdminField(tr("البريد الإلكتروني (Google)", "E-mail (Google)"), staffEmailInput, 2)
                    AdminField(tr("معرّف محادثة تيليجرام", "Telegram chat ID"), staffTelegramInput, 4)
                    // The new member is built from the three inputs at click time and appended to
                    // the end of the list; this code does not check for blanks or duplicates.
                    Button(onClick = {
                        val added = SupportStaffMember(staffNameInput.value, staffEmailInput.value, staffTelegramInput.value)
                        scope.launch {
                            // The input states are passed in with the list so the save task can
                            // act on the form along with the saved list.
                            saveSupportStaffTask(staffList.value + added, busyMessage, staffList, staffNameInput, staffEmailInput, staffTelegramInput, statusMessage)
                        }
                    }) { Text(tr("إضافة موظف", "Add staff member")) }

                    SectionTitle(tr("رقم المبيعات", "Sales phone"), palette)
                    AdminField(tr("رقم المبيعات مع رمز الدولة", "Sales number with country code"), salesPhoneInput, 5)
                    // The same action class is built for sales phone, prompt, key and App ID, and
                    // only the trailing selector (0 to 4, and 6) tells the actions apart.
                    Button(onClick = AdminCoroutineActionLambda(scope, busyMessage, salesPhoneInput, statusMessage, 0)) { Text(tr("حفظ الرقم", "Save number")) }

                    SectionTitle(tr("توجيهات المساعد عن بُعد", "Remote assistant prompt"), palette)
                    AdminField(tr("التوجيهات", "Prompt"), remoteAiPromptInput, 8, singleLine = false)
                    Button(onClick = AdminCoroutineActionLambda(scope, busyMessage, remoteAiPromptInput, statusMessage, 1)) { Text(tr("حفظ التوجيهات", "Save prompt")) }

                    SectionTitle(tr("مفتاح Gemini العام", "Public Gemini key"), palette)
                    AdminField("API key", remoteKeyInput, 8)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Activate and remove receive the same key field and differ only by
                        // selector 2 versus 3.
                        Button(onClick = AdminCoroutineActionLambda(scope, busyMessage, remoteKeyInput, statusMessage, 2)) { Text(tr("تفعيل المفتاح", "Activate key")) }
                        OutlinedButton(onClick = AdminCoroutineActionLambda(scope, busyMessage, remoteKeyInput, statusMessage, 3)) {
                            OutlinedButtonLabel(tr("إزالة المفتاح", "Remove key"))
                        }
                    }

                    SectionTitle(tr("محرك المكالمات (Agora / WebRTC)", "Call engine (Agora / WebRTC)"), palette)
                    AdminField("Agora App ID", agoraIdInput, 6)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(onClick = AdminCoroutineActionLambda(scope, busyMessage, agoraIdInput, statusMessage, 4)) { Text(tr("حفظ App ID", "Save App ID")) }
                        // Selector 6 pairs with the same App ID field used by the save button on
                        // the left.
                        OutlinedButton(onClick = AdminCoroutineActionLambda(scope, busyMessage, agoraIdInput, statusMessage, 6)) {
                            OutlinedButtonLabel(tr("مسح والعمل بـ WebRTC", "Clear, use WebRTC"))
                        }
                    }

                    SectionTitle(tr("تسجيلات المكالمات", "Call recordings"), palette)
                    // Selector 5, with the recordings list and loaded flag in place of an input
                    // and status pair.
                    OutlinedButton(onClick = AdminCoroutineActionLambda(scope, busyMessage, callRecordings, recordingsLoaded, 5)) {
                        OutlinedButtonLabel(tr("تحميل التسجيلات", "Load recordings"))
                    }
                    // Shown only after a load that returned no recordings; before any load the
                    // section stays empty.
                    if (recordingsLoaded.value && callRecordings.value.isEmpty()) Text(tr("لا توجد تسجيلات.", "No recordings."), color = palette.muted)
                    // Read here so the play buttons below follow the player.
                    playerTick.value
                    // Each row shows customer, mode, engine, duration in seconds and creation
                    // time.
                    callRecordings.value.forEach { recording ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text("${recording.customerName} ${recording.customerPhone}", color = palette.ink, fontWeight = FontWeight.Bold)
                                Text("${recording.mode} · ${recording.engine} · ${recording.durationSec}s · ${formatAdminTime(recording.createdAtMs)}", color = palette.muted, fontSize = 12.sp)
                            }
                            // The button's content is chosen from isPlaying on each recomposition,
                            // and the tick read above forces one after every player change.
                            OutlinedButton(
                                onClick = AdminCoroutineActionLambda(player, context, recording, playerTick),
                                content = playbackButtonContent(player.isPlaying(recording.id))
                            )
                        }
                    }
                }
                1 -> {
                    SectionTitle(tr("قفل التطبيق", "App lock"), palette)
                    AdminField(tr("رسالة القفل", "Lock message"), lockMessageInput, 1)
                    // The label is chosen from the current lock status, and the click flips the
                    // whole-app lock through toggleRemoteLock.
                    Button(onClick = AdminSupportCallLambda(scope, busyMessage, lockStatus, lockMessageInput, statusMessage)) { LockButtonLabel(lockStatus) }

                    SectionTitle(tr("المستخدمون المسجلون (${registeredUsers.value.size})", "Registered users (${registeredUsers.value.size})"), palette)
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Box(Modifier.weight(1f)) { AdminField(tr("بحث", "Search"), searchQuery, 11) }
                        // Refresh reloads the user list and the lock status together, so the
                        // per-device lock buttons match the fresh data.
                        OutlinedButton(onClick = AdminSupportCallLambda(scope, context, busyMessage, registeredUsers, lockStatus)) {
                            OutlinedButtonLabel(tr("تحديث", "Refresh"))
                        }
                    }
                    // A blank query trims to "" and contains("") is true for every string, so all
                    // users are listed; the query "ab" matches a user named "Gabe" because case is
                    // ignored.
                    val query = searchQuery.value.trim()
                    registeredUsers.value
                        .filter { user -> listOf(user.name, user.phone, user.email, user.deviceId).any { it.contains(query, ignoreCase = true) } }
                        .forEach { user ->
                            val devUpper = user.deviceId.trim().uppercase(Locale.ROOT)
                            // The device ID is trimmed and upper-cased with Locale.ROOT before the
                            // lookup, so " ab12 " is checked as "AB12"; stored locked IDs only
                            // match if they use that same form.
                            val isDeviceLocked = devUpper in lockStatus.value.lockedDevices
                            Column {
                                Text(user.name, color = palette.ink, fontWeight = FontWeight.Bold)
                                Text(listOf(user.phone, user.email).filter { it.isNotBlank() }.joinToString(" · "), color = palette.muted, fontSize = 12.sp)
                                Text("$devUpper · ${formatAdminTime(user.lastSeenMs)}", color = palette.muted, fontSize = 12.sp)
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    if (user.phone.isNotBlank()) {
                                        // Offered only when the user has a phone number, which is
                                        // passed to the action object with selector 2.
                                        OutlinedButton(onClick = AdminStringActionLambda(2, context, user.phone)) { OutlinedButtonLabel(tr("واتساب", "WhatsApp")) }
                                    }
                                    // The locked set is read at click time and the new set is
                                    // computed from it: an existing entry is removed, a missing
                                    // one is added.
                                    OutlinedButton(onClick = {
                                        val devices = lockStatus.value.lockedDevices
                                        scope.launch {
                                            saveLockChange(
                                                if (isDeviceLocked) devices - devUpper else devices + devUpper,
                                                isDeviceLocked, devUpper, busyMessage, lockStatus, lockMessageInput, statusMessage
                                            )
                                        }
                                    }) { DeviceLockButtonLabel(isDeviceLocked) }
                                }
                            }
                        }

                    SectionTitle(tr("إشعار لجميع المستخدمين", "Broadcast to all users"), palette)
                    // The shared setter, cast to a plain string callback, writes the chip's key
                    // into broadcastType.
                    val setType = AdminStateStringSetter(broadcastType, 9) as (String) -> Unit
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        listOf("offer" to tr("عرض", "Offer"), "greeting" to tr("تهنئة", "Greeting"), "alert" to tr("تنبيه", "Alert")).forEach { (type, label) ->
                            FilterChip(selected = broadcastType.value == type, onClick = { setType(type) }, label = { Text(label) })
                        }
                    }
                    AdminField(tr("العنوان", "Title"), broadcastTitle, 3)
                    AdminField(tr("نص الإشعار", "Message"), broadcastMessage, 1, singleLine = false)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Selector 0 gives the image picker; the catalog tab uses the same class
                        // with selector 1.
                        OutlinedButton(onClick = AdminLauncherLambda(broadcastImageLauncher, 0)) { AttachImageButtonLabel(broadcastImageName) }
                        if (broadcastImageBase64.value.isNotBlank()) {
                            // Clears the image data and its name together through
                            // clearBroadcastInputs, which hides this button again.
                            TextButton(onClick = AdminStringActionLambda(1, broadcastImageBase64, broadcastImageName)) { Text(tr("إزالة الصورة", "Remove image")) }
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(onClick = {
                            scope.launch {
                                // The image name is passed with the other inputs so the publish
                                // task can work with the whole form.
                                publishBroadcast(busyMessage, broadcastType, broadcastTitle, broadcastMessage, broadcastImageBase64, statusMessage, broadcastImageName)
                            }
                        }) { Text(tr("نشر الإشعار", "Publish")) }
                        // Stopping needs no form input and only reports through the busy and
                        // status messages.
                        OutlinedButton(onClick = { scope.launch { stopBroadcast(busyMessage, statusMessage) } }) {
                            OutlinedButtonLabel(tr("إيقاف الإشعار", "Stop broadcast"))
                        }
                    }
                }
                else -> {
                    SectionTitle(tr("استخراج المنتجات من ملف", "Extract products from a file"), palette)
                    AdminField(tr("ملاحظة للذكاء الاصطناعي", "Note for the AI"), aiExtractNote, 7)
                    OutlinedButton(onClick = AdminLauncherLambda(catalogFileLauncher, 1)) {
                        // Shows the picked file's name once set; a blank name falls back to the
                        // prompt text.
                        OutlinedButtonLabel(catalogFileName.value.ifBlank { tr("📄 اختيار ملف (PDF / صورة / JSON)", "📄 Pick a file (PDF / image / JSON)") })
                    }
                    SectionTitle(tr("كتالوج JSON", "Catalog JSON"), palette)
                    // Multi-line JSON editor whose text is what publishCatalogToAllUsers sends
                    // when the sync button is pressed.
                    AdminField("JSON", catalogJson, 0, singleLine = false)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Replaces the editor text with the default template through
                        // resetCatalogToTemplate, discarding any unsaved edits.
                        OutlinedButton(onClick = AdminStateFlagGetter(catalogJson, 1)) { OutlinedButtonLabel(tr("القالب الفارغ", "Empty template")) }
                        // Publishes whatever is currently in the editor, with the context and
                        // repository also passed to the task.
                        Button(onClick = { scope.launch { publishCatalogToAllUsers(context, repository, busyMessage, statusMessage, catalogJson) } }) {
                            Text(tr("حفظ ومزامنة لجميع المستخدمين", "Save & sync to all users"))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Bold section heading with top padding, used to separate the groups inside each tab.
 */
@Composable
private fun SectionTitle(text: String, palette: FePalette) =
    Text(text, Modifier.padding(top = 8.dp), color = palette.ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)

/** A text field written through the dashboard's text setter ([selector] names the field there). */
@Suppress("UNCHECKED_CAST")
@Composable
private fun AdminField(label: String, state: MutableState<String>, selector: Int, singleLine: Boolean = true) =
    OutlinedTextField(state.value, AdminStateStringSetter(state, selector) as (String) -> Unit, Modifier.fillMaxWidth(),
        label = { Text(label) }, singleLine = singleLine)

/**
 * SimpleDateFormat uses the device's default time zone, so 0 ms prints "1970-01-01 00:00" only on
 * a UTC device; Locale.ROOT keeps the digits ASCII whatever the app language.
 */
private fun formatAdminTime(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(Date(ms))

// The dashboard's callbacks, called from its Java lambda classes.

fun selectTab(state: MutableIntState, tab: Int) {
    // Writing intValue recomposes every reader, so the tab row and tab body switch together.
    state.intValue = tab
}

fun setText(state: MutableState<String>, text: String) {
    // Replaces the whole text on each change, as OutlinedTextField delivers the full new value.
    state.value = text
}

fun launchImagePicker(launcher: ManagedActivityResultLauncher<String, Uri?>) = launcher.launch("image/*")

fun launchCatalogPicker(launcher: ManagedActivityResultLauncher<String, Uri?>) = launcher.launch("*/*")

fun incrementCounterState(state: MutableState<Int>) {
    // Each increment is a new value, so composables that read the tick recompose even when the
    // play state shown is unchanged.
    state.value += 1
}

fun resetCatalogToTemplate(catalogJson: MutableState<String>) {
    // Overwrites the editor text in memory only; nothing is saved until the publish button runs.
    catalogJson.value = DynamicCatalogPayload.DEFAULT_TEMPLATE_JSON
}

fun clearBroadcastInputs(broadcastImageBase64: MutableState<String>, broadcastImageName: MutableState<String>) {
    // Both fields are cleared together, so a leftover name is never shown without image data, or
    // the reverse.
    broadcastImageBase64.value = ""
    broadcastImageName.value = ""
}

/**
 * The returned result's dispose is what runs for the player when the effect leaves composition;
 * the scope parameter is not used.
 */
fun disposePlayerOnExit(player: DalvelioSupportVoicePlayer, scope: DisposableEffectScope): DisposableEffectResult =
    AdminVoicePlayerDisposable(player)

fun togglePlaybackAndCount(player: DalvelioSupportVoicePlayer, context: Context, recording: SupportCallRecording, playerTick: MutableState<Int>) {
    // The recording's id, audio data and MIME type go to the player, and its state callback bumps
    // playerTick on each change.
    player.togglePlay(context, recording.id, recording.audioBase64, audioMime = recording.audioMime, onStateChanged = AdminStateFlagGetter(playerTick, 0))
}

fun launchSalesPhoneSave(scope: CoroutineScope, busyMessage: MutableState<String?>, input: MutableState<String>, statusMessage: MutableState<String?>) {
    // Returns at once; the save runs in the coroutine and reports through the busy and status
    // messages.
    scope.launch { saveSalesPhoneTask(busyMessage, input, statusMessage) }
}

fun launchRemotePromptSave(scope: CoroutineScope, busyMessage: MutableState<String?>, input: MutableState<String>, statusMessage: MutableState<String?>) {
    scope.launch { saveRemoteAiPromptTask(busyMessage, input, statusMessage) }
}

fun launchRemoteKeyActivation(scope: CoroutineScope, busyMessage: MutableState<String?>, input: MutableState<String>, statusMessage: MutableState<String?>) {
    scope.launch { activateRemoteKey(busyMessage, input, statusMessage) }
}

fun launchRemoteKeyRemoval(scope: CoroutineScope, busyMessage: MutableState<String?>, input: MutableState<String>, statusMessage: MutableState<String?>) {
    scope.launch { removeRemoteKey(busyMessage, input, statusMessage) }
}

fun launchAgoraIdSave(scope: CoroutineScope, busyMessage: MutableState<String?>, input: MutableState<String>, statusMessage: MutableState<String?>) {
    scope.launch { saveAgoraAppId(busyMessage, input, statusMessage) }
}

fun launchAgoraIdClear(scope: CoroutineScope, busyMessage: MutableState<String?>, input: MutableState<String>, statusMessage: MutableState<String?>) {
    scope.launch { clearAgoraAppId(busyMessage, input, statusMessage) }
}

fun launchRecordingLoad(
    scope: CoroutineScope,
    busyMessage: MutableState<String?>,
    callRecordings: MutableState<List<SupportCallRecording>>,
    recordingsLoaded: MutableState<Boolean>,
) {
    // Fills callRecordings and sets recordingsLoaded from inside the coroutine, after this call
    // has returned.
    scope.launch { loadCallRecordings(busyMessage, callRecordings, recordingsLoaded) }
}

fun removeStaffMember(
    scope: CoroutineScope,
    busyMessage: MutableState<String?>,
    member: SupportStaffMember,
    staffList: MutableState<List<SupportStaffMember>>,
    statusMessage: MutableState<String?>,
) {
    // List minus an element drops only its first equal entry, so if the same member appears twice,
    // one copy remains in the list that is saved.
    scope.launch { removeStaffTask(staffList.value - member, busyMessage, staffList, statusMessage) }
}

fun toggleRemoteLock(
    scope: CoroutineScope,
    busyMessage: MutableState<String?>,
    lockStatus: MutableState<DalvelioAppLockStatus>,
    lockMessageInput: MutableState<String>,
    statusMessage: MutableState<String?>,
) {
    // The target is the opposite of lockAll read when the coroutine starts, for example false
    // gives lockApp(true), so two quick taps can both see the same old value.
    scope.launch { lockApp(!lockStatus.value.lockAll, busyMessage, lockStatus, lockMessageInput, statusMessage) }
}

fun launchUsersRefresh(
    scope: CoroutineScope,
    context: Context,
    busyMessage: MutableState<String?>,
    registeredUsers: MutableState<List<RegisteredAppUser>>,
    lockStatus: MutableState<DalvelioAppLockStatus>,
) {
    // The same coroutine reloads both users and lock status, so the list and the device lock
    // states update together.
    scope.launch { refreshUsers(context, busyMessage, registeredUsers, lockStatus) }
}
