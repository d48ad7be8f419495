package navigation

import android.content.Intent
import com.example.MainActivity

/** The simulator's text sharing (kind 9, the one the app builds): offers [text] to the apps that take plain text. */
class ActivityNavigationCallback(private val activity: MainActivity, kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
