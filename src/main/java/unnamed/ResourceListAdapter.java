/*
 * Shows one RecyclerView list in one of twelve row families, chosen once at construction by the
 * byte viewType: tasks (0), home entries (1), music (2), photos (3), folders (4), log files (5),
 * albums (6), album images (7), recent files (8), list and grid files (9, 10), and ticker cards
 * for any other value. onCreateViewHolder inflates the family's layout, checks its required
 * children and wraps them in a binding and a holder. onBindViewHolder casts each itemList entry to
 * that family's data type, fills the views and attaches click objects that carry the adapter, the
 * item and the position. The public on...Click methods forward to the shared listener with the
 * item and, for child clicks, the view that was touched. Families 9 and 10 also add a per-holder
 * swipe gesture that slides a foreground layout left, keeping its state in one-element arrays.
 */
package unnamed;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.card.MaterialCardView;
import com.zalsafen.adapter.ScmFootItemHolder;
import com.zalsafen.adapter.ScmViewItemAdapter;
import com.zalsafen.adapter.ScmViewItemHolder;
import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.cfg.NasCfgEntryDao;
import com.zalsafen.nas.dto.doc.NasDocImageDto;
import com.zalsafen.nas.dvo.app.NasAppGtdDvo;
import com.zalsafen.nas.dvo.app.NasAppMusicDetailDvo;
import com.zalsafen.nas.dvo.app.NasAppPhotoDetailDvo;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.home.HomeRecentDvo;
import com.zalsafen.nas.dvo.home.HomeTickerDvo;
import com.zalsafen.nas.dvo.log.NasLogFileDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.utils.TimeUtils;

import java.io.File;

/**
 * Items sit in the inherited itemList as plain Objects, and every bind branch casts them to the
 * type its family expects. A list filled with the wrong type for the chosen viewType therefore
 * fails with ClassCastException at bind time rather than when items are added.
 */
public final class ResourceListAdapter extends ScmViewItemAdapter<Object> {

    /**
     * 摘要卡片，不显示底部加载项
     */
    public ResourceListAdapter() {

        super();
        // 11 matches no case label, so onCreateViewHolder and onBindViewHolder both take their
        // default ticker-card branch for every row.
        this.viewType = 11;
        // The ticker branches never create a footer holder, so the base adapter's load footer is
        // switched off here.
        setShowFooter(false);
    }

    /**
     * viewType fixes the family for this adapter's whole life because the field is final; values
     * outside 0 to 10 fall to the ticker-card branches.
     */
    public ResourceListAdapter(ScmViewItemListener listener, byte viewType) {

        super(listener);
        this.viewType = viewType;
    }

    /**
     * Shares its name with the RecyclerView view-type parameter but means something else: this is
     * the fixed family, while onCreateViewHolder's parameter of the same name is the per-row kind,
     * where 1 means footer.
     */
    public final byte viewType;

    @Override
    public int getItemCount() {

        // Family 0 counts only the entries in itemList. Every other family defers to the base
        // count, and the footer-capable bind branches compare positions against that count rather
        // than against itemList.size().
        if (viewType == 0) {
            return itemList.size();
        }

        return super.getItemCount();
    }

    /**
     * Picks the layout family from the field this.viewType. The parameter viewType is the row
     * kind: 1 selects the load footer in families 2–7, 9 and 10, and any other value gives the
     * item layout. Each family looks up its required child views in order and passes the id of the
     * first one not found to ErrorReporter.fail.
     */
    @Override
    public ScmViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the footer branches and families 7, 9 and 10 assign this; the other families return
        // their holder from inside the nested checks.
        ScmViewItemHolder viewHolder = null;

