/*
 * Carries one file log record for display, copied from its DAO row and turned into two drawable
 * ids and a status line. fromDao copies the stored columns but leaves icon and dirIcon at their
 * defaults. The setters for type and dir do not refresh them either, so decode, or changeFileIcon
 * and changeDirIcon, must run after the fields are filled. getDesc builds its text from opt, dir,
 * handle and message, using NasResFileDvo.getOptName for the operation name.
 */
package com.zalsafen.nas.dvo.log;

import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.log.NasLogFileDao;
import com.zalsafen.nas.dvo.res.NasResFileDvo;

public class NasLogFileDvo extends ScmDataDvo {
    private String hash;
    private long folderId;
    private String name;
    private String path;
    private int type;
    private int opt;
    private long resId;
    private int dir;
    private long dirId;
    private String src;
    private long ver;
    /**
     * handle starts at 1 and result at 0 until fromDao or a setter replaces them; getDesc reads
     * handle.
     */
    private int handle = 1;
    private int result = 0;
    private String message;
    private long terminalId;
    /**
     * These are the drawables shown before decode runs, and they match the fallback branches of
     * changeFileIcon and changeDirIcon.
     */
    private int icon = R.drawable.ic_file;
    private int dirIcon = R.drawable.ic_dir_none_24;

    /**
     * Copies the base row fields, then the log columns. terminalId is not read here and stays 0,
     * and neither icon is derived.
     */
    public static NasLogFileDvo fromDao(NasLogFileDao dao) {
        NasLogFileDvo data = new NasLogFileDvo();
        data.setId(dao.getId());
        data.setRowStatus(dao.getRowStatus());
        data.setUpdateTime(dao.getUpdateTime());
        data.setCreateTime(dao.getCreateTime());

        data.setFolderId(dao.getFolderId());
        data.setHash(dao.getHash());
        data.setName(dao.getName());
        data.setPath(dao.getPath());

        data.setDirId(dao.getDirId());
        data.setType(dao.getType());
        data.setOpt(dao.getOpt());
        data.setDir(dao.getDir());

        data.setSrc(dao.getSrc());
        data.setVer(dao.getVer());
        data.setResId(dao.getResId());
        data.setHandle(dao.getHandle());
        data.setResult(dao.getResult());
        data.setMessage(dao.getMessage());

        return data;
    }

    /**
     * Picks the arrow drawable from dir: 1 gives the upload icon, 2 the download icon, and
     * anything else the none icon.
     */
    public void changeDirIcon() {
        if (dir == 1) {
            dirIcon = R.drawable.ic_dir_upload_24;
        } else if (dir == 2) {
            dirIcon = R.drawable.ic_dir_download_24;
        } else {
            dirIcon = R.drawable.ic_dir_none_24;
        }
    }

    /**
     * Only types 10 and 20 get their own drawables; kind is not consulted here, unlike in
     * NasResFileDvo.changeIcon.
     */
    public void changeFileIcon() {
        if (type == 10) {
            icon = R.drawable.ic_file_dir;
        } else if (type == 20) {
            icon = R.drawable.ic_file_doc;
        } else {
            icon = R.drawable.ic_file;
        }
    }

    /**
     * Recomputes both icons from the current type and dir, so call it again after changing either.
     */
    @Override
    public void decode() {
        changeFileIcon();

        changeDirIcon();
    }

    /**
     * Builds an operation name plus " - " plus a status. A pending or running transfer (handle 1
     * or 2 with dir 1 or 2) returns a fixed status text; for example, opt 11, dir 1, handle 2
     * gives "创建 - 上传中". Any other combination, such as handle 3 or dir 0, falls through and
     * appends message instead.
     */
    public String getDesc() {
        String desc = NasResFileDvo.getOptName(opt) + " - ";
        if (dir == 1) {
            if (handle == 1) {
                return desc + "待上传";
            } else if (handle == 2) {
                return desc + "上传中";
            }
        } else if (dir == 2) {
            if (handle == 1) {
                return desc + "待下载";
            } else if (handle == 2) {
                return desc + "下载中";
            }
        }

        // Reached for finished or undirected records; string concatenation renders a null message
        // as the text "null".
        desc += message;

        return desc;
    }

    public int getDir() {
        return dir;
    }

    public int getDirIcon() {
        return dirIcon;
    }

    public long getDirId() {
        return dirId;
    }

    public long getFolderId() {
        return folderId;
    }

    public int getHandle() {
        return handle;
    }

    public String getHash() {
        return hash;
    }

    public int getIcon() {
        return icon;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getOpt() {
        return opt;
    }

    public String getPath() {
        return path;
    }

    public long getResId() {
        return resId;
    }

    public int getResult() {
        return result;
    }

    public String getSrc() {
        return src;
    }

    public long getTerminalId() {
        return terminalId;
    }

    public int getType() {
        return type;
    }

    public long getVer() {
        return ver;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public void setDirIcon(int dirIcon) {
        this.dirIcon = dirIcon;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTerminalId(long terminalId) {
        this.terminalId = terminalId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }
}
