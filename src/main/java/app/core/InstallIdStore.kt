package app.core

import app.di.SDMEnvironment
import java.io.File
import java.util.UUID

/**
 * This installation's id: a random UUID made on first use and kept in the app's files, so it stays
 * the same until the app's data is cleared.
 */
class InstallIdStore(private val environment: SDMEnvironment) {

    /**
     * Read once per instance. Later changes to the file are not seen.
     */
    val installId: String by lazy {
        val file = File(environment.context.filesDir, FILE_NAME)
        // A missing or blank file counts as absent, and a fresh id is written over it.
        val stored = if (file.exists()) file.readText().trim() else ""
        if (stored.isNotEmpty()) {
            stored
        } else {
            val created = UUID.randomUUID().toString()
            file.writeText(created)
            created
        }
    }

    companion object {
        const val FILE_NAME = "installid"
    }
}
