/*
 * Static helpers for Android file work: hashing streams, joining and splitting slash-separated
 * paths, copying, moving, creating and deleting files and directories, listing directory contents,
 * sorting files into kinds by extension, and formatting sizes and elapsed time. Most String-path
 * overloads reject null or blank input, then hand off either to their File overload or, on API 26
 * and above, to java.nio.file.Files. Recursive work descends one subdirectory per call: moveDir
 * calls moveDoc for each file, deleteDir calls deleteDoc, and copyDoc(File) calls createDir to
 * make the target's parent. The class keeps no state of its own beyond the constant extension
 * tables and system path prefixes.
 */
package com.zalsafen.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.zalsafen.nas.dvo.res.NasResFileDvo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.FileSortKey;
import unnamed.Logs;
import unnamed.Strings;

/**
 * 文件操作工具类
 */
public class FileUtils
{

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Each entry is lowercase with a leading dot. The isXxx(name) methods match a bare suffix
     * either with or without the dot, and the isXxxFile(filename) methods test whether the whole
     * lowercased name ends with an entry.
     */
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp", ".wbmp"};
    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".wav", ".ogg", ".flac", ".aac", ".m4a", ".wma", ".opus"};
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".mkv", ".avi", ".mov", ".flv", ".webm", ".m3u8", ".wmv", ".ts", ".3gp", ".mpeg", ".mpg"};
    private static final String[] OFFICE_EXTENSIONS = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf"};

    // 系统关键路径前缀
    private static final List<String> SYSTEM_PATH_PREFIXES = Arrays.asList("/system/", "/vendor/", "/oem/", "/sys/", "/dev/", "/proc/", "/firmware/", "/boot/", "/recovery/");

    /**
     * 计算文件的校验值（MD5, SHA256 等）
     *
     * @param is        输入流
     * @param algorithm 校验算法名
     * @return 返回十六进制格式的校验值
     * @throws IOException              获取信息错误
     * @throws NoSuchAlgorithmException 找不到指定算法
     */
    public static String calculateFileHash(InputStream is, String algorithm) throws IOException, NoSuchAlgorithmException
    {
        // An unknown algorithm name throws NoSuchAlgorithmException here, before any byte of the
        // stream is read.
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        // The stream is read to its end in 8192-byte chunks and is left open, so the caller owns
        // closing it; md5(String) and sha256(String) do this with try-with-resources.
        byte[] buffer = new byte[8192];
        int bytesRead;

        while ((bytesRead = is.read(buffer)) != -1)
        {
            // Only the first bytesRead bytes are hashed, because the last read often fills the
            // buffer only partly and the rest still holds bytes from the previous chunk.
            digest.update(buffer, 0, bytesRead);
        }

        // The raw digest bytes are handed to TextUtils.toBase16 to get the text form that is
        // returned.
        return TextUtils.toBase16(digest.digest());
    }

    /**
     * 合并路径。
     * <p>
     * 将目的路径合并到源路径中。
     *
     * @param src  源路径
     * @param dest 目的路径
     * @return 返回合并后的路径，如果没有则返回 {@code null}
     */
    public static String combine(String src, String dest)
    {
        // If either argument is null, a warning is logged and null is returned, so callers must
        // check the result before using it.
        if (src == null)
        {
            Logs.warn("来源路径不能为空！");
            return null;
        }
        if (dest == null)
        {
            Logs.warn("目的路径不能为空！");
            return null;
        }

        // An empty dest leaves src unchanged.
        if (dest.isEmpty())
        {
            return src;
        }
        // A '/' is added only when dest lacks one, e.g. combine("/a", "b") and combine("/a", "/b")
        // both give "/a/b". A trailing '/' on src is kept as is, so combine("/a/", "b") gives
        // "/a//b".
        return src + ((dest.charAt(0) == '/') ? dest : '/' + dest);
    }

    /**
     * 复制文件。
     *
     * @param src     源文件
     * @param dest    目的文件
     * @param replace 如果目的文件存在是否替换
     * @return 返回是否复制成功
     * @throws IOException IO错误
     */
    public static boolean copyDoc(File src, File dest, boolean replace) throws IOException
    {
        // 检查读是否存在
        if (!src.exists())
        {
            // Each of the three source checks (exists, regular file, readable) logs the path and
            // returns false before dest is touched.
            Logs.error(src.getPath(), "源文件不存在: ");
            return false;
        }
        // 检查读取文件状态
        if (!src.isFile())
        {
            Logs.error(src.getPath(), "文件类型异常：");
            return false;
        }
        // 检查读取文件权限
        if (!src.canRead())
        {
            Logs.error(src.getPath(), "源文件不可读：");
            return false;
        }

        // 检查写是否存在
        if (dest.exists())
        {
            // An existing dest is left alone and false is returned unless replace is set. With
            // replace set, dest is deleted before the copy begins.
            if (!replace)
            {
                return false;
            }
            dest.delete();
        }
        // 检查写入文件状态
        if (!createDir((dest.getParentFile())))
        {
            // The parent directory of dest is created when missing; if that fails, or the parent
            // path exists but is a file, nothing is copied.
            return false;
        }

        // Both streams are closed when the block ends, before the length check below, so dest's
        // size on disk is final when it is compared.
        try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(dest))
        {
            byte[] buf = new byte[8192];
            int len;
            // Chunks are copied until read returns -1, which ends the loop because it is not
            // greater than 0.
            while ((len = is.read(buf)) > 0)
            {
                os.write(buf, 0, len);
            }
        }

        // Success is judged only by equal byte lengths. On a mismatch the partial dest is removed
        // and false is returned.
        if (dest.length() == src.length())
        {
            return true;
        }
        else
        {
            // 删除不成功文件
            dest.delete();
            return false;
        }
    }

    /**
     * 复制文件。
     *
     * @param src   源文件
     * @param dest  目的路径
     * @param equal 目的文件存在时是否替换
     * @return 返回是否复制成功
     * @throws IOException IO错误
     */
    public static boolean copyDoc(String src, String dest, boolean equal) throws IOException
    {
        // A null or blank path on either side gives false.
        if (TextUtils.isNullOrBlank(src) || TextUtils.isNullOrBlank(dest))
        {
            return false;
        }

        // Paths that differ only in letter case count as the same file and give true without any
        // disk access, e.g. "/a/B.txt" and "/a/b.txt".
        if (src.equalsIgnoreCase(dest))
        {
            return true;
        }

        // Below API 26 java.nio.file is unavailable, so the File overload does the work, including
        // its length check and parent creation.
        if (Build.VERSION.SDK_INT < 26)
        {
            return copyDoc(new File(src), new File(dest), equal);
        }
        else
        {
            CopyOption[] options;
            // The source must exist and be a regular file. A directory or a missing path gives
            // false.
            if (!Files.exists(Paths.get(src)) || !Files.isRegularFile(Paths.get(src)))
            {
                return false;
            }

            // A missing dest is copied with no options. An existing dest is replaced only when
            // equal is true; otherwise false is returned.
            if (!Files.exists(Paths.get(dest)))
            {
                options = new CopyOption[]{};
            }
            else if (equal)
            {
                options = new CopyOption[]{StandardCopyOption.REPLACE_EXISTING};
            }
            else
            {
                return false;
            }

            // Unlike the File overload, no parent directory is created here; Files.copy throws an
            // IOException when it cannot write dest.
            Files.copy(Paths.get(src), Paths.get(dest), options);
            return true;
        }
    }

    /**
     * 移动目录。
     *
     * @param src     原始目录
     * @param dest    新建目录
     * @param replace 如果存在是否替换
     * @return 如果成功返回 {@code true}，否则返回 {@code false}
     */
    public static boolean moveDir(File src, File dest, boolean replace)
    {
        // Both source checks log the path and return false before dest is touched.
        if (!src.exists())
        {
            Logs.error(src.getPath(), "源文件不存在：");
            return false;
        }

        if (!src.isDirectory())
        {
            Logs.error(src.getPath(), "源文件不是目录：");
            return false;
        }

        // 目的文件夹不存在时直接重命名
        if (!dest.exists())
        {
            // When dest does not yet exist, the whole tree moves in one rename, and the rename's
            // result is returned directly.
            return src.renameTo(dest);
        }

        // 递归移动所有子项
        File[] subFileArr = src.listFiles();
        //noinspection ConstantConditions
        for (File f : subFileArr)
        {
            // When dest exists, the children are merged into it one by one under their own names:
            // subdirectories recurse and files go through moveDoc with the same replace flag.
            if (f.isDirectory())
            {
                if (!moveDir(f, new File(dest, f.getName()), replace))
                {
                    // The first failure stops the merge. Children moved before it stay in dest,
                    // and the rest stay in src.
                    return false;
                }
            }
            else if (f.isFile())
            {
                if (!moveDoc(f, new File(dest, f.getName()), replace))
                {
                    return false;
                }
            }
            else
            {
                // An entry that is neither a file nor a directory stops the move with false.
                Logs.error(f.getPath(), "未知的文件类型：");
                return false;
            }
        }
        // src is removed only after every child has moved. Its delete fails, and false is
        // returned, if anything is left in it.
        return src.delete();
    }

    /**
     * 移动目录。
     *
     * @param src     原始目录
     * @param dest    新建目录
     * @param replace 如果存在是否替换
     * @return 如果成功返回 {@code true}，否则返回 {@code false}
     * @throws IOException 移动文件异常
     */
    public static boolean moveDir(String src, String dest, boolean replace) throws IOException
    {
        if (TextUtils.isNullOrBlank(src) || TextUtils.isNullOrBlank(dest))
        {
            return false;
        }

        // Here the paths must match exactly, case included, whereas copyDoc(String) ignores case.
        if (src.equals(dest))
        {
            return true;
        }

        if (Build.VERSION.SDK_INT < 26)
        {
            return moveDir(new File(src), new File(dest), replace);
        }
        else
        {
            CopyOption[] options;
            // The source must be an existing directory.
            if (!Files.exists(Paths.get(src)) || !Files.isDirectory(Paths.get(src)))
            {
                return false;
            }

            if (!Files.exists(Paths.get(dest)))
            {
                options = new CopyOption[]{};
            }
            else if (replace)
            {
                // Replacing an existing dest asks for an atomic move that also replaces dest.
                // Files.move throws an IOException when it cannot carry this out.
                options = new CopyOption[]{StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE};
            }
            else
            {
                return false;
            }

            // On any failure this path throws rather than returning false; true is returned only
            // after Files.move completes.
            Files.move(Paths.get(src), Paths.get(dest), options);
            return true;
        }
    }

    /**
     * 移动文件。
     *
     * @param src     原始文件
     * @param dest    新建文件
     * @param replace 如果存在是否替换
     * @return 如果成功返回 {@code true}，否则返回 {@code false}
     */
    public static boolean moveDoc(File src, File dest, boolean replace)
    {
        // 检查读是否存在
        if (!src.exists())
        {
            // Each of the three source checks logs the path and returns false before dest is
            // touched.
            Logs.error(src.getPath(), "源文件不存在: ");
            return false;
        }
        // 检查读取文件状态
        if (!src.isFile())
        {
            Logs.error(src.getPath(), "源文件不是文件: ");
            return false;
        }
        // 检查读取文件权限
        if (!src.canRead())
        {
            Logs.error(src.getPath(), "源文件不可读: ");
            return false;
        }

        // 检查写是否存在
        if (dest.exists())
        {
            // An existing dest is deleted first when replace is set, so the rename below has a
            // free target.
            if (replace)
            {
                dest.delete();
            }
            else
            {
                return false;
            }
        }

        // 移动文件
        src.renameTo(dest);
        // 检查移动结果
        boolean bSrcExists = src.exists();
        // The outcome is read from what exists after the rename, not from the rename's own return
        // value.
        boolean bDestExists = dest.exists();

        // Four cases follow. src gone and dest present gives true. src present and dest absent
        // gives false. Both absent falls through to false.
        if (!bSrcExists)
        {
            if (bDestExists)
            {
                return true;
            }
        }
        else if (!bDestExists)
        {
            return false;
        }
        // 源文件和目的文件同时存在时删除目的文件
        if (bDestExists && bSrcExists)
        {
            // When both src and dest exist after the rename, dest is removed, leaving src as the
            // only copy, and false is returned.
            dest.delete();
        }
        return false;
    }

    /**
     * 移动文件。
     *
     * @param src     原始文件
     * @param dest    新建文件
     * @param replace 如果存在是否替换
     * @return 如果成功返回 {@code true}，否则返回 {@code false}
     * @throws IOException 文件移动异常
     */
    public static boolean moveDoc(String src, String dest, boolean replace) throws IOException
    {
        if (TextUtils.isNullOrBlank(src) || TextUtils.isNullOrBlank(dest))
        {
            return false;
        }

        // An exact path match counts as success and touches nothing.
        if (src.equals(dest))
        {
            return true;
        }

        if (Build.VERSION.SDK_INT < 26)
        {
            return moveDoc(new File(src), new File(dest), replace);
        }
        else
        {
            CopyOption[] options;
            // The source must be an existing regular file.
            if (!Files.exists(Paths.get(src)) || !Files.isRegularFile(Paths.get(src)))
            {
                return false;
            }

            if (!Files.exists(Paths.get(dest)))
            {
                options = new CopyOption[]{};
            }
            else if (replace)
            {
                // With replace set, dest is deleted before the move instead of passing
                // REPLACE_EXISTING, so Files.move then runs with no options.
                Files.delete(Paths.get(dest));
                options = new CopyOption[]{};
            }
            else
            {
                return false;
            }

            // Failures here throw IOException rather than returning false.
            Files.move(Paths.get(src), Paths.get(dest), options);
            return true;
        }
    }

    /**
     * 目录是否存在。
     *
     * @param path 路径
     * @return 路径存在且是目录时返回 {@code true}
     */
    public static boolean existsDir(String path)
    {
        if (TextUtils.isNullOrBlank(path))
        {
            return false;
        }
        // isDirectory is false for a missing path as well as for a file, so one call covers both
        // checks.
        return new File(path).isDirectory();
    }

    /**
     * 文件是否存在。
     *
     * @param path 路径
     * @return 路径存在且是文件时返回 {@code true}
     */
    public static boolean existsDoc(String path)
    {
        if (TextUtils.isNullOrBlank(path))
        {
            return false;
        }
        return new File(path).isFile();
    }

    /**
     * 创建目录。
     *
     * @param dir 资源路径
     * @return 如果存在或创建成功，则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean createDir(File dir)
    {
        if (dir.exists())
        {
            // A path that already exists counts as success only when it is a directory; an
            // existing file with that name gives false.
            return dir.isDirectory();
        }
        else
        {
            // mkdirs also creates any missing parent directories.
            return dir.mkdirs();
        }
    }

    /**
     * 创建目录（如果已经存在，则不进行处理）。
     *
     * @param path 路径
     * @return 如果存在或创建成功，则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean createDir(String path)
    {
        if (TextUtils.isNullOrBlank(path))
        {
            return false;
        }

        // 检查是否存在
        return createDir(new File(path));
    }

    /**
     * 创建文件。
     *
     * @param doc 文件
     * @return 如果创建成功，则返回 {@code true}，否则返回 {@code false}
     * @throws IOException IO 错误
     */
    public static boolean createDoc(File doc) throws IOException
    {
        // An existing file gives false, unlike createDir, which reports success when the directory
        // already exists.
        if (doc.exists() && doc.isFile())
        {
            return false;
        }
        // createNewFile returns false when the path exists, e.g. as a directory, and throws
        // IOException when the parent directory is missing.
        return doc.createNewFile();
    }

    /**
     * 创建文件。
     *
     * @param path 路径
     * @return 如果创建成功，则返回 {@code true}，否则返回 {@code false}
     * @throws IOException IO 错误
     */
    public static boolean createDoc(String path) throws IOException
    {
        if (TextUtils.isNullOrBlank(path))
        {
            return false;
        }

        return createDoc(new File(path));
    }

    /**
     * 删除文件夹。
     *
     * @param dir    资源文件夹
     * @param nested 是否删除嵌套目录
     * @return 如果删除成功，则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean deleteDir(File dir, boolean nested)
    {
        // Three early cases: null gives false, a missing path gives true because there is nothing
        // to delete, and a non-directory gives false.
        if (dir == null)
        {
            return false;
        }
        else if (!dir.exists())
        {
            return true;
        }
        else if (!dir.isDirectory())
        {
            return false;
        }
        else
        {
            // 删除子目录
            File[] fileArr = dir.listFiles();
            //noinspection ConstantConditions
            for (File f : fileArr)
            {
                // 是文件
                if (f.isFile())
                {
                    // Files are removed as they are met, and the first failure stops the walk,
                    // leaving the entries not yet reached in place.
                    if (!deleteDoc(f))
                    {
                        return false;
                    }
                }
                // 是目录
                else if (f.isDirectory())
                {
                    // Without nested, subdirectories stay, and so does this directory.
                    if (nested && !deleteDir(f, true))
                    {
                        return false;
                    }
                }
                else
                {
                    // An entry that is neither a file nor a directory stops the delete with false.
                    return false;
                }
            }

            // 删除当前目录
            return dir.delete();
        }
    }

    /**
     * 删除文件。
     *
     * @param doc 资源文件
     * @return 如果删除成功，则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean deleteDoc(File doc)
    {
        if (doc == null)
        {
            return false;
        }
        else if (!doc.exists())
        {
            // A missing file counts as deleted, while a directory at that path gives false.
            return true;
        }
        else if (!doc.isFile())
        {
            return false;
        }
        else
        {
            // 删除文件
            return doc.delete();
        }
    }

    /**
     * 删除文件。
     *
     * @param path 路径
     * @return 如果删除成功，则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean deleteDoc(String path)
    {
        if (TextUtils.isNullOrBlank(path))
        {
            return false;
        }

        return deleteDoc(new File(path));
    }

    /**
     * 删除文件夹。
     *
     * @param path 资源文件夹路径
     * @param nest 是否删除嵌套目录
     * @return 如果删除成功，则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean deleteDir(String path, boolean nest)
    {
        if (TextUtils.isNullOrBlank(path))
        {
            return false;
        }

        return deleteDir(new File(path), nest);
    }

    /**
     * 获取安卓外部存储的根目录文件。
     *
     * @return 返回根目录文件
     */
    public static File getExternalStorageRootDir(Context context)
    {
        // From API 30 on, the platform call gives the primary shared storage root.
        if (Build.VERSION.SDK_INT >= 30)
        {
            return Environment.getExternalStorageDirectory();
        }
        else
        {
            // Below API 30 the root is found by climbing four parents from the first app-specific
            // external files directory, e.g. "/storage/emulated/0/Android/data/<package>/files"
            // becomes "/storage/emulated/0".
            return context.getExternalFilesDirs(null)[0].getParentFile().getParentFile().getParentFile().getParentFile();
        }
    }

    /**
     * 安卓外部存储是否可用。
     *
     * @return 如果可用，返回 true，否则返回 false
     */
    public static boolean isExternalStorageAvailable()
    {
        // Only the MEDIA_MOUNTED state counts, so a read-only mount reports false.
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * 是否文件是系统文件或目录。
     *
     * @param file 文件或目录
     * @return 如果是系统文件则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean isSystemFile(File file)
    {
        if (file == null)
        {
            return false;
        }

        // Paths that do not exist are never reported as system files.
        if (file.exists())
        {
            // The absolute path is lowercased before the prefix test, so "/System/app" matches
            // "/system/". Because every prefix ends in '/', a bare "/system" does not match.
            String absPath = file.getAbsolutePath().toLowerCase();
            for (String prefix : SYSTEM_PATH_PREFIXES)
            {
                if (absPath.startsWith(prefix))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 文件或目录是否为隐藏文件。
     *
     * @param fileName 文件名
     * @return 如果是隐藏的则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean isHiddenFile(String fileName)
    {
        if (TextUtils.isNullOrBlank(fileName))
        {
            return false;
        }
        // Only the last path segment is tested, so "/a/.cache" is hidden but "/a/.cache/x.txt" is
        // not.
        String name = getName(fileName);
        if (TextUtils.isNullOrBlank(name))
        {
            return false;
        }
        return name.startsWith(".");
    }

    /**
     * 是否文件是系统文件或目录。
     *
     * @param filename 文件或目录
     * @return 如果是系统文件则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean isSystemFile(String filename)
    {
        // Only null and empty names are rejected here; a blank name goes on to the File check.
        if (filename == null || filename.isEmpty())
        {
            return false;
        }
        return isSystemFile(new File(filename));
    }

    /**
     * 是否文件是隐藏文件。
     *
     * @param file 文件
     * @return 如果是隐藏的则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean isHiddenFile(File file)
    {
        if (file == null)
        {
            return false;
        }

        return isHiddenFile(file.getName());
    }

    /**
     * 列出文档目录文件。
     *
     * @param dir 目录
     * @return 结果集
     */
    public static List<String> listDocs(String dir)
    {
        // A null filter lets listFiles accept every entry.
        return listDocs(dir, null);
    }

    /**
     * 列出外部存储根目录下的文件夹。
     *
     * @param context 上下文
     * @return 结果集
     */
    public static List<NasResFileDvo> listDirs(Context context)
    {
        List<NasResFileDvo> dirList = new ArrayList<>();
        // Every early exit returns an empty list, never null, unlike the String overload, which
        // returns null.
        if (!FileUtils.isExternalStorageAvailable())
        {
            return dirList;
        }

        File rootDir = getExternalStorageRootDir(context);
        if (rootDir == null || !rootDir.exists())
        {
            return dirList;
        }

        File[] files = rootDir.listFiles();
        if (files == null)
        {
            return dirList;
        }

        for (File f : files)
        {
            // Only visible directories are kept; plain files and names starting with '.' are
            // skipped.
            if (!f.isDirectory())
            {
                continue;
            }
            if (isHiddenFile(f))
            {
                continue;
            }

            NasResFileDvo dirVo = new NasResFileDvo();
            dirVo.setType(10);
            dirVo.setName(f.getName());
            dirVo.setPath(f.getAbsolutePath());
            // The last-modified time is stored as the create time, since File offers no creation
            // time.
            dirVo.setCreateTime(f.lastModified());
            dirList.add(dirVo);
        }
        // Sorting happens once, after all entries are built, using a FileSortKey made with 1,
        // whereas the path listers below use 0.
        dirList.sort(Comparator.comparing(new FileSortKey((byte) 1)));
        return dirList;
    }

    /**
     * 列出目录下的文件夹。
     *
     * @param dir 目录
     * @return 结果集
     */
    public static List<String> listDirs(String dir)
    {
        // Null or empty input, a missing path, a non-directory or an unreadable listing all give
        // null, so callers must tell null apart from an empty list.
        if (TextUtils.isNullOrEmpty(dir))
        {
            return null;
        }

        File file = new File(dir);
        if (!file.exists() || !file.isDirectory())
        {
            return null;
        }

        // 文件集合
        FileSortKey sort = new FileSortKey((byte) 0);
        File[] fileArr = file.listFiles();
        if (fileArr == null)
        {
            return null;
        }
        // The array is sorted before filtering, so the returned paths keep the sorted order.
        Arrays.sort(fileArr, Comparator.comparing(sort));
        List<String> fileNameList = new ArrayList<>();
        for (File f : fileArr)
        {
            // Only existing, readable directories are kept. Each is added as getPath, i.e. dir
            // joined with the child name, not resolved to an absolute path.
            if (!f.exists())
            {
                continue;
            }
            if (!f.isDirectory())
            {
                continue;
            }
            if (!f.canRead())
            {
                continue;
            }
            String filePath = f.getPath();
            fileNameList.add(filePath);
        }
        return fileNameList;
    }

    /**
     * 列出文档目录文件。
     *
     * @param src 目录
     * @param fn  过滤规则
     * @return 结果集
     */
    public static List<String> listDocs(String src, FilenameFilter fn)
    {
        // This mirrors listDirs(String): the same null results and sort, but it keeps readable
        // regular files instead of directories.
        if (TextUtils.isNullOrEmpty(src))
        {
            return null;
        }
        File file = new File(src);
        if (!file.exists() || !file.isDirectory())
        {
            return null;
        }

        // 文件集合
        FileSortKey sort = new FileSortKey((byte) 0);
        // The optional filter is applied by listFiles itself, before the sort and the checks
        // below.
        File[] fileArr = file.listFiles(fn);
        if (fileArr == null)
        {
            return null;
        }

        Arrays.sort(fileArr, Comparator.comparing(sort));
        List<String> fileNameList = new ArrayList<>();
        for (File f : fileArr)
        {
            if (!f.exists())
            {
                continue;
            }
            if (!f.isFile())
            {
                continue;
            }
            if (!f.canRead())
            {
                continue;
            }
            String filePath = f.getPath();
            // 文档
            fileNameList.add(filePath);
        }
        return fileNameList;
    }

    /**
     * 解析 md5 值。
     *
     * @param src 文件路径
     * @return 返回凭证值
     * @throws IOException              文件读取错误
     * @throws NoSuchAlgorithmException 未实现算法
     */
    public static String md5(String src) throws IOException, NoSuchAlgorithmException
    {
        // The file stream is opened here and closed after hashing, so callers pass only a path.
        try (FileInputStream fileInputStream = new FileInputStream(src))
        {
            return calculateFileHash(fileInputStream, "MD5");
        }
    }

    /**
     * 解析 sha256 值。
     *
     * @param src 文件路径
     * @return 返回凭证值
     * @throws IOException              文件读取错误
     * @throws NoSuchAlgorithmException 未实现算法
     */
    public static String sha256(String src) throws IOException, NoSuchAlgorithmException
    {
        try (FileInputStream fileInputStream = new FileInputStream(src))
        {
            return calculateFileHash(fileInputStream, "SHA-256");
        }
    }

    /**
     * 解析 sha256 值。
     *
     * @param is 文件读取流
     * @return 返回凭证值
     * @throws IOException              文件读取错误
     * @throws NoSuchAlgorithmException 未实现算法
     */
    public static String sha256(InputStream is) throws IOException, NoSuchAlgorithmException
    {
        // The caller keeps ownership of the stream and must close it.
        return calculateFileHash(is, "SHA-256");
    }

    /**
     * 读取文档字节。
     *
     * @param src 文件路径
     * @return 返回字节内容
     * @throws IOException 读取错误
     */
    public static byte[] readAllBytes(String src) throws IOException
    {
        try (FileInputStream fileInputStream = new FileInputStream(src))
        {
            // The array length is fixed by available() when the stream opens, and one read call
            // fills it; the count read returns is not used.
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes, 0, bytes.length);
            return bytes;
        }
    }

    /**
     * 格式化文件大小。
     * <p>
     * * 公式：1TB = 1024GB，1GB = 1024MB，1MB = 1024KB，1KB = 1024B
     *
     * @param fileS 文件大小
     * @return 返回字符串格式
     */
    public static String formatFileSize(long fileS)
    {
        // 长度单位组
        String[] fileSizeArr = new String[]{"B", "KB", "MB", "GB", "TB", "PB"};
        // 单位阶梯次数
        int step = 0;
        // 大于 1024 时升一级单位
        long base = 1024L;
        // Each step divides by 1024 with truncation, and only values strictly above 1024 move up a
        // unit. For example, 1024 stays "1024B", 1536 becomes "1KB", and 5,000,000 becomes 4882
        // and then 4, giving "4MB". Negative sizes skip the loop.
        while (fileS > base)
        {
            fileS >>= 10;
            step++;
        }
        return fileS + fileSizeArr[step];
    }

    /**
     * 得到目录路径。
     *
     * @param path 文件路径
     * @return 返回字符串格式
     */
    public static String getDir(String path)
    {
        if (TextUtils.isNullOrBlank(path))
        {
            return null;
        }

        File file = new File(path);
        // File.getParent returns null when the path has no separator, e.g. "a.txt".
        return file.getParent();
    }

    /**
     * 获取父路径。（可以是物理路径，也可以是基于数据库存储模式的抽象路径）
     *
     * @param path 文件路径
     * @return 父路径
     */
    public static String getParent(String path)
    {
        if (TextUtils.isNullOrBlank(path))
        {
            return null;
        }

        // The split is a plain string split on '/', so it also works for stored abstract paths.
        // For example, "/a/b" gives "/a", "/a" gives an empty string, and "a" gives null.
        int index = path.lastIndexOf('/');
        if (index < 0)
        {
            return null;
        }
        return path.substring(0, index);
    }

    /**
     * 获取文件名（可以是物理路径，也可以是基于数据库存储模式的抽象路径）。
     *
     * @param path 文件路径
     * @return 文件名
     */
    public static String getName(String path)
    {
        if (TextUtils.isNullOrBlank(path))
        {
            return "";
        }

        // For example, "/a/b.txt" gives "b.txt" and "/a/" gives an empty string; a path with no
        // '/' is returned whole.
        int index = path.lastIndexOf('/');
        if (index < 0)
        {
            // 根目录或者 文件名
            return path;
        }
        return path.substring(index + 1);
    }

    /**
     * 获取文件扩展名（可以是物理路径，也可以是基于数据库存储模式的抽象路径）。
     *
     * @param path 文件路径
     * @return 扩展名
     */
    public static String getExtension(String path)
    {
        if (TextUtils.isNullOrBlank(path))
        {
            return "";
        }
        // The extension comes back without its dot, e.g. "a/b.tar.gz" gives "gz". A path with no
        // dot gives an empty string.
        int index = path.lastIndexOf('.');
        if (index < 0)
        {
            return "";
        }
        return path.substring(index + 1);
    }

    /**
     * 获取不带扩展名的文件名。
     *
     * @param path 路径
     * @return 返回文件名
     */
    public static String getNameWithoutExtension(String path)
    {
        // The directory part is stripped first, so only the name's own dots count. ".bashrc" gives
        // an empty string and "a.b.c" gives "a.b". A blank name gives null, where getName gives an
        // empty string.
        String fileName = getName(path);
        if (TextUtils.isNullOrBlank(fileName))
        {
            return null;
        }

        int index = fileName.lastIndexOf('.');
        if (index >= 0)
        {
            return fileName.substring(0, index);
        }
        return fileName;
    }

    /**
     * 获取文件最后一次修改时间（可以是物理路径，也可以是基于数据库存储模式的抽象路径）。
     *
     * @param path 文件路径
     * @return 时间戳
     * @throws IOException 读取错误
     */
    public static long getModifyTime(String path) throws IOException
    {
        // On API 26 and above a missing path throws IOException. The File fallback instead returns
        // 0, as File.lastModified does for a missing file.
        if (Build.VERSION.SDK_INT >= 26)
        {
            return (Files.getLastModifiedTime(Paths.get(path))).toMillis();
        }
        else
        {
            return getModifyTime(new File(path));
        }
    }

    /**
     * 获取文件最后一次修改时间。
     *
     * @param src 文件
     * @return 时间戳
     */
    public static long getModifyTime(File src)
    {
        return src.lastModified();
    }

    /**
     * 设置文件最后一次修改时间（可以是物理路径，也可以是基于数据库存储模式的抽象路径）。
     *
     * @param path 文件路径
     * @param time 时间戳
     */
    public static void setModifyTime(String path, long time)
    {
        setModifyTime(new File(path), time);
    }

    /**
     * 设置文件最后一次修改时间。
     *
     * @param src  文件
     * @param time 时间戳
     */
    public static void setModifyTime(File src, long time)
    {
        // The boolean result of setLastModified is dropped, so the caller cannot tell whether the
        // time was changed.
        src.setLastModified(time);
    }

    /**
     * 计算文件夹大小。
     *
     * @param src 文件夹
     * @return 文件夹大小
     */
    public static long getFolderSize(File src)
    {
        long size = 0L;
        // null or a non-directory counts as 0. Any child that is not a regular file is recursed
        // into, which adds 0 unless it is a directory.
        if (src != null && src.isDirectory())
        {
            File[] files = src.listFiles();
            if (files != null)
            {
                for (File f : files)
                {
                    // 文件
                    if (f.isFile())
                    {
                        // Only regular-file lengths are summed; directories add nothing of their
                        // own.
                        size += f.length();
                    }
                    else
                    {
                        // 文件夹
                        size += getFolderSize(f);
                    }
                }
            }
        }
        return size;
    }

    /**
     * 计算文件夹文件数量。
     *
     * @param src 文件夹
     * @return 文件数量
     */
    public static int getFileCountInFolder(File src)
    {
        // Only regular files are counted, at every depth; directories themselves are not counted.
        int count = 0;
        if (src != null && src.isDirectory())
        {
            File[] files = src.listFiles();
            if (files != null)
            {
                for (File f : files)
                {
                    // 文件
                    if (f.isFile())
                    {
                        ++count;
                    }
                    else
                    {
                        // 文件夹
                        count += getFileCountInFolder(f);
                    }
                }
            }
        }
        return count;
    }

    /**
     * 将文件夹的直接子项数量写入资源对象。
     *
     * @param src 文件夹
     * @param dvo 资源对象
     */
    private static void getDirInfo(File src, NasResFileDvo dvo)
    {
        if (src != null && src.isDirectory())
        {
            File[] files = src.listFiles();
            if (files != null)
            {
                // Only direct children are counted, directories and dot-named entries included.
                // When the listing fails, dvo is left unchanged.
                int count = files.length;
                dvo.setSize(count);
                dvo.setDesc(count + " 个文件");
            }
        }
    }

    /**
     * 格式化文件上次修改到现在时间段。
     *
     * @param time 毫秒
     * @return 格式化文本
     */
    public static String formatTimeDesc(long time)
    {
        // Elapsed time is cut to whole days of 86,400,000 ms, with no rounding. For example, 10
        // days gives "1周前" and 45 days gives "1个月前". A future time gives a negative span, which
        // falls into the "天前" branch.
        Long timeSpan = (System.currentTimeMillis() - time) / (1000 * 3600 * 24);
        if (timeSpan == 0)
        {
            return "今天";
        }
        else if (timeSpan == 1)
        {
            return "昨天";
        }
        else if (timeSpan <= 7)
        {
            return timeSpan + "天前";
        }
        else if (timeSpan <= 30)
        {
            // From 8 to 30 days the span is shown in whole weeks, so 30 days gives "4周前".
            return Strings.concat(new StringBuilder(), timeSpan / 7, "周前");
        }
        else
        {
            // Past 30 days the span is shown in whole 30-day months.
            return Strings.concat(new StringBuilder(), timeSpan / 30, "个月前");
        }
    }

    /**
     * 格式化文件后缀转换为文件种类（可以是物理路径，也可以是基于数据库存储模式的抽象路径）。
     *
     * @param path 文件路径
     * @return 文件种类
     */
    public static String getFileType(String path)
    {
        if (path == null || path.isEmpty())
        {
            return "其他文件";
        }

        int index = path.lastIndexOf(".");
        // A path with no dot, or one ending in a dot, is classed as other.
        if (index == -1 || index == path.length() - 1)
        {
            return "其他文件";
        }
        // The suffix is passed without its dot, which isImage and the other checks accept. The
        // first table that matches decides the kind, in the order image, audio, video, office.
        String suffix = path.substring(index + 1).toLowerCase();
        if (isImage(suffix))
        {
            return "图片";
        }
        else if (isAudio(suffix))
        {
            return "音频";
        }
        else if (isVideo(suffix))
        {
            return "视频";
        }
        else if (isOffice(suffix))
        {
            return "办公";
        }
        else
        {
            return "其他文件";
        }
    }

    /**
     * 是否同目录相同文件夹路径。
     *
     * @param src  文件路径 1
     * @param dest 文件路径 2
     * @return 是否同目录
     */
    public static boolean isSameDir(String src, String dest)
    {
        if (src == null || dest == null)
        {
            return false;
        }
        String srcDir = getParent(src);
        if (srcDir == null)
        {
            return false;
        }
        String destDir = getParent(dest);
        if (destDir == null)
        {
            return false;
        }
        // Parent paths come from getParent and are compared ignoring case, e.g. "/a/x" and "/A/y"
        // are the same directory. A path without '/' gives false.
        return srcDir.equalsIgnoreCase(destDir);
    }

    /**
     * 获取剩余空间大小（以GB为单位）。
     *
     * @return 剩余空间大小（以GB为单位）
     */
    public static long getAvailableStorageSpace()
    {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // The free bytes on the primary external storage are cut to whole GiB, so 3.9 GiB reports
        // 3.
        return (availableBlocks * blockSize) / (1024 * 1024 * 1024);
    }

    /**
     * 根据文件后缀判断文件是否是图片。
     *
     * @param name 文件后缀
     * @return 是否是图片
     */
    public static boolean isImage(String name)
    {
        // 转为小写
        String suffix = name.toLowerCase();

        // 图片文件
        for (String extension : IMAGE_EXTENSIONS)
        {
            // name must be non-null, since toLowerCase is called on it. Both "JPG" and ".jpg"
            // match the same entry.
            if (extension.equals(suffix) || extension.equals("." + suffix))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据文件名称类型判断文件是否是图片。
     *
     * @param filename 文件名
     * @return 是否是图片
     */
    public static boolean isImageFile(String filename)
    {
        if (TextUtils.isNullOrBlank(filename))
        {
            return false;
        }
        // 转为小写
        String suffix = filename.toLowerCase();
        // 图片文件
        for (String extension : IMAGE_EXTENSIONS)
        {
            // The match is on the whole lowercased name, so "photo.JPG" matches but a bare "jpg"
            // does not, unlike isImage.
            if (suffix.endsWith(extension))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据文件后缀判断文件是否是音频。
     *
     * @param name 文件后缀
     * @return 是否是音频
     */
    public static boolean isAudio(String name)
    {
        // 转为小写
        String suffix = name.toLowerCase();

        // 音频文件
        for (String extension : AUDIO_EXTENSIONS)
        {
            // This works like isImage, against the audio table, and name must be non-null.
            if (extension.equals(suffix) || extension.equals("." + suffix))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据文件名称类型判断文件是否是音频。
     *
     * @param filename 文件名
     * @return 是否是音频
     */
    public static boolean isAudioFile(String filename)
    {
        if (TextUtils.isNullOrBlank(filename))
        {
            return false;
        }
        // 转为小写
        String suffix = filename.toLowerCase();
        // 音频文件
        for (String extension : AUDIO_EXTENSIONS)
        {
            // Like isImageFile, a name matches only with its dot, e.g. "song.MP3".
            if (suffix.endsWith(extension))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据文件后缀判断文件是否是视频。
     *
     * @param name 文件后缀
     * @return 是否是视频
     */
    public static boolean isVideo(String name)
    {
        // 转为小写
        String suffix = name.toLowerCase();

        // 视频文件
        for (String extension : VIDEO_EXTENSIONS)
        {
            // This works like isImage, against the video table, so both "mp4" and ".MP4" match.
            if (extension.equals(suffix) || extension.equals("." + suffix))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据文件名称类型判断文件是否是视频。
     *
     * @param filename 文件名
     * @return 是否是视频
     */
    public static boolean isVideoFile(String filename)
    {
        if (TextUtils.isNullOrBlank(filename))
        {
            return false;
        }
        // 转为小写
        String suffix = filename.toLowerCase();
        // 视频文件
        for (String extension : VIDEO_EXTENSIONS)
        {
            // A name matches only with its dot; any name ending in ".ts" counts as video.
            if (suffix.endsWith(extension))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据文件后缀判断文件是否是文档。
     *
     * @param name 文件后缀
     * @return 是否是文档
     */
    public static boolean isOffice(String name)
    {
        // 转为小写
        String suffix = name.toLowerCase();

        // 办公文件
        for (String extension : OFFICE_EXTENSIONS)
        {
            // This works like isImage, against the office table, which includes ".pdf".
            if (extension.equals(suffix) || extension.equals("." + suffix))
            {
                return true;
            }
        }
        return false;
    }

}
