/*
 * Moshi-generated model of a GraphQL reply: an untyped data map plus optional errors, each with a
 * message and name.
 */
package eu.lorvebex.sdn.main.core.upgrades.account

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GraphQLResponse(
    @Json(name = "data") val data: Map<String, Any?>?,
    @Json(name = "errors") val errors: List<Error>?,
) {

    @Keep
    @JsonClass(generateAdapter = true)
    data class Error(
        @Json(name = "message") val message: String?,
        @Json(name = "errorName") val errorName: String?,
    ) {
        /**
         * Renders as errorName(message=...); a null field prints as the text null.
         */
        override fun toString(): String = "$errorName(message=$message)"
    }
}
