/*
 * Builds a per-type quota table at construction, loading each configured quota's saved count from
 * preferences. A count carries over only while the current date, formatted with the quota's reset
 * pattern, matches the saved date; otherwise it restarts at zero, so the pattern sets the reset
 * period.
 */
package app.config

import android.app.Application
import app.connect.createGson
import app.connect.formatDate
import app.connect.getPreferences
import java.util.Calendar

class QuotaManager(
  private val app: Application,
  private var enabled: Boolean,
  private val configs: List<QuotaInfo>,
  private val onQuotaReached: (String) -> Unit
) {
  private val prefs = BaseSharePreference(app)
  private var quotas: HashMap<String, QuotaRecord>

  init {
    quotas = hashMapOf()
    configs.forEach { record ->
      quotas[record.type] = loadQuota(record)
    }
  }

  fun loadQuota(record: QuotaInfo): QuotaRecord {
    val rec = QuotaRecord(record)
    // Quotas without a reset pattern skip storage and keep QuotaRecord's initial count.
    if (record.quotaResetPattern != null) {
      val recJson = prefs.appContext.getPreferences().getString("QUOTA_${record.type}",
          "") ?: ""
      val recRec = if (recJson.isEmpty()) null else createGson()
          .fromJson(recJson, QuotaRecord::class.java)
      val now = Calendar.getInstance().time
      val date = now.formatDate(record.quotaResetPattern!!)
      if (recRec?.date == date) {
        rec.count = recRec.count
      } else {
        rec.count = 0
      }

      rec.date = date
    }

    return rec
  }
}
