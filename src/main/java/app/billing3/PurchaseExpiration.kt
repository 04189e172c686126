/*
 * Computes when a purchase stops granting access and renders the time left as text.
 * calculateExpiration picks a span from the purchase time: five minutes when the trial flag is on,
 * three days for a trial purchase, and otherwise a week, month or year added by calendar
 * arithmetic. Long.MAX_VALUE marks a lifetime purchase, and remainingMillis, isExpired and
 * expiryLabel treat it as never ending. The trial flag starts false and is set only
 * asynchronously, once the advertising id observed at construction matches a remote-config list.
 * Calls made before that match arrives get the normal spans.
 */
package app.billing3

import android.content.Context
import storage.PurchaseInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.config.RemoteConfigParams
import app.connect.cast
import app.device.DeviceIdentifier
import io.reactivex.rxjava3.functions.Consumer
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class PurchaseExpiration(val context: Context) {

    /**
     * Sets the trial flag when the emitted id is in the list in all-lowercase or all-uppercase
     * form, so list entries in mixed case never match.
     */
    class TrialListConsumer(private val list: List<String>, private val owner: PurchaseExpiration) : Consumer<String> {
        override fun accept(it: String) {
            if (list.contains(it.lowercase()) || list.contains(it.uppercase())) {
                owner.updateTrialActive(true)
            }
        }

    }
    /**
     * Swallows errors from the advertising-id stream, so a failed lookup leaves the trial flag
     * false.
     */
    class IgnoreErrorConsumer : Consumer<Throwable> {
        companion object {
            val instance = IgnoreErrorConsumer()
        }

        override fun accept(t: Throwable) {
        }
    }
    /**
     * A subclass keeps the List<String> type argument at runtime for Gson, which a plain class
     * literal would erase.
     */
    class StringListTypeToken : TypeToken<List<String>>()

    private val weeklyKey = "weekly"
    private val monthlyKey = "monthly"
    private val yearlyKey = "yearly"
    private val lifetimeKey = "lifetime"

    
    private var trialActive: Boolean = false

    /**
     * The remote value must be a JSON array of strings; an empty value skips both parsing and the
     * subscription.
     */
    init {
        val emails = RemoteConfigParams.listDeviceTest.second.cast<String>()
        if (emails.isNotEmpty()) {
            val listType = StringListTypeToken().type
            val list: List<String> = Gson().fromJson(emails, listType)
            DeviceIdentifier.observeAdvertisingId(context).subscribe(TrialListConsumer(list, this), IgnoreErrorConsumer.instance)
        }
    }
    
    /**
     * Works in the default time zone, so month and year steps follow calendar lengths; January 31
     * plus one MONTH lands on the last day of February.
     */
    fun addToTime(time: Long, field: Int, amount: Int = 1): Long {
        val instance = Calendar.getInstance()
        instance.timeInMillis = time
        instance.add(field, amount)
        return instance.timeInMillis
    }

    
    fun calculateExpiration(productPurchased: PurchaseInfo): Long {
        // A Play product id names its plan in its last part, less the digits: …weekly1 is weekly
        val id = productPurchased.productId.substringAfterLast('.').trimEnd { it.isDigit() }
        // Checked before the trial and plan cases, so a matching device overrides every product's
        // span.
        if (trialActive) {
            return graceExpiration(productPurchased.purchaseTime)
        }
        if (productPurchased.isTrial) {
            return trialExpiration(productPurchased.purchaseTime)
        }
        // An unrecognised id yields 1, a millisecond after the epoch, which isExpired reports as
        // expired for any later now.
        return when {
            id.equals(weeklyKey, ignoreCase = true) -> weeklyExpiration(productPurchased.purchaseTime)
            id.equals(monthlyKey, ignoreCase = true) -> monthlyExpiration(productPurchased.purchaseTime)
            id.equals(yearlyKey, ignoreCase = true) -> yearlyExpiration(productPurchased.purchaseTime)
            id.equals(lifetimeKey, ignoreCase = true) -> Long.MAX_VALUE
            else -> 1
        }
    }

    fun graceExpiration(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.add(Calendar.MINUTE, 5)
        return calendar.timeInMillis
    }

    fun yearlyExpiration(time: Long) = addToTime(time, Calendar.YEAR)

    fun monthlyExpiration(time: Long) = addToTime(time, Calendar.MONTH)

    fun weeklyExpiration(time: Long) = addToTime(time, Calendar.WEEK_OF_YEAR)
    
    /**
     * Adding to DAY_OF_WEEK moves by whole days, so this is the purchase time plus three days.
     */
    fun trialExpiration(time: Long) = addToTime(time, Calendar.DAY_OF_WEEK, 3)

    /**
     * Returns the lifetime marker unchanged rather than subtracting; past expirations give a
     * negative result.
     */
    fun remainingMillis(expiration: Long, now: Long): Long {
        return when {
            expiration == Long.MAX_VALUE -> Long.MAX_VALUE
            else -> expiration - now
        }
    }

    /**
     * Each part is the remainder within its larger unit: 5,400,000 ms is 1 hour 30 minutes, giving
     * "1 hours, 30 minutes".
     */
    fun formatRemaining(millis: Long): String {
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60

        return when {
            days > 0  -> String.format(Locale.getDefault(), "%d days, %d hours", days, hours)
            hours > 0 -> String.format(Locale.getDefault(), "%d hours, %d minutes", hours, minutes)
            else      -> String.format(Locale.getDefault(), "%d minutes", minutes)
        }
    }

    /**
     * An expiration equal to now still counts as not expired.
     */
    fun isExpired(expiration: Long, now: Long): Boolean {
        return expiration != Long.MAX_VALUE && expiration < now
    }

    /**
     * Zero or negative remaining time gives "Expired".
     */
    fun expiryLabel(expiration: Long, now: Long): String {
        if (expiration == Long.MAX_VALUE) return "Lifetime"
        val remaining = expiration - now
        return if (remaining > 0) formatRemaining(remaining) else "Expired"
    }

    /**
     * Only the advertising-id match calls this, and nothing in this class clears the flag again.
     */
    fun updateTrialActive(active: Boolean) {
        trialActive = active
    }

}
