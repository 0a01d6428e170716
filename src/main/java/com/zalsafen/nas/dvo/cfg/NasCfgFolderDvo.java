/*
 * Holds one synced folder's settings: a local directory, its remote location, sync direction and
 * schedule fields, size limits and include/exclude filters, and maps them to and from
 * NasCfgFolderDao. Filters live twice, as ';'-separated strings for persistence and as lists for
 * matching. decode() parses the strings into the lists, the byte limits and the watch label, and
 * encode() writes the lists back. So fromDao should be followed by decode(), and list edits by
 * encode() before adaptToDao or cloneToDao. isAcceptFile runs the exclude checks and then the
 * include checks on a path, while the path helpers convert between local paths under localPath,
 * remote paths under remotePath and "nas:/" client paths.
 */
package com.zalsafen.nas.dvo.cfg;

import android.util.Log;

import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.utils.FileUtils;
import com.zalsafen.utils.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiInputFilterHelper;
import unnamed.NavTypeRegistry;
import unnamed.ConcatHelper;

public class NasCfgFolderDvo extends ScmDataDvo {
    private static final String TAG = "NasCfgFolderDvo";

    private long     terminalId;
    private String   name;
    private String   localPath;
    /**
     * Selects the remote root in genRemotePath: 6 and 7 pick fixed top-level folders, and any
     * other value, including this default 4, builds a per-device path.
     */
    private int      remoteNode = 4;
    private String   remotePath;
    /**
     * needUpload accepts 3 or 1 and needDownload accepts 3 or 2, so this default 3 makes the
     * folder sync both ways.
     */
    private int      sync       = 3;
    /**
     * IsIncSync is true only when this is 2, so the default 1 reads as not incremental.
     */
    private int      inc        = 1;
    private int      css        = 4;
    private int      dss        = 2;
    private int      feqType    = 1;
    private int      feqQty     = 0;
    private int      feqUnit    = 0;
    /**
     * isAutoClean is true only for 2; setAutoClean(boolean) stores 2 or 1, while the int overload
     * stores any value as given.
     */
    private int      autoClean;
    private int      keepDays;
    /**
     * With the default 2, isIncludeFile returns true at once, so every path that passes the
     * exclude checks is accepted and the include lists are ignored.
     */
    private int      includeAll = 2;
    private String   includeCats;
    private String   includeExts;
    private String   includeDocs;
    private String   includeDirs;
    private String   excludeCats;
    private String   excludeExts;
    private String   excludeDocs;
    private String   excludeDirs;
    /**
     * Size limits are kept as a number plus a unit code; decode() turns each pair into
     * minSizeBytes and maxSizeBytes through decodeSize.
     */
    private int      minSize;
    private int      minUnit;
    private int      maxSize;
    private int      maxUnit;
    /**
     * 1 and 2 are the two states changeWatchIcon knows; setWatch and changeWatch both refresh the
     * label and icon after storing the value.
     */
    private int      watch      = 1;
    private long     resId;
    private long     logId;
    private int      errorCode;
    private String   errorMessage;

    private int      icon       = R.drawable.ic_file_dir;
    private long     nextTime;
    private long     lastTime;
    /**
     * Byte limits derived in decode(); isExcludeFile treats 0 as no limit, so with the default
     * minSize and maxSize of 0 no file is rejected by size.
     */
    private long     minSizeBytes, maxSizeBytes;
    private String   desc;

    /**
     * Parsed forms of the ';'-separated strings above; decode() fills them and encode() writes
     * them back. The include extension, document and directory lists are final and never null,
     * while the other lists can be replaced through setters, which is why the encoders and
     * category decoders check for null.
     */
    private List<Integer>   includeCatList       = new ArrayList<>();
    private final List<String>     includeExtList       = new ArrayList<>();
    private final List<String>     includeDocList       = new ArrayList<>();
    private final List<String>     includeDirList       = new ArrayList<>();
    private List<Integer>   excludeCatList       = new ArrayList<>();
    private List<String>   excludeExtList       = new ArrayList<>();
    private List<String>   excludeDocList       = new ArrayList<>();
    private List<String>   excludeDirList       = new ArrayList<>();
    /**
     * Null until InitNasDir runs; getTmpPath, getBinPath and isNasPath build on them.
     */
    private String nasPath, tmpPath, binPath;

    /**
     * Null until changeWatchIcon sets it for a watch value of 1 or 2.
     */
    private String watchName;
    private int    watchIcon = R.drawable.ic_watch_play;


