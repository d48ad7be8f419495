package com.dalvelio.calrolin.admin

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.syromex.calrolin.data.PumpDatabaseRepository
import kotlinx.coroutines.launch
import theme.LocalFePalette

@Composable
fun DalvelioAdminDashboardScreen(
    repository: PumpDatabaseRepository,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val palette = LocalFePalette.current
    val scope = rememberCoroutineScope()

    var selectedTab by remember { mutableIntStateOf(0) }
    // Starts from the cached catalog JSON so the editor has content before the network fetch in
    // the effect below finishes.
    var catalogJson by remember { mutableStateOf(DalvelioDynamicCatalogSync.getCachedRawJson(context)) }
    var catalogFileName by remember { mutableStateOf("") }
    // Null means no audio file has been picked yet.
    var audioUri by remember { mutableStateOf<String?>(null) }
    var audioFileName by remember { mutableStateOf<String?>(null) }

    // Empty until the entry effect finishes loading.
    var staffList by remember { mutableStateOf<List<SupportStaffMember>>(emptyList()) }
    var registeredUsers by remember { mutableStateOf<List<RegisteredAppUser>>(emptyList()) }
    var lockStatus by remember { mutableStateOf(DalvelioAppLockStatus()) }
    var lockMessageInput by remember { mutableStateOf("") }

    // New broadcasts default to the "offer" type.
    var broadcastType by remember { mutableStateOf("offer") }
    var broadcastTitle by remember { mutableStateOf("") }
    var broadcastMessage by remember { mutableStateOf("") }
    var broadcastImageName by remember { mutableStateOf("") }
    var broadcastImagePath by remember { mutableStateOf("") }
    var staffNameInput by remember { mutableStateOf("") }
    var staffEmailFilter by remember { mutableStateOf("") }
    var staffTelegramInput by remember { mutableStateOf("") }

    val broadcastImageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            scope.launch {
                // orEmpty stores "" when the URI has no last path segment.
                broadcastImageName = uri.lastPathSegment.orEmpty()
                broadcastImagePath = uri.toString()
            }
        }
    }

    // Loads staff, registered users, lock status and the dynamic catalog once on entry.
    LaunchedEffect(Unit) {
        // These calls run one after another, each awaiting the previous, so the catalog is fetched
        // and applied last.
        staffList = DalvelioDynamicCatalogSync.loadSupportStaffFromFirestore()
        registeredUsers = DalvelioDynamicCatalogSync.fetchRegisteredAppUsersForAdmin()
        val status = DalvelioDynamicCatalogSync.fetchAppLockStatus(context)
        lockStatus = status
        // The input is overwritten only by a non-blank server message, so a blank message leaves
        // it unchanged.
        if (status.message.isNotBlank()) lockMessageInput = status.message
        val payload = DalvelioDynamicCatalogSync.fetchAndApplyDynamicCatalog(context, repository)
        // A blank fetched payload keeps the cached JSON rather than clearing the editor.
        if (payload.rawJson.isNotBlank()) catalogJson = payload.rawJson
    }

    val fileLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            scope.launch {
                audioUri = uri.toString()
                // lastPathSegment can be null, leaving the name null while audioUri is set.
                audioFileName = uri.lastPathSegment
            }
        }
    }

    Scaffold(
        containerColor = palette.background
    ) { padding ->
        com.dalvelio.calrolin.admin.DalvelioAdminDashboardContent(
            palette, onBack, repository, context, scope,
            selectedTab, catalogJson, catalogFileName, audioUri, audioFileName,
            staffList, registeredUsers, lockStatus, lockMessageInput,
            broadcastType, broadcastTitle, broadcastMessage, broadcastImageName, broadcastImagePath,
            staffNameInput, staffEmailFilter, staffTelegramInput,
            broadcastImageLauncher, fileLauncher
        )
    }
}
