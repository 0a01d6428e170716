/*
 * Caches home ticker images in the app's private files area and also serves as an EmojiCompat
 * metadata loader. cacheTickerImages walks the ticker list and drops null entries. For each
 * remaining entry it derives a cache file name from the image URL and points the entry at the
 * local file when that file exists, or after a download when downloads are allowed. load starts a
 * single-thread executor and hands the work, with the callback, to a separate task. readTextFile
 * returns a file's lines joined with newlines, and getTickerFile gives the ticker JSON path.
 */
package unnamed;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

import com.zalsafen.http.HttpClient;
import com.zalsafen.nas.dvo.home.HomeTickerDvo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TickerManager implements EmojiCompat.MetadataRepoLoader {

    public final Context context;

    public TickerManager(Context context, byte variant) {
        // Stores the application context instead of the one passed in; the variant argument is not
        // used.
        this.context = context.getApplicationContext();
    }

    public File getTickerFile() {
        // 获取应用私有目录 /data/data/<package>/files/
        File tickerDir = new File(context.getFilesDir(), "ticker");
        // Creates the ticker folder on first use; the result of mkdirs is not checked.
        if (!tickerDir.exists()) {
            tickerDir.mkdirs();
        }
        return new File(tickerDir, "ticker.json");
    }

    public void cacheTickerImages(List<HomeTickerDvo> tickerDvos, boolean isSuccess) {
        for (int i = 0; i < tickerDvos.size(); i++) {
            final HomeTickerDvo tickerDvo = tickerDvos.get(i);
            if (tickerDvo == null) {
                // Removing an entry shifts later entries down, so i steps back to revisit this
                // index; the caller's list is changed in place and must support remove.
                tickerDvos.remove(i);
                i--;
                continue;
            }

            final String imageUrl = tickerDvo.getImage();
            if (imageUrl == null || imageUrl.trim().isEmpty()) {
                continue;
            }

            final File imageDir = new File(context.getFilesDir(), "ticker" + File.separator + "images");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }

            // 使用URL的MD5哈希作为文件名
            final StringBuilder imageName = new StringBuilder();
            try {
                final MessageDigest digest = MessageDigest.getInstance("MD5");
                // Hashes the full URL, query included, so the same URL always maps to the same
                // file name across calls.
                final byte[] hash = digest.digest(imageUrl.getBytes(StandardCharsets.UTF_8));
                final StringBuilder hexString = new StringBuilder();
                for (byte b : hash) {
                    // Two lowercase hex digits per byte turn the 16-byte digest into a
                    // 32-character name.
                    hexString.append(String.format("%02x", b));
                }
                imageName.append(hexString.toString());
            } catch (Exception e) {
                // 如果MD5失败，使用URL的哈希码作为备选
                imageName.append(Integer.toHexString(imageUrl.hashCode()));
            }

            // 保持原始文件扩展名（如果可能）
            final String extension;
            final int queryIndex = imageUrl.indexOf('?');
            final String urlPath = queryIndex >= 0 ? imageUrl.substring(0, queryIndex) : imageUrl;
            final int lastDotIndex = urlPath.lastIndexOf('.');
            // No extension is used when there is no dot, the last dot sits in a directory segment,
            // or the path ends in a dot: a.b/img gets none, while x/pic.PNG?v=1 gets .png.
            if (lastDotIndex < 0 || lastDotIndex < urlPath.lastIndexOf('/') || lastDotIndex == urlPath.length() - 1) {
                extension = "";
            } else {
                final String ext = urlPath.substring(lastDotIndex).toLowerCase();
                // Suffixes longer than six characters, dot included, are discarded.
                extension = ext.length() > 6 ? "" : ext;
            }
            imageName.append(extension);

            final File cachedFile = new File(imageDir, imageName.toString());

            // 如果本地文件已存在，更新路径并跳过下载
            if (cachedFile.exists() && cachedFile.length() > 0) {
                tickerDvo.setImage(cachedFile.getAbsolutePath());
                continue;
            }

            // 需要时下载图片
            if (isSuccess) {
                try {
                    final HttpClient httpClient = HttpClient.getInstance();
                    httpClient.downloadFile(imageUrl, cachedFile, null);

                    // 如果下载成功，更新本地路径
                    if (cachedFile.exists() && cachedFile.length() > 0) {
                        tickerDvo.setImage(cachedFile.getAbsolutePath());
                    }
                } catch (IOException e) {
                    // 下载失败，保持原URL
                }
            }
        }
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback initCallback) {
        // 初始化逻辑
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                0, 1, 15L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(), new NamedThreadFactory("EmojiCompatInitializer", (byte) 0)
        );
        // The one worker thread ends after 15 seconds without work instead of staying alive.
        executor.allowCoreThreadTimeOut(true);

        // The task also receives the executor, along with this loader and the callback.
        executor.execute(new TaskRunnable2(this, initCallback, executor, (byte)7));
    }

    public static String readTextFile(File file) throws IOException {
        final StringBuilder content = new StringBuilder();

        // 使用try-with-resources自动关闭资源 (Java 7+)
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(file), StandardCharsets.UTF_8))) {

            String line;
            // Lines are rejoined with a single newline and no trailing one, so carriage returns
            // and a final newline in the file are not kept.
            while ((line = reader.readLine()) != null) {
                if (content.length() > 0) {
                    content.append("\n");
                }
                content.append(line);
            }
        }
        return content.toString();
    }
}
