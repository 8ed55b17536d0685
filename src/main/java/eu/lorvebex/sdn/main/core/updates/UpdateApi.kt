/*
 * Sends update checks as GraphQL POST requests to "graphql" through Retrofit and returns the
 * response as a GraphQLResponse Single. UpdateQuery.toJson builds the request body: the query
 * text, its operation name and a variables map made from the query's fields.
 */
package eu.lorvebex.sdn.main.core.updates

import androidx.annotation.Keep
import eu.lorvebex.sdn.main.core.upgrades.account.GraphQLResponse
import io.reactivex.rxjava3.core.Single as s_2
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2
import java.util.Locale

@Keep
interface UpdateApi {
    @o_2("graphql")
    fun update(@a_2 body: Map<String, Any>): s_2<GraphQLResponse>

    @Keep
    data class UpdateQuery constructor(
        val packageName: String,
        val versionCode: Long,
        val sdkCode: Int,
        val locale: Locale? = null,
        val checksum: String? = null
    ) {
        // Optional values are added only when non-null. With locale null and checksum set, the
        // variables hold packageName, versionCode, sdkCode and checksum.
        fun toJson(): Map<String, Any> = HashMap<String, Any>().apply {
            put("query", QUERY)
            put("operationName", OPERATION_NAME)
            val variablesJson = mutableMapOf<String, Any>()
            variablesJson["packageName"] = packageName
            variablesJson["versionCode"] = versionCode
            variablesJson["sdkCode"] = sdkCode
            locale?.let { variablesJson["locale"] = it }
            checksum?.let { variablesJson["checksum"] = it }
            put("variables", variablesJson)
        }

        companion object {
            const val OPERATION_NAME = "UpdateCheck"

            const val QUERY_KEY = "update"

            /**
             * ${'$'} yields a literal dollar sign, so the GraphQL variable markers stay as text
             * while OPERATION_NAME and QUERY_KEY are interpolated. trimIndent removes the common
             * indentation.
             */
            private val QUERY = """
                query $OPERATION_NAME(${'$'}packageName: String!, ${'$'}versionCode: Long!, ${'$'}sdkCode: Int!, ${'$'}locale: Locale, ${'$'}checksum: String) {
                  $QUERY_KEY(packageName: ${'$'}packageName, versionCode: ${'$'}versionCode, sdkCode: ${'$'}sdkCode, locale: ${'$'}locale, checksum: ${'$'}checksum) {
                    packageName
                    versionCode
                    versionName
                    showPopup
                    message
                    linkGoogle
                    linkDirect
                  }
                }""".trimIndent()
        }
    }
}