    /**
     * Copies every persisted setting onto an existing dao and returns it, leaving the dao's id,
     * row status and timestamps as they were. Only the string forms of the filters are copied, so
     * list changes reach the dao only after encode() has rebuilt those strings.
     */
    public static NasCfgFolderDao adaptToDao(NasCfgFolderDvo dvo, NasCfgFolderDao dao) {
        dao.setTerminalId(dvo.getTerminalId());
        dao.setName      (dvo.getName());
        dao.setLocalPath (dvo.getLocalPath());
        dao.setRemoteNode(dvo.getRemoteNode());
        dao.setRemotePath(dvo.getRemotePath());
        dao.setSync      (dvo.getSync());
        dao.setInc       (dvo.getInc());
        dao.setCss       (dvo.getCss());
        dao.setDss       (dvo.getDss());
        dao.setFeqType   (dvo.getFeqType());
        dao.setFeqQty    (dvo.getFeqQty());
        dao.setFeqUnit   (dvo.getFeqUnit());
        dao.setAutoClean (dvo.getAutoClean());
        dao.setKeepDays  (dvo.getKeepDays());
        dao.setIncludeAll(dvo.getIncludeAll());
        dao.setIncludeCats(dvo.getIncludeCats());
        dao.setIncludeExts(dvo.getIncludeExts());
        dao.setIncludeDirs(dvo.getIncludeDirs());
        dao.setIncludeDocs(dvo.getIncludeDocs());
        dao.setExcludeCats(dvo.getExcludeCats());
        dao.setExcludeExts(dvo.getExcludeExts());
        dao.setExcludeDirs(dvo.getExcludeDirs());
        dao.setExcludeDocs(dvo.getExcludeDocs());
        dao.setMinSize   (dvo.getMinSize());
        dao.setMinUnit   (dvo.getMinUnit());
        dao.setMaxSize   (dvo.getMaxSize());
        dao.setMaxUnit   (dvo.getMaxUnit());
        dao.setWatch     (dvo.getWatch());
        dao.setResId     (dvo.getResId());
        dao.setLogId     (dvo.getLogId());
        dao.setErrorCode (dvo.getErrorCode());
        dao.setErrorMessage(dvo.getErrorMessage());

        return dao;
    }

    /**
     * Builds a fresh dao that also carries the identity and timestamp fields from ScmDataDvo, then
     * fills the rest through adaptToDao, so both mappers copy the same settings.
     */
    public static NasCfgFolderDao cloneToDao(NasCfgFolderDvo dvo)   {
        NasCfgFolderDao dao = new NasCfgFolderDao();

        dao.setId        (dvo.getId       ());
        dao.setRowStatus (dvo.getRowStatus());
        dao.setUpdateTime(dvo.getUpdateTime());
        dao.setCreateTime(dvo.getCreateTime());

        adaptToDao(dvo, dao);

        return   dao ;
    }

    /**
     * Copies identity, timestamps and every stored setting, reading includeAll through
     * dao.getAll(). The filter lists, byte limits and watch label stay at their defaults until
     * decode() is called on the result.
     */
    public static NasCfgFolderDvo fromDao(NasCfgFolderDao dao)  {
        NasCfgFolderDvo dvo =  new NasCfgFolderDvo();

        dvo.setId        (dao.getId       ())  ;
        dvo.setRowStatus (dao.getRowStatus());
        dvo.setUpdateTime(dao.getUpdateTime());
        dvo.setCreateTime(dao.getCreateTime());

        dvo.setTerminalId(dao.getTerminalId());
        dvo.setName      (dao.getName());
        dvo.setLocalPath (dao.getLocalPath());
        dvo.setRemoteNode(dao.getRemoteNode());
        dvo.setRemotePath(dao.getRemotePath());
        dvo.setSync      (dao.getSync());
        dvo.setInc       (dao.getInc());
        dvo.setCss       (dao.getCss());
        dvo.setDss       (dao.getDss());
        dvo.setFeqType   (dao.getFeqType());
        dvo.setFeqQty    (dao.getFeqQty());
        dvo.setFeqUnit   (dao.getFeqUnit());
        dvo.setAutoClean (dao.getAutoClean());
        dvo.setKeepDays  (dao.getKeepDays());
        dvo.setIncludeAll(dao.getAll());
        dvo.setIncludeCats(dao.getIncludeCats());
        dvo.setIncludeExts(dao.getIncludeExts());
        dvo.setIncludeDirs(dao.getIncludeDirs());
        dvo.setIncludeDocs(dao.getIncludeDocs());
        dvo.setExcludeCats(dao.getExcludeCats());
        dvo.setExcludeExts(dao.getExcludeExts());
        dvo.setExcludeDirs(dao.getExcludeDirs());
        dvo.setExcludeDocs(dao.getExcludeDocs());
        dvo.setMinSize   (dao.getMinSize());
        dvo.setMinUnit   (dao.getMinUnit());
        dvo.setMaxSize   (dao.getMaxSize());
        dvo.setMaxUnit   (dao.getMaxUnit());
        dvo.setWatch     (dao.getWatch());
        dvo.setResId     (dao.getResId());
        dvo.setLogId     (dao.getLogId());
        dvo.setErrorCode (dao.getErrorCode());
        dvo.setErrorMessage(dao.getErrorMessage());

        return   dvo ;
    }


    public static String getClientPath(String remotePath, String relRemotePath) {
        if (TextUtils.isNullOrBlank(remotePath)) return   null ;
            if (remotePath.equals(relRemotePath)) return   "/";
            // Testing with the trailing slash keeps a sibling such as "/Devices/d/Docs2" from
            // matching the root "/Devices/d/Docs".
            if (remotePath.startsWith(relRemotePath + "/")) {
                return "nas:/" + remotePath.substring(relRemotePath.length());
            }
            return   remotePath;
    }

