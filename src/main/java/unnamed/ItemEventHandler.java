/*
 * Dispatches framework and list callbacks to one screen or helper object held in target, with kind
 * deciding which role an instance plays and how target is cast. onCloseMenu forwards a menu close
 * to a menu presenter's callback, and the other menu, hover, insets and mode callbacks return
 * fixed values. The no-argument constructor builds an accessibility node provider backed by the
 * stub lookups below. onItemClick and onItemChildClick switch on kind, cast target to the matching
 * activity or fragment and item to its row type, then open screens, show confirm or rename
 * dialogs, or write changes to storage. Kinds 9 to 22 each name one screen, and any other kind is
 * handled as the folder-configuration fragment, which shares the chosen row through the static
 * NavTypeRegistry.folderCfg.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalsafen.ScmActivity;
import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.dialog.ConfirmDialogFragment;
import com.zalsafen.dvo.ScmDvo;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgEntryDao;
import com.zalsafen.nas.dto.doc.NasDocImageDto;
import com.zalsafen.nas.dvo.app.NasAppContactsDvo;
import com.zalsafen.nas.dvo.app.NasAppGtdDvo;
import com.zalsafen.nas.dvo.app.NasAppMusicDetailDvo;
import com.zalsafen.nas.dvo.app.NasAppMusicHeaderDvo;
import com.zalsafen.nas.dvo.app.NasAppNotesDvo;
import com.zalsafen.nas.dvo.app.NasAppOtpDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoDetailDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoHeaderDvo;
import com.zalsafen.nas.dvo.app.NasAppSmsDvo;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.sync.NasWatcher;
import com.zalsafen.nas.sync.folder.NasFolderSync;
import com.zalsafen.nas.views.app.AppListActivity;
import com.zalsafen.nas.views.app.calllog.AppCallLogActivity;
import com.zalsafen.nas.views.app.contacts.AppContactsActivity;
import com.zalsafen.nas.views.app.contacts.AppContactsInfoActivity;
import com.zalsafen.nas.views.app.gtd.AppGtdActivity;
import com.zalsafen.nas.views.app.gtd.AppGtdEditActivity;
import com.zalsafen.nas.views.app.music.AppMusicDetailActivity;
import com.zalsafen.nas.views.app.music.AppMusicHeaderActivity;
import com.zalsafen.nas.views.app.music.AppMusicPickerActivity;
import com.zalsafen.nas.views.app.notes.AppNotesActivity;
import com.zalsafen.nas.views.app.notes.AppNotesEditActivity;
import com.zalsafen.nas.views.app.otp.AppTotpActivity;
import com.zalsafen.nas.views.app.otp.AppTotpInfoActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumImagesActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoAlbumsActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoDetailActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoHeaderActivity;
import com.zalsafen.nas.views.app.photo.AppPhotoPickerActivity;
import com.zalsafen.nas.views.app.sms.AppSmsActivity;
import com.zalsafen.nas.views.app.sms.AppSmsInfoActivity;
import com.zalsafen.nas.views.cfg.folder.CfgFolderActivity;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;
import com.zalsafen.nas.views.doc.audio.DocAudioActivity;
import com.zalsafen.nas.views.doc.image.DocImageActivity;
import com.zalsafen.nas.views.doc.office.DocOfficeActivity;
import com.zalsafen.nas.views.doc.text.DocTextActivity;
import com.zalsafen.nas.views.doc.video.DocVideoActivity;
import com.zalsafen.nas.views.log.file.LogFileActivity;
import com.zalsafen.nas.views.res.local.ResLocalActivity;
import com.zalsafen.utils.TimeUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ItemEventHandler
        implements MenuPresenter.Callback, MenuBuilder.Callback, GameListener, MenuItemHoverListener,
                   ScmViewItemListener, OnApplyWindowInsetsListener {

    /**
     * Screen, presenter, node provider or CollectionInfo that this instance acts on. Each method
     * casts it to the type its kind expects, so pairing a kind with the wrong object throws
     * ClassCastException at the first cast.
     */
    public final Object target;
    // Selects which of the implemented callbacks this instance serves and how target is cast
    public final byte kind;

    public ItemEventHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 1 with a framework node provider picked by API level (AccessibilityNodeProviderCompat
     * does the picking). It answers through this handler.
     */
    public ItemEventHandler() {
        kind = 1;
        // AccessibilityNodeProviderCompat picks its API 26 or older framework provider itself;
        // this handler's lookups and actions answer it.
        this.target = new AccessibilityNodeProviderCompat() {
            @Override public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int id) { return getTabAt(id); }
            @Override public boolean performAction(int id, int action, Bundle args) { return ItemEventHandler.this.performAction(id, action, args); }
            @Override public AccessibilityNodeInfoCompat findFocus(int focus) { return getTabHolder(focus); }
        }.getProvider();
    }

    public ItemEventHandler(ViewGroup group, View view, byte kind) {
        this.kind = kind;
        this.target = view;
    }

    /**
     * Builds a kind-0 handler whose target is a framework CollectionInfo with the given row and
     * column counts, marked as not hierarchical. For example, (3, 2, mode) describes three rows of
     * two columns.
     */
    public static ItemEventHandler fromCollectionInfo(int rowCount, int columnCount,
            int selectionMode) {
        return new ItemEventHandler(
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false,
                        selectionMode), (byte)0);
    }

    /**
     * Target must be the menu presenter (a BaseMenuPresenter). For a sub-menu, its root menu is closed (close(false)) before the callback
     * hears of the close. With no callback set, nothing further happens.
     */
    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuBuilder) {
            ((SubMenuBuilder)menu).getRootMenu().close(false);
        }
        MenuPresenter.Callback callback = ((BaseMenuPresenter)target).getCallback();
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    /**
     * Reports every item as not handled by returning false.
     */
    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // stays out (README): ActionMenuView's builder callback and the Toolbar's menu providers are private to appcompat
        // MenuBuilder.Callback viewState = ((ActionMenuView)target).z;
        // if (viewState != null) {
        //     for (MenuAction action : (CopyOnWriteArrayList<MenuAction>) ((ToolbarMenuCallback)viewState).owner.menuHost.actions) {
        //         if (action.provider.handleMenuItem(item)) {
        //             return true;
        //         }
        //     }
        // }
        return false;
    }

    /**
     * Hands back the insets it was given, unchanged, without touching the view.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view,
            WindowInsetsCompat windowInsets) {
        // stays out (README): BottomSheetDialog's edge-to-edge callback and BottomSheetBehavior's callback list are private
        //BottomSheetHost host = (BottomSheetHost)target;
        //BottomSheetInsetsListener old = host.insetsListener;
        //if (old != null) {
        //    BottomSheetBehavior behavior = host.behavior;
        //    behavior.W.remove(old);
        //}
        //host.insetsListener = new BottomSheetInsetsListener(host.sheetView, windowInsets);
        //host.insetsListener.applyTo(host.getWindow());
        //BottomSheetBehavior behavior = host.behavior;
        //BottomSheetInsetsListener listener = host.insetsListener;
        //if (!behavior.W.contains(listener)) {
        //    behavior.W.add(listener);
        //}
        return windowInsets;
    }

    /**
     * Cancels the delayed runnable that onItemHoverEnter posts with this menu as its token.
     */
    @Override
    public final void onItemHoverExit(MenuBuilder menu, MenuItem mode) {
        // stays out (README): CascadingMenuPopup and its sub-menu hover handler are package-private in appcompat
        // ((MenuDelayHandler)target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Takes no action on a mode change.
     */
    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // stays out (README): ActionMenuView's builder callback field is private, with no getter
        // ToolbarMenuCallback callback = ((ActionMenuView)target).u;
        // if (callback != null) {
        //     callback.onMenuModeChange(menu);
        // }
    }

    /**
     * Selecting the presenter's own menu returns false without touching state. Any other menu is
     * cast to SubMenuBuilder, and its item id is stored in openSubMenuId before the callback decides. With no
     * callback, the result is false.
     */
    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        // stays out (README): ActionMenuPresenter's menu and open sub-menu id are not public
        // MenuPresenterState state = (MenuPresenterState)target;
        // if (menu != state.menu) {
        //     state.openSubMenuId = ((SubMenuBuilder)menu).getItem().getItemId();
        //     MenuPresenter.Callback callback = state.callback;
        //     if (callback != null) {
        //         return callback.onOpenSubMenu(menu);
        //     }
        //     return false;
        // }
        return false;
    }

    /**
     * The page callbacks ignore their arguments and do nothing.
     */
    public void onPageScrolled(int position, float v) {}

    public void onPageScrollStateChanged(int i) {}

    public void onPageSelected(int i) {}

    /**
     * These three lookups answer the node provider built by the no-argument constructor. That
     * provider gets null for every node id and every focus request, and every action reports
     * false.
     */
    public androidx.core.view.accessibility.AccessibilityNodeInfoCompat getTabAt(int i) {
        return null;
    }

    public boolean performAction(int i, int i1, Bundle bundle) {
        return false;
    }

    public androidx.core.view.accessibility.AccessibilityNodeInfoCompat getTabHolder(int i) {
        return null;
    }

    @Override
    public final void onItemHoverEnter(final MenuBuilder menu, MenuItem mode) {
        // stays out (README): CascadingMenuPopup, its showing menus and its hover handler are package-private in appcompat
        //final MenuDelayHandler delayHandler = (MenuDelayHandler)target;
        //Handler handler = delayHandler.handler;
        //handler.removeCallbacksAndMessages(null);
        //ArrayList<MenuEntry> items = delayHandler.entries;
        //int menuIndex = items.size();
        //int i = 0;
        //// Linear scan: i ends at the first entry whose menu is this one, or at -1 when none
        //// matches.
        //do {
        //    int layer = -1;
        //    if (i < menuIndex) {
        //        if (menu == items.get(i).menu) {
        //            layer = i;
        //            break;
        //        }
        //        i++;
        //        continue;
        //    }
        //    i = layer;
        //    break;
        //} while (true);
        //if (i == -1) {
        //    return;
        //}
        //int layer = i + 1;
        //final MenuEntry nextItem = layer < items.size() ? items.get(layer) : null;
        //// postAtTime uses the uptimeMillis time base, so adding 200 gives a 200 ms delay. The menu
        //// is the token, which lets onItemHoverExit cancel it.
        //handler.postAtTime(new DelayedMenuRunnable(this, nextItem, mode, menu, (byte)0), menu,
        //        SystemClock.uptimeMillis() + 200L);
    }

    /**
     * Handles taps on a control inside a row, told apart by the control's view id. Kinds 9, 11, 14
     * to 17, 20 and 21 only cast the item, so a non-null item of another class throws
     * ClassCastException and nothing else happens. Kind 22 returns at once.
     */
    @Override
    public final void onItemChildClick(int position, Object item, View view) {
        switch (kind) {
        case 9:
            NasAppContactsDvo actGTD_ContactsDvo = (NasAppContactsDvo)item;
            return;
        case 10:
            NasAppGtdDvo actGTD_ActivityDvo = (NasAppGtdDvo)item;
            AppGtdActivity gtdActivity = (AppGtdActivity)target;
            int filter = AppGtdActivity.DEFAULT_FILTER;
            // The done checkbox flips the completed flag and stamps the row with a single
            // TimeUtils.getTime() value. The same value goes to updateCompleted with the id and
            // handle, so the in-memory row and the stored one carry the same modify time, and
            // refreshList then redraws.
            if (view.getId() == R.id.cb_task_done) {
                actGTD_ActivityDvo.setCompleted(!actGTD_ActivityDvo.isCompleted());
                long time = TimeUtils.getTime();
                actGTD_ActivityDvo.setModifyTime(time);
                gtdActivity.repository.updateCompleted(actGTD_ActivityDvo.getId(), actGTD_ActivityDvo.getHandle(), time);
                gtdActivity.refreshList();
            } else if (view.getId() == R.id.btn_task_delete) {
                gtdActivity.repository.deleteById(actGTD_ActivityDvo.getId());
                gtdActivity.tasks.remove(actGTD_ActivityDvo);
                gtdActivity.refreshList();
            }
            return;
        case 11:
            NasCfgEntryDao cfgEntry = (NasCfgEntryDao)item;
            return;
        case 12:
            NasAppMusicDetailDvo mainDetailDvo = (NasAppMusicDetailDvo)item;
            AppMusicDetailActivity detailActivity = (AppMusicDetailActivity)target;
            if (view.getId() == R.id.bt_delete) {
                int flags = AppMusicDetailActivity.START_PAGE;
                // resetSwipedItems is called on every delete tap and its result is ignored, even
                // when the row is null and no dialog follows.
                detailActivity.resetSwipedItems();
                if (mainDetailDvo != null) {
                    // The confirm text is formatted with the song's name. The deletion is left to
                    // DeleteSongCallback, which gets the activity, adapter position and row, and
                    // this method deletes nothing itself. The dialog is shown under the fragment
                    // tag delete_song.
                    String content = detailActivity.getString(R.string.message_playlist_song_delete_confirm,
                            mainDetailDvo.getNamec());
                    ConfirmDialogFragment.newInstance(
                            detailActivity.getString(R.string.title_confirm_delete), content,
                            new DeleteSongCallback(detailActivity, position, mainDetailDvo))
                            .show(detailActivity.getSupportFragmentManager(), "delete_song");
                }
            }
            return;
        case 13: {
            NasAppMusicHeaderDvo mainHeaderDvo = (NasAppMusicHeaderDvo)item;
            AppMusicHeaderActivity headerActivity = (AppMusicHeaderActivity)target;
            int id = view.getId();
            if (id == R.id.bt_edit) {
                int flags = AppMusicHeaderActivity.START_PAGE;
                headerActivity.resetSwipedItems();
                if (mainHeaderDvo != null) {
                    // In the rename dialog, dialog_input is inflated with no parent, and its field
                    // is prefilled with the current name with the cursor after the last character.
                    // For example, a 4-character name gives setSelection(4). RenameClickListener
                    // receives the activity, field, row, position and mode 0, and the cancel
                    // button gets a null listener.
                    LayoutInflater inflater = headerActivity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_input, null);
                    EditText editText = dialogView.findViewById(R.id.et_input);
                    editText.setText(mainHeaderDvo.getNamec());
                    editText.setSelection(editText.getText().length());
                    AlertDialogBuilder builder = new AlertDialogBuilder(headerActivity);
                    builder.setDialogTitle(R.string.action_rename);
                    builder.setView(dialogView)
                            .setPositiveButton(R.string.action_confirm, new RenameClickListener(headerActivity, editText, mainHeaderDvo, position, (byte)0))
                                .setNegativeButton(R.string.action_cancel, null)
                                .showDialog();
                }
            } else if (id == R.id.bt_delete) {
                int flags = AppMusicHeaderActivity.START_PAGE;
                headerActivity.resetSwipedItems();
                if (mainHeaderDvo != null) {
                    String content = headerActivity.getString(R.string.message_playlist_delete_confirm,
                            mainHeaderDvo.getNamec());
                    ConfirmDialogFragment.newInstance(
                            headerActivity.getString(R.string.title_confirm_delete),
                            content, new MusicHeaderDeleteListener(headerActivity, position, mainHeaderDvo))
                            .show(headerActivity.getSupportFragmentManager(), "delete_playlist");
                }
            }
            return;
        }
        case 14:
            NasAppMusicHeaderDvo musicPickerDvo = (NasAppMusicHeaderDvo)item;
            return;
        case 15:
            NasAppNotesDvo actNotesDvo = (NasAppNotesDvo)item;
            return;
        case 16:
            NasDocImageDto docImageDvo = (NasDocImageDto)item;
            return;
        case 17:
            TaggedEntry entry = (TaggedEntry)item;
            return;
        case 18:
            NasAppPhotoDetailDvo photoDetailDvo = (NasAppPhotoDetailDvo)item;
            AppPhotoDetailActivity photoDetailActivity = (AppPhotoDetailActivity)target;
            // Same flow as the song delete in kind 12, with PhotoDetailDeleteListener given the
            // position and row.
            if (view.getId() == R.id.bt_delete) {
                int flags = AppPhotoDetailActivity.DEFAULT_INDEX;
                photoDetailActivity.resetSwipedItems();
                if (photoDetailDvo != null) {
                    String content = photoDetailActivity.getString(R.string.message_playlist_song_delete_confirm,
                            photoDetailDvo.getNamec());
                    ConfirmDialogFragment.newInstance(
                            photoDetailActivity.getString(R.string.title_confirm_delete), content,
                            new PhotoDetailDeleteListener(photoDetailActivity, position, photoDetailDvo))
                            .show(photoDetailActivity.getSupportFragmentManager(), "delete_song");
                }
            }
            return;
        case 19: {
            NasAppPhotoHeaderDvo photoHeaderDvo = (NasAppPhotoHeaderDvo)item;
            AppPhotoHeaderActivity photoHeaderActivity = (AppPhotoHeaderActivity)target;
            int id = view.getId();
            // Rename and delete mirror kind 13 with the photo-header types and listeners. Here
            // RenameClickListener is given mode 1 instead of 0.
            if (id == R.id.bt_edit) {
                int flags = AppPhotoHeaderActivity.DEFAULT_INDEX;
                photoHeaderActivity.resetSwipedItems();
                if (photoHeaderDvo != null) {
                    LayoutInflater inflater = photoHeaderActivity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_input, null);
                    EditText editText = dialogView.findViewById(R.id.et_input);
                    editText.setText(photoHeaderDvo.getNamec());
                    editText.setSelection(editText.getText().length());
                    AlertDialogBuilder builder = new AlertDialogBuilder(photoHeaderActivity);
                    builder.setDialogTitle(R.string.action_rename);
                    builder.setView(dialogView)
                        .setPositiveButton(R.string.action_confirm,
                                new RenameClickListener(photoHeaderActivity, editText,
                                        photoHeaderDvo, position,
                                        (byte)1))
                                .setNegativeButton(R.string.action_cancel, null)
                                .showDialog();
                }
            } else if (id == R.id.bt_delete) {
                int flags = AppPhotoHeaderActivity.DEFAULT_INDEX;
                photoHeaderActivity.resetSwipedItems();
                if (photoHeaderDvo != null) {
                    String content = photoHeaderActivity.getString(R.string.message_playlist_delete_confirm,
                            photoHeaderDvo.getNamec());
                    ConfirmDialogFragment.newInstance(
                            photoHeaderActivity.getString(R.string.title_confirm_delete),
                            content, new PhotoHeaderDeleteListener(photoHeaderActivity, position, photoHeaderDvo))
                            .show(photoHeaderActivity.getSupportFragmentManager(), "delete_playlist");
                }
            }
            return;
        }
        case 20: {
            NasAppPhotoHeaderDvo dvo = (NasAppPhotoHeaderDvo)item;
            return;
        }
        case 21:
            ScmDvo actSMSDvo = (NasAppSmsDvo)item;
            return;
        case 22:
            return;
        // For folder rows, the row is stored in the fragment's folderDvo before the view id is
        // read, so every branch below leaves the fragment pointing at this row.
        default: {
            NasCfgFolderDvo dvo = (NasCfgFolderDvo)item;
            CfgFolderFragment folderFragment = (CfgFolderFragment)target;
            NasCfgFolderDvo folderDvo = dvo;
            folderFragment.folderDvo = dvo;
            int id = view.getId();
            // Detail stores the row in the static NavTypeRegistry.folderCfg and opens
            // LogFileActivity from the fragment's activity.
            if (id == R.id.bt_detail) {
                folderFragment.resetSwipedRows();
                NavTypeRegistry.folderCfg = folderDvo;
                ScmActivity.openActivity(folderFragment.getActivity(), LogFileActivity.class);
            } else if (id == R.id.bt_edit) {
                folderFragment.resetSwipedRows();
                NavTypeRegistry.folderCfg = folderDvo;
                NavTypeRegistry.folderCfg = folderDvo;
                Intent intent = new Intent(folderFragment.getActivity(), CfgFolderActivity.class);
                intent.putExtra("scm_key_long", folderDvo.getId());
                folderFragment.editLauncher.launch(intent);
            } else {
                if (folderDvo != null) {
                    if (folderDvo.getWatch() == 1) {
                        folderDvo.setWatch(2);
                    } else {
                        folderDvo.setWatch(1);
                    }
                    NasFileRepository repository = new NasFileRepository();
                    long id2 = folderDvo.getId();
                    repository.setFolderWatch(folderDvo.getWatch(), id2);
                    // Each worker in NasWatcher's list whose folder id equals this row's id is
                    // started when the new value is 1 and paused otherwise. With no match, only
                    // storage changes.
                    for (NasFolderSync worker : NasWatcher.getWatcherList()) {
                        if (worker.GetFolderId() == folderDvo.getId()) {
                            if (folderDvo.getWatch() == 1) {
                                worker.start();
                            } else {
                                worker.pause();
                            }
                        }
                    }
                }
            }
        }
        }
    }

    /**
     * Handles a tap on a whole row. Kinds 12 and 18 only call resetSwipedItems, while the others
     * open a screen, show an error or move a single selection, as traced below.
     */
    @Override
    public final void onItemClick(int position, Object item) {
        switch (kind) {
        case 9: {
            NasAppContactsDvo contactsDvo = (NasAppContactsDvo) item;
            AppContactsActivity contactsActivity = (AppContactsActivity)target;
            // While the adapter is in selection mode, a tap opens nothing here. Otherwise the
            // contact id goes to AppContactsInfoActivity through openActivityWithLong, and kinds
            // 15 and 21 follow the same rule for notes and SMS.
            if (!contactsActivity.adapter.selectionMode) {
                ScmActivity.openActivityWithLong(contactsActivity, AppContactsInfoActivity.class, contactsDvo.getId());
            }
            return;
        }
        case 10: {
            NasAppGtdDvo gtdDvo = (NasAppGtdDvo)item;
            AppGtdActivity gtdActivity = (AppGtdActivity)target;
            int filter = AppGtdActivity.DEFAULT_FILTER;
            // Unlike contacts, notes and SMS, tasks have no selection-mode check, so every tap
            // opens the edit screen with the task id.
            ScmActivity.openActivityWithLong(gtdActivity, AppGtdEditActivity.class, gtdDvo.getId());
            return;
        }
        case 11: {
            NasCfgEntryDao cfgEntryDao = (NasCfgEntryDao) item;
            AppListActivity appListActivity = (AppListActivity)target;
            int flags = AppListActivity.DEFAULT_FLAGS;
            if (cfgEntryDao != null) {
                // A null code becomes the empty string because switching on a null String throws
                // NullPointerException. The empty string matches no case and reaches showError
                // with the entry's name. For example, code sms opens AppSmsActivity, code xyz
                // shows an error, and a null entry does nothing.
                String code = cfgEntryDao.getCode() == null ? "" : cfgEntryDao.getCode();
                switch (code) {
                case "gtd":
                    ScmActivity.openActivity(appListActivity, AppGtdActivity.class);
                    return;
                case "sms":
                    ScmActivity.openActivity(appListActivity, AppSmsActivity.class);
                    return;
                case "calllog":
                    ScmActivity.openActivity(appListActivity, AppCallLogActivity.class);
                    return;
                case "contacts":
                    ScmActivity.openActivity(appListActivity, AppContactsActivity.class);
                    return;
                case "notes":
                    ScmActivity.openActivity(appListActivity, AppNotesActivity.class);
                    return;
                case "office":
                    ScmActivity.openActivity(appListActivity, DocOfficeActivity.class);
                    return;
                case "text":
                    ScmActivity.openActivity(appListActivity, DocTextActivity.class);
                    return;
                case "image":
                    ScmActivity.openActivity(appListActivity, DocImageActivity.class);
                    return;
                case "video":
                    ScmActivity.openActivity(appListActivity, DocVideoActivity.class);
                    return;
                case "audio":
                    ScmActivity.openActivity(appListActivity, DocAudioActivity.class);
                    return;
                default:
                    appListActivity.showError(cfgEntryDao.getName());
                }
            }
            return;
        }
        case 12: {
            NasAppMusicDetailDvo musicDetailDvo = (NasAppMusicDetailDvo) item;
            AppMusicDetailActivity musicDetailActivity = (AppMusicDetailActivity) target;
            int flags = AppMusicDetailActivity.START_PAGE;
            musicDetailActivity.resetSwipedItems();
            return;
        }
        case 13: {
            NasAppMusicHeaderDvo musicHeaderDvo = (NasAppMusicHeaderDvo) item;
            AppMusicHeaderActivity musicHeaderActivity = (AppMusicHeaderActivity) target;
            int flags = AppMusicHeaderActivity.START_PAGE;
            // The detail screen opens only when resetSwipedItems returns false, so a tap for which
            // it returns true opens nothing. The playlist id travels as scm_key_long and its name
            // as scm_key_text, and kind 19 does the same for photo albums.
            if (!musicHeaderActivity.resetSwipedItems()) {
                if (musicHeaderDvo != null) {
                    Intent intent = new Intent(musicHeaderActivity, AppMusicDetailActivity.class);
                    intent.putExtra("scm_key_long", musicHeaderDvo.getId());
                    intent.putExtra("scm_key_text", musicHeaderDvo.getNamec());
                    musicHeaderActivity.startActivity(intent);
                }
            }
            return;
        }
        case 14: {
            NasAppMusicHeaderDvo appMusicHeaderDvo = (NasAppMusicHeaderDvo) item;
            AppMusicPickerActivity musicPickerActivity = (AppMusicPickerActivity) target;
            int flags = AppMusicPickerActivity.START_PAGE;
            // Single selection: selectedPosition holds the chosen row, and a negative value means
            // none is chosen. Tapping row 5 with row 2 selected stores 5, redraws rows 2 and 5 and
            // enables the confirm button. Tapping 5 again changes nothing, and starting from -1
            // only row 5 is redrawn. Kind 20 repeats this for photos.
            ListAdapterHolder dataHolder = musicPickerActivity.adapter;
            int id = dataHolder.selectedPosition;
            if (id != position) {
                dataHolder.selectedPosition = position;
                if (id >= 0) {
                    dataHolder.notifyItemChanged(id);
                }
                musicPickerActivity.adapter.notifyItemChanged(position);
                musicPickerActivity.binding.confirmButton.setEnabled(true);
            }
            return;
        }
        case 15: {
            NasAppNotesDvo notesDvo = (NasAppNotesDvo)item;
            AppNotesActivity notesActivity = (AppNotesActivity)target;
            if (!notesActivity.adapter.selectionMode) {
                ScmActivity.openActivityWithLong(notesActivity, AppNotesEditActivity.class, notesDvo.getId());
            }
            return;
        }
        case 16: {
            NasDocImageDto photoImageDto = (NasDocImageDto) item;
            AppPhotoAlbumImagesActivity albumImagesActivity = (AppPhotoAlbumImagesActivity)target;
            int flags = AppPhotoAlbumImagesActivity.DEFAULT_INDEX;
            // Only rows with a positive resId open the viewer, and a dirId of 0 or less shows the
            // missing-directory error and stops. Otherwise the viewer gets the text dirId;resId,
            // so dirId 7 and resId 42 give 7;42.
            if (photoImageDto != null && photoImageDto.getResId() > 0) {
                if (photoImageDto.getDirId() <= 0) {
                    String errorMsg = albumImagesActivity.getString(R.string.photo_album_image_dir_missing);
                    albumImagesActivity.showErrorText(errorMsg);
                    return;
                }
                String data = photoImageDto.getDirId()+";"+photoImageDto.getResId();
                ScmActivity.openActivityWithText(albumImagesActivity, ImageViewerActivity.class, data);
            }
            return;
        }
        case 17: {
            TaggedEntry entry = (TaggedEntry) item;
            AppPhotoAlbumsActivity albumsActivity = (AppPhotoAlbumsActivity)target;
            int flags = AppPhotoAlbumsActivity.DEFAULT_INDEX;
            if (entry != null) {
                Intent intent = new Intent(albumsActivity, AppPhotoAlbumImagesActivity.class);
                intent.putExtra("extra_id", entry.timeMillis);
                intent.putExtra("extra_title", entry.label);
                // The entry's type picks the image-list path: 1 gives the tag list, 2 the photo
                // header, 3 the face group, and any other value the date list. timeMillis goes as
                // extra_id and label as extra_title, and a null entry opens nothing.
                int byteType = entry.type;
                String url;
                if (byteType == 1) {
                    url = "/NasDocImageTag/Images";
                } else if (byteType == 2) {
                    url = "/NasAppPhotoHeader/Images";
                } else {
                    url = byteType == 3 ? "/NasDocImageFaceGroup/Images" : "/NasDocImageDate/Images";
                }
                intent.putExtra("extra_url", url);
                albumsActivity.startActivity(intent);
            }
            return;
        }
        case 18: {
            NasAppPhotoDetailDvo photoDetailDvo = (NasAppPhotoDetailDvo) item;
            AppPhotoDetailActivity photoDetailActivity = (AppPhotoDetailActivity)target;
            int flags = AppPhotoDetailActivity.DEFAULT_INDEX;
            photoDetailActivity.resetSwipedItems();
            return;
        }
        case 19: {
            NasAppPhotoHeaderDvo photoHeaderDvo = (NasAppPhotoHeaderDvo) item;
            AppPhotoHeaderActivity photoHeaderActivity = (AppPhotoHeaderActivity)target;
            int flags = AppPhotoHeaderActivity.DEFAULT_INDEX;
            if (!photoHeaderActivity.resetSwipedItems()) {
                if (photoHeaderDvo != null) {
                    Intent intent = new Intent(photoHeaderActivity, AppPhotoDetailActivity.class);
                    intent.putExtra("scm_key_long", photoHeaderDvo.getId());
                    intent.putExtra("scm_key_text", photoHeaderDvo.getNamec());
                    photoHeaderActivity.startActivity(intent);
                }
            }
            return;
        }
        case 20: {
            NasAppPhotoHeaderDvo appPhotoHeaderDvo = (NasAppPhotoHeaderDvo) item;
            AppPhotoPickerActivity photoPickerActivity = (AppPhotoPickerActivity) target;
            int flags = AppPhotoPickerActivity.DEFAULT_INDEX;
            ListAdapterHolder dataHolder = photoPickerActivity.adapter;
            int id = dataHolder.selectedPosition;
            if (id != position) {
                dataHolder.selectedPosition = position;
                if (id >= 0) {
                    dataHolder.notifyItemChanged(id);
                }
                photoPickerActivity.adapter.notifyItemChanged(position);
                photoPickerActivity.binding.confirmButton.setEnabled(true);
            }
            return;
        }
        case 21: {
            NasAppSmsDvo niceSMSDvo = (NasAppSmsDvo)item;
            AppSmsActivity smsActivity = (AppSmsActivity)target;
            if (!smsActivity.adapter.selectionMode) {
                ScmActivity.openActivityWithLong(smsActivity, AppSmsInfoActivity.class, niceSMSDvo.getId());
            }
            return;
        }
        case 22:
            // OTP rows open the info screen on every tap, with no selection-mode or null check.
            ScmActivity.openActivityWithLong((AppTotpActivity) target, AppTotpInfoActivity.class, ((NasAppOtpDvo) item).getId());
            return;
        default: {
            NasCfgFolderDvo folderDvo = (NasCfgFolderDvo)item;
            // Logs the tapped position under the FolderFragment tag. ResLocalActivity opens only
            // when resetSwipedRows returns false, after the row is stored both in the fragment and
            // in NavTypeRegistry.folderCfg.
            Log.d("FolderFragment", "\u70b9\u51fb\uff1a" + position);
            CfgFolderFragment folderFragment = (CfgFolderFragment)target;
            if (!folderFragment.resetSwipedRows()) {
                folderFragment.folderDvo = folderDvo;
                NavTypeRegistry.folderCfg = folderDvo;
                ScmActivity.openActivity(folderFragment.getActivity(), ResLocalActivity.class);
            }
            return;
        }
        }
    }
}
