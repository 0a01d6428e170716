/*
 * Click handler for the folder configuration screen, where the action byte picks what a click
 * does. Actions 3 and 4 switch the remote node and regenerate the remote path, 2 opens the folder
 * picker, and 0, 5 to 8 and unlisted values refresh form sections. Action 1 validates the form
 * into the activity's folder object and posts it to the server. Every branch works on the same
 * CfgFolderActivity, mainly its folder and binding fields. The save stops at the first failed
 * check, usually with a field error or showError, and setters that already ran stay applied to the
 * folder.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalsafen.model.KvItem;
import com.zalsafen.model.ScmTerminal;
import com.zalsafen.nas.dao.cfg.NasCfgFolderDao;
import com.zalsafen.nas.dialog.FolderPickActivity;
import com.zalsafen.nas.dto.cfg.NasCfgFolderDto;
import com.zalsafen.nas.views.cfg.folder.CfgFolderActivity;
import com.zalsafen.utils.BeanUtils;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.OsUtils;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;

import java.io.File;
import java.util.List;

public final class FolderEditClickListener implements View.OnClickListener {

    public final byte action;
    public final CfgFolderActivity activity;

    public FolderEditClickListener(CfgFolderActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CfgFolderActivity activity = this.activity;
        switch (action) {
            // Cases 4 and 3 differ only in the remote node value (7 or 4). The remote path is
            // regenerated from the current terminal's codes and shown in the remote path field.
            case 4 -> {
                Log.d("FolderEditActivity", "changeNodePublic");
                activity.folder.setRemoteNode(7);
                ScmTerminal terminal = NavTypeRegistry.getTerminal();
                activity.folder.genRemotePath(terminal.getTerminalCodes());
                activity.binding.remotePathText.setText(activity.folder.getRemotePath());
            }
            case 3 -> {
                Log.d("FolderEditActivity", "changeNodeDevice");
                activity.folder.setRemoteNode(4);
                ScmTerminal terminal = NavTypeRegistry.getTerminal();
                activity.folder.genRemotePath(terminal.getTerminalCodes());
                activity.binding.remotePathText.setText(activity.folder.getRemotePath());
            }
            case 2 -> {
                // The picker's result is delivered through the activity's pickerLauncher, not
                // here.
                Intent intent = new Intent(activity, FolderPickActivity.class);
                activity.pickerLauncher.launch(intent);
            }

            case 1 -> {
                // The local path must be non-blank and an existing directory. The value is passed
                // through trimEnd with '/' before the checks and before it is stored.
                String value = activity.binding.localPathText.getText().toString();
                if (TextUtils.isNullOrBlank(value)) {
                    activity.binding.localPathText.setError("本地路径不能为空！");
                    return;
                }
                value = TextUtils.trimEnd(value, '/');
                File f = new File(value);
                if (!f.exists()) {
                    activity.binding.localPathText.setError("本地路径不存在！");
                    return;
                }
                // A path that exists but is not a directory gets the same message as a missing
                // one.
                if (!f.isDirectory()) {
                    activity.binding.localPathText.setError("本地路径不存在！");
                    return;
                }
                String remotePath = activity.binding.remotePathText.getText().toString();
                if (TextUtils.isNullOrBlank(remotePath)) {
                    activity.binding.remotePathText.setError("远端路径不能为空！");
                    return;
                }
                //判断路径的冲突
                {
                    // Each save replaces the activity's loader with a new repository and loads
                    // every folder config for the current terminal.
                    activity.loader = new NasFileRepository();
                    ScmTerminal terminal = NavTypeRegistry.getTerminal();
                    List<NasCfgFolderDao> daoList = activity.loader.findFolderConfigsByTerminal(terminal.getTerminalId());
                    // Appending "/" to both paths makes the prefix test match whole segments:
                    // "/a/" and "/a/b/" conflict in either direction, but "/a/b/" and "/a/bc/" do
                    // not. The folder's own record is skipped by id, and on a conflict the click
                    // returns without setting any error.
                    String path = value + "/";
                    for (NasCfgFolderDao folderInfo : daoList) {
                        if (folderInfo.getId() != activity.folder.getId()) {
                            String folderPath = folderInfo.getLocalPath() + "/";
                            if (folderPath.startsWith(path) || path.startsWith(folderPath)) {
                                return;
                            }
                        }
                    }
                    // The name starts from the directory's base name. On a case-insensitive match
                    // with another folder it becomes base(count), and the scan restarts over all
                    // folders. Example: with Music and music(1) taken, the first pass yields
                    // Music(1) and the second Music(2).
                    String baseName = f.getName();
                    String newName = baseName;
                    int count = 1;

                    outer:
                    while (true) {
                        for (NasCfgFolderDao folderInfo : daoList) {
                            if (folderInfo.getId() != activity.folder.getId()) {
                                if (newName.equalsIgnoreCase(folderInfo.getName())) {
                                    newName = baseName + "(" + count + ")";
                                    count++;
                                    continue outer;
                                }
                            }
                        }
                        break;
                    }
                    activity.folder.setName(newName);
                }
                activity.folder.setLocalPath(value);
                activity.folder.setRemotePath(remotePath);
                // Spinner choices are stored by KvItem key. A missing selection returns with no
                // message, after the name and paths have already been written.
                KvItem kvItem = (KvItem) activity.binding.syncSpinner.getSelectedItem();
                if (kvItem != null) {
                    activity.folder.setSync(kvItem.getKey());
                } else {
                    return;
                }

                kvItem = (KvItem) activity.binding.incSpinner.getSelectedItem();
                if (kvItem != null) {
                    activity.folder.setInc(kvItem.getKey());
                } else {
                    return;
                }
                kvItem = (KvItem) activity.binding.dssSpinner.getSelectedItem();
                if (kvItem != null) {
                    activity.folder.setDss(kvItem.getKey());
                } else {
                    return;
                }
                activity.folder.setFeqType(2);
                boolean autoDelete = activity.binding.autoDeleteCheck.isChecked();
                activity.folder.setAutoClean(autoDelete);
                // Retention days are parsed only when auto delete is checked; otherwise keepDays
                // is left unchanged.
                if (autoDelete) {
                    String strValue = OsUtils.getText(activity.binding.retentionDaysText).trim();
                    if (!TextUtils.isInteger(strValue)) {
                        activity.showError("保留天数应为数字`！");
                        return;
                    }
                    int days = Integer.parseInt(strValue);
                    activity.folder.setKeepDays(days);
                }
                // When the box is checked, includeAll stores 2, as case 8 does. Otherwise
                // categories and extensions are rebuilt from scratch, the extension text is
                // lower-cased and split into tokens, and at least one category or extension is
                // required.
                if (activity.binding.includeAllCheck.isChecked()) {
                    activity.folder.setIncludeAll(2);
                } else {
                    activity.folder.clearIncludeCats();
                    if (activity.binding.imageCheck.isChecked()) {
                        activity.folder.addIncludeCat(41);
                    }
                    if (activity.binding.audioCheck.isChecked()) {
                        activity.folder.addIncludeCat(42);
                    }
                    if (activity.binding.videoCheck.isChecked()) {
                        activity.folder.addIncludeCat(43);
                    }
                    if (activity.binding.officeCheck.isChecked()) {
                        activity.folder.addIncludeCat(50);
                    }
                    if (activity.binding.archiveCheck.isChecked()) {
                        activity.folder.addIncludeCat(60);
                    }
                    value = activity.binding.includeExtsText.getText().toString();
                    activity.folder.clearIncludeExts();
                    String[] autoExts = EmojiInputFilterHelper.splitTokens(value.toLowerCase());
                    for (String ext : autoExts) {
                        activity.folder.addIncludeExt(ext);
                    }

                    if (activity.folder.isIncludeCatEmpty() && activity.folder.isIncludeExtEmpty()) {
                        activity.showError("请完善包含文件列表！");
                        return;
                    }
                }

                // Each exclude list is cleared and re-decoded from its text field; only the
                // extension text is lower-cased.
                activity.folder.clearExcludeExts();
                value = OsUtils.getText(activity.binding.excludeExtsText);
                activity.folder.decodeExcludeExts(value.toLowerCase());

                activity.folder.clearExcludeDocs();
                value = OsUtils.getText(activity.binding.excludeDocsText);
                activity.folder.decodeExcludeDocs(value);

                activity.folder.clearExcludeDirs();
                value = OsUtils.getText(activity.binding.excludeDirsText);
                activity.folder.decodeExcludeDirs(value);

                // 设置文件的大小
                int min_size = 0;
                int min_unit = 0;
                // minBytes stays 0 when the minimum is off, so any maximum passes the comparison
                // below. When a limit is enabled, spinner position 0 is rejected as no unit
                // chosen.
                long minBytes = 0;
                if (activity.binding.minSizeCheck.isChecked()) {
                    value = activity.binding.minSizeText.getText().toString();
                    if (!TextUtils.isInteger(value)) {
                        activity.showError("最小文件大小应为数字！");
                        return;
                    }
                    min_size = Integer.parseInt(value);
                    min_unit = activity.binding.minUnitSpinner.getSelectedItemPosition();
                    if (min_unit < 1) {
                        activity.showError("请选择最小文件限制单位！");
                        return;
                    }
                    minBytes = activity.folder.decodeSize(min_size, min_unit);
                }
                activity.folder.setMinSize(min_size);
                activity.folder.setMinUnit(min_unit);

                int max_size = 0;
                int max_unit = 0;
                if (activity.binding.maxSizeCheck.isChecked()) {
                    value = activity.binding.maxSizeText.getText().toString();
                    if (!TextUtils.isInteger(value)) {
                        activity.showError("最大文件大小应为数字！");
                        return;
                    }
                    max_size = Integer.parseInt(value);
                    max_unit = activity.binding.maxUnitSpinner.getSelectedItemPosition();
                    if (max_unit < 1) {
                        activity.showError("请选择最大文件限制单位！");
                        return;
                    }
                    long maxBytes = activity.folder.decodeSize(max_size, max_unit);
                    // If the maximum decodes to fewer bytes than the minimum, the maximum takes
                    // the minimum's size and unit instead of being rejected.
                    if (maxBytes < minBytes) {
                        max_size = min_size;
                        max_unit = min_unit;
                    }
                }
                activity.folder.setMaxSize(max_size);
                activity.folder.setMaxUnit(max_unit);

                // encode runs before the sync check. A folder with a valid id and watch equal to 1
                // is refused, with a message asking to pause sync first.
                activity.folder.encode();
                if (ScmUtils.isValidId(activity.folder.getId()) && activity.folder.getWatch() == 1) {
                    activity.showError("同步进行中，请先暂停同步！");
                    return;
                }
                // 服务端保存
                {
                    // The DTO gets the folder id and terminal id, then BeanUtils.adapt copies the
                    // folder's fields into it. It is posted as JSON, and a SearchResultCallback of
                    // type 3 handles the reply.
                    ScmTerminal terminal = NavTypeRegistry.getTerminal();
                    NasCfgFolderDto saved = new NasCfgFolderDto();
                    saved.setId(activity.folder.getId());
                    saved.setTerminalId(terminal.getTerminalId());
                    BeanUtils.adapt(activity.folder, saved);
                    String json = GsonUtils.toJson(saved);
                    String path = "/NasFolder/Folder";
                    activity.postDataAsync(path, json, NasCfgFolderDto.class, new SearchResultCallback(activity, (byte) 3));
                }
            }

            // The remaining actions only refresh the form. Actions 5 and 6 pass true and false to
            // updateSyncMode, and any unlisted action falls to updateMinSize.
            case 0 -> {
                activity.updateMaxSize();
            }
            case 5 -> activity.updateSyncMode(true);
            case 6 -> activity.updateSyncMode(false);
            case 7 -> activity.updateAutoDelete();
            case 8 -> {
                // Writes includeAll (2 when checked, 1 otherwise) before calling updateIncludeAll.
                activity.folder.setIncludeAll(activity.binding.includeAllCheck.isChecked() ? 2 : 1);
                activity.updateIncludeAll();
            }
            default -> activity.updateMinSize();
        }
    }

}
