package appcontrol;

import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.shell4.ShellPath;

import core.task.PathUtils;

import eu.lorvebex.sdn.SDMContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Reads and writes a system XML file such as the package manager's list. A file this app may not
 * read is read, and written back, through a root shell.
 */
public final class XmlLoader {
    public final SDMContext context;
    public final PathUtils path;
    public Document document;

    public XmlLoader(SDMContext context, PathUtils path) {
        this.context = context;
        this.path = path;
    }

    public Document load() throws IOException {
        // The parsed document is cached: later loads return it without reading the file again
        // until close() drops it.
        if (document != null) return document;
        File file = path.getJavaFile();
        byte[] content;
        if (file.canRead()) {
            content = Files.readAllBytes(file.toPath());
        } else {
            // The file is not readable by the app, so it is read with cat in a root shell; a
            // non-zero exit becomes an IOException naming the path.
            Shell.Result result = Shell.run("cat " + ShellPath.quote(path.getPath())).execute(rootSession());
            if (result.exitCode != 0) throw new IOException("Can't read " + path.getPath() + ": " + result.errors());
            // The shell gives the output as lines; they are joined with "\n" and encoded as UTF-8
            // for the parser.
            content = String.join("\n", result.output).getBytes(StandardCharsets.UTF_8);
        }
        try (InputStream input = new ByteArrayInputStream(content)) {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
        } catch (Exception e) {
            throw new IOException("Can't parse " + path.getPath(), e);
        }
        return document;
    }

    public Document getDocument() {
        try {
            return load();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the document back in place, keeping the file's owner and mode. */
    public void save() {
        File file = path.getJavaFile();
        try {
            // An unwritable file is first serialized to a temp file in the cache folder and then
            // copied over with root.
            File target = file.canWrite() ? file : File.createTempFile("xmlloader", ".xml", context.getContext().getCacheDir());
            try (OutputStream output = new FileOutputStream(target)) {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(getDocument()), new StreamResult(output));
            }
            if (target != file) {
                // Writing through "cat >" fills the existing file instead of replacing it, which
                // is how its owner and mode stay.
                Shell.Result result = Shell.run("cat " + ShellPath.quote(target.getPath()) + " > " + ShellPath.quote(path.getPath())).execute(rootSession());
                // The temp file is deleted before the exit code is checked, so a failed copy
                // leaves no temp file behind.
                target.delete();
                if (result.exitCode != 0) throw new IOException("Can't write " + path.getPath() + ": " + result.errors());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        // Only the cache is dropped; the next load reads the file again.
        document = null;
    }

    /**
     * Each call builds a fresh root session.
     */
    public static ShellSession rootSession() {
        ShellSession.Builder builder = new ShellSession.Builder();
        builder.useRoot = true;
        return builder.build();
    }
}
