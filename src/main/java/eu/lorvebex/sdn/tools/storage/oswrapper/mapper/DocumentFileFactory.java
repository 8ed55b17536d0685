/*
 * Builds DocumentFile objects for tree URIs by calling the non-public TreeDocumentFile constructor
 * through reflection. The constructor is looked up, opened and proven usable once, by one trial
 * instantiation, when the factory is created. After that, create() reuses it for every URI.
 */
package eu.lorvebex.sdn.tools.storage.oswrapper.mapper;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@Keep
public final class DocumentFileFactory {
    private final Context context;
    /**
     * Assigned only after the trial instantiation succeeds; if any step fails the constructor
     * throws, so a constructed factory always holds it.
     */
    private Constructor<? extends DocumentFile> treeDocumentFileClassConstructor;

    @SuppressWarnings("unchecked")
    public DocumentFileFactory(Context context) {
        Constructor<? extends DocumentFile> treeDocumentFileClassConstructor;

        this.context = context;
        try {
            // TreeDocumentFile is not public, so its constructor is opened via reflection
            Class<?> treeDocumentFileClass = Class.forName("androidx.documentfile.provider.TreeDocumentFile");
            treeDocumentFileClassConstructor = (Constructor<? extends DocumentFile>) treeDocumentFileClass.getDeclaredConstructor(
                    DocumentFile.class, Context.class, Uri.class);
            treeDocumentFileClassConstructor.setAccessible(true);
            // Test instantiation against the primary volume
            Uri testUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary");
            // The trial object is discarded; reflection or runtime failures surface here at
            // construction rather than on the first create().
            treeDocumentFileClassConstructor.newInstance(null, context, testUri);
            this.treeDocumentFileClassConstructor = treeDocumentFileClassConstructor;
        } catch (Throwable e) {
            // Any Throwable, checked or not, reaches the caller unchanged although the constructor
            // declares no throws clause.
            throw sneakyThrow(e);
        }
    }

    public final DocumentFile create(Uri uri) {
        try {
            return this.treeDocumentFileClassConstructor.newInstance(null, this.context, uri);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            // The reflective failure is wrapped in an IOException and thrown unchecked, so callers
            // can receive an IOException that create() does not declare.
            throw sneakyThrow(new IOException("Failed to instantiate TreeDocumentFile.", e));
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...), since the method never
        // returns.
        throw (T) thrown;
    }
}
