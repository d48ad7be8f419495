// Stand-in for firebase-ai's exceptions (com.google.firebase.ai.type): the base class, the quota
// error (HTTP 429) and other server errors; the library is not served.
package com.google.firebase.ai.type

abstract class FirebaseAIException internal constructor(message: String, cause: Throwable? = null) :
    RuntimeException(message, cause)

class QuotaExceededException internal constructor(message: String, cause: Throwable? = null) :
    FirebaseAIException(message, cause)

class ServerException internal constructor(message: String, cause: Throwable? = null) :
    FirebaseAIException(message, cause)
