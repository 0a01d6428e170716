/*
 * Describes one file change log entry: the file or folder, its terminal and sync folder, the
 * operation, size, hash and version. Its fields are public with no accessors.
 */
package com.zalsafen.nas.dto.log;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.dto.ScmDataDto;

public class NasLogFileDto extends ScmDataDto {
    public int dir; // 是否文件夹
    @SerializedName("dir_id")
    public long dirId; // 文件夹类型时对应的dir_id
    @SerializedName("folder_id")
    public long folderId; // 绑定的同步目录
    public String hash;
    public int kind;
    @SerializedName("modify_time")
    public long modifyTime;
    public String name; // 文件名称
    public int opt; // 操作码(1: 增删 2: 增加（包含移动，重命名）3：删除（包含移动，重命名）
    public String path; // 绝对路径
    @SerializedName("res_id")
    public long resId; // 对应文件资源
    public long size; // 文件大小
    /**
     * Read with path: for moves and renames under opt 2 or 3, src holds the old path.
     */
    public String src; // 老绝对路径
    @SerializedName("terminal_id")
    public long terminalId; // 对应终端
    public int type; // 0为远端，1为本地
    public long ver; // 资源版本
}
