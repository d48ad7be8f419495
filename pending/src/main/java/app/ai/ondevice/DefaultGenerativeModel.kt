/*
 * Builds one streaming generate-content request from the model's stored configuration and the
 * caller's contents, converting each public type to its internal form before handing the request
 * to the API controller. Safety settings are checked against the backend first, so an unsupported
 * setting fails the call before any flow exists. The controller's stream is wrapped in a kind-0
 * ModalFlow bound to this model. Failures raised while that flow is collected are rethrown after
 * conversion by FirebaseAIException.from.
 */
package app.ai.ondevice

import com.google.firebase.ai.common.APIController
import com.google.firebase.ai.common.GenerateContentRequest
import com.google.firebase.ai.type.Content
import com.google.firebase.ai.type.FirebaseAIException
import com.google.firebase.ai.type.GenerationConfig
import com.google.firebase.ai.type.GenerativeBackend
import com.google.firebase.ai.type.GenerativeBackendEnum
import com.google.firebase.ai.type.InvalidStateException
import com.google.firebase.ai.type.SafetySetting
import com.google.firebase.ai.type.Tool
import com.google.firebase.ai.type.ToolConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class DefaultGenerativeModel(
    private val modelName: String,
    private val generationConfig: GenerationConfig?,
    private val safetySettings: List<SafetySetting>?,
    private val tools: List<Tool>?,
    private val toolConfig: ToolConfig?,
    private val systemInstruction: Content?,
    private val backend: GenerativeBackend,
    private val apiController: APIController
) : ModelSource {
    override fun generateContent(contents: List<Content>): Flow<Any> {
        val contentsInternal = contents.map { it.toInternal() }

        // Null settings stay null. On GOOGLE_AI, a list where any setting has a method throws
        // right away, inside generateContent, so the catch below never converts it; for example,
        // two settings with one method set throw InvalidStateException.
        val safetySettingsInternal = safetySettings?.let { list ->
            if (backend.backend == GenerativeBackendEnum.GOOGLE_AI &&
                list.isNotEmpty() &&
                list.any { it.method != null }
            ) {
                throw InvalidStateException("HarmBlockMethod is unsupported by the Google Developer API")
            } else {
                list.map { it.toInternal() }
            }
        }

        val generationConfigInternal = generationConfig?.toInternal()
        val toolsInternal = tools?.let { list -> list.map { it.toInternal() } }
        val toolConfigInternal = toolConfig?.toInternal()
        // The system instruction is always sent with role "system", whatever role the caller gave
        // it.
        val systemInstructionInternal =
            systemInstruction?.copy(role = "system")?.toInternal()

        val request =
            GenerateContentRequest(
                modelName,
                contentsInternal,
                safetySettingsInternal,
                generationConfigInternal,
                toolsInternal,
                toolConfigInternal,
                systemInstructionInternal
            )
        val stream = apiController.generateContentStream(request)
        // catch only sees exceptions raised during collection, not the eager validation above.
        return ModalFlow(0, stream, this)
            .catch { e -> throw FirebaseAIException.from(e) }
    }
}
