/*
 * Asks the system document creator for a new file. The constructor string is the MIME type and the
 * launch input is the suggested file name. The result is the chosen Uri.
 */
package app.document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult

class CreateDocumentContract(
    val string: String
) : ActivityResultContract<String, Uri?>() {

    override fun createIntent(context: Context, input: String): Intent =
        Intent(Intent.ACTION_CREATE_DOCUMENT)
            .setType(string)
            .putExtra(Intent.EXTRA_TITLE, input)

    /**
     * Returning null means there is no early result, so every launch goes to the activity.
     */
    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Uri?>? =
        null

    /**
     * A cancel or any other result code gives null, and so does an OK result with no intent.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null
}
