// Held out of the build: the object members of DalvelioDynamicCatalogSync (the older API) that
// shadowed the split-file functions its callers are written for. Moved here verbatim when the two
// versions were joined (see README); nothing calls them.
    suspend fun extractCatalogJsonFromAttachment(
        attachment: DalvelioMediaAttachment,
        aiText: String,
    ): Result<String> = withContext(Dispatchers.IO) {
        // runCatching around a plain value cannot fail, so the Result is always a success holding
        // aiText exactly as passed in, produced on the IO dispatcher.
        runCatching { aiText }
    }


    /**
     * The lock flag lives in the shared app_config/support_staff document that the save methods
     * below merge into.
     */
    suspend fun fetchAppLockStatus(context: Context): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val db = FirebaseFirestore.getInstance()
            val snapshot = db.collection("app_config").document("support_staff").get().await()
            // Only a stored true locks. A missing field gives null, which compares unequal, and
            // any failure in the read, including getBoolean on a non-boolean value, falls to
            // getOrDefault(false).
            snapshot.getBoolean("appLocked") == true
        }.getOrDefault(false)
    }

    /**
     * Returns null for a failed read, a blank or missing announcement, or one the user already
     * dismissed. Otherwise it returns the trimmed text.
     */
    suspend fun fetchActiveAnnouncementForUser(context: Context): String? = withContext(Dispatchers.IO) {
        runCatching {
            val db = FirebaseFirestore.getInstance()
            val snapshot = db.collection("app_config").document("support_staff").get().await()
            val announcement = snapshot.getString("activeAnnouncement")?.trim().orEmpty()
            if (announcement.isBlank()) return@runCatching null
            // This method only reads the dismissed key and never writes it, so a match needs the
            // stored value to equal the trimmed announcement exactly.
            val dismissedId = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("dismissed_announcement_id", null)
            // The announcement text itself acts as its ID. Any edit to the text shows it again,
            // even after it was dismissed.
            if (dismissedId == announcement) return@runCatching null
            announcement
        }.getOrNull()
    }


    suspend fun fetchAndApplyDynamicCatalog(context: Context, repository: PumpDatabaseRepository): Boolean = withContext(Dispatchers.IO) {
        // The steps run in order: repository, then cache, then notes. If the repository save
        // throws, the cache and notes keep their old values and the call returns false.
        runCatching {
            val db = FirebaseFirestore.getInstance()
            val snapshot = db.collection("admin_storage").document("catalog").get().await()
            val rawJson = snapshot.getString("jsonData").orEmpty()
            // A missing or blank jsonData field returns false before anything local is touched.
            if (rawJson.isBlank()) return@runCatching false
            // parseDynamicCatalog does not throw. Malformed JSON still yields a payload that
            // carries only rawJson.
            val parsed = parseDynamicCatalog(rawJson)
            repository.saveUserCatalog(
                dynamicPumps = parsed.pumps,
                dynamicMotors = parsed.motors,
                dynamicInverters = parsed.inverters,
                rawAiPayload = parsed.rawJson,
            )
            // apply() queues the preference write asynchronously, so the call can return true
            // before KEY_JSON reaches disk.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_JSON, parsed.rawJson).apply()
            // The in-memory notes change last, only after the repository and preference steps have
            // run without throwing.
            latestDynamicNotes = parsed.notes
            true
        }.getOrDefault(false)
    }

    suspend fun saveSupportStaff(members: List<SupportStaffMember>): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Entries with a blank email are dropped. A blank name falls back to the part of
                // the email before "@".
                val normalized = members.mapNotNull { member ->
                    val email = member.email.trim().lowercase(Locale.ROOT)
                    if (email.isBlank()) null
                    else mapOf(
                        "name" to member.name.trim().ifBlank { email.substringBefore("@") },
                        "email" to email,
                        "telegramChatId" to member.telegramChatId.trim(),
                    )
                }
                // The merge keeps the document's other keys, but staffList is written as one
                // value, so the stored list is replaced by the normalized one.
                FirebaseFirestore.getInstance()
                    .collection("app_config")
                    .document("support_staff")
                    .set(mapOf("staffList" to normalized), com.google.firebase.firestore.SetOptions.merge())
                    .await()
            }
        }

    suspend fun saveSalesPhone(phoneDigits: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Only digits survive. Example: "+1 (555) 010" becomes "1555010", and input
                // without digits stores "".
                val digits = phoneDigits.filter { it.isDigit() }
                FirebaseFirestore.getInstance()
                    .collection("app_config")
                    .document("support_staff")
                    .set(
                        mapOf("salesPhone" to digits),
                        com.google.firebase.firestore.SetOptions.merge(),
                    )
                    .await()
                // The in-memory sales phone is set only after the Firestore write completes. A
                // failed write leaves it unchanged and returns a failed Result.
                DalvelioLiveSupportRepository.setDynamicSalesPhoneDigits(digits)
            }
        }

    /**
     * cutoffDate is stored as the given string without parsing, and the email set becomes a list
     * in the set's iteration order. An empty set stores an empty list.
     */
    suspend fun saveAppLockConfig(locked: Boolean, emails: Set<String>, cutoffDate: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                FirebaseFirestore.getInstance()
                    .collection("app_config")
                    .document("support_staff")
                    .set(
                        mapOf(
                            "appLocked" to locked,
                            "allowedUsers" to emails.toList(),
                            "accessCutoffDate" to cutoffDate,
                        ),
                        com.google.firebase.firestore.SetOptions.merge(),
                    )
                    .await()
            }
        }

    suspend fun saveRemoteAiPrompt(prompt: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                FirebaseFirestore.getInstance()
                    .collection("app_config")
                    .document("support_staff")
                    .set(
                        mapOf("aiRemotePrompt" to prompt.trim()),
                        com.google.firebase.firestore.SetOptions.merge(),
                    )
                    .await()
                // The cached prompt is the same trimmed string that was written, updated only
                // after the write succeeds.
                latestRemoteAiPrompt = prompt.trim()
            }
        }

    suspend fun saveRemotePublicGeminiKey(key: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // The key is trimmed once so the stored value and the cached value match.
                val t = key.trim()
                FirebaseFirestore.getInstance()
                    .collection("app_config")
                    .document("support_staff")
                    .set(
                        mapOf("remotePublicGeminiKey" to t),
                        com.google.firebase.firestore.SetOptions.merge(),
                    )
                    .await()
                latestRemotePublicGeminiKey = t
            }
        }

    suspend fun saveAgoraAppId(agoraAppId: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Same pattern as the key above: trim, merge-write, then cache on success.
                val t = agoraAppId.trim()
                FirebaseFirestore.getInstance()
                    .collection("app_config")
                    .document("support_staff")
                    .set(
                        mapOf("agoraAppId" to t),
                        com.google.firebase.firestore.SetOptions.merge(),
                    )
                    .await()
                latestAgoraAppId = t
            }
        }

    suspend fun publishBroadcastAnnouncement(
        remove: Boolean,
        title: String,
        message: String,
        type: String,
        imageBase64: String = "",
        imageMimeType: String = "image/jpeg",
    ): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Removal writes active false and clears the text and image fields. The payload
                // has no type key, so the merge leaves any earlier type in place.
                val payload = if (remove) {
                    mapOf(
                        "active" to false,
                        "title" to "",
                        "message" to "",
                        "imageBase64" to "",
                        "imageMimeType" to "",
                        "hasImage" to false,
                        "updatedAt" to System.currentTimeMillis(),
                    )
                } else {
                    // hasImage follows the compressed result, not the input. It is false when the
                    // input is blank or when compression returns "".
                    val compressedImage =
                        imageBase64.takeIf { it.isNotBlank() }?.let { compressBase64ImageForFirestore(it) }.orEmpty()
                    mapOf(
                        "active" to true,
                        "title" to title.trim(),
                        "message" to message.trim(),
                        "type" to type.trim(),
                        "imageBase64" to compressedImage,
                        "imageMimeType" to "image/jpeg",
                        "hasImage" to compressedImage.isNotBlank(),
                        "updatedAt" to System.currentTimeMillis(),
                    )
                }
                // Unlike the support_staff writes, this targets its own broadcast_announcement
                // document. updatedAt is the device clock in milliseconds.
                FirebaseFirestore.getInstance()
                    .collection("app_config")
                    .document("broadcast_announcement")
                    .set(payload, com.google.firebase.firestore.SetOptions.merge())
                    .await()
            }
        }

    /**
     * Any failure, such as a denied or failed read, yields an empty list rather than an error.
     */
    suspend fun fetchRegisteredAppUsersForAdmin(): List<String> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val snap = FirebaseFirestore.getInstance()
                    .collection("app_users")
                    .get()
                    .await()
                snap.documents.mapNotNull { doc ->
                    val email = doc.getString("email").orEmpty().trim().ifBlank { doc.id }
                    val name = doc.getString("displayName").orEmpty().trim()
                    // Entries read "email — name", or just the email when no display name is
                    // stored.
                    if (email.isBlank()) null else buildString {
                        append(email)
                        if (name.isNotBlank()) append(" — ").append(name)
                    }
                }.sorted()
            }.getOrDefault(emptyList())
        }
    }

    /** يحدّث سجل نشاط الحساب. */
    suspend fun registerAppUserHeartbeat(context: Context, email: String, displayName: String, syncTag: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // The normalized email is also the document ID. Every heartbeat from the same
                // account updates one document.
                val em = email.trim().lowercase()
                // A blank email returns success without writing anything.
                if (em.isBlank()) return@runCatching
                // lastSeenMs is the device clock. Kotlin's lowercase() above is
                // locale-independent, matching the normalization in saveSupportStaff.
                val payload = mutableMapOf<String, Any?>(
                    "email" to em,
                    "lastSeenMs" to System.currentTimeMillis(),
                    "syncTag" to syncTag.trim(),
                ).apply {
                    // displayName is added only when it is non-blank. The merge then keeps a
                    // previously stored name.
                    if (displayName.isNotBlank()) put("displayName", displayName.trim())
                }
                FirebaseFirestore.getInstance()
                    .collection("app_users")
                    .document(em)
                    .set(payload, com.google.firebase.firestore.SetOptions.merge())
                    .await()
            }
        }

    suspend fun publishDynamicCatalog(context: Context, rawJson: String, repository: PumpDatabaseRepository): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Writes remotely first, then locally, in the same local order as
            // fetchAndApplyDynamicCatalog. If the Firestore write fails, nothing local changes. If
            // a later step throws, the remote catalog is already updated and the Result is a
            // failure.
            runCatching {
                val parsed = parseDynamicCatalog(rawJson)
                // parsed.rawJson is blank only when the input was blank, so nothing is published
                // in that case.
                if (parsed.rawJson.isBlank()) return@runCatching
                // The set below has no merge option, so the catalog document is replaced by one
                // holding only jsonData, the field fetchAndApplyDynamicCatalog reads back.
                val db = FirebaseFirestore.getInstance()

                // Simpan raw JSON
                db.collection("admin_storage").document("catalog").set(mapOf("jsonData" to parsed.rawJson)).await()

                repository.saveUserCatalog(
                    dynamicPumps = parsed.pumps,
                    dynamicMotors = parsed.motors,
                    dynamicInverters = parsed.inverters,
                    rawAiPayload = parsed.rawJson,
                )
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_JSON, parsed.rawJson)
                    .apply()
                // The notes are updated only after the remote write, the repository save and the
                // preference write have all run without throwing.
                latestDynamicNotes = parsed.notes
            }
        }