    public static String getNativePath(String clientPath, String localPath) {
        if (TextUtils.isNullOrBlank(clientPath)) return   "";

        if (clientPath.startsWith("nas:/")) clientPath = clientPath.substring(5);
        if (!clientPath.isEmpty()) {
            if (clientPath.charAt(0) == '/') clientPath = clientPath.substring(1);
            if (!clientPath.isEmpty()) {
                return   localPath + "/" + clientPath ;
            }
        }

        return   localPath ;
    }

    public static String getRemotePath(String clientPath, String relRemotePath) {
        if (TextUtils.isNullOrBlank(clientPath)) return   null ;
            if (clientPath.equalsIgnoreCase("nas:/")) {
                return   "/" ;
            }
            if (clientPath.startsWith("nas:/")) {
                return   relRemotePath + clientPath.substring(5) ;
            }
            return   clientPath ;
    }

    /**
     * Strips localPath and the separating slash from a path inside the folder, e.g.
     * "/sdcard/Docs/a/b.txt" under "/sdcard/Docs" gives "a/b.txt". The folder itself gives "", a
     * null or empty path gives null, and any path outside the folder is returned whole.
     */
    public String GetRelativePath(String fullPath)    {
        if (TextUtils.isNullOrEmpty(fullPath)) return null;
        int len1 = fullPath.length();
        int len2 = localPath.length();
        if (len1 > len2)      {
            if (fullPath.startsWith(localPath + "/")) {
                return   fullPath.substring(localPath.length()+1) ;
            }
        } else if (fullPath.length() == localPath.length())
        { //  C:/timer == C:/timer

            if (fullPath.equals(localPath)) return   "" ;
        }
        return   fullPath ;
    }

    public String GetVirtualPath(String fullPath)    {
        if (TextUtils.isNullOrEmpty(fullPath)) return null;
        if (fullPath.startsWith("nas:/")) return fullPath;

        return   ConcatHelper.concat("nas://", GetRelativePath(fullPath)) ;
    }

    /**
     * Creates the .nas directory under localPath with tmp and bin inside it and caches the three
     * paths; it has to run before getTmpPath, getBinPath or isNasPath, which read these fields.
     */
    public void InitNasDir() {
        nasPath = FileUtils.combine(localPath, ".nas");
        FileUtils.createDir(nasPath);
        tmpPath = FileUtils.combine(nasPath, "tmp");
        FileUtils.createDir(tmpPath);
        binPath = FileUtils.combine(nasPath, "bin");
        FileUtils.createDir(binPath);
    }

    /**
     * Reports whether category code 60 is among the decoded include categories; isIncludeFile
     * pairs it with NavTypeRegistry.isExtensionOfType for the same code. The four methods that
     * follow do the same for codes 42, 41, 50 and 43, and hasIncludeCat is the general form.
     */
    public boolean IsDocArchive() {
            for (int itm : includeCatList) {
                if (itm == 60) {
                    return   true ;
                }
            }
        return   false ;
    }

    public boolean IsDocAudio() {
            for (int itm : includeCatList) {
                if (itm == 42) {
                    return   true ;
                }
            }
        return   false ;
    }

    public boolean IsDocImage() {
        for (int itm : includeCatList) {
            if (itm == 41) {
                return   true ;
            }
        }
        return   false ;
    }

    public boolean IsDocOffice() {
           for (int itm : includeCatList) {
                if (itm == 50) {
                    return   true ;
                }
            }
        return   false ;
    }

    public boolean IsDocVideo() {
            for (int itm : includeCatList) {
                if (itm == 43) {
                    return   true ;
                }
            }
        return   false ;
    }

    public boolean IsIncSync() {
        return inc == 2;
    }

    /**
     * Adds a category once: a null list is replaced by a new one instead of failing, and a code
     * already present is ignored.
     */
    public void addExcludeCat(int cat) {
            if (excludeCatList == null) {
                excludeCatList = new ArrayList<>();
            } else {
                //去重
                for (int itm : excludeCatList) {
                    if (itm == cat) return;
                }
            }
            excludeCatList.add(cat);
        }

        /**
         * Normalises a directory to the "/name/" form, e.g. " tmp " becomes "/tmp/", so the
         * contains test in isExcludeFile matches whole path segments of curPath. Null or blank
         * input is dropped; repeats are not checked.
         */
        public void addExcludeDir(String dir) {
            if (dir == null) return ;
            dir = dir.trim();
            if (TextUtils.isNullOrBlank(dir)) return ;
                if (dir.charAt(0) != '/') {
                    dir = "/" + dir;
                }
                if (dir.charAt(dir.length() - 1) != '/') {
                    dir += "/";
                }
                excludeDirList.add(dir);
            }

        /**
         * The name is trimmed, blank entries are dropped, and a name already present in any letter
         * case is not added again; matching in isExcludeFile uses List.contains, which compares
         * exactly.
         */
        public void addExcludeDoc(String doc) {
            if (doc == null) return ;
            doc = doc.trim();
            if (TextUtils.isNullOrBlank(doc)) return ;
                for (String itm : excludeDocList) {
                    if (doc.equalsIgnoreCase(itm)) return ;
                }
                excludeDocList.add(doc);
            }

