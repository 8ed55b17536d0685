/*
 * Computes a checksum for a file reached through the Storage Access Framework. The task path is
 * mapped to a DocumentFile, its content URI is opened through the context's ContentResolver, and
 * the stream is hashed with the algorithm named by the task type. Every outcome is wrapped in a
 * SafChecksumResult, which carries a null checksum on failure. A cancellation flag is kept under
 * the instance lock, and computeChecksum does not read it.
 */
package saf.checksum;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import app.core.Checksum;

import core.task.Cancellable;
import core.task.ChecksumHolder;
import core.task.ChecksumTask;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import java.io.InputStream;

import util.LocaleUtils;

import util.StringUtils;

import checks.Preconditions;

public final class SafChecksumCalculator implements Cancellable {
    public final Context context;
    /**
     * In this class the flag is read and written only inside blocks synchronized on this instance,
     * so a cancel() on one thread is seen by isCancelled() on another.
     */
    public boolean cancelled;
    public final StringUtils hasher;
    public final SafUriMapper mapper;

    public SafChecksumCalculator(Context context, SafUriMapper mapper) {
        Preconditions.checkNotNullParameter("context", context);
        Preconditions.checkNotNullParameter("mapper", mapper);
        this.context = context;
        this.mapper = mapper;
        this.hasher = new StringUtils();
    }

    @Override
    public final boolean isCancelled() {
        boolean z;
        synchronized (this) {
            z = this.cancelled;
        }
        return z;
    }

    @Override
    public final void cancel() {
        synchronized (this) {
            this.cancelled = true;
        }
    }

    @Override
    public final void close() {
        synchronized (this) {
            // cancel() takes the same lock again; Java monitors are reentrant, so the nesting does
            // not deadlock.
            cancel();
        }
    }

    @Override
    public final synchronized void setPaused(boolean paused) {
    }

    /**
     * No Exception reaches the caller: a failure while mapping, opening or hashing yields a
     * SafChecksumResult with a null checksum and ERROR state. A null stream from openInputStream
     * gives the same result.
     */
    public final ChecksumHolder computeChecksum(ChecksumTask task) {
        ChecksumHolder result;
        try {
            DocumentFile documentFile = mapper.getDocumentFile(task.path);
            Preconditions.checkNotNull(documentFile);
            InputStream inputStream = this.context.getContentResolver().openInputStream(documentFile.getUri());
            if (inputStream != null) {
                Checksum checksum;
                // The stream is always closed; a failure while hashing is passed along as the primary cause.
                try {
                    checksum = StringUtils.hashStream(inputStream, task.type);
                } catch (Throwable th) {
                    LocaleUtils.closeFinally(inputStream, th);
                    // Throwables that are not Exceptions, such as Errors, escape the outer catch
                    // below and reach the caller.
                    throw th;
                }
                LocaleUtils.closeFinally(inputStream, null);
                result = new SafChecksumResult(checksum);
            } else {
                result = new SafChecksumResult(null);
            }
        } catch (Exception e2) {
            result = new SafChecksumResult(null);
        }
        return result;
    }

    static {
        Preconditions.checkNotNullExpressionValue("logTag(\"GARMERA\", \"Checksum\")", App.logTag("GARMERA", "Checksum"));
    }
}
