/*
 * Persists chat history as one JSON string in private SharedPreferences and rebuilds it leniently.
 * saveConversations writes nested arrays of conversations, messages, attachments and web sources,
 * cuts them to the newest conversations and latest messages, and overwrites the whole stored value
 * on each call. loadConversations maps the same keys back into objects. It fills missing ids with
 * fresh random UUIDs, missing timestamps with the current time and blank titles or names with
 * fixed defaults, and it skips malformed entries instead of failing. Both methods order
 * conversations by updatedAtMs, newest first.
 */
package com.dalvelio.calrolin.ai

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class DalvelioChatHistoryStore(context: Context) {
    /**
     * The application context keeps this store from holding an Activity, and MODE_PRIVATE limits
     * the file to this app.
     */
    private val prefs =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun loadConversations(): List<DalvelioConversation> {
        // A missing key and a whitespace-only value both become an empty string here, so a first
        // launch returns an empty list without running the JSON parser.
        val raw = prefs.getString(KEY_CONVERSATIONS, null)?.trim().orEmpty()
        if (raw.isEmpty()) return emptyList()
        // Any exception during parsing, such as a stored value that is not a JSON array, throws
        // away the whole history for this call and returns an empty list, never a partial one.
        return runCatching {
            val conversations = JSONArray(raw)
            buildList(conversations.length()) {
                for (index in 0 until conversations.length()) {
                    // Elements that are not JSON objects are skipped, so one bad entry does not
                    // drop the entries around it.
                    val conversationJson = conversations.optJSONObject(index) ?: continue
                    // A conversation with no messages array is still kept, with an empty message
                    // list.
                    val messagesJson = conversationJson.optJSONArray("messages") ?: JSONArray()
                    val messages = buildList<DalvelioChatMessage>(messagesJson.length()) {
                        for (messageIndex in 0 until messagesJson.length()) {
                            val messageJson = messagesJson.optJSONObject(messageIndex) ?: continue
                            val text = messageJson.optString("text", "")
                            val attachmentsJson =
                                messageJson.optJSONArray("attachments") ?: JSONArray()
                            val attachments =
                                buildList<DalvelioMediaAttachment>(attachmentsJson.length()) {
                                    for (attachmentIndex in 0 until attachmentsJson.length()) {
                                        val attachmentJson =
                                            attachmentsJson.optJSONObject(
                                                attachmentIndex
                                            ) ?: continue
                                        // A blank or missing id gets a new random UUID on every
                                        // load, so that attachment's id changes from one load to
                                        // the next; the same holds for message and conversation
                                        // ids below.
                                        val id = attachmentJson.optString("id").ifBlank {
                                            UUID.randomUUID().toString()
                                        }
                                        // A blank stored localUriString becomes null again.
                                        add(
                                            DalvelioMediaAttachment(
                                                id = id,
                                                displayName = attachmentJson.optString(
                                                    "displayName",
                                                    "مرفق"
                                                ),
                                                mimeType = attachmentJson.optString(
                                                    "mimeType",
                                                    "application/octet-stream"
                                                ),
                                                localUriString = attachmentJson.optString("localUriString")
                                                    .takeIf { it.isNotBlank() }
                                            )
                                        )
                                    }
                                }
                            // Messages saved without a webSources array load with an empty source
                            // list.
                            val sourcesJson = messageJson.optJSONArray("webSources") ?: JSONArray()
                            val webSources = buildList<DalvelioWebSource>(sourcesJson.length()) {
                                for (sourceIndex in 0 until sourcesJson.length()) {
                                    val sourceJson =
                                        sourcesJson.optJSONObject(sourceIndex) ?: continue
                                    val url = sourceJson.optString("url", "")
                                    // A source needs a non-blank url. If only the title is blank,
                                    // the url is also used as the title.
                                    if (url.isBlank()) continue
                                    add(
                                        DalvelioWebSource(
                                            title = sourceJson.optString("title").ifBlank { url },
                                            url = url
                                        )
                                    )
                                }
                            }
                            // This check runs after attachments and sources are parsed, so a
                            // message with blank text and no attachments is dropped even when it
                            // has web sources.
                            if (text.isBlank() && attachments.isEmpty()) continue
                            // A missing isUser reads as false, so an unlabeled message counts as
                            // not from the user. A missing timestamp becomes the time of this
                            // load.
                            add(
                                DalvelioChatMessage(
                                    id = messageJson.optString("id").ifBlank {
                                        UUID.randomUUID().toString()
                                    },
                                    isUser = messageJson.optBoolean("isUser", false),
                                    text = text,
                                    attachments = attachments,
                                    webSources = webSources,
                                    timestampMs = messageJson.optLong(
                                        "timestampMs",
                                        System.currentTimeMillis()
                                    )
                                )
                            )
                        }
                    }
                    // A conversation is kept even when all its messages were filtered out. A
                    // missing updatedAtMs becomes the load time, which puts it first after
                    // sorting.
                    add(
                        DalvelioConversation(
                            id = conversationJson.optString("id").ifBlank {
                                UUID.randomUUID().toString()
                            },
                            title = conversationJson.optString("title")
                                .ifBlank { "محادثة جديدة" },
                            updatedAtMs = conversationJson.optLong(
                                "updatedAtMs",
                                System.currentTimeMillis()
                            ),
                            messages = messages
                        )
                    )
                }
            }.sortedByDescending { it.updatedAtMs }
        }.getOrDefault(emptyList())
    }

    /**
     * Replaces the stored history with this list. Anything left out of the list, or cut by the
     * limits below, is gone on the next load.
     */
    fun saveConversations(conversations: List<DalvelioConversation>) {
        val sorted = conversations
            .sortedByDescending { it.updatedAtMs }
            .take(MAX_CONVERSATIONS)
        val root = JSONArray()
        sorted.forEach { conversation ->
            val messagesArray = JSONArray()
            // Keeps the last 80 messages in list order: a 100-message list stores entries 21 to
            // 100.
            conversation.messages.takeLast(MAX_MESSAGES_PER_CONVERSATION).forEach { message ->
                val attachmentsArray = JSONArray()
                // A null localUriString is saved as an empty string, and loadConversations turns
                // that blank value back into null.
                message.attachments.forEach { attachment ->
                    attachmentsArray.put(
                        JSONObject()
                            .put("id", attachment.id)
                            .put("displayName", attachment.displayName)
                            .put("mimeType", attachment.mimeType)
                            .put("localUriString", attachment.localUriString.orEmpty())
                    )
                }
                val sourcesArray = JSONArray()
                message.webSources.forEach { source ->
                    sourcesArray.put(
                        JSONObject()
                            .put("title", source.title)
                            .put("url", source.url)
                    )
                }
                messagesArray.put(
                    JSONObject()
                        .put("id", message.id)
                        .put("isUser", message.isUser)
                        .put("text", message.text)
                        .put("attachments", attachmentsArray)
                        .put("webSources", sourcesArray)
                        .put("timestampMs", message.timestampMs)
                )
            }
            root.put(
                JSONObject()
                    .put("id", conversation.id)
                    .put("title", conversation.title)
                    .put("updatedAtMs", conversation.updatedAtMs)
                    .put("messages", messagesArray)
            )
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later loadConversations already sees the new JSON.
        prefs.edit().putString(KEY_CONVERSATIONS, root.toString()).apply()
    }

    companion object {
        /**
         * Renaming this file or the key below leaves history saved under the old names unread.
         */
        private const val PREFS_NAME = "dalvelio_ai_conversations_v2"
        private const val KEY_CONVERSATIONS = "conversations_json"
        /**
         * These caps are applied only when saving, never when loading.
         */
        private const val MAX_CONVERSATIONS = 40
        private const val MAX_MESSAGES_PER_CONVERSATION = 80
    }
}