        switch (this.viewType) {
            // Task card; the cast on the binding line requires the layout root to be a
            // MaterialCardView.
            case 0 -> {
                // 主视图
                View view = ConcatHelper.inflate(parent, R.layout.item_app_gtd_task, parent, false);
                // missingId is moved forward just before each lookup, so when a lookup returns
                // null it already names that child. For example, a layout without cb_task_done
                // gets past the first check and stops at the second with missingId equal to
                // R.id.cb_task_done.
                int missingId = R.id.btn_task_delete;
                ImageButton btnTaskDelete = (ImageButton) ViewFinder.findChildView(R.id.btn_task_delete, view);
                if (btnTaskDelete != null) {
                    missingId = R.id.cb_task_done;
                    CheckBox cbTaskDone = (CheckBox) ViewFinder.findChildView(R.id.cb_task_done, view);
                    if (cbTaskDone != null) {
                        missingId = R.id.ll_task_item;
                        LinearLayout llTaskItem = (LinearLayout) ViewFinder.findChildView(R.id.ll_task_item, view);
                        if (llTaskItem != null) {
                            missingId = R.id.tv_task_time;
                            TextView tvTaskTime = (TextView) ViewFinder.findChildView(R.id.tv_task_time, view);
                            if (tvTaskTime != null) {
                                missingId = R.id.tv_task_title;
                                TextView tvTaskTitle = (TextView) ViewFinder.findChildView(R.id.tv_task_title, view);
                                if (tvTaskTitle != null) {
                                    AppGtdBinding binding = new AppGtdBinding((MaterialCardView) view, btnTaskDelete,
                                                                              cbTaskDone, llTaskItem, tvTaskTime,
                                                                              tvTaskTitle);
                                    return new CardViewHolder(binding);
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup fails; getResourceName turns the int id into its full
                // resource name so the message shows a readable id.
                ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            // Home entry; the layout root must be a LinearLayout, as the cast on the binding line
            // shows.
            case 1 -> {
                // 首页功能
                View view = ConcatHelper.inflate(parent, R.layout.item_app_entry, parent, false);
                // Here missingId starts at ll_item and is set to iv_entry_icon only in the else
                // branch. A missing icon is therefore reported by its own id, a missing ll_item
                // keeps the starting value, and a missing name is set just before its lookup.
                int missingId = R.id.ll_item;
                ImageView ivEntryIcon = (ImageView) ViewFinder.findChildView(R.id.iv_entry_icon, view);
                if (ivEntryIcon != null) {
                    // ll_item is only tested for presence; it is not handed to the binding.
                    if ((LinearLayout) ViewFinder.findChildView(R.id.ll_item, view) != null) {
                        missingId = R.id.tv_entry_name;
                        TextView tvEntryName = (TextView) ViewFinder.findChildView(R.id.tv_entry_name, view);
                        if (tvEntryName != null) {
                            ItemAppEntryBinding binding = new ItemAppEntryBinding((LinearLayout) view, ivEntryIcon,
                                                                                  tvEntryName, (byte) 13);
                            return new EntryHolder(binding);
                        }
                    }
                } else {
                    missingId = R.id.iv_entry_icon;
                }
                ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            // Music rows; row kind 1 gets the shared load footer from FootBinding and is wrapped
            // in ScmFootItemHolder.
            case 2 -> {
                // 音乐文件列表
                if (viewType == 1) {
                    FootBinding binding = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    viewHolder = new ScmFootItemHolder(binding);
                } else {
                    View view = ConcatHelper.inflate(parent, R.layout.item_app_music_detail, parent, false);
                    // Lookups here nest without moving missingId forward; each else branch sets it
                    // on the way out instead. The first check needs no else because missingId
                    // already starts at bt_delete, and a missing tv_name is set just after its
                    // failed lookup.
                    int missingId = R.id.bt_delete;
                    TextView btDelete = (TextView) ViewFinder.findChildView(R.id.bt_delete, view);
                    if (btDelete != null) {
                        // iv_icon and, further in, ll_swipe_menu are required but not kept; the
                        // binding receives only the delete button, the item layout, the swipe
                        // foreground and the name.
                        if ((ImageView) ViewFinder.findChildView(R.id.iv_icon, view) != null) {
                            LinearLayout llItem = (LinearLayout) ViewFinder.findChildView(R.id.ll_item, view);
                            if (llItem != null) {
                                LinearLayout llSwipeForeground = (LinearLayout) ViewFinder.findChildView(R.id.ll_swipe_foreground, view);
                                if (llSwipeForeground != null) {
                                    if ((LinearLayout) ViewFinder.findChildView(R.id.ll_swipe_menu, view) != null) {
                                        TextView tvName = (TextView) ViewFinder.findChildView(R.id.tv_name, view);
                                        if (tvName != null) {
                                            // The cast requires a FrameLayout root for the music
                                            // layout.
                                            MusicDetailBinding binding = new MusicDetailBinding((FrameLayout) view,
                                                                                                btDelete, llItem,
                                                                                                llSwipeForeground,
                                                                                                tvName);
                                            return new MusicHolder(binding);
                                        }
                                        missingId = R.id.tv_name;
                                    } else {
                                        missingId = R.id.ll_swipe_menu;
                                    }
                                } else {
                                    missingId = R.id.ll_swipe_foreground;
                                }
                            } else {
                                missingId = R.id.ll_item;
                            }
                        } else {
                            missingId = R.id.iv_icon;
                        }
                    }
                    ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                }
            }
            // Photo rows run the same checks on their own layout and reuse MusicDetailBinding, so
            // family 3's bind reads the same field names as family 2; only the holder type
            // differs.
            case 3 -> {
                // 照片文件列表
                if (viewType == 1) {
                    FootBinding binding = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    viewHolder = new ScmFootItemHolder(binding);
                } else {
                    View view = ConcatHelper.inflate(parent, R.layout.item_app_photo_detail, parent, false);
                    int missingId = R.id.bt_delete;
                    TextView btDelete = (TextView) ViewFinder.findChildView(R.id.bt_delete, view);
                    if (btDelete != null) {
                        if ((ImageView) ViewFinder.findChildView(R.id.iv_icon, view) != null) {
                            LinearLayout llItem = (LinearLayout) ViewFinder.findChildView(R.id.ll_item, view);
                            if (llItem != null) {
                                LinearLayout llSwipeForeground = (LinearLayout) ViewFinder.findChildView(R.id.ll_swipe_foreground, view);
                                if (llSwipeForeground != null) {
                                    if ((LinearLayout) ViewFinder.findChildView(R.id.ll_swipe_menu, view) != null) {
                                        TextView tvName = (TextView) ViewFinder.findChildView(R.id.tv_name, view);
                                        if (tvName != null) {
                                            MusicDetailBinding binding = new MusicDetailBinding((FrameLayout) view,
                                                                                                btDelete, llItem,
                                                                                                llSwipeForeground,
                                                                                                tvName);
                                            // PhotoHolder instead of MusicHolder is what keeps the
                                            // family 3 bind cast valid.
                                            return new PhotoHolder(binding);
                                        }
                                        missingId = R.id.tv_name;
                                    } else {
                                        missingId = R.id.ll_swipe_menu;
                                    }
                                } else {
                                    missingId = R.id.ll_swipe_foreground;
                                }
                            } else {
                                missingId = R.id.ll_item;
                            }
                        } else {
                            missingId = R.id.iv_icon;
                        }
                    }
                    ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                }
            }
            // Folder rows; row kind 1 again gives the load footer.
            case 4 -> {
                // 文件夹列表
                if (viewType == 1) {
                    FootBinding binding = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    viewHolder = new ScmFootItemHolder(binding);
                } else {
                    View view = ConcatHelper.inflate(parent, R.layout.item_cfg_folder, parent, false);
                    // This family mixes both styles: most lookups move missingId forward first,
                    // but ll_item and ll_swipe_foreground set it in their else branches. A missing
                    // ll_item is found while missingId still says iv_watch, which is why that else
                    // branch has to overwrite it.
                    int missingId = R.id.bt_detail;
                    TextView btDetail = (TextView) ViewFinder.findChildView(R.id.bt_detail, view);
                    if (btDetail != null) {
                        missingId = R.id.bt_edit;
                        TextView btEdit = (TextView) ViewFinder.findChildView(R.id.bt_edit, view);
                        if (btEdit != null) {
                            missingId = R.id.iv_folder_icon;
                            ImageView ivFolderIcon = (ImageView) ViewFinder.findChildView(R.id.iv_folder_icon, view);
                            if (ivFolderIcon != null) {
                                missingId = R.id.iv_watch;
                                ImageView ivWatch = (ImageView) ViewFinder.findChildView(R.id.iv_watch, view);
                                if (ivWatch != null) {
                                    // ll_item must exist but is not passed to FolderBinding; the
                                    // whole row click in bind uses vh.itemView instead.
                                    if ((LinearLayout) ViewFinder.findChildView(R.id.ll_item, view) != null) {
                                        LinearLayout llSwipeForeground = (LinearLayout) ViewFinder.findChildView(R.id.ll_swipe_foreground, view);
                                        if (llSwipeForeground != null) {
                                            missingId = R.id.ll_swipe_menu;
                                            if ((LinearLayout) ViewFinder.findChildView(R.id.ll_swipe_menu, view) != null) {
                                                missingId = R.id.tv_folder_desc;
                                                TextView tvFolderDesc = (TextView) ViewFinder.findChildView(R.id.tv_folder_desc, view);
                                                if (tvFolderDesc != null) {
                                                    missingId = R.id.tv_folder_name;
                                                    TextView tvFolderName = (TextView) ViewFinder.findChildView(R.id.tv_folder_name, view);
                                                    if (tvFolderName != null) {
                                                        // The FolderBinding keeps the root plus seven
                                                        // children, including both swipe-menu buttons and
                                                        // the watch icon that gets its own click object in
                                                        // bind.
                                                        FolderBinding binding = new FolderBinding((FrameLayout) view,
                                                                                                  btDetail, btEdit,
                                                                                                  ivFolderIcon, ivWatch,
                                                                                                  llSwipeForeground,
                                                                                                  tvFolderDesc,
                                                                                                  tvFolderName);
                                                        return new ItemViewHolder(binding);
                                                    }
                                                }
                                            }
                                        } else {
                                            missingId = R.id.ll_swipe_foreground;
                                        }
                                    } else {
                                        missingId = R.id.ll_item;
                                    }
                                }
                            }
                        }
                    }
                    ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                }
            }
            // Log file rows reuse AppGtdBinding in its six-argument form with a LinearLayout root;
            // bind reads the log views back through the binding's generic role fields.
            case 5 -> {
                // 日志文件列表
                if (viewType == 1) {
                    FootBinding binding = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    viewHolder = new ScmFootItemHolder(binding);
                } else {
                    View view = ConcatHelper.inflate(parent, R.layout.item_log_file, parent, false);
                    // Every lookup in this family moves missingId forward first, so no else
                    // branches are needed.
                    int missingId = R.id.iv_dir;
                    ImageView ivDir = (ImageView) ViewFinder.findChildView(R.id.iv_dir, view);
                    if (ivDir != null) {
                        missingId = R.id.iv_file_icon;
                        ImageView ivFileIcon = (ImageView) ViewFinder.findChildView(R.id.iv_file_icon, view);
                        if (ivFileIcon != null) {
                            missingId = R.id.ll_item;
                            if ((LinearLayout) ViewFinder.findChildView(R.id.ll_item, view) != null) {
                                missingId = R.id.tv_file_desc;
                                TextView tvFileDesc = (TextView) ViewFinder.findChildView(R.id.tv_file_desc, view);
                                if (tvFileDesc != null) {
                                    missingId = R.id.tv_file_name;
                                    TextView tvFileName = (TextView) ViewFinder.findChildView(R.id.tv_file_name, view);
                                    if (tvFileName != null) {
                                        missingId = R.id.tv_time;
                                        TextView tvTime = (TextView) ViewFinder.findChildView(R.id.tv_time, view);
                                        if (tvTime != null) {
                                            AppGtdBinding binding = new AppGtdBinding((LinearLayout) view, ivDir,
                                                                                      ivFileIcon, tvFileDesc,
                                                                                      tvFileName, tvTime);
                                            return new LogHolder(binding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                }
            }
            // Album rows; the root must be a LinearLayout.
            case 6 -> {
                // 相册列表
                if (viewType == 1) {
                    FootBinding binding = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    viewHolder = new ScmFootItemHolder(binding);
                } else {
                    View view = ConcatHelper.inflate(parent, R.layout.item_photo_album, parent, false);
                    // missingId starts at tv_name so the innermost failure needs no assignment;
                    // each outer failure sets its own id in an else branch.
                    int missingId = R.id.tv_name;
                    ImageView ivIcon = (ImageView) ViewFinder.findChildView(R.id.iv_icon, view);
                    if (ivIcon != null) {
                        LinearLayout llItem = (LinearLayout) ViewFinder.findChildView(R.id.ll_item, view);
                        if (llItem != null) {
                            TextView tvDesc = (TextView) ViewFinder.findChildView(R.id.tv_desc, view);
                            if (tvDesc != null) {
                                TextView tvName = (TextView) ViewFinder.findChildView(R.id.tv_name, view);
                                if (tvName != null) {
                                    ItemPhotoAlbumBinding binding = new ItemPhotoAlbumBinding((LinearLayout) view,
                                                                                              ivIcon, llItem, tvDesc,
                                                                                              tvName);
                                    return new AlbumHolder(binding);
                                }
                            } else {
                                missingId = R.id.tv_desc;
                            }
                        } else {
                            missingId = R.id.ll_item;
                        }
                    } else {
                        missingId = R.id.iv_icon;
                    }
                    ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                }
            }
            // Album images need one child; the root must be a MaterialCardView.
            case 7 -> {
                // 相册图片列表
                if (viewType == 1) {
                    FootBinding binding = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    viewHolder = new ScmFootItemHolder(binding);
                } else {
                    View view = ConcatHelper.inflate(parent, R.layout.item_photo_album_image, parent, false);
                    ImageView ivThumb = (ImageView) ViewFinder.findChildView(R.id.iv_thumb, view);
                    if (ivThumb != null) {
                        // ActionModeHolder serves here as the binding object, built from the card
                        // root and the thumbnail, and BindingViewHolder2 wraps it as the row
                        // holder.
                        ActionModeHolder binding = new ActionModeHolder((MaterialCardView) view, ivThumb, (byte) 28,
                                                                        false);
                        viewHolder = new BindingViewHolder2(binding);
                    } else {
                        ErrorReporter.fail("Missing required view with ID: "
                                                 .concat(view.getResources().getResourceName(R.id.iv_thumb)));
                    }
                }
            }
            // Recent files have no footer branch, so every row in this family is built from
            // item_recent_file whatever the row kind.
            case 8 -> {
                // 最近文件
                View view = ConcatHelper.inflate(parent, R.layout.item_recent_file, parent, false);
                int missingId = R.id.ivRecentIcon;
                ImageView ivRecentIcon = (ImageView) ViewFinder.findChildView(R.id.ivRecentIcon, view);
                if (ivRecentIcon != null) {
                    missingId = R.id.tvRecentName;
                    TextView tvRecentName = (TextView) ViewFinder.findChildView(R.id.tvRecentName, view);
                    if (tvRecentName != null) {
                        missingId = R.id.tvRecentTime;
                        TextView tvRecentTime = (TextView) ViewFinder.findChildView(R.id.tvRecentTime, view);
                        if (tvRecentTime != null) {
                            ItemRecentFileBinding binding = new ItemRecentFileBinding((LinearLayout) view,
                                                                                      ivRecentIcon, tvRecentName,
                                                                                      tvRecentTime, (byte) 6);
                            return new RecentHolder(binding);
                        }
                    }
                }
                ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            // Row kind 1 again gets the footer; any other kind gets a file row with its swipe
            // gesture.
            case 9 -> {
                // 列表文件列表
                if (viewType == 1) {
                    FootBinding binding = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    viewHolder = new ScmFootItemHolder(binding);
                } else {
                    FileItemBinding binding = FileItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    ListFileHolder holder = new ListFileHolder(binding);
                    // The swipe listener is installed once per holder at creation, not on each
                    // bind, so a recycled holder keeps one touch listener and its own set of
                    // gesture arrays.
                    setupListSwipeListener(holder);
                    viewHolder = holder;
                }
            }
            // Same as family 9 but with GridFileHolder and the grid swipe setup, so bind for
            // family 10 must cast to GridFileHolder.
            case 10 -> {
                // 列表文件列表
                if (viewType == 1) {
                    FootBinding binding = FootBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    viewHolder = new ScmFootItemHolder(binding);
                } else {
                    FileItemBinding binding = FileItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
                    GridFileHolder holder = new GridFileHolder(binding);
                    setupGridSwipeListener(holder);
                    viewHolder = holder;
                }
            }
            // Ticker card; any family value without its own case lands here, including the 11 set
            // by the no-argument constructor.
            default -> {
                // 摘要卡片
                View view = ConcatHelper.inflate(parent, R.layout.item_ticker_card, parent, false);
                int missingId = R.id.ivTickerBg;
                ImageView ivTickerBg = (ImageView) ViewFinder.findChildView(R.id.ivTickerBg, view);
                if (ivTickerBg != null) {
                    missingId = R.id.ivTickerIcon;
                    ImageView ivTickerIcon = (ImageView) ViewFinder.findChildView(R.id.ivTickerIcon, view);
                    if (ivTickerIcon != null) {
                        missingId = R.id.layoutTickerContent;
                        LinearLayout layoutTickerContent = (LinearLayout) ViewFinder.findChildView(R.id.layoutTickerContent, view);
                        if (layoutTickerContent != null) {
                            // The root cast happens before the label lookup, and the same
                            // FrameLayout is passed twice to the binding, filling two of its role
                            // slots.
                            FrameLayout root = (FrameLayout) view;
                            missingId = R.id.tvTickerLabel;
                            TextView tvTickerLabel = (TextView) ViewFinder.findChildView(R.id.tvTickerLabel, view);
                            if (tvTickerLabel != null) {
                                missingId = R.id.tvTickerValue;
                                TextView tvTickerValue = (TextView) ViewFinder.findChildView(R.id.tvTickerValue, view);
                                if (tvTickerValue != null) {
                                    AppGtdBinding binding = new AppGtdBinding(root, ivTickerBg, ivTickerIcon,
                                                                              layoutTickerContent, root,
                                                                              tvTickerLabel, tvTickerValue);
                                    // Clips the card's children to the root's outline, so the
                                    // background image follows the outline shape, such as rounded
                                    // corners from the root's background.
                                    root.setClipToOutline(true);
                                    return new TickerHolder(binding);
                                }
                            }
                        }
                    }
                }
                ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
        }

        // Footer holders and the holders of families 7, 9 and 10 leave through here.
        return viewHolder;
    }

    /**
     * Chooses a branch by the fixed family, not by the row's view type; footer rows are recognised
     * by the holder class. Every branch checks the position range first, so an out-of-range
     * position binds nothing and leaves the holder showing whatever it held before.
     */
    @Override
    public void onBindViewHolder(ScmViewItemHolder holder, int position) {

        switch (viewType) {
            // Binds only when the holder is a CardViewHolder, so a mismatched holder leaves the
            // row untouched instead of failing the cast.
            case 0 -> {
                // 主视图
                if (position >= 0 && position < itemList.size() && holder instanceof CardViewHolder) {
                    CardViewHolder itemHolder = (CardViewHolder) holder;
                    NasAppGtdDvo gtdDvo = (NasAppGtdDvo) itemList.get(position);
                    AppGtdBinding dtd = itemHolder.binding;
                    // The binding's generic role fields are cast back to the concrete views passed
                    // in onCreateViewHolder: primaryText holds the title, accessoryView the
                    // checkbox and leadingView the card root.
                    TextView tvTaskTitle = (TextView) dtd.primaryText;
                    CheckBox cbTaskDone = (CheckBox) dtd.accessoryView;
                    View root = (MaterialCardView) dtd.leadingView;

                    tvTaskTitle.setText(gtdDvo.getTitle());
                    ((TextView) dtd.secondaryText).setText(TimeUtils.formatV2(gtdDvo.getModifyTime()));

                    // The checkbox state is set from the item on every bind, so a recycled
                    // checkbox never keeps the previous task's tick.
                    cbTaskDone.setChecked(gtdDvo.isCompleted());
                    // Both branches set the color and the strike-through bit explicitly because
                    // holders are recycled, and a row that showed a completed task must lose the
                    // strike when it is bound to an open one. The OR sets only the strike bit, and
                    // the AND with its complement clears only that bit, so other paint flags
                    // survive.
                    if (gtdDvo.isCompleted()) {
                        tvTaskTitle.setTextColor(root.getContext().getColor(R.color.text_secondary));
                        tvTaskTitle.setPaintFlags(tvTaskTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        tvTaskTitle.setTextColor(root.getContext().getColor(R.color.text_primary));
                        tvTaskTitle.setPaintFlags(tvTaskTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    // Completed cards fade to 65% opacity; open cards are set back to full opacity
                    // for the same recycling reason.
                    root.setAlpha(gtdDvo.isCompleted() ? .65f : 1f);

                    ((LinearLayout) dtd.contentLayout).setOnClickListener(new ItemClickAction(this, itemHolder, gtdDvo, (byte) 0));
                    // Click objects are replaced on every bind, so they always refer to this row's
                    // current item. The checkbox and the delete button get separate
                    // TaskCheckListener objects that differ only in the final byte.
                    cbTaskDone.setOnClickListener(new TaskCheckListener(this, itemHolder, gtdDvo, dtd, (byte) 0));
                    ((ImageButton) dtd.imageView).setOnClickListener(new TaskCheckListener(this, itemHolder, gtdDvo, dtd, (byte) 1));
                }
            }
            // Home entries bind only into an EntryHolder, for the same reason family 0 checks its
            // holder type.
            case 1 -> {
                // 首页功能
                if (position >= 0 && position < itemList.size() && holder instanceof EntryHolder) {
                    EntryHolder itemHolder = (EntryHolder) holder;
                    ItemAppEntryBinding binding = itemHolder.binding;
                    // Items here are NasCfgEntryDao objects; getResIcon supplies a drawable
                    // resource id for the icon.
                    NasCfgEntryDao entryDao = (NasCfgEntryDao) itemList.get(position);

                    ((TextView) binding.tvEntryName).setText(entryDao.getName());
                    ((ImageView) binding.ivEntryIcon).setImageResource(entryDao.getResIcon());

                    // Without a listener no click object is attached to the row.
                    if (null != listener)
                        itemHolder.itemView.setOnClickListener(new ItemClickAction(this, itemHolder, entryDao, (byte) 1));
                }
            }
            // Footer-capable families compare against getItemCount rather than itemList.size, so
            // any position the base count adds beyond itemList reaches the footer check. The item
            // cast below reads itemList and so expects a non-footer holder only at positions
            // inside it.
            case 2 -> {
                // 音乐文件列表
                if (position >= 0 && position < getItemCount()) {

                    // Footer rows only show the inherited mLoadState; they have no item to bind.
                    if (holder instanceof ScmFootItemHolder) {
                        ((ScmFootItemHolder) holder).changeStatus(mLoadState);
                    } else {
                        MusicHolder vh = (MusicHolder) holder;
                        NasAppMusicDetailDvo dvo = (NasAppMusicDetailDvo) itemList.get(position);

                        vh.binding.tvName.setText(dvo.getNamec());
                        // Resets the swipe foreground to closed, because a recycled holder may
                        // have been left slid open by a previous row.
                        vh.binding.llSwipeForeground.setTranslationX(0f);

                        if (null != listener) {
                            // Both click objects capture the position as it was at bind time; rows
                            // have to be bound again after they move for that value to stay
                            // current.
                            vh.binding.llItem.setOnClickListener(new ChildClickListener(this, position, dvo, (byte) 0));// 列表项
                            vh.binding.btDelete.setOnClickListener(new MusicChildClickListener(this, position, dvo, vh, (byte) 2));// 菜单项
                        }
                    }
                }
            }
            // Photo rows mirror the music branch with NasAppPhotoDetailDvo items and PhotoHolder.
            case 3 -> {
                // 照片文件列表
                if (position >= 0 && position < getItemCount()) {
                    if (holder instanceof ScmFootItemHolder) {
                        ((ScmFootItemHolder) holder).changeStatus(mLoadState);
                    } else {
                        PhotoHolder vh = (PhotoHolder) holder;
                        NasAppPhotoDetailDvo dvo = (NasAppPhotoDetailDvo) itemList.get(position);

                        // The name comes from getNamec, as in the music branch, and the swipe
                        // foreground is reset on the following line.
                        vh.binding.tvName.setText(dvo.getNamec());
                        vh.binding.llSwipeForeground.setTranslationX(0f);

                        if (null != listener) {
                            // Same pattern as music, with different byte tags on the two click
                            // objects.
                            vh.binding.llItem.setOnClickListener(new ChildClickListener(this, position, dvo, (byte) 2));
                            vh.binding.btDelete.setOnClickListener(new MusicChildClickListener(this, position, dvo, vh, (byte) 4));
                        }
                    }
                }
            }
            // Folder rows bind icon, name, description and watch icon from NasCfgFolderDvo.
            case 4 -> {
                // 文件夹列表
                if (position >= 0 && position < getItemCount()) {

                    if (holder instanceof ScmFootItemHolder) {
                        ((ScmFootItemHolder) holder).changeStatus(mLoadState);
                    } else {
                        ItemViewHolder vh = (ItemViewHolder) holder;
                        NasCfgFolderDvo dvo = (NasCfgFolderDvo) itemList.get(position);
                        FolderBinding binding = vh.binding;

                        ((ImageView) binding.ivFolderIcon).setImageResource(dvo.getIcon());
                        TextView tvFolderName = (TextView) binding.tvFolderName;
                        ImageView ivWatch = (ImageView) binding.ivWatch;
                        tvFolderName.setText(dvo.getName());
                        ((TextView) binding.tvFolderDesc).setText(dvo.getDesc());
                        // The watch icon comes from the item on each bind, so when
                        // onFolderWatchClick calls notifyItemChanged, this line runs again and
                        // re-reads getWatchIcon.
                        ivWatch.setImageResource(dvo.getWatchIcon());
                        ((LinearLayout) binding.llSwipeForeground).setTranslationX(0f);

                        if (null != listener) {
                            // The whole row and three child views each get their own click object;
                            // the three FolderClickListener objects differ only by their byte, 0,
                            // 1 and 2.
                            vh.itemView.setOnClickListener(new ChildClickListener(this, position, dvo, (byte) 4));
                            ivWatch.setOnClickListener(new FolderClickListener(this, position, dvo, vh, (byte) 0));
                            binding.btDetail.setOnClickListener(new FolderClickListener(this, position, dvo, vh, (byte) 1));
                            binding.btEdit.setOnClickListener(new FolderClickListener(this, position, dvo, vh, (byte) 2));
                        }
                    }
                }
            }
            // Log rows fill the two icons, name, time and description from NasLogFileDvo.
            case 5 -> {
                // 日志文件列表
                if (position >= 0 && position < getItemCount()) {

                    if (holder instanceof ScmFootItemHolder) {
                        ((ScmFootItemHolder) holder).changeStatus(mLoadState);
                    } else {
                        LogHolder vh = (LogHolder) holder;
                        NasLogFileDvo dvo = (NasLogFileDvo) itemList.get(position);
                        // The casts mirror the views that family 5 passed into AppGtdBinding in
                        // onCreateViewHolder; changing that constructor call means changing these
                        // casts too.
                        AppGtdBinding binding = vh.binding;

                        ((ImageView) binding.imageView).setImageResource(dvo.getIcon());
                        ((TextView) binding.accessoryView).setText(dvo.getName());

                        ((ImageView) binding.leadingView).setImageResource(dvo.getDirIcon());
                        ((TextView) binding.primaryText).setText(TimeUtils.format(dvo.getUpdateTime()));

                        ((TextView) binding.secondaryText).setText(dvo.getDesc());

                        if (null != listener) {
                            // Only the whole row is clickable in this family; there are no child
                            // buttons to wire.
                            holder.itemView.setOnClickListener(new ChildClickListener(this, position, dvo, (byte) 5));
                        }
                    }
                }
            }
            // Album rows show an icon chosen by the entry's type, its label and an image count.
            case 6 -> {
                // 相册列表
                if (position >= 0 && position < getItemCount()) {

                    if (holder instanceof ScmFootItemHolder) {
                        ((ScmFootItemHolder) holder).changeStatus(mLoadState);
                    } else {
                        AlbumHolder vh = (AlbumHolder) holder;
                        // TaggedEntry supplies type for the icon, label for the name and code for
                        // the count text.
                        TaggedEntry dto = (TaggedEntry) itemList.get(position);
                        ItemPhotoAlbumBinding binding = vh.binding;

                        ((ImageView) binding.ivIcon).setImageResource(switch (dto.type) {
                            // For example, type 2 gives ic_doc_photo, while 0, 4 or any other
                            // value not listed falls to ic_calendar_month_24.
                            case 1 -> R.drawable.ic_label_24;
                            case 2 -> R.drawable.ic_doc_photo;
                            case 3 -> R.drawable.ic_contacts_24;
                            default -> R.drawable.ic_calendar_month_24;
                        });
                        ((TextView) binding.tvName).setText(dto.label);
                        ((TextView) binding.tvDesc).setText(vh.itemView.getContext()
                                                   .getString(R.string.photo_album_image_count, dto.code));

                        // The click goes on llItem rather than on the holder's itemView.
                        if (null != listener) {
                            ((LinearLayout) binding.llItem).setOnClickListener(new ChildClickListener(this, position, dto, (byte) 7));
                        }
                    }
                }
            }
            // Album images load their thumbnail over the network through Glide.
            case 7 -> {
                // 相册图片列表
                if (position >= 0 && position < getItemCount()) {

                    if (holder instanceof ScmFootItemHolder) {
                        ((ScmFootItemHolder) holder).changeStatus(mLoadState);
                    } else {
                        BindingViewHolder2 vh = (BindingViewHolder2) holder;
                        NasDocImageDto dto = (NasDocImageDto) itemList.get(position);
                        // The image address is built from the resource id; for an id of 42 the
                        // path handed to getApiUrl is "/NasFile/vf/42", and getApiUrl produces the
                        // full URL from it.
                        String dotPathUrl = NavTypeRegistry.getTerminal().getApiUrl("/NasFile/vf/" + dto.getResId());

                        ActionModeHolder binding = vh.binding;

                        // Glide.with on the ImageView ties the request to that view's lifecycle,
                        // and into on the same view replaces any earlier request, so a recycled
                        // thumbnail does not receive the previous row's image.
                        Glide.with((ImageView) binding.thumb)
                                .load(dotPathUrl)
                                .centerCrop()
                                .into((ImageView) binding.thumb);

                        // Clicks go on the thumbnail itself.
                        if (null != listener)
                            ((ImageView) binding.thumb).setOnClickListener(new ChildClickListener(this, position, dto, (byte) 8));
                    }
                }
            }
            // No instanceof check is used because family 8 creates no footer holder; the bound
            // range is itemList.size().
            case 8 -> {
                // 最近文件
                if (position >= 0 && position < itemList.size()) {
                    // The cast assumes onCreateViewHolder produced a RecentHolder for this row.
                    RecentHolder vh = (RecentHolder) holder;
                    HomeRecentDvo dvo = (HomeRecentDvo) itemList.get(position);
                    ItemRecentFileBinding binding = vh.binding;

                    ((ImageView) binding.ivRecentIcon).setImageResource(dvo.getIconRes());
                    ((TextView) binding.tvRecentName).setText(dvo.getName());
                    ((TextView) binding.tvRecentTime).setText(dvo.getTime());

                    if (null != listener) {
                        // As elsewhere, the click object captures the bind-time position.
                        vh.itemView.setOnClickListener(new ChildClickListener(this, position, dvo, (byte) 9));
                    }
                }
            }
            // No click object is set here; taps on list rows reach the listener through the touch
            // handler installed at creation, which reads the holder's current position.
            case 9 -> {
                // 列表文件列表
                if (position >= 0 && position < getItemCount()) {
                    if (holder instanceof ScmFootItemHolder) {
                        ((ScmFootItemHolder) holder).changeStatus(mLoadState);
                    } else {
                        // The holder cast requires the family 9 branch of onCreateViewHolder,
                        // which builds ListFileHolder.
                        ListFileHolder vh = (ListFileHolder) holder;
                        NasResFileDvo dvo = (NasResFileDvo) itemList.get(position);
                        FileItemBinding binding = vh.binding;

                        ((ImageView) binding.ivFileIcon).setImageResource(dvo.getIcon());
                        ((TextView) binding.tvName).setText(dvo.getLabel());

                        ((TextView) binding.tvTime).setText(TimeUtils.format(dvo.getCreateTime()));

                        // reset swipe translation
                        ((LinearLayout) binding.llSwipeForeground).setTranslationX(0f);
                    }
                }
            }
            // Grid rows bind exactly like list rows; only the holder type differs.
            case 10 -> {
                // 列表文件列表
                if (position >= 0 && position < getItemCount()) {
                    if (holder instanceof ScmFootItemHolder) {
                        ((ScmFootItemHolder) holder).changeStatus(mLoadState);
                    } else {
                        // The holder cast requires the family 10 branch of onCreateViewHolder,
                        // which builds GridFileHolder.
                        GridFileHolder vh = (GridFileHolder) holder;
                        NasResFileDvo dvo = (NasResFileDvo) itemList.get(position);
                        FileItemBinding binding = vh.binding;

                        ((ImageView) binding.ivFileIcon).setImageResource(dvo.getIcon());
                        ((TextView) binding.tvName).setText(dvo.getLabel());

                        ((TextView) binding.tvTime).setText(TimeUtils.format(dvo.getCreateTime()));

                        // reset swipe translation
                        ((LinearLayout) binding.llSwipeForeground).setTranslationX(0f);
                    }
                }
            }
            // Ticker cards; the bound range is itemList.size() since no footer exists in this
            // family.
            default -> {
                // 摘要卡片
                if (position >= 0 && position < itemList.size()) {
                    TickerHolder vh = (TickerHolder) holder;
                    HomeTickerDvo dvo = (HomeTickerDvo) itemList.get(position);
                    // A non-zero imageRes means a drawable-only card with its text block hidden;
                    // zero means the card shows text, an optional icon and an optional background
                    // image. Clearing the Glide request on the image view first stops a load
                    // started by an earlier binding from later replacing the drawable set here.
                    if (dvo.getImageRes() != 0) {
                        // 仅显示图片
                        Glide.with((ImageView) vh.binding.imageView).clear((ImageView) vh.binding.imageView);
                        ((ImageView) vh.binding.imageView).setImageResource(dvo.getImageRes());
                        ((LinearLayout) vh.binding.contentLayout).setVisibility(View.GONE);
                    } else {
                        // 显示文字/统计内容
                        AppGtdBinding binding = vh.binding;
                        LinearLayout layout = (LinearLayout) binding.contentLayout;
                        ImageView ivTickerBg = (ImageView) binding.imageView;

                        // Must be made visible again because a recycled card may have hidden this
                        // block in the image-only branch.
                        layout.setVisibility(View.VISIBLE);

                        // A zero icon id means no icon for this card.
                        int iconResId = dvo.getIconRes();
                        ImageView ivTickerIcon = (ImageView) binding.accessoryView;
                        if (iconResId != 0) {
                            ivTickerIcon.setVisibility(View.VISIBLE);
                            ivTickerIcon.setImageResource(iconResId);
                        } else {
                            // INVISIBLE rather than GONE keeps the icon's space, so label and
                            // value stay in the same place whether or not a card has an icon.
                            ivTickerIcon.setVisibility(View.INVISIBLE);
                        }

                        String path = dvo.getImage();
                        if (path != null && !path.isEmpty()) {
                            Object model = (path.startsWith("http://") || path.startsWith("https://"))
                                    ? path
                                    : new File(path);

                            // DiskCacheStrategy.ALL keeps both the original and the transformed
                            // image in Glide's disk cache, so rebinding the card does not fetch
                            // the image again.
                            Glide.with(ivTickerBg)
                                    .load(model)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTickerBg);
                        } else {
                            // With no path, any pending load is cleared and the drawable emptied,
                            // so a recycled card does not keep the previous card's background.
                            Glide.with(ivTickerBg).clear(ivTickerBg);
                            ivTickerBg.setImageDrawable(null);
                        }
                    }

                    ((TextView) vh.binding.secondaryText).setText(dvo.getLabel());
                    ((TextView) vh.binding.primaryText).setText(dvo.getValue());

                    // The label and value above are set in both branches; the click object is
                    // attached only when a listener exists.
                    if (null != listener) {
                        vh.itemView.setOnClickListener(new ChildClickListener(this, position, dvo, (byte) 10));
                    }
                }
            }
        }
    }

    /**
     * Reads the holder's position at click time instead of a bind-time value; during removal this
     * can be RecyclerView.NO_POSITION (-1), and it is passed on as is.
     */
    public void onEntryClick(EntryHolder holder, NasCfgEntryDao data) {

        // listener is dereferenced without a null check here, so it must be set whenever this
        // callback can run.
        listener.onItemClick(holder.getBindingAdapterPosition(), data);
    }

    /**
     * Reports a child click with btDelete as the view; plain row clicks for music arrive through
     * onMusicDetailClick and onItemClick instead.
     */
    public void onMusicChildClick(int position, NasAppMusicDetailDvo data, MusicHolder holder) {

        // listener must be non-null here as well.
        listener.onItemChildClick(position, data, holder.binding.btDelete);
    }

    /**
     * Forwards the bind-time position and the music item as a row click.
     */
    public void onMusicDetailClick(int position, NasAppMusicDetailDvo dvo2) {

        listener.onItemClick(position, dvo2);
    }

    /**
     * Photo counterpart of onMusicChildClick, also reporting btDelete as the child view.
     */
    public void onPhotoChildClick(int position, NasAppPhotoDetailDvo data, PhotoHolder holder) {

        listener.onItemChildClick(position, data, holder.binding.btDelete);
    }

    /**
     * Forwards the bind-time position and the photo item as a row click.
     */
    public void onPhotoDetailClick(int position, NasAppPhotoDetailDvo data) {

        listener.onItemClick(position, data);
    }

    /**
     * The listener runs first, and then the row is rebound; the rebind re-reads the item's watch
     * icon, so any change the listener makes to it shows straight away.
     */
    public void onFolderWatchClick(int position, NasCfgFolderDvo data, ItemViewHolder holder) {

        listener.onItemChildClick(position, data, (ImageView) holder.binding.ivWatch);
        // notifyItemChanged uses the bind-time position; if rows moved since that bind, a
        // different row is the one rebound.
        notifyItemChanged(position);
    }

    /**
     * Reports the detail button as the child view for this folder.
     */
    public void onFolderDetailClick(int position, NasCfgFolderDvo data, ItemViewHolder holder) {

        listener.onItemChildClick(position, data, holder.binding.btDetail);
    }

    /**
     * Reports the edit button as the child view for this folder.
     */
    public void onFolderEditClick(int position, NasCfgFolderDvo data, ItemViewHolder holder) {

        listener.onItemChildClick(position, data, holder.binding.btEdit);
    }

    /**
     * Folder row click with the bind-time position.
     */
    public void onFolderClick(int position, NasCfgFolderDvo data) {

        listener.onItemClick(position, data);
    }

    /**
     * Recent-file row click with the bind-time position.
     */
    public void onRecentClick(int position, HomeRecentDvo data) {

        listener.onItemClick(position, data);
    }

    /**
     * Ticker card click with the bind-time position.
     */
    public void onTickerClick(int position, HomeTickerDvo data) {

        listener.onItemClick(position, data);
    }

    /**
     * Log file row click with the bind-time position.
     */
    public void onLogFileClick(int position, NasLogFileDvo data) {

        listener.onItemClick(position, data);
    }

    /**
     * Unlike most callbacks here, the task ones check for a null listener, making them no-ops
     * without one; the position is read from the holder at click time.
     */
    public void onTaskItemClick(CardViewHolder holder, NasAppGtdDvo dto) {

        if (null != listener)
            listener.onItemClick(holder.getBindingAdapterPosition(), dto);
    }

    /**
     * Reports the checkbox as the child view; the checkbox has already toggled its own checked
     * state by the time the click arrives.
     */
    public void onTaskCheckClick(CardViewHolder holder, NasAppGtdDvo dto, AppGtdBinding binding) {

        if (null != listener)
            listener.onItemChildClick(holder.getBindingAdapterPosition(), dto, (CheckBox) binding.accessoryView);
    }

    /**
     * Reports the delete button, held in the binding's imageView slot, as the child view.
     */
    public void onTaskDeleteClick(CardViewHolder holder, NasAppGtdDvo dto, AppGtdBinding binding) {

        if (null != listener)
            listener.onItemChildClick(holder.getBindingAdapterPosition(), dto, (ImageButton) binding.imageView);
    }




    /* List */

    private void setupListSwipeListener(ListFileHolder holder) {

        // Wires the swipe gesture and the two menu buttons for one list row; it is called once,
        // when the holder is created.
        FileItemBinding binding = holder.binding;
        View swipeForeground = (LinearLayout) binding.llSwipeForeground;
        final float swipeWidthDp = 180f; // reveal width in dp per item
        // Converts the reveal width to pixels for this screen; at a density of 2.0, 180 dp becomes
        // 360 px.
        final float swipeWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, swipeWidthDp, swipeForeground.getResources().getDisplayMetrics());
        // The scaled touch slop is the distance a finger may travel before the movement counts as
        // a drag rather than a tap.
        final float touchSlop = ViewConfiguration.get(swipeForeground.getContext()).getScaledTouchSlop();

        // One-element arrays let the gesture state change between touch events while the
        // references stay final. Each holder gets its own set, so one row's gesture never disturbs
        // another's.
        final float[] startX = new float[1];
        final float[] startY = new float[1];
        final float[] startTransX = new float[1];
        final boolean[] isDragging = new boolean[1];

        // The listener goes on the foreground layout, so it is the foreground that slides and the
        // views behind it are uncovered.
        swipeForeground.setOnTouchListener(new SwipeTouchListener(this, startX, startY, startTransX, isDragging, holder, touchSlop, swipeWidthPx, (byte) 0));

        // The detail and edit buttons get click objects that differ only by their byte.
        binding.btnDetail.setOnClickListener(new ActionClickListener(this, holder, (byte) 0));
        binding.btnEdit.setOnClickListener(new ActionClickListener(this, holder, (byte) 1));
    }

    /**
     * Returning true consumes the event for the foreground view; returning false lets it pass on,
     * for example to the RecyclerView for scrolling. Values stored on ACTION_DOWN are read by the
     * later events of the same gesture.
     */
    public boolean onListSwipeTouch(float[] startX, float[] startY, float[] startTransX, boolean[] isDragging, ListFileHolder holder, float touchSlop, float swipeWidthPx, View v, MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so they stay stable while the view itself
                // moves under the finger.
                startX[0] = event.getRawX();
                startY[0] = event.getRawY();
                startTransX[0] = v.getTranslationX();
                isDragging[0] = false;
                // Returning true on DOWN is what makes this listener receive the following MOVE
                // and UP events.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // directories cannot be swiped
                int pos = holder.getBindingAdapterPosition();
                // Directory rows return false on every move, so they never slide. The bounds check
                // keeps the cast away from NO_POSITION and from an index past the end of the list.
                if (pos != RecyclerView.NO_POSITION && pos < itemList.size()
                        && ((NasResFileDvo) itemList.get(pos)).isDir()) {
                    return false;
                }

                // dx and dy are measured from the DOWN point, not from the previous event.
                float dx = event.getRawX() - startX[0];
                float dy = event.getRawY() - startY[0];
                // horizontal swipe and allow cancelation when vertical move is large
                if (!isDragging[0]) {
                    // With a slop of 16 px, dx of -20 and dy of 5 start a drag; dx of -10 and dy
                    // of 20 return false and leave the gesture to vertical scrolling. Once
                    // dragging has started, later moves skip these tests and go straight to the
                    // clamp.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        // The flag stays set until UP or CANCEL, so a drag cannot turn back into a
                        // scroll halfway through.
                        isDragging[0] = true;
                        // prevent parent from stealing touch events
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (Math.abs(dy) > touchSlop) {
                        // too much vertical move, allow other gestures (scroll)
                        return false;
                    } else {
                        // not clearly horizontal yet
                        return true;
                    }
                }

                // translation limits: negative means moving to the left
                float newTransX = Math.max(-swipeWidthPx, Math.min(0f, startTransX[0] + dx));
                // The new translation is clamped to the range from -swipeWidthPx to 0. With a
                // width of 360, starting from 0, dx of -400 gives -360 and dx of 50 gives 0;
                // starting fully open at -360, dx of 100 gives -260.
                v.setTranslationX(newTransX);
                return true;
            }
            // UP either settles a drag or, when there was no drag, acts as a tap.
            case MotionEvent.ACTION_UP:
                if (isDragging[0]) {
                    // decide to open or close
                    boolean shouldOpen = -v.getTranslationX() > (swipeWidthPx / 2f);
                    float target = shouldOpen ? -swipeWidthPx : 0f;
                    // 150 ms animations are used for every snap, open or close.
                    v.animate().translationX(target).setDuration(150).start();
                } else {
                    // click detected: close any open swipe and dispatch item click
                    if (startTransX[0] != 0f) {
                        // A tap on a row that was open when the gesture began only closes it and
                        // sends no item click.
                        v.animate().translationX(0f).setDuration(150).start();
                    } else {
                        // The position is read at tap time, and the click reaches the listener
                        // only when it is valid and a listener exists.
                        int pos = holder.getBindingAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION && pos < itemList.size() && listener != null) {
                            Object item = itemList.get(pos);
                            listener.onItemClick(pos, (NasResFileDvo) item);
                        }
                    }
                }
                // Cleared here so the next gesture starts undecided, even though DOWN also clears
                // it.
                isDragging[0] = false;
                return true;
            // On cancel the row animates back to where it was when the gesture began, open or
            // closed.
            case MotionEvent.ACTION_CANCEL:
                // restore the position from before the gesture
                v.animate().translationX(startTransX[0]).setDuration(150).start();
                isDragging[0] = false;
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    /**
     * Reports the detail button tap for the row's current item, then closes the row whether or not
     * the listener was called.
     */
    public void onListDetailClick(ListFileHolder holder, View view) {

        // Read at click time, because this click object is created once per holder and not rebuilt
        // on bind.
        int pos = holder.getBindingAdapterPosition();
        if (pos != RecyclerView.NO_POSITION && pos < itemList.size() && listener != null) {
            listener.onItemChildClick(pos, (NasResFileDvo) itemList.get(pos), view);
        }
        ((LinearLayout) holder.binding.llSwipeForeground).animate().translationX(0f).setDuration(150).start();
    }

    /**
     * Reports the edit button tap the same way as onListDetailClick and also closes the row
     * afterwards.
     */
    public void onListEditClick(ListFileHolder holder, View view) {

        // Same position check as the detail button, for the same reason.
        int pos = holder.getBindingAdapterPosition();
        if (pos != RecyclerView.NO_POSITION && pos < itemList.size() && listener != null) {
            listener.onItemChildClick(pos, (NasResFileDvo) itemList.get(pos), view);
        }
        ((LinearLayout) holder.binding.llSwipeForeground).animate().translationX(0f).setDuration(150).start();
    }




    /* Grid */

    private void setupGridSwipeListener(GridFileHolder holder) {

        // Grid counterpart of setupListSwipeListener: the same 180 dp width and touch slop, with
        // GridFileHolder and GridFileMenuClickListener for the buttons.
        FileItemBinding binding = holder.binding;
        View swipeForeground = (LinearLayout) binding.llSwipeForeground;
        final float swipeWidthDp = 180f; // reveal width in dp per item
        // As in the list version, 180 dp becomes 360 px at a density of 2.0.
        final float swipeWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, swipeWidthDp, swipeForeground.getResources().getDisplayMetrics());
        final float touchSlop = ViewConfiguration.get(swipeForeground.getContext()).getScaledTouchSlop();

        // Per-holder gesture state, kept apart from every other grid cell.
        final float[] startX = new float[1];
        final float[] startY = new float[1];
        final float[] startTransX = new float[1];
        final boolean[] isDragging = new boolean[1];

        // The byte 1 is the only argument that differs from the list setup besides the holder.
        swipeForeground.setOnTouchListener(new SwipeTouchListener(this, startX, startY, startTransX, isDragging, holder, touchSlop, swipeWidthPx, (byte) 1));

        // The grid menu buttons use their own click class, again told apart by a byte.
        binding.btnDetail.setOnClickListener(new GridFileMenuClickListener(this, holder, (byte) 0));
        binding.btnEdit.setOnClickListener(new GridFileMenuClickListener(this, holder, (byte) 1));
    }

    /**
     * Grid counterpart of onListSwipeTouch with identical thresholds, clamping and snapping; only
     * the holder type differs.
     */
    public boolean onGridSwipeTouch(float[] startX, float[] startY, float[] startTransX, boolean[] isDragging, GridFileHolder holder, float touchSlop, float swipeWidthPx, View v, MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX[0] = event.getRawX();
                startY[0] = event.getRawY();
                startTransX[0] = v.getTranslationX();
                isDragging[0] = false;
                // As in the list version, consuming DOWN keeps the rest of the gesture coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // directories cannot be swiped
                int pos = holder.getBindingAdapterPosition();
                // Directory cells never slide, and the position check guards the cast.
                if (pos != RecyclerView.NO_POSITION && pos < itemList.size()
                        && ((NasResFileDvo) itemList.get(pos)).isDir()) {
                    return false;
                }

                float dx = event.getRawX() - startX[0];
                float dy = event.getRawY() - startY[0];
                // horizontal swipe and allow cancelation when vertical move is large
                if (!isDragging[0]) {
                    // Same rule as the list: a horizontal move past the slop starts a drag, and a
                    // vertical move past the slop hands off to scrolling.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        isDragging[0] = true;
                        // prevent parent from stealing touch events
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (Math.abs(dy) > touchSlop) {
                        // too much vertical move, allow other gestures (scroll)
                        return false;
                    } else {
                        // not clearly horizontal yet
                        return true;
                    }
                }

                // translation limits: negative means moving to the left
                float newTransX = Math.max(-swipeWidthPx, Math.min(0f, startTransX[0] + dx));
                // Clamped to between -swipeWidthPx and 0, as in the list version.
                v.setTranslationX(newTransX);
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (isDragging[0]) {
                    // decide to open or close
                    boolean shouldOpen = -v.getTranslationX() > (swipeWidthPx / 2f);
                    float target = shouldOpen ? -swipeWidthPx : 0f;
                    v.animate().translationX(target).setDuration(150).start();
                } else {
                    // click detected: close any open swipe and dispatch item click
                    if (startTransX[0] != 0f) {
                        // A tap on a cell that was open only closes it.
                        v.animate().translationX(0f).setDuration(150).start();
                    } else {
                        int pos = holder.getBindingAdapterPosition();
                        // The tap reaches the listener as a row click only for a valid position
                        // and when a listener exists.
                        if (pos != RecyclerView.NO_POSITION && pos < itemList.size() && listener != null) {
                            Object item = itemList.get(pos);
                            listener.onItemClick(pos, (NasResFileDvo) item);
                        }
                    }
                }
                // Reset so the next gesture starts undecided.
                isDragging[0] = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // restore the position from before the gesture
                v.animate().translationX(startTransX[0]).setDuration(150).start();
                isDragging[0] = false;
                return true;
        }
        // Unhandled actions pass through.
        return false;
    }

    /**
     * Reports the detail button for the cell's current item, then animates the foreground closed.
     */
    public void onGridDetailClick(GridFileHolder holder, View view) {

        // Read at click time, since the click object outlives individual binds.
        int pos = holder.getBindingAdapterPosition();
        if (pos != RecyclerView.NO_POSITION && pos < itemList.size() && listener != null) {
            listener.onItemChildClick(pos, (NasResFileDvo) itemList.get(pos), view);
        }
        ((LinearLayout) holder.binding.llSwipeForeground).animate().translationX(0f).setDuration(150).start();
    }

    /**
     * Reports the edit button for the cell's current item, then animates the foreground closed.
     */
    public void onGridEditClick(GridFileHolder holder, View view) {

        // Same position check as the detail button.
        int pos = holder.getBindingAdapterPosition();
        if (pos != RecyclerView.NO_POSITION && pos < itemList.size() && listener != null) {
            listener.onItemChildClick(pos, (NasResFileDvo) itemList.get(pos), view);
        }
        ((LinearLayout) holder.binding.llSwipeForeground).animate().translationX(0f).setDuration(150).start();
    }

    /**
     * Forwards an album image click with the bind-time position; listener must be set.
     */
    public void onDocImageClick(int position, NasDocImageDto data) {

        listener.onItemClick(position, data);
    }

    /**
     * Forwards an album click with the bind-time position; listener must be set.
     */
    public void onPhotoAlbumClick(int position, TaggedEntry data) {

        listener.onItemClick(position, data);
    }

}
