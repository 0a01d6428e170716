package unnamed;

import android.view.View;

import com.zalsafen.nas.file.FileChangeListener;
import com.zalsafen.nas.file.ScmFileObserver;
import com.zalsafen.nas.views.dev.DevFileActivity;
import com.zalsafen.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Buttons of the file test screen. They change files in the watched base directory (the parent of
 * activity.destDir) so that the ScmFileObserver started by action 10 logs its events: 0 create a
 * directory, 3 create a document, 1/2 rename the last item as a directory/document, 4/5 delete it,
 * 6/7 move it into destDir, 8 move an item in from the hidden ".tmp" folder, 9 move the last item
 * out to ".tmp", 10 start or stop watching.
 */
public final class DevFileActionListener implements View.OnClickListener {

    public final DevFileActivity activity;
    public final byte action;

    public DevFileActionListener(DevFileActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (action) {
                case 0 -> createDir();
                case 1 -> rename(activity.generateDirName());
                case 2 -> rename(activity.generateDocName());
                case 3 -> createDoc();
                case 4 -> deleteDir();
                case 5 -> deleteDoc();
                case 6 -> moveDir();
                case 7 -> moveDoc();
                case 8 -> moveIn();
                case 9 -> moveOut();
                default -> toggleObserver();
            }
        } catch (Exception e) {
            DevFileActivity.log("操作失败：" + e.getMessage());
        }
    }

    private String baseDir() {
        return new File(activity.destDir).getAbsoluteFile().getParent();
    }

    private String tmpDir() {
        return FileUtils.combine(baseDir(), ".tmp");
    }

    private String lastPath() {
        if (activity.lastName == null) {
            DevFileActivity.log("请先创建目录或文件！");
            return null;
        }
        return FileUtils.combine(baseDir(), activity.lastName);
    }

    private void createDir() {
        String name = activity.generateDirName();
        boolean ok = FileUtils.createDir(FileUtils.combine(baseDir(), name));
        activity.lastName = name;
        DevFileActivity.log("创建目录：" + name + (ok ? " 成功" : " 失败"));
    }

    private void createDoc() throws Exception {
        String name = activity.generateDocName();
        writeDoc(FileUtils.combine(baseDir(), name));
        activity.lastName = name;
        DevFileActivity.log("创建文件：" + name);
    }

    private static void writeDoc(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(("file test " + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void rename(String newName) {
        String src = lastPath();
        if (src == null) return;
        boolean ok = new File(src).renameTo(new File(baseDir(), newName));
        DevFileActivity.log("重命名：" + activity.lastName + " -> " + newName + (ok ? " 成功" : " 失败"));
        if (ok) activity.lastName = newName;
    }

    private void deleteDir() {
        String src = lastPath();
        if (src == null) return;
        boolean ok = FileUtils.deleteDir(src, true);
        DevFileActivity.log("删除目录：" + activity.lastName + (ok ? " 成功" : " 失败"));
        if (ok) activity.lastName = null;
    }

    private void deleteDoc() {
        String src = lastPath();
        if (src == null) return;
        boolean ok = FileUtils.deleteDoc(src);
        DevFileActivity.log("删除文件：" + activity.lastName + (ok ? " 成功" : " 失败"));
        if (ok) activity.lastName = null;
    }

    private void moveDir() throws Exception {
        String src = lastPath();
        if (src == null) return;
        boolean ok = FileUtils.moveDir(src, FileUtils.combine(activity.destDir, activity.lastName), true);
        DevFileActivity.log("移动目录：" + activity.lastName + " -> " + activity.destDir + (ok ? " 成功" : " 失败"));
    }

    private void moveDoc() throws Exception {
        String src = lastPath();
        if (src == null) return;
        boolean ok = FileUtils.moveDoc(src, FileUtils.combine(activity.destDir, activity.lastName), true);
        DevFileActivity.log("移动文件：" + activity.lastName + " -> " + activity.destDir + (ok ? " 成功" : " 失败"));
    }

    /**
     * Brings the item moved out last back in; with none pending, a new document is written in
     * ".tmp" first and then moved in.
     */
    private void moveIn() throws Exception {
        if (activity.pendingName == null) {
            activity.pendingName = activity.generateDocName();
            FileUtils.createDir(tmpDir());
            writeDoc(FileUtils.combine(tmpDir(), activity.pendingName));
        }
        String name = activity.pendingName;
        boolean ok = new File(tmpDir(), name).renameTo(new File(baseDir(), name));
        DevFileActivity.log("移入：" + name + (ok ? " 成功" : " 失败"));
        if (ok) {
            activity.lastName = name;
            activity.pendingName = null;
        }
    }

    private void moveOut() {
        String src = lastPath();
        if (src == null) return;
        FileUtils.createDir(tmpDir());
        String name = activity.lastName;
        boolean ok = new File(src).renameTo(new File(tmpDir(), name));
        DevFileActivity.log("移出：" + name + (ok ? " 成功" : " 失败"));
        if (ok) {
            activity.pendingName = name;
            activity.lastName = null;
        }
    }

    private void toggleObserver() {
        if (activity.observing) {
            if (activity.fileObserver != null) {
                activity.fileObserver.stopWatching();
            }
            activity.observing = false;
            DevFileActivity.log("停止侦听：" + baseDir());
            return;
        }
        ScmFileObserver observer = new ScmFileObserver(baseDir(), ScmFileObserver.ALL_EVENTS, true);
        observer.setFileChangeListener(new FileChangeListener() {
            @Override
            public void onFileCreated(String pathFile) {
                DevFileActivity.log("创建：" + pathFile);
            }

            @Override
            public void onFileChanged(String pathFile) {
                DevFileActivity.log("修改：" + pathFile);
            }

            @Override
            public void onFileDeleted(String pathFile) {
                DevFileActivity.log("删除：" + pathFile);
            }

            @Override
            public void onFileAccessed(String pathFile) {
                DevFileActivity.log("访问：" + pathFile);
            }

            @Override
            public void onFileMovedFrom(int cookie, String pathFile) {
                DevFileActivity.log("移出(" + cookie + ")：" + pathFile);
            }

            @Override
            public void onFileMovedTo(int cookie, String pathFile) {
                DevFileActivity.log("移入(" + cookie + ")：" + pathFile);
            }
        });
        observer.startWatching();
        activity.fileObserver = observer;
        activity.observing = true;
        DevFileActivity.log("开始侦听：" + baseDir());
    }
}
