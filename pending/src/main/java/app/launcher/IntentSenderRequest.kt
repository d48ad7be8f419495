/*
 * Parcelable bundle of an IntentSender, an optional fill-in Intent and two flag ints.
 * writeToParcel writes the sender, the fill-in intent, flagsMask and then flags, so whatever
 * CREATOR reads must follow that same order.
 */
package app.launcher

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelableCreator

class IntentSenderRequest(
    val intentSender: IntentSender,
    val fillInIntent: Intent?,
    val flagsMask: Int,
    val flags: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        dest.writeParcelable(intentSender, parcelFlags)
        dest.writeParcelable(fillInIntent, parcelFlags)
        dest.writeInt(flagsMask)
        dest.writeInt(flags)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            ParcelableCreator(26) as Parcelable.Creator<IntentSenderRequest>
    }
}