        /**
         * Same trimming and case-insensitive repeat check as addExcludeDoc. Extensions are stored
         * as given, and encodeExcludeExts passes them through TextUtils.trim with '.' only when
         * writing the string.
         */
        public void addExcludeExt(String ext) {
            if (ext == null) return ;
            ext = ext.trim();
            if (TextUtils.isNullOrBlank(ext)) return ;
                for (String itm : excludeExtList) {
                    if (ext.equalsIgnoreCase(itm)) return ;
                }
                excludeExtList.add(ext);
            }
            /**
             * Same rules as addExcludeCat, applied to includeCatList.
             */
            public void addIncludeCat(int cat) {
            if (includeCatList == null) {
                includeCatList = new ArrayList<>();
            } else {
                //去重
                for (int itm : includeCatList) {
                    if (itm == cat) return;
                }
            }
            includeCatList.add(cat);
        }

        /**
         * Same normalisation as addExcludeDir; the trailing slash matters because isAcceptFile
         * always ends curPath with '/'.
         */
        public void addIncludeDir(String dir) {
            if (dir == null) return ;
            dir = dir.trim();
            if (TextUtils.isNullOrBlank(dir)) return ;
                if (dir.charAt(0) != '/') {
                    dir = "/" + dir;
                }
                if (dir.charAt(dir.length() - 1) != '/') {
                    dir += "/";
                }
                includeDirList.add(dir);
            }

        /**
         * Same trimming and case-insensitive repeat check as addExcludeDoc, for includeDocList.
         */
        public void addIncludeDoc(String doc) {
            if (doc == null) return ;
            doc = doc.trim();
            if (TextUtils.isNullOrBlank(doc)) return ;
                for (String itm : includeDocList) {
                    if (doc.equalsIgnoreCase(itm)) return ;
                }
                includeDocList.add(doc);
            }

        /**
         * Same trimming and case-insensitive repeat check as addExcludeExt, for includeExtList.
         */
        public void addIncludeExt(String ext) {
            if (ext == null) return ;
            ext = ext.trim();
            if (TextUtils.isNullOrBlank(ext)) return ;
                for (String itm : includeExtList) {
                    if (ext.equalsIgnoreCase(itm)) return ;
                }
                includeExtList.add(ext);
            }

        /**
         * Same effect as setWatch.
         */
        public void changeWatch(int val) {
            watch = val;
            changeWatchIcon();
        }

        /**
         * Maps watch 1 and 2 to a fixed label and to the pause and play icon respectively; any
         * other value leaves the previous label and icon in place.
         */
        public void changeWatchIcon() {
            if (watch == 1) {
                watchName = "\u8FD0\u884C\u4E2D";
                watchIcon =  R.drawable.ic_watch_pause;
            } else if (watch == 2) {
                watchName = "\u5DF2\u6682\u505C";
                watchIcon =  R.drawable.ic_watch_play;
            }
        }

        /**
         * These clear only the lists; the stored strings keep their old content until encode()
         * runs.
         */
        public void clearExcludeCats() {
            excludeCatList.clear();
        }

        public void clearExcludeDirs() {
            excludeDirList.clear();
        }

        public void clearExcludeDocs() {
            excludeDocList.clear();
        }

        public void clearExcludeExts() {
            excludeExtList.clear();
        }

        public void clearIncludeCats() {
            includeCatList.clear();
        }

        public void clearIncludeDirs() {
            includeDirList.clear();
        }

        public void clearIncludeDocs() {
            includeDocList.clear();
        }

        public void clearIncludeExts() {
            includeExtList.clear();
        }



        /**
         * Rebuilds all derived state from the persisted fields: watch label and icon, byte limits,
         * then every filter list. The category decoders clear their lists first; the extension,
         * document and directory decoders append to what the lists already hold.
         */
        @Override
    public void decode() {
        changeWatchIcon();
        minSizeBytes = decodeSize(minSize, minUnit);
        maxSizeBytes = decodeSize(maxSize, maxUnit);

        decodeIncludeCats();
        decodeIncludeExts();
        decodeIncludeDocs();
        decodeIncludeDirs();
        decodeExcludeCats();
        decodeExcludeExts();
        decodeExcludeDocs();
        decodeExcludeDirs();
    }

    /**
     * Splits excludeCats on ';' and keeps only entries TextUtils.isInteger accepts, e.g. "41;x;42"
     * yields [41, 42]; addExcludeCat drops repeats.
     */
    public void decodeExcludeCats() {
        if (excludeCatList == null) {
            excludeCatList = new ArrayList<>();
        }
        excludeCatList.clear();
        if (TextUtils.isNullOrBlank(excludeCats)) return;
            String vals[] = TextUtils.split(excludeCats, ';');
            for (String cat : vals) {
                if (TextUtils.isInteger(cat)) {
                    addExcludeCat(Integer.parseInt(cat));
                }
            }
        }

        /**
         * Each entry goes through addExcludeDir, so the slash-trimmed form written by
         * encodeExcludeDirs, e.g. "build", comes back as "/build/".
         */
        public void decodeExcludeDirs() {
            if (TextUtils.isNullOrBlank(excludeDirs)) return;
            String   vals[] = TextUtils.split(excludeDirs,';');
            for (String itm : vals) {
                addExcludeDir(itm);
            }
        }

        public void decodeExcludeDocs() {
            if (TextUtils.isNullOrBlank(excludeDocs)) return;
            String   vals0[] = TextUtils.split(excludeDocs,';');
            for (String ext : vals0) {
                addExcludeDoc(ext);
            }
        }

