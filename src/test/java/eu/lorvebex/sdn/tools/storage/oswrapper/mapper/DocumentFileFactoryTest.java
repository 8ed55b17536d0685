package eu.lorvebex.sdn.tools.storage.oswrapper.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentFileFactoryTest {

    @Test
    public void createsTreeDocumentFileStraightFromAnyTreeUri() {
        DocumentFileFactory factory = new DocumentFileFactory(RuntimeEnvironment.getApplication());
        // A tree URI whose document part points below the tree root.
        Uri deep = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload/document/primary%3ADownload%2Fa");

        DocumentFile file = factory.create(deep);

        // The URI is kept exactly as given, not cut back to the tree root, and the resulting file
        // has no parent.
        assertEquals(deep, file.getUri());
        assertNull(file.getParentFile());
    }
}
