package app.saf;

import android.content.Context;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import core.task.Cancellable;
import core.task.ReadRequest;
import core.task.StorageFile;

import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads paths through the storage access framework: their documents in the granted trees.
 */
public final class SafUriResolver implements Cancellable {
    public final Context context;
    public final SafUriMapper mapper;
    public boolean cancelled;
    public boolean paused;
    public boolean busy;

    public SafUriResolver(Context context, SafUriMapper mapper) {
        this.context = context;
        this.mapper = mapper;
    }

    public ReadRequest.Result read(ReadRequest request) {
        List<StorageFile> items = new ArrayList<>();
        List<StorageFile> errors = new ArrayList<>();
        synchronized (this) {
            // Reset at the start of each read, so a cancel made before read has no effect on it.
            busy = true;
            cancelled = false;
        }
        try {
            // Cancel is checked only between a folder's children, not between these paths.
            for (StorageFile path : request.paths) {
                DocumentFile document = mapper.getDocumentFile(path);
                // Unmapped or missing paths go to errors and nothing is emitted for them.
                if (document == null || !document.exists()) {
                    errors.add(path);
                    continue;
                }
                // Keeps the requested path rather than one built from the document's name.
                SafFile item = new SafFile(document.getUri(), path.getJavaFile(), mimeType(document));
                // LEVEL_CONTENT gives only a folder's children; every other level also gives the
                // item itself.
                if (request.level != ReadRequest.LEVEL_CONTENT) {
                    emit(request, item, items);
                }
                if (request.level != ReadRequest.LEVEL_ITEM && document.isDirectory()) {
                    // CONTENT and ITEM_AND_CONTENT stop at direct children; any other level except
                    // ITEM walks the whole tree.
                    boolean contentOnly = request.level == ReadRequest.LEVEL_CONTENT || request.level == ReadRequest.LEVEL_ITEM_AND_CONTENT;
                    readContent(request, document, path.getJavaFile(), contentOnly, items);
                }
            }
        } finally {
            synchronized (this) {
                // Cleared even when a read throws.
                busy = false;
            }
        }
        return new ReadRequest.Result(request, items, errors);
    }

    private void readContent(ReadRequest request, DocumentFile directory, File path, boolean contentOnly, List<StorageFile> items) {
        for (DocumentFile child : directory.listFiles()) {
            if (isCancelled()) {
                return;
            }
            // Built from the document's display name under the parent's path.
            File childPath = new File(path, child.getName());
            emit(request, new SafFile(child.getUri(), childPath, mimeType(child)), items);
            if (!contentOnly && child.isDirectory()) {
                // Depth first: a child's subtree comes before the child's next sibling.
                readContent(request, child, childPath, false, items);
            }
        }
    }

    /**
     * DocumentFile gives no type for folders; SafFile tells folders by the folder type.
     */
    private static String mimeType(DocumentFile document) {
        return document.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : document.getType();
    }

    private static void emit(ReadRequest request, StorageFile item, List<StorageFile> items) {
        // Added before the listeners run, so they see it already in the result.
        items.add(item);
        if (request.listener != null) {
            request.listener.accept(item);
        }
        if (request.callback != null) {
            request.callback.onItem(item);
        }
    }

    public synchronized boolean isBusy() {
        return busy;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
    }

    @Override
    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void close() {
        cancel();
    }
}
