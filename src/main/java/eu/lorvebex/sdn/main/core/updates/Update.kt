/*
 * Holds one update record read from JSON through a Moshi-generated adapter. Its field names match
 * the fields UpdateApi's query requests, and only packageName and versionCode are required.
 */
package eu.lorvebex.sdn.main.core.updates

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Update(
    @Json(name = "packageName")
    val packageName: String,
    @Json(name = "versionCode")
    val versionCode: Long,
    @Json(name = "versionName")
    val versionName: String? = null,
    @Json(name = "showPopup")
    val showPopup: Boolean = false,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "linkGoogle")
    val linkGoogle: String? = null,
    @Json(name = "linkDirect")
    val linkDirect: String? = null
) {
    /**
     * Falls back to the numeric code, so a null versionName with versionCode 42 gives "42".
     */
    fun tryVersionName(): String = versionName ?: versionCode.toString()
}
