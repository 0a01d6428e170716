/*
 * Helpers for a recursive directory copy driven by a file-tree walk. For each visited entry,
 * copyEntry checks its name and guards against a directory loop. It then asks the copy callback to
 * act on the source and its target path, and maps the callback's answer to a FileVisitResult. An
 * exception in that path goes to handleCopyError, which asks the error callback whether to stop or
 * skip. resolveTarget maps a path under the source root to the matching path under the target
 * root, and refuses results that normalize to outside the target directory.
 */
package unnamed;

import java.nio.file.FileSystemLoopException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.io.path.CopyActionResult;
import kotlin.io.path.IllegalFileNameException;
import kotlin.io.path.OnErrorResult;

public abstract class PathCopyKt extends EmojiInputFilterHelper {
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    // Rejects "." and ".." entries, with or without a trailing separator.
    public static final void validateFileName(Path path) throws IllegalFileNameException {
        // A path with no name element, such as a root, gives null here and is then checked as the
        // empty string, which matches no case.
        Path fileName = path.getFileName();
        String pathString = fileName != null ? fileName.toString() : null;
        if (pathString == null) {
            pathString = "";
        }
        // The switch on hashCode narrows the candidates and the equals call confirms them, so
        // other strings that share a hash are not rejected; for example, "." hashes to 46 and ".."
        // to 46*31+46 = 1472.
        switch (pathString.hashCode()) {
            case 46:
                if (pathString.equals(".")) {
                    throw new IllegalFileNameException(path);
                }
                break;
            case 1472:
                if (pathString.equals("..")) {
                    throw new IllegalFileNameException(path);
                }
                break;
            case 1473:
                if (pathString.equals("./")) {
                    throw new IllegalFileNameException(path);
                }
                break;
            case 1518:
                if (pathString.equals(".\\")) {
                    throw new IllegalFileNameException(path);
                }
                break;
            case 45679:
                if (pathString.equals("../")) {
                    throw new IllegalFileNameException(path);
                }
                break;
            case 45724:
                if (pathString.equals("..\\")) {
                    throw new IllegalFileNameException(path);
                }
                break;
        }
    }

    public static final FileVisitResult copyEntry(ArrayList list, CopyCallback copyCallback, Path path, Path path2, Path path3, CopyCallback copyCallback2, Path path4) {
        FileVisitResult terminate;
        try {
            // When the list is empty, no name or loop check runs; otherwise the entry is compared
            // with the list's last path.
            if (!list.isEmpty()) {
                validateFileName(path4);
                Path last = (Path) CollectionHelpers.last(list);
                // An entry that is not a symlink but is the same file as the last listed path is
                // reported as a loop; isSameFile can itself throw IOException, which the catch
                // below also routes to the error callback.
                if (!Files.isSymbolicLink(path4) && Files.isSameFile(path4, last)) {
                    String path5 = path4.toString();
                    throw new FileSystemLoopException(path5);
                }
            }
            // The target is resolved before the callback runs, so an entry whose target escapes
            // the target root fails here and never reaches the copy action.
            CopyActionResult result = (CopyActionResult) copyCallback.invoke(FileChangeHandler.DEFAULT_HANDLER, path4, resolveTarget(path, path2, path3, path4));
            switch (result) {
                case CONTINUE:
                    terminate = FileVisitResult.CONTINUE;
                    break;
                case TERMINATE:
                    terminate = FileVisitResult.TERMINATE;
                    break;
                case SKIP_SUBTREE:
                    terminate = FileVisitResult.SKIP_SUBTREE;
                    break;
                // Only the three CopyActionResult values are mapped; any other answer throws, and
                // the catch then passes that exception to the error callback.
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return terminate;
        } catch (Exception e) {
            return handleCopyError(copyCallback2, path, path2, path3, path4, e);
        }
    }

    public static final FileVisitResult handleCopyError(CopyCallback copyCallback, Path path, Path path2, Path path3, Path path4, Exception exc) {
        // The target is resolved again for the error report, and if that resolution throws, the
        // exception leaves this method and copyEntry uncaught.
        OnErrorResult result = (OnErrorResult) copyCallback.invoke(path4, resolveTarget(path, path2, path3, path4), exc);
        switch (result) {
            case TERMINATE:
                return FileVisitResult.TERMINATE;
            case SKIP_SUBTREE:
                return FileVisitResult.SKIP_SUBTREE;
            // Only TERMINATE and SKIP_SUBTREE are mapped; any other answer from the error callback
            // throws out of copyEntry.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final Path resolveTarget(Path path, Path path2, Path path3, Path path4) {
        try {
            Path relative;
            try {
                // The entry is made relative to the source root; for example, /src/a/b.txt against
                // /src gives a/b.txt.
                relative = RelativePaths.relativize(path4, path);
            } catch (IllegalArgumentException e) {
                // The rethrown message adds both paths and keeps the original exception as the
                // cause.
                throw new IllegalArgumentException(e.getMessage() + "\nthis path: " + path4 + "\nbase path: " + path, e);
            }
            // Resolving the string form rather than the Path lets the relative part come from a
            // different file system provider than the target; for example, a/b.txt under /dst
            // gives /dst/a/b.txt.
            Path resolve = path2.resolve(relative.toString());
            // Normalizing removes .. segments, so a relative part that climbs out is caught; for
            // example, /dst/../x normalizes to /x, which does not start with /dst, and the copy is
            // refused.
            if (!resolve.normalize().startsWith(path3)) {
                throw new IllegalFileNameException(path4, resolve, "Copying files to outside the specified target directory is prohibited. The directory being recursively copied might contain an entry with an illegal name.");
            }
            return resolve;
        } catch (Throwable th) {
            // Any failure, including the checked IllegalFileNameException, reaches the caller
            // unchanged and unwrapped.
            throw rethrow(th);
        }
    }

}
