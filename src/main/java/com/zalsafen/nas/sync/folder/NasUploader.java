/*
 * Uploads a local file to the server for a NAS log record, sending it in one request when it fits
 * in one chunk and in resumable chunks otherwise. The chunked path first asks the server which
 * chunk files it already holds for the record's hash. It then sends only the missing chunks and
 * asks the server to merge them. On a failed response, each path marks the log record done with
 * the server message and returns false. UploadFile bumps the record's chunk count and saves it
 * only when the chosen path returns true.
 */
package com.zalsafen.nas.sync.folder;

import android.util.Log;

import com.zalsafen.dto.ScmFileDto;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.response.ScmApiListResponse;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.NasFileRepository;

public class NasUploader {

	private static final String TAG = "NasUploader";

	/**
	 * 5 MiB. Only files strictly larger than this take the chunked path, so a file of exactly
	 * 5,242,880 bytes goes in one request.
	 */
	private static final int DefaultChunkSize = 5 * 1024 * 1024;

	private final int _ChunkSize;
	private final ScmTerminal _ScmTerminal;
	private final NasFileRepository _NasManager;

	public NasUploader(ScmTerminal terminal, NasFileRepository manager) {
		_ChunkSize = DefaultChunkSize;
		_ScmTerminal = terminal;
		_NasManager = manager;
	}

	/**
	 * Linear scan with a case-insensitive name match that returns null when nothing matches.
	 * filename must be non-null because equalsIgnoreCase is called on it.
	 */
	private ScmFileDto getResult(List<ScmFileDto> results, String filename) {
		for (ScmFileDto result : results)
			if (filename.equalsIgnoreCase(result.getName())) {
				return result;
			}

		return null;
	}

	public boolean UploadFile(NasLogFileDao logDao, File file, String filename)
			throws IOException {
		try {
			_NasManager.setLogHandle(2, logDao.getId());
			boolean rs;
			// Strict comparison against the chunk size chooses between the two upload paths.
			if (file.length() > _ChunkSize)
				rs = UploadLargeFile(logDao, file, filename);
			else
				rs = UploadSmallFile(logDao, file, filename);

			if (rs) {
				// The count rises by one per successful call, however many chunks were actually
				// sent.
				logDao.setChunkQty(logDao.getChunkQty() + 1);
				_NasManager.updateLogFile(logDao);
			}
			return rs;
		} catch (Exception e) {
			Log.e(TAG, "上传异常：" + e.getMessage());
			_NasManager.markLogFileDone(logDao, "上传异常：" + e.getMessage(), "远端");
			throw e;
		}
	}

	public boolean UploadLargeFile(NasLogFileDao logDao, File file, String filename)
			throws IOException {
		LogUtils.Info(TAG, "大文件上传：" + filename);
		//检测任务块是否已经上传成功

		String url = "/NasFile/Check/" + logDao.getHash();
		// The check lists chunk entries the server already has for this hash. A null list is
		// treated as empty, so every chunk is then uploaded.
		ScmApiListResponse<ScmFileDto> rsCheck = GsonUtils.jsonToApiListResponse(_ScmTerminal.GetString(url, null), ScmFileDto.class);
		if (!rsCheck.isSuccess()) {
			LogUtils.Info(TAG, "分块检测异常：" + rsCheck.getMessage());
			_NasManager.markLogFileDone(logDao, "断点检测异常：" + rsCheck.getMessage(), "远端");
			return false;
		}
		List<ScmFileDto> results = rsCheck.getData();
		if (results == null)
			results = new ArrayList<ScmFileDto>();

		//上传分块
		try (FileInputStream fi = new FileInputStream(file)) {
			long start = 0;
			HashMap<String, String> params = new HashMap<>();
			params.put("type", String.valueOf(2));
			params.put("hash", logDao.getHash());

			// available() on a freshly opened FileInputStream gives the file's remaining byte
			// count, which bounds the loop.
			int finish = fi.available();
			byte[] buffer = new byte[_ChunkSize];
			int chunkId = 0;
			String fileName;
			ScmFileDto result;
			int bufferRead;
			ScmApiDataResponse rsFile;
			while (start < finish) {
				// Each read takes up to one chunk into the reused buffer, and only bufferRead
				// bytes of it are sent.
				bufferRead = fi.read(buffer, 0, _ChunkSize);
				if (bufferRead <= 0)
					break;

				// Chunk names are zero-based indices. For example, a 12 MiB file read in full
				// chunks yields 0.chunk, 1.chunk and 2.chunk of 5, 5 and 2 MiB.
				fileName = chunkId + ".chunk";
				//跳过服务端已有的分块
				result = getResult(results, fileName);
				if (result != null)
				{
					// A skipped chunk leaves start unchanged, so after any skip the loop ends when
					// read reports end of file rather than by the start bound.
					chunkId++;
					continue;
				}

				rsFile = _ScmTerminal.UploadFile("/NasFile/Chunk", buffer, bufferRead, 0, fileName, params, Boolean.class);
				if (!rsFile.isSuccess()) {
					LogUtils.Info(TAG, "分块 " + fileName + " 上传失败，接口返回：" + rsFile.getMessage());
					_NasManager.markLogFileDone(logDao, "断点上传异常：" + rsFile.getMessage(), "远端");
					return false;
				}

				LogUtils.Info(TAG, "分块 " + fileName + " 上传成功！");

				start += bufferRead;
				chunkId++;
			}
		}

		//合并分块
		ScmApiDataResponse<Boolean> rs = _ScmTerminal.PostFormObject("/NasFile/Merge/" + logDao.getHash(), null, Boolean.class);
		if (!rs.isSuccess()) {
			LogUtils.Info(TAG, "分块合并异常：" + rs.getMessage());
			_NasManager.markLogFileDone(logDao, "断点合并异常：" + rs.getMessage(), "远端");
			return false;
		}

		return rs.getData();
	}

	public boolean UploadSmallFile(NasLogFileDao logDao, File file, String filename) {
		LogUtils.Info(TAG, "小文件上传：" + filename);
		HashMap<String, String> params = new HashMap<>();
		params.put("type", String.valueOf(1));
		params.put("hash", logDao.getHash());
		params.put("file_name", filename);
		params.put("file_size", String.valueOf(file.length()));

		// The whole file goes in one request, with its name and length sent as form fields next to
		// the hash.
		ScmApiDataResponse<Boolean> rsFile = _ScmTerminal.UploadFile("/NasFile/File", file, filename, params, Boolean.class);
		if (!rsFile.isSuccess()) {
			LogUtils.Info(TAG, "文件上传异常：" + rsFile.getMessage());
			_NasManager.markLogFileDone(logDao, "上传异常：" + rsFile.getMessage(), "远端");
			return false;
		}
		return rsFile.getData();
	}
}
