/*
 * Picks a route per path with readAccess or writeAccess. These trust java.io for any path whose
 * nearest existing ancestor allows the access, and otherwise ask FileForensics. The root route
 * shares one root shell session with the applet box, opened on first use and kept until close. The
 * SAF route uses the helpers passed to the longer constructor. Every change reports an exit code,
 * where 0 is success, through Outcome, a shell task result or DeleteResult.
 */
package core.task;

import app.core.Checksum;
import app.deletion.DeleteResult;
import app.forensics.FileForensics;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import app.saf.SafUriResolver;
import app.shell.checksum.ShellChecksumResult;
import app.shell.checksum.ShellChecksumTask;
import app.shell3.ShellCopyTask;
import app.shell3.ShellMoveTask;
import app.shell3.ShellRenameTask;
import app.pelraren.PelraRenSource;
import app.rx.callbacks.ShellSession;
import app.shell.ShellSessions;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.core.task.Deleter;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.FindApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.MkdirApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.RmApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.TouchApplet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger2;

import shell.ShellIO;

import shellsize.ShellSizeResult;
import shellsize.ShellSizeTask;

import tasks.Task;

/**
 * The file operations every tool uses: read, size, checksum, create, rename, copy, move and
 * delete. Each path goes the way it can be reached: java.io when it can, else the root shell with
 * the applet box, else the storage access framework tools (delete, copy, move, rename).
 */
public final class SmartIO {
    public static final String TAG = App.logTag("SmartIO");
    public final FileForensics forensics;
    public final PelraRenSource boxSource;
    /**
     * The four SAF helpers stay null with the short constructor; each SAF branch then falls
     * through to java.io or counts the path as failed.
     */
    public Deleter safDeleter;
    public TransactionTask safTransaction;
    public CancellableTask safRenamer;
    public SafUriResolver safReader;
    /**
     * Guarded by this object's lock; null before the first root use and again after close.
     */
    private ShellSession.SessionHandle rootSession;

    public SmartIO(FileForensics forensics, PelraRenSource boxSource) {
        this.forensics = forensics;
        this.boxSource = boxSource;
    }

    public SmartIO(FileForensics forensics, PelraRenSource boxSource, SafUriResolver safReader, Deleter safDeleter, TransactionTask safTransaction, CancellableTask safRenamer) {
        this(forensics, boxSource);
        this.safReader = safReader;
        this.safDeleter = safDeleter;
        this.safTransaction = safTransaction;
        this.safRenamer = safRenamer;
    }

    /**
     * java.io first; the forensics only decide for what java.io can't reach.
     */
    public AccessType readAccess(StorageFile file) {
        // A path that doesn't exist yet is judged by its nearest existing ancestor, so a new file
        // inside a readable folder counts as NORMAL.
        File existing = existing(file.getJavaFile());
        if (existing != null && existing.canRead()) {
            return AccessType.NORMAL;
        }
        // Without forensics, anything java.io can't read has no access.
        return forensics != null ? forensics.getReadAccessMode(forensics.identifyLocation(file)) : AccessType.NONE;
    }

    public AccessType writeAccess(StorageFile file) {
        File existing = existing(file.getJavaFile());
        if (existing != null && existing.canWrite()) {
            return AccessType.NORMAL;
        }
        return forensics != null ? forensics.getWriteAccessMode(forensics.identifyLocation(file)) : AccessType.NONE;
    }

    private static File existing(File file) {
        File existing = file;
        // Walks up until something exists; gives null only when no ancestor exists at all.
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        return existing;
    }

    private PelraRen box() {
        return boxSource.getBox();
    }

    /**
     * One root shell with the applet box, opened when first needed and kept until close.
     */
    private synchronized ShellSession.SessionHandle rootSession() {
        if (rootSession == null) {
            ShellSession.SessionOpener opener = new ShellSession.SessionOpener();
            // The session runs as root with the applet box in its environment, so the applet
            // commands built below can run in it.
            opener.root = true;
            opener.addEnvironment(box());
            rootSession = ShellSessions.open(opener);
        }
        return rootSession;
    }

    private ShellIO rootShell() {
        return new ShellIO(rootSession(), box(), true, forensics);
    }

