/*
 * Computes path relative to other after normalizing both. Leading parent references are checked,
 * and a trailing separator is trimmed from the result.
 */
package unnamed;

import java.nio.file.FileSystem;
import java.nio.file.Path;

public abstract class RelativePaths {
    public static final Path EMPTY_PATH = java.nio.file.Paths.get("", new String[0]);
    public static final Path PARENT_PATH = java.nio.file.Paths.get("..", new String[0]);

    public static Path relativize(Path path, Path other) {
        Path path2 = path.normalize();
        Path path3 = other.normalize();
        Path relativize = path3.relativize(path2);
        // Each leading ".." in other must be matched by ".." at the same place in path, or the
        // result cannot be expressed. For example, other ../a with path b throws.
        for (int iMin = Math.min(path3.getNameCount(), path2.getNameCount()), i = 0; i < iMin; i++) {
            Path name = path3.getName(i);
            Path path4 = PARENT_PATH;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(name, path4)) {
                break;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(path2.getName(i), path4)) {
                throw new IllegalArgumentException("Unable to compute relative path");
            }
        }
        // When other is empty and differs from path, the normalized path is returned as is.
        // Otherwise the relativized result is used: other /a/b with path /a/c/d gives ../c/d.
        if (path2.equals(path3) || !path3.equals(EMPTY_PATH)) {
            String s = relativize.toString();
            String separator = relativize.getFileSystem().getSeparator();
            // Drop a trailing separator left by relativize.
            if (kotlin.text.StringsKt.endsWith(s, separator, false)) {
                FileSystem fileSystem = relativize.getFileSystem();
                int length = relativize.getFileSystem().getSeparator().length();
                if (length < 0) {
                    throw new IllegalArgumentException("Requested character count " + length + " is less than zero.");
                }
                int count = s.length() - length;
                path2 = fileSystem.getPath(kotlin.text.StringsKt.take(s, count < 0 ? 0 : count));
            } else {
                path2 = relativize;
            }
        }
        return path2;
    }
}
