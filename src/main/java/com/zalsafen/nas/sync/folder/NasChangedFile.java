/*
 * Holds one watched path change as public fields; hashCode uses only file, so a null file makes it
 * throw.
 */
package com.zalsafen.nas.sync.folder;

public class NasChangedFile {
    public int type;
    public int opt; // 监控的事件类型
    public String file;
    public String name;
    public String hash;
    public boolean recursive; // 是否递归下级
    public long time;
    public int flag;
    public String srcName, srcFile;
    @Override
    public int hashCode(){
        return file.hashCode();
    }
}