    private Shell.ShellOutput runAsRoot(List<String> commands) {
        return Shell.command(commands).execute(rootSession());
    }

    // Reading

    /**
     * The read runs when its result is first asked for.
     */
    public ReadRequest.Result read(ReadRequest request) {
        return new ReadRequest.Result(request, this);
    }

    public ReadRequest.Result createReader(ReadRequest request) {
        return read(request);
    }

    public ReadRequest.Result execute(ReadRequest request) {
        try {
            // An IOException from the run is rethrown unchecked, so callers need no throws clause.
            return read(request).run();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public void readInto(ReadRequest request, List<StorageFile> found, List<StorageFile> failed) {
        // Each path takes its own route, so one request can mix java.io, root and SAF reads. Paths
        // with no route, and SAF paths without a reader, land in failed.
        for (StorageFile path : request.paths) {
            AccessType access = readAccess(path);
            if (access == AccessType.NORMAL) {
                readJava(request, path, found, failed);
            } else if (access == AccessType.ROOT) {
                readRoot(request, path, found, failed);
            } else if (access == AccessType.SAF && safReader != null) {
                // The SAF reader gets a one-path copy of the request with every other setting
                // kept.
                ReadRequest.Result result = safReader.read(new ReadRequest(Collections.singletonList(path), request.exclusions, request.level, request.followLinks, request.listener, request.callback, request.withDetails, request.useSaf));
                found.addAll(result.getItems());
                failed.addAll(result.getErrors());
            } else {
                failed.add(path);
            }
        }
    }

    private void readJava(ReadRequest request, StorageFile path, List<StorageFile> found, List<StorageFile> failed) {
        File file = path.getJavaFile();
        // A dangling symlink fails exists() but is still read as an item.
        if (!file.exists() && !Files.isSymbolicLink(file.toPath())) {
            failed.add(path);
            return;
        }
        PathUtils item = new PathUtils(file);
        // LEVEL_ITEM emits the path only, LEVEL_CONTENT its children only, and
        // LEVEL_ITEM_AND_CONTENT both. Any other level emits the path and its whole tree.
        if (request.level != ReadRequest.LEVEL_CONTENT) {
            emit(request, item, found);
        }
        if (request.level == ReadRequest.LEVEL_ITEM || !file.isDirectory()) {
            return;
        }
        readContent(request, item, request.level == ReadRequest.LEVEL_CONTENT || request.level == ReadRequest.LEVEL_ITEM_AND_CONTENT, found, failed);
    }

    private void readContent(ReadRequest request, PathUtils dir, boolean contentOnly, List<StorageFile> found, List<StorageFile> failed) {
        File[] children = dir.file.listFiles();
        // listFiles gives null when the folder can't be listed; that folder fails, but its
        // siblings go on.
        if (children == null) {
            failed.add(dir);
            return;
        }
        for (File child : children) {
            PathUtils item = new PathUtils(child);
            // An excluded child is skipped together with everything beneath it.
            if (excluded(request, item)) {
                continue;
            }
            emit(request, item, found);
            // Symlinked folders are entered only with followLinks, so without it a link loop can't
            // recurse.
            if (!contentOnly && child.isDirectory() && (request.followLinks || !item.isSymlink())) {
                readContent(request, item, false, found, failed);
            }
        }
    }

    private void readRoot(ReadRequest request, StorageFile path, List<StorageFile> found, List<StorageFile> failed) {
        FindApplet find = box().getApplet(FindApplet.class, true);
        ArrayList<FindApplet.FindTerm> terms = new ArrayList<>();
        // Mirrors the java.io levels with find: mindepth for content only, maxdepth 0 for the
        // item, 1 for one level, no limit otherwise.
        if (request.level == ReadRequest.LEVEL_CONTENT) {
            terms.add(new FindApplet.MinDepthFilter());
        }
        if (request.level == ReadRequest.LEVEL_ITEM) {
            terms.add(new FindApplet.MaxDepthFilter(0));
        } else if (request.level == ReadRequest.LEVEL_CONTENT || request.level == ReadRequest.LEVEL_ITEM_AND_CONTENT) {
            terms.add(new FindApplet.MaxDepthFilter(1));
        }
        FindApplet.SymlinkMode mode = request.followLinks ? FindApplet.SymlinkMode.ALL_SYMLINKS : null;
        Shell.ShellOutput output = runAsRoot(Collections.singletonList(find.buildFind(mode, path, terms)));
        for (String line : output.output) {
            PathUtils item = PathUtils.fromPath(line);
            if (!excluded(request, item)) {
                emit(request, item, found);
            }
        }
        // Lines printed before a nonzero exit are kept, so a partly unreadable tree yields found
        // items and the path in failed.
        if (output.exitCode != 0) {
            failed.add(path);
        }
    }

    private static void emit(ReadRequest request, StorageFile item, List<StorageFile> found) {
        found.add(item);
        if (request.listener != null) {
            request.listener.accept(item);
        }
        if (request.callback != null) {
            request.callback.onItem(item);
        }
    }

    /**
     * Under an excluded path (a StorageFile, or a path text).
     */
    private static boolean excluded(ReadRequest request, StorageFile item) {
        for (Object exclusion : request.exclusions) {
            String excluded = exclusion instanceof StorageFile ? ((StorageFile) exclusion).getPath() : exclusion instanceof String ? (String) exclusion : null;
            // The separator check makes an exclusion of /a/b match /a/b and /a/b/c but not /a/bc;
            // exclusions that are neither StorageFile nor String are ignored.
            if (excluded != null && (item.getPath().equals(excluded) || item.getPath().startsWith(excluded + File.separator))) {
                return true;
            }
        }
        return false;
    }

    // Size and checksum

    public SizeResult execute(SizeRequest request) {
        // One file that java.io can't read, or rootMode, sends the whole request to the root
        // shell.
        boolean java = !request.rootMode;
        for (StorageFile file : request.files) {
            java &= readAccess(file) == AccessType.NORMAL;
        }
        if (!java) {
            return new ShellSizeTask(rootShell(), request).run();
        }
        long size = 0;
        for (StorageFile file : request.files) {
            if (!file.exists()) {
                // A missing file stops the sum with exit code 1 and size -1.
                return new ShellSizeResult(1, -1);
            }
            // Non-recursive takes only the path's own length, which for a folder is the folder
            // entry alone.
            size += request.recursive ? sizeOf(file.getJavaFile()) : file.length();
        }
        return new ShellSizeResult(0, size);
    }

    private static long sizeOf(File file) {
        long size = file.length();
        // Symlinks are not entered, so a link loop can't recurse.
        File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public ChecksumHolder checksum(ChecksumTask2 task) throws java.io.IOException {
        // Anything java.io can't read is hashed through the root shell.
        if (readAccess(task.path) != AccessType.NORMAL) {
            return new ShellChecksumTask(rootShell(), task).run();
        }
        try (InputStream in = new FileInputStream(task.path.getJavaFile())) {
            MessageDigest digest = MessageDigest.getInstance(task.type.algorithm);
            // 64 KiB blocks keep memory use the same for any file size.
            byte[] buffer = new byte[65536];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so a 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return new ShellChecksumResult(new Checksum(hex.toString(), task.type));
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger2.tag(TAG).warn(e, "Checksum failed: %s", task);
            // A failed hash yields a result with a null checksum rather than an exception.
            return new ShellChecksumResult(null);
        }
    }

    // Changes

    /**
     * Creates the file (type 1) or folder (type 2); recursive creates missing parents too.
     */
    public OperationState run(ScanRequest request) {
        StorageFile target = request.root;
        File file = target.getJavaFile();
        // A depth of 2 means a folder; any other depth means a file.
        boolean folder = request.depth == 2;
        // Only ROOT access uses the shell; any other access falls to java.io, which reports exit
        // code 1 if it can't create the path.
        if (writeAccess(target) == AccessType.ROOT) {
            PelraRen box = box();
            List<String> commands = new ArrayList<>();
            if (folder) {
                commands.add(box.getApplet(MkdirApplet.class, true).makeDirectory(target, request.recursive));
            } else {
                // For a file, recursive means making the missing parent folders first.
                if (request.recursive && target.getParentFile() != null) {
                    commands.add(box.getApplet(MkdirApplet.class, true).makeDirectory(target.getParentFile(), true));
                }
                commands.add(box.getApplet(TouchApplet.class, true).touchCommand(target));
            }
            return new Outcome(runAsRoot(commands).exitCode, target);
        }
        boolean created;
        try {
            if (folder) {
                created = request.recursive ? file.mkdirs() : file.mkdir();
            } else {
                if (request.recursive && file.getParentFile() != null) {
                    // The mkdirs result is ignored; if the parent is still missing, createNewFile
                    // throws and is caught below as a failure.
                    file.getParentFile().mkdirs();
                }
                // createNewFile and mkdir give false for a path that already exists, so an
                // existing target reports exit code 1.
                created = file.createNewFile();
            }
        } catch (IOException e) {
            Logger2.tag(TAG).warn(e, "Create failed: %s", target);
            created = false;
        }
        return new Outcome(created ? 0 : 1, target);
    }

    public FileTaskResult run(RenameRequest request) {
        StorageFile source = request.target;
        // The new name is placed in the source's own parent folder.
        PathUtils renamed = PathUtils.child(source.getParent(), request.newName);
        AccessType access = writeAccess(source);
        if (access == AccessType.SAF && safRenamer != null) {
            return safRenamer.rename(request);
        }
        if (access == AccessType.ROOT) {
            return new ShellRenameTask(rootShell(), request).run();
        }
        // With replace off an existing name fails at once; with replace on, REPLACE_EXISTING
        // overwrites it.
        if (renamed.exists() && !request.replace) {
            return new Outcome(1, null);
        }
        try {
            Files.move(source.getJavaFile().toPath(), renamed.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new Outcome(0, renamed);
        } catch (IOException e) {
            Logger2.tag(TAG).warn(e, "Rename failed: %s", request);
            return new Outcome(1, null);
        }
    }

    /**
     * Moves or copies each source into the target folder, or, as cp does, to the target path itself
     * when that is no folder; stops at the first that fails.
     */
    public TaskResult submit(TransactionRequest request) {
        AccessType access = writeAccess(request.target);
        for (StorageFile source : request.sources) {
            // The target's access decides, unless the target is plain-writable and a source isn't
            // plain-readable. The first such source's read access then decides: with a NORMAL
            // target and one ROOT source, the whole request runs in the root shell.
            if (readAccess(source) != AccessType.NORMAL && access == AccessType.NORMAL) {
                access = readAccess(source);
            }
        }
        if (access == AccessType.SAF && safTransaction != null) {
            return safTransaction.execute(request);
        }
        boolean move = request.type == TransactionRequest.MOVE;
        if (access == AccessType.ROOT) {
            return move ? new ShellMoveTask(rootShell(), request).run() : new ShellCopyTask(rootShell(), request).run();
        }
        try {
            for (StorageFile source : request.sources) {
                if (ExclusionFilter.containsPath(source, request.target)) {
                    // As cp and mv, a folder is not copied or moved into itself.
                    throw new IOException("Can't copy or move " + source.getPath() + " into itself");
                }
                // Source /a/x into folder /b goes to /b/x; a target that is no folder is the
                // destination path itself.
                File target = request.target.getJavaFile().isDirectory() ? new File(request.target.getJavaFile(), source.getName()) : request.target.getJavaFile();
                if (move) {
                    try {
                        Files.move(source.getJavaFile().toPath(), target.toPath());
                        continue;
                    } catch (IOException e) {
                        // Another file system: copy, then delete below.
                    }
                }
                // A copy goes child by child for folders; for a move, the source tree is deleted
                // once the copy succeeded.
                copy(source.getJavaFile(), target);
                if (move) {
                    deleteJava(source.getJavaFile());
                }
            }
            return new Outcome(0, request.target);
        } catch (IOException e) {
            // Sources handled before the failure stay copied or moved; only the exit code reports
            // the failure.
            Logger2.tag(TAG).warn(e, "Transaction failed: %s", request);
            return new Outcome(1, request.target);
        }
    }

    private static void copy(File source, File target) throws IOException {
        // A symlinked folder is copied as a link, through NOFOLLOW_LINKS below, not as a tree.
        if (source.isDirectory() && !Files.isSymbolicLink(source.toPath())) {
            // An existing folder is merged into rather than recreated.
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("Can't create " + target);
            }
            File[] children = source.listFiles();
            if (children == null) {
                throw new IOException("Can't read " + source);
            }
            for (File child : children) {
                copy(child, new File(target, child.getName()));
            }
        } else {
            // Attributes are kept; without REPLACE_EXISTING an existing target file makes
            // Files.copy throw.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS);
        }
    }

    /**
     * Deletes the paths; a folder with content only when the task's secure flag asks for the whole
     * tree. OK when every path is gone.
     */
    public FileSetTask delete(SmartDeleteTask task) {
        ArrayList<StorageFile> deleted = new ArrayList<>();
        ArrayList<StorageFile> failed = new ArrayList<>();
        long size = 0;
        for (StorageFile path : task.paths) {
            File file = path.getJavaFile();
            AccessType access = writeAccess(path);
            if (access == AccessType.SAF && safDeleter != null) {
                // SAF paths go one at a time through safDeleter with the same secure and dryRun
                // flags; its files, errors and size are merged in.
                SmartDeleteTask.Builder single = SmartDeleteTask.builderFor(path);
                single.secure = task.secure;
                single.dryRun = task.dryRun;
                FileSetTask result = safDeleter.delete(new SmartDeleteTask(single));
                deleted.addAll(result.getFiles());
                failed.addAll(result.getErrorFiles());
                size += result.getTotalSize();
                continue;
            }
            // A missing path counts as failed, not as already deleted.
            if (!file.exists() && !Files.isSymbolicLink(file.toPath())) {
                failed.add(path);
                continue;
            }
            String[] content = file.isDirectory() ? file.list() : null;
            // A folder with two children fails unless secure is set; an empty folder is deleted
            // either way.
            if (content != null && content.length > 0 && !task.secure) {
                failed.add(path);
                continue;
            }
            // A link counts as 0 bytes; the size is taken first, because afterwards nothing is
            // left to measure.
            long pathSize = Files.isSymbolicLink(file.toPath()) ? 0 : sizeOf(file);
            // A dry run reports what would go, sizes included, and changes nothing.
            if (task.dryRun) {
                deleted.add(path);
                size += pathSize;
                continue;
            }
            if (access == AccessType.ROOT) {
                RmApplet rm = box().getApplet(RmApplet.class, true);
                // The shell's exit code is not read; the existence check below decides the outcome
                // for both routes.
                runAsRoot(Collections.singletonList(rm.removeFile(path, task.secure)));
            } else {
                deleteJava(file);
            }
            if (file.exists() || Files.isSymbolicLink(file.toPath())) {
                failed.add(path);
            } else {
                deleted.add(path);
                size += pathSize;
            }
        }
        // OK needs at least one deletion and no failure, so an empty path list gives ERROR.
        return new DeleteResult(failed.isEmpty() && !deleted.isEmpty() ? OperationState.HealthState.OK : OperationState.HealthState.ERROR, deleted, size, failed);
    }

    /**
     * Content first, so each folder is empty when its turn comes; links are removed, not followed.
     */
    private static void deleteJava(File file) {
        if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteJava(child);
                }
            }
        }
        // The delete result is dropped here; callers that need the outcome check existence
        // afterwards.
        file.delete();
    }

    public synchronized void close() {
        // The next root use after close opens a new session.
        ShellSessions.close(rootSession);
        rootSession = null;
    }

    /**
     * Outcome of a change: the exit code (0 is OK) and the file it gave.
     */
    public static final class Outcome extends Task implements TaskResult, FileTaskResult {
        public final StorageFile file;

        public Outcome(int exitCode, StorageFile file) {
            // The exit code is held by the Task base class, which toString reads.
            super(exitCode);
            this.file = file;
        }

        @Override
        public StorageFile getFile() {
            return file;
        }

        @Override
        public String toString() {
            return "Outcome(exitCode=" + exitCode + ", file=" + file + ")";
        }
    }
}
