/*
 * Downloads one remote NAS file, identified by the log record's resource id, to a local path.
 * DownloadFile first fetches the file info to learn its size, then uses a single request for files
 * up to 5 MiB and ranged chunk requests above that. On success it raises the log record's chunk
 * count; on failure it marks the record done with an error. Chunked downloads are staged under a
 * temp directory named by the file hash, so chunks already on disk from an earlier attempt are
 * skipped and only the missing ones are fetched before all pieces are joined.
 */
package com.zalsafen.nas.sync.folder;

import com.zalsafen.dto.ScmFileDto;
import com.zalsafen.http.HttpClient;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.NasFileRepository;

public class NasDownloader {
    private static final String TAG = "NasUploader";
    /**
     * Files larger than this are fetched in chunks of exactly this many bytes; a file of exactly 5
     * MiB still takes the single-request path because the size test is strictly greater.
     */
    private static final int DefaultChunkSize = 5 * 1024 * 1024;
    private final int _ChunkSize = DefaultChunkSize;
    private final ScmTerminal _ScmTerminal;
    private final NasFileRepository _NasManager;
    /**
     * Root for chunk staging; each large download uses a subdirectory named after the file's hash.
     */
    private String _TempDir;
    public NasDownloader(ScmTerminal terminal, NasFileRepository manager, String tempDir) {
        _ScmTerminal = terminal;
        _NasManager = manager;
        _TempDir = tempDir;
    }
    /**
     * Case-insensitive lookup of a chunk name among those already on disk; returns the stored
     * spelling or null, and callers only test for null.
     */
    private String getReuslt(List<String> chunks, String chunk) {
        for (String s : chunks) {
            if (chunk.equalsIgnoreCase(s))
                return s;
        }
        return null;
    }
    /**
     * Returns false without touching the log record when the info request fails or carries no
     * data. After a failed transfer the record is marked done with the remote-side tag, and after
     * success its chunk count is raised by one and saved.
     */
    public boolean DownloadFile(NasLogFileDao fileDao, String file) throws IOException {
        ScmApiDataResponse<ScmFileDto> response = _ScmTerminal.GetObject("/NasFile/Info/" + fileDao.getResId(), null, ScmFileDto.class);
        if (!response.isSuccess()) {
            LogUtils.Info(TAG, response.getMessage());
            return false;
        }
        ScmFileDto scmFile = response.getData();
        if (scmFile == null) {
            LogUtils.Info(TAG, "文件信息获取异常！");
            return false;
        }
        boolean isSuccess;
        long size = scmFile.getSize();
        if (size > _ChunkSize) {
            isSuccess = DownloadLargeFile(fileDao, file, size);
        } else {
            isSuccess = DownloadSmallFile(fileDao, file, size);
        }
        if (!isSuccess) {
            // The text appended is the info response's message, since the transfer methods report
            // only a boolean.
            _NasManager.markLogFileDone(fileDao, "下载异常：" + response.getMessage(), "远端");
            return false;
        }
        fileDao.setChunkQty(fileDao.getChunkQty() + 1);
        _NasManager.updateLogFile(fileDao);
        return true;
    }
    public boolean DownloadLargeFile(NasLogFileDao fileDao, String file, long size) throws IOException {
        FilenameFilter chunkFilter = new FilenameFilter() { @Override public boolean accept(File dir, String name)  { return name.endsWith(".chunk"); } };
        // Keying the staging directory by hash lets a retry of the same content find and reuse the
        // chunks it already fetched.
        String tempDir = FileUtils.combine(_TempDir, fileDao.getHash());
        List<String> chunks = new ArrayList<>();
        if (FileUtils.existsDir(tempDir)) {
            // Only bare names such as "0.chunk" are kept, so they compare directly with the names
            // generated in the loop below.
            for (String chunkFile : FileUtils.listDocs(tempDir, chunkFilter)) {
                chunks.add(FileUtils.getName(chunkFile));
            }
        }
        // 下载需求分片
        long schunk;
        int chunk;
        // Example: for a size of 12 MiB, chunks 0, 1 and 2 start at offsets 0, 5 MiB and 10 MiB.
        // Each range covers _ChunkSize bytes from its start, even when that passes the file size.
        for (chunk = 0, schunk = 0; schunk < size; schunk += _ChunkSize, chunk++) {
            String chunkFile = chunk + ".chunk";
            // A chunk present from an earlier attempt is not requested again.
            if (getReuslt(chunks, chunkFile) != null)
                continue;
            String tmpFile = FileUtils.combine(tempDir, chunkFile);
            File chunkFileTtf = new File(tmpFile);
            // Creates the hash directory on the first chunk written; later calls find it already
            // there.
            chunkFileTtf.getParentFile().mkdirs();
            // The range goes out as an HTTP Range header; its end offset is inclusive.
            Map<String, String> headers = _ScmTerminal.getHeaders();
            headers.put("Range", "bytes=" + schunk + "-" + (schunk + _ChunkSize - 1));
            Boolean result = HttpClient.getInstance().downloadFile(_ScmTerminal.getApiUrl("/NasFile/df/" + fileDao.getResId()), chunkFileTtf, headers, null);
            // Returning here leaves the chunks already written in place, so the next call resumes
            // at the first missing index.
            if (!result) {
                LogUtils.Info(TAG, "分块下载异常：分片 " + chunk + " 下载失败");
                return false;
            }
        }
        // 拼接成文件
        List<String> chunkFiles = FileUtils.listDocs(tempDir, chunkFilter);
        // Chunks are joined in numeric order: "10.chunk" follows "9.chunk", not "1.chunk".
        chunkFiles.sort(Comparator.comparingInt(f -> Integer.parseInt(FileUtils.getNameWithoutExtension(f))));
        // The target is opened for overwrite, so any existing file at that path is replaced by the
        // joined chunks.
        try(FileOutputStream newFile = new FileOutputStream(file)) {
            for (String chunkFile : chunkFiles) {
                try (FileInputStream chunkReader = new FileInputStream(chunkFile)) {
                    int available = chunkReader.available();
                    byte[] chunkData = new byte[available];
                    available = chunkReader.read(chunkData);
                    newFile.write(chunkData, 0, available);
                }
            }
        }
        // 保持修改时间一致
        FileUtils.setModifyTime(file, fileDao.getModifyTime());
        return true;
    }
    /**
     * The size argument is not used here. The terminal's download call writes straight to the
     * target, and the modify time is applied before the result is returned, whether or not the
     * download succeeded.
     */
    public boolean DownloadSmallFile(NasLogFileDao fileDao, String file, long size) {
        File tmpFile = new File(file);
        Boolean result = _ScmTerminal.DownloadFile("/NasFile/df/" + fileDao.getResId(), tmpFile);
        // 保持修改时间一致
        FileUtils.setModifyTime(tmpFile, fileDao.getModifyTime());
        return result;
    }
}