        public void decodeExcludeExts() {
            if (TextUtils.isNullOrBlank(excludeExts)) return;
            String   vals0[] = TextUtils.split(excludeExts,';');
            for (String ext : vals0) {
                addExcludeExt(ext);
            }
        }

        /**
         * Same parsing as decodeExcludeCats, applied to includeCats and includeCatList.
         */
        public void decodeIncludeCats() {
            if (includeCatList == null) {
                includeCatList = new ArrayList<>();
            }
            includeCatList.clear();
            if (TextUtils.isNullOrBlank(includeCats)) return;
                String   vals0[] = TextUtils.split(includeCats,';');
                for (String cat : vals0) {
                    if (TextUtils.isInteger(cat)) {
                        addIncludeCat(Integer.parseInt(cat));
                    }
                }
            }

            /**
             * Same as decodeExcludeDirs, restoring the "/name/" form in includeDirList.
             */
            public void decodeIncludeDirs() {
                if (TextUtils.isNullOrBlank(includeDirs)) return;
                String   vals[] = TextUtils.split(includeDirs,';');
                for (String itm : vals) {
                    addIncludeDir(itm);
                }
            }

            public void decodeIncludeDocs() {
                if (TextUtils.isNullOrBlank(includeDocs)) return;
                String   vals0[] = TextUtils.split(includeDocs,';');
                for (String ext : vals0) {
                    addIncludeDoc(ext);
                }
            }

            public void decodeIncludeExts() {
                if (TextUtils.isNullOrBlank(includeExts)) return;
                String   vals0[] = TextUtils.split(includeExts,';');
                for (String ext : vals0) {
                    addIncludeExt(ext);
                }
            }

        /**
         * Writes every filter list back into its ';'-separated string so that adaptToDao and
         * cloneToDao, which copy only the strings, see the current lists.
         */
        @Override
        public void encode() {
            encodeIncludeCats();
            encodeIncludeExts();
            encodeIncludeDocs();
            encodeIncludeDirs();
            encodeExcludeCats();
            encodeExcludeExts();
            encodeExcludeDocs();
            encodeExcludeDirs();

    }

            /**
             * Each code is preceded by ';' and the first one is dropped, so [41, 42] becomes
             * "41;42"; a null or empty list writes "".
             */
            public void encodeExcludeCats() {
                if (excludeCatList != null && !excludeCatList.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (Integer cat : excludeCatList) {
                        sb.append(';');
                        sb.append(cat);
                    }
                    excludeCats = sb.substring(1);
                } else {
                    excludeCats = "";
                }
            }

