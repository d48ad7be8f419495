/*
 * Reduces an entered sales phone to digits and merges it, with a timestamp, into the support_staff
 * config document. After that write succeeds it updates the live-support repository's
 * dynamicSalesPhoneDigits and returns the stored digits.
 */
package com.dalvelio.calrolin.admin

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.dalvelio.calrolin.support.DalvelioLiveSupportRepository
import kotlinx.coroutines.tasks.await
import java.util.Date

internal suspend fun DalvelioDynamicCatalogSync.saveSalesPhone(rawPhone: String): Result<String> {
    return runCatching {
        // Spaces, dashes and "+" are dropped, so "(12) 345-6789" becomes "123456789", which has
        // nine digits and passes. Any digits past the twentieth are cut.
        val clean = rawPhone.filter { it.isDigit() }.take(20)
        if (clean.length < 7) throw IllegalArgumentException("يرجى إدخال رقم هاتف مبيعات صحيح مع رمز الدولة (مثال: 967700000000)")
        val staffRef = FirebaseFirestore.getInstance().collection("app_config").document("support_staff")
        staffRef.set(
            hashMapOf(
                "salesPhone" to clean,
                "updatedAt" to Timestamp(Date())
            ),
            SetOptions.merge()
        ).await()
        DalvelioLiveSupportRepository.dynamicSalesPhoneDigits = clean
        clean
    }
}
