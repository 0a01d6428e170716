/*
 * Represents one stored file or directory for display, built from a DAO row or a DTO, with a
 * derived drawable id, a label and a free description. setType and setKind each rerun changeIcon,
 * so the icon follows the latest type and kind in whatever order they are set. The static name
 * helpers turn numeric dir, handle, opt, result and type codes into Chinese labels. NasLogFileDvo
 * uses getOptName to build its status text.
 */
package com.zalsafen.nas.dvo.res;

import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dto.res.NasResFileDto;

public class NasResFileDvo extends ScmDataDvo {
    private long folderId;
    private long dirId;
    private String name;
    private String path;
    private int type;
    private int kind;
    private long size;
    private long modifyTime;

    /**
     * Default drawable for records whose type is neither 10 nor 20; changeIcon overwrites it.
     */
    private int icon = R.drawable.ic_file;
    /**
     * Stays null until it is set or first read through getLabel.
     */
    private String label;

    private String desc;

    public NasResFileDvo(String name, String desc, String path) {
        super();
        this.name = name;
        this.desc = desc;
        this.path = path;
    }

    /**
     * Copies the base row fields and then the file columns. The setType and setKind calls
     * recompute icon as they go, so a row with type 20 and kind 42 ends with ic_doc_music.
     */
    public static NasResFileDvo fromDao(NasResFileDao nasResFileDao) {
        NasResFileDvo nasResFile = new NasResFileDvo();
        nasResFile.setId(nasResFileDao.getId());
        nasResFile.setRowStatus(nasResFileDao.getRowStatus());
        nasResFile.setUpdateTime(nasResFileDao.getUpdateTime());
        nasResFile.setCreateTime(nasResFileDao.getCreateTime());

        nasResFile.setFolderId(nasResFileDao.getFolderId());
        nasResFile.setDirId(nasResFileDao.getDirId());

        nasResFile.setName(nasResFileDao.getName());
        nasResFile.setType(nasResFileDao.getType());
        nasResFile.setKind(nasResFileDao.getKind());
        nasResFile.setPath(nasResFileDao.getPath());

        nasResFile.setSize(nasResFileDao.getSize());
        nasResFile.setModifyTime(nasResFileDao.getModifyTime());

        return nasResFile;
    }

    /**
     * Same copy as fromDao, except that folderId is not read from the DTO and keeps its default of
     * 0.
     */
    public static NasResFileDvo fromDto(NasResFileDto nasResFileDto) {
        NasResFileDvo nasResFile = new NasResFileDvo();
        nasResFile.setId(nasResFileDto.getId());
        nasResFile.setRowStatus(nasResFileDto.getRowStatus());
        nasResFile.setUpdateTime(nasResFileDto.getUpdateTime());
        nasResFile.setCreateTime(nasResFileDto.getCreateTime());

        nasResFile.setDirId(nasResFileDto.getDirId());

        nasResFile.setName(nasResFileDto.getName());
        nasResFile.setType(nasResFileDto.getType());
        nasResFile.setKind(nasResFileDto.getKind());
        nasResFile.setPath(nasResFileDto.getPath());

        nasResFile.setSize(nasResFileDto.getSize());
        nasResFile.setModifyTime(nasResFileDto.getModifyTime());

        return nasResFile;
    }

    /**
     * Each name helper maps a numeric code to a fixed label and returns the default branch for any
     * code it does not list.
     */
    public static String getDirName(int dir) {
        switch (dir) {
            case 1:
                return "上传";
            case 2:
                return "下载";
            default:
                return "未知";
        }
    }

    public static String getHandleName(int handle) {
        switch (handle) {
            case 1:
                return "待处理";
            case 2:
                return "处理中";
            case 3:
                return "已处理";
            default:
                return "未知";
        }
    }

    public static String getOptName(int opt) {
        switch (opt) {
            case 11:
                return "创建";
            case 12:
                return "修改";
            case 13:
                return "更名";
            case 14:
                return "移动";
            case 15:
                return "复制";
            case 21:
                return "压缩";
            case 22:
                return "解压";
            case 23:
                return "分享";
            case 24:
                return "解除分享";
            case 25:
                return "隐私";
            case 26:
                return "解除隐私";
            case 31:
                return "移出";
            case 32:
                return "称入";
            case 1:
                return "删除";
            case 2:
                return "恢复";
            default:
                return "未知";
        }
    }

    /**
     * Unknown results map to "-" rather than the default label the other helpers use.
     */
    public static String getResultName(int result) {
        switch (result) {
            case 1:
                return "处理失败";
            case 2:
                return "处理成功";
            default:
                return "-";
        }
    }

    public static String getTypeName(int type) {
        if (type == 10) {
            return "目录";
        } else if (type == 20) {
            return "文档";
        } else {
            return "未知";
        }
    }

    /**
     * Type decides first: 10 gives the folder icon, 20 looks at kind, and anything else gives
     * ic_file. Kind is ignored unless type is 20, so kind 41 with type 10 still shows the folder
     * icon.
     */
    public void changeIcon() {
        if (type == 10) {
            icon = R.drawable.ic_file_dir;
        } else if (type == 20) {
            if (kind == 41) {
                icon = R.drawable.ic_doc_image;
            } else if (kind == 42) {
                icon = R.drawable.ic_doc_music;
            } else if (kind == 43) {
                icon = R.drawable.ic_doc_video;
            } else if (kind == 50) {
                icon = R.drawable.ic_doc_office;
            } else if (kind == 32) {
                icon = R.drawable.ic_doc_script;
            } else if (kind == 60) {
                icon = R.drawable.ic_doc_archive;
            } else {
                icon = R.drawable.ic_file_doc;
            }
        } else {
            icon = R.drawable.ic_file;
        }
    }

    @Override
    public void decode() {
        // The base decode runs before the icon is recomputed from type and kind.
        super.decode();

        changeIcon();
    }

    @Override
    public void encode() {
        super.encode();
    }

    public String getDesc() {
        return desc;
    }

    public long getDirId() {
        return dirId;
    }

    public long getFolderId() {
        return folderId;
    }

    public int getIcon() {
        return icon;
    }

    public int getKind() {
        return kind;
    }

    /**
     * Falls back to name on the first read and keeps that value. With name "a", the first call
     * returns "a", and a later setName("b") does not change the label unless setLabel is called.
     */
    public String getLabel() {
        if (null == label) {
            label = name;
        }
        return label;
    }

    public long getModify_time() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    /**
     * Uses the same type codes as changeIcon and getTypeName: 10 for directories and 20 for
     * documents.
     */
    public boolean isDir() {
        return type == 10;
    }

    public boolean isDoc() {
        return type == 20;
    }

    /**
     * Leaves type and kind at 0, so icon keeps its ic_file default without running changeIcon.
     */
    public NasResFileDvo(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    /**
     * type is still 0 at this point, so changeIcon sets icon to ic_file.
     */
    public NasResFileDvo() {
        changeIcon();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setKind(int kind) {
        this.kind = kind;

        changeIcon();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;

        changeIcon();
    }
}