            /**
             * Directories are written after TextUtils.trim with '/', so ["/build/", "/tmp/"] is
             * stored as "build;tmp"; decodeExcludeDirs restores the slashes through addExcludeDir.
             */
            public void encodeExcludeDirs() {
                if (excludeDirList != null && !excludeDirList.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String ext : excludeDirList) {
                        sb.append(';');
                        sb.append(TextUtils.trim(ext,'/'));
                    }
                    excludeDirs = sb.length() > 0 ? sb.substring(1) : "";
                } else {
                    excludeDirs = "";
                }
            }

            /**
             * Names are joined unchanged with ';'; a null or empty list writes "".
             */
            public void encodeExcludeDocs() {
                if (excludeDocList != null && !excludeDocList.isEmpty()) {
                    excludeDocs = String.join(";", excludeDocList);
                } else {
                    excludeDocs = "";
                }
            }

            /**
             * Each extension is passed through TextUtils.trim with '.' before joining, so a dotted
             * entry is stored without the dot.
             */
            public void encodeExcludeExts() {
                if (excludeExtList != null && !excludeExtList.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String ext : excludeExtList) {
                        sb.append(';');
                        sb.append(TextUtils.trim(ext,'.'));
                    }
                    excludeExts = sb.length() > 0 ? sb.substring(1) : "";
                } else {
                    excludeExts = "";
                }
            }

            /**
             * Same joining as encodeExcludeCats, for includeCatList.
             */
            public void encodeIncludeCats() {
                if (includeCatList != null && !includeCatList.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (Integer tag : includeCatList) {
                        sb.append(';');
                        sb.append(tag);
                    }
                    includeCats = sb.substring(1);
                } else {
                    includeCats = "";
                }
            }

                /**
                 * Same slash trimming as encodeExcludeDirs, for includeDirList.
                 */
                public void encodeIncludeDirs() {
                    if (includeDirList != null && !includeDirList.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (String ext : includeDirList) {
                            sb.append(';');
                            sb.append(TextUtils.trim(ext,'/'));
                        }
                        includeDirs = sb.length() > 0 ? sb.substring(1) : "";
                    } else {
                        includeDirs = "";
                    }
                }

                public void encodeIncludeDocs() {
                    if (includeDocList != null && !includeDocList.isEmpty()) {
                        includeDocs = String.join(";", includeDocList);
                    } else {
                        includeDocs = "";
                    }
                }

                /**
                 * Same dot trimming as encodeExcludeExts, for includeExtList.
                 */
                public void encodeIncludeExts() {
                    if (includeExtList != null && !includeExtList.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (String ext : includeExtList) {
                            sb.append(';');
                            sb.append(TextUtils.trim(ext, '.'));
                        }
                        includeExts = sb.length() > 0 ? sb.substring(1) : "";
                    } else {
                        includeExts = "";
                    }
                }

                /**
                 * Builds remotePath from name: node 6 gives "/Secret/<name>", node 7 gives
                 * "/Public/<name>", and any other node gives "/Devices/<deviceId>/<name>". A blank
                 * name leaves remotePath untouched.
                 */
                public void genRemotePath(String deviceId) {
        if (TextUtils.isNullOrBlank(name)) return ;
            if (remoteNode == 6) {
                remotePath = "/Secret/" + name;
            } else if (remoteNode == 7) {
                remotePath = "/Public/" + name;
            } else {
                remotePath = "/Devices/" + deviceId + "/" + name;
            }
        }

        public int getAutoClean() {
            return autoClean;
        }

        /**
         * Resolves a name inside the bin directory; binPath is set only by InitNasDir.
         */
        public String getBinPath(String fileName) {
            return FileUtils.combine(binPath, fileName);
        }

        public int getCss() {
            return css;
        }

        public String getDesc() {
            return desc;
        }

        public int getDss() {
            return dss;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public List<Integer> getExcludeCatList() {
            return excludeCatList;
        }

        public String getExcludeCats() {
            return excludeCats;
        }

        public List<String> getExcludeDirList() {
            return excludeDirList;
        }

        public String getExcludeDirs() {
            return excludeDirs;
        }

        public List<String> getExcludeDocList() {
            return excludeDocList;
        }

        public String getExcludeDocs() {
            return excludeDocs;
        }

        public List<String> getExcludeExtList() {
            return excludeExtList;
        }

        public String getExcludeExts() {
            return excludeExts;
        }

        public int getFeqQty() {
            return feqQty;
        }

        public int getFeqType() {
            return feqType;
        }

        public int getFeqUnit() {
            return feqUnit;
        }

        public int getIcon() {
            return icon;
        }

        public int getInc() {
            return inc;
        }

        public int getIncludeAll() {
            return includeAll;
        }

        public List<Integer> getIncludeCatList() {
            return includeCatList;
        }

        public String getIncludeCats() {
            return includeCats;
        }

        public String getIncludeDirs() {
            return includeDirs;
        }

        public String getIncludeDocs() {
            return includeDocs;
        }

        public String getIncludeExts() {
            return includeExts;
        }

        public int getKeepDays() {
            return keepDays;
        }

        public String getLocalPath() {
            return localPath;
        }

        public long getLogId() {
            return logId;
        }

        public int getMaxSize() {
            return maxSize;
        }

        public int getMaxUnit() {
            return maxUnit;
        }

        public int getMinSize() {
            return minSize;
        }

        public int getMinUnit() {
            return minUnit;
        }

        public String getName() {
            return name;
        }

        public int getRemoteNode() {
            return remoteNode;
        }

        public long getResId() {
            return resId;
        }

        public int getSync() {
            return sync;
        }

        public long getTerminalId() {
            return terminalId;
        }

        /**
         * Resolves a name inside the tmp directory; tmpPath is set only by InitNasDir.
         */
        public String getTmpPath(String fileName) {
            return FileUtils.combine(tmpPath, fileName);
        }

        public int getWatch() {
            return watch;
        }

        public int getWatchIcon() {
            return watchIcon;
        }

        public String getWatchName() {
            return watchName;
        }

        /**
         * Linear scan of includeCatList; the IsDoc methods are this test with fixed codes.
         */
        public boolean hasIncludeCat(int cat) {
            for (int itm : includeCatList) {
                if (itm == cat) return   true ;
            }
            return   false ;
        }

        /**
         * Decides whether a path belongs in this folder's sync: exclusion is checked first and
         * wins, then inclusion. A file needs a non-blank extension and is judged by its parent
         * directory; a directory is judged by its own path. curPath gets a trailing '/' so it
         * matches the "/name/" entries, e.g. "/sdcard/p/build/" contains "/build/" while
         * "/sdcard/p/buildx/" does not.
         */
        public boolean isAcceptFile(String fileName, boolean isFile) {
            if (TextUtils.isNullOrBlank(fileName)) return false;
            String extName = "";
            String curPath = null;
            if (isFile) {
                extName = FileUtils.getExtension(fileName);
                if (TextUtils.isNullOrBlank(extName)) return false;
                curPath = FileUtils.getDir(fileName);
            } else {
                curPath = fileName;
            }
            String justName = FileUtils.getName(fileName);
            if (TextUtils.isNullOrEmpty(justName)) return false;
            if (curPath.charAt(curPath.length()-1) != '/') curPath += "/";

            if (isExcludeFile(fileName, curPath, justName, isFile, extName)) return false;
            return isIncludeFile(curPath, justName, isFile, extName);
    }

    public boolean isAutoClean() {
        return autoClean == 2;
    }

    /**
     * The extension and size checks apply only to files; the name and directory checks apply to
     * both files and directories. The first check that hits returns true.
     */
    public boolean isExcludeFile(String fullPath, String curPath, String justName, boolean isFile, String extName) {
            if (isFile) {
                if (TextUtils.isNullOrBlank(extName)) return false;               // 尾缀为空
                if (excludeExtList.contains(extName)) {
                    Log.d(TAG, "文件" + justName + "命中后缀排除范围" + extName + "！");
                    return true;
                }                                                           // 在排除后缀名范围内排除
                // With minSize 1 and minUnit 3, minSizeBytes is 1048576, so an existing
                // 500000-byte file is excluded; a path that does not exist on disk skips both size
                // limits.
                File file = new File(fullPath);
                // 在排除文件大小范围内排除
                if (file.exists()) {
                    long length = file.length();
                    if (minSizeBytes > 0 && length < minSizeBytes) {
                        Log.d(TAG, "超出最小限制！");
                        return true;
                    }                              // 大小小于最小限制
                    if (maxSizeBytes > 0 && length > maxSizeBytes) {
                        Log.d(TAG, "超出最大限制！");
                        return true;
                    }                             // 大小大于最大限制
                }
            }

            // 过滤文档路径
            if (TextUtils.isNullOrBlank(justName)) return false;

            // The name must equal an entry exactly.
            if (excludeDocList.contains(justName)) {
                Log.i(TAG, "文档" + justName + "命中文档排除范围！");
                return true;
            }

            // 过滤目录
            for (String dir : excludeDirList) {
                // Substring match against the slash-wrapped entries, so a directory listed here
                // excludes everything below it at any depth.
                if (curPath.contains(dir)) {
                    Log.i(TAG, "路径" + curPath + "命中目录排除范围！");
                    return true;
                }
            }
        return   false ;
    }

    public boolean isIncludeAll() {
        return includeAll == 2;
    }

    /**
     * Treats a null list as empty, since setIncludeCatList can store null.
     */
    public boolean isIncludeCatEmpty() {
        return includeCatList == null || includeCatList.isEmpty();
    }

    public boolean isIncludeExtEmpty() {
        return includeExtList.isEmpty();
    }

    /**
     * Only reached after isExcludeFile returned false. For files, each included category (image,
     * audio, video, office, archive) admits the files of its type; a file of none of them is still
     * taken when its extension is in includeExtList or its name in includeDocList.
     */
    public boolean isIncludeFile(String curPath, String justName, boolean isFile, String extName) {
            // With includeAll 2 nothing below is consulted.
            if (isIncludeAll()) return   true ;
            if (isFile) {
                if (TextUtils.isNullOrBlank(extName)) return false;
                // A category admits an extension only when its code is selected and
                // NavTypeRegistry lists the extension under that same code.
                if (IsDocImage() && NavTypeRegistry.isExtensionOfType(41, extName)) return true;
                if (IsDocAudio() && NavTypeRegistry.isExtensionOfType(42, extName)) return true;
                if (IsDocVideo() && NavTypeRegistry.isExtensionOfType(43, extName)) return true;
                if (IsDocOffice() && NavTypeRegistry.isExtensionOfType(50, extName)) return true;
                if (IsDocArchive() && NavTypeRegistry.isExtensionOfType(60, extName)) return true;
                // Exact List.contains match against the stored extension entries.
                if (includeExtList.contains(extName)) {
                    return true;
                }
            }

            // 过滤文档路径
            if (TextUtils.isNullOrBlank(justName)) return false;

            if (includeDocList.contains(justName)) {
                Log.i(TAG, "文档" + justName + "命中文档包含范围！");
                return true;
            }

            // 过滤目录
            for (String dir : includeDirList) {
                // Same slash-wrapped substring match as the exclude directories, so any listed
                // directory admits everything below it.
                if (curPath.contains(dir)) {
                    Log.i(TAG, "路径" + curPath + "命中目录包含范围！");
                    return true;
                }
            }
        return   false ;
    }

    /**
     * True for nasPath itself in any letter case and for anything below it; the "/" suffix keeps a
     * sibling such as ".nas2" from matching. Relies on InitNasDir having set nasPath.
     */
    public boolean isNasPath(String path) {
        if (TextUtils.isNullOrBlank(path)) return   false ;
            return   path.equalsIgnoreCase(nasPath) || path.startsWith(nasPath + "/") ;
        }

        /**
         * Together with needUpload this gives sync 3 both directions, 2 download only and 1 upload
         * only.
         */
        public boolean needDownload() {
            return sync == 3 ||
                    sync == 2;
        }

        public boolean needUpload() {
            return sync == 3 ||
                    sync == 1;
        }

        /**
         * Stores 2 for true and 1 for false, the values isAutoClean reads.
         */
        public void setAutoClean(boolean val) {
            autoClean = val ? 2 : 1;
        }

        public void setCss(int val) {
            css = val;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDss(int val) {
            dss = val;
        }

        /**
         * Also copies the message into desc, so getDesc shows the error; setErrorMessage alone
         * does not.
         */
        public void setError(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.desc = errorMessage;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setExcludeCatList(List<Integer> excludeCatList) {
            this.excludeCatList = excludeCatList;
        }

        public void setExcludeCats(String excludeCats) {
            this.excludeCats = excludeCats;
        }

        public void setExcludeDirList(List<String> excludeDirList) {
            this.excludeDirList = excludeDirList;
        }

        public void setExcludeDirs(String excludeDirs) {
            this.excludeDirs = excludeDirs;
        }

        public void setExcludeDocList(List<String> excludeDocList) {
            this.excludeDocList = excludeDocList;
        }

        public void setExcludeDocs(String excludeDocs) {
            this.excludeDocs = excludeDocs;
        }

        public void setExcludeExtList(List<String> excludeExtList) {
            this.excludeExtList = excludeExtList;
        }

        public void setExcludeExts(String excludeExts) {
            this.excludeExts = excludeExts;
        }

        public void setFeqQty(int val) {
            feqQty = val;
        }

        public void setFeqType(int val) {
            feqType = val;
        }

        public void setFeqUnit(int val) {
            feqUnit = val;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setInc(int val) {
            inc = val;
        }

        public void setIncludeAll(int val) {
            includeAll = val;
        }

        public void setIncludeCatList(List<Integer> includeCatList) {
            this.includeCatList = includeCatList;
        }

        public void setIncludeCats(String includeCats) {
            this.includeCats = includeCats;
        }

        public void setIncludeDirs(String includeDirs) {
            this.includeDirs = includeDirs;
        }

        public void setIncludeDocs(String includeDocs) {
            this.includeDocs = includeDocs;
        }

        public void setIncludeExts(String includeExts) {
            this.includeExts = includeExts;
        }

        public void setKeepDays(int val) {
            keepDays = val;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public void setLogId(long logId) {
            this.logId = logId;
        }

        public void setMaxSize(int val) {
            maxSize = val;
        }

        public void setMaxUnit(int val) {
            maxUnit = val;
        }

        public void setMinSize(int val) {
            minSize = val;
        }

        public void setMinUnit(int val) {
            minUnit = val;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemoteNode(int val) {
            remoteNode = val;
        }

        public void setRemotePath(String remotePath) {
            this.remotePath = remotePath;
        }

        public void setResId(long resId) {
            this.resId = resId;
        }

        public void setSync(int val) {
            sync = val;
        }

        public void setTerminalId(long resId) {
            this.terminalId = resId;
        }

        /**
         * Keeps watchName and watchIcon in step with the new value.
         */
        public void setWatch(int val) {
            watch = val;
            changeWatchIcon();
        }

        public void setWatchIcon(int icon) {
            watchIcon = icon;
        }

        public void setWatchName(String name) {
            watchName = name;
        }

        /**
         * Sets only desc, leaving errorCode and errorMessage unchanged.
         */
        public void showMessage(String desc) {
            this.desc = desc;
        }

        /**
         * Stores the raw value, unlike the boolean overload; isAutoClean still treats only 2 as
         * on.
         */
        public void setAutoClean(int autoClean) {
            this.autoClean = autoClean;
        }

            // Converts a size in the given unit to bytes
            public long decodeSize(int size, int unit) {
                // Worked example: size 5 with unit 3 shifts by 20, giving 5242880. The value is
                // widened to long before shifting, so unit 4 with size 4096 gives 4398046511104
                // without int overflow. Unit 1 and any unknown unit return size unchanged.
                long val = size;
                if (unit == 1) {
                } else if (unit == 2) {
                    val <<= 10;
                } else if (unit == 3) {
                    val <<= (10 + 10);
                } else if (unit == 4) {
                    val <<= (10 + 10 + 10);
                }

                return val;
            }

            /**
             * Instance forms of the static mappers, applied to this object.
             */
            public NasCfgFolderDao cloneToDao() {
                return cloneToDao(this);
            }

            public NasCfgFolderDao adaptToDao(NasCfgFolderDao dao) {
                return adaptToDao(this, dao);
            }

            /**
             * Splits with EmojiInputFilterHelper.split rather than on ';' and appends through
             * addExcludeDir without clearing the list; the three overloads below follow the same
             * pattern for their lists.
             */
            public void decodeExcludeDirs(String vals) {
                if (TextUtils.isNullOrBlank(vals)) return;
                String[] sets = EmojiInputFilterHelper.split(vals);
                for (String dir : sets) {
                    addExcludeDir(dir);
                }
            }

            public void decodeExcludeDocs(String vals) {
                if (TextUtils.isNullOrBlank(vals)) return;
                String[] sets = EmojiInputFilterHelper.split(vals);
                for (String doc : sets) {
                    addExcludeDoc(doc);
                }
            }

            public void decodeExcludeExts(String vals0) {
                if (TextUtils.isNullOrBlank(vals0)) return;
                String[] vals = EmojiInputFilterHelper.split(vals0);
                for (String ext : vals) {
                    addExcludeExt(ext);
                }
            }

            public void decodeIncludeExts(String vals0) {
                if (TextUtils.isNullOrBlank(vals0)) return;
                String[] vals = EmojiInputFilterHelper.split(vals0);
                for (String ext : vals) {
                    addIncludeExt(ext);
                }
            }

            /**
             * The argument is matched against this folder's remotePath as the root, so it expects
             * a remote path whatever the parameter is called.
             */
            public String getClientPath(String localPath) {
                return getClientPath(localPath, remotePath);
            }

            /**
             * Resolves a client path against this folder's localPath.
             */
            public String getNativePath(String clientPath) {
                return getNativePath(clientPath, localPath);
            }

            public String getRemotePath() {
                return remotePath;
            }

            /**
             * Turns a client path into a remote one rooted at this folder's remotePath.
             */
            public String getRemotePath(String path) {
                return getRemotePath(path, remotePath);
            }


        }
