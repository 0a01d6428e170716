/*
 * Shows a full-screen, horizontally swiped set of images in a ViewPager2, with the list filled in
 * one of two modes chosen in onCreate from a ';'-separated text parameter. Three parts (two ids
 * and a local path) start ImageListLoader on a new thread and show delete. Two parts (a folder id
 * and a starting file id) request the folder's images from /NasFolder/Doc through FileListCallback
 * and show favorite. The images, currentPosition, fromDirectory and views fields are shared by all
 * the instance methods, each of which reads currentPosition. When the secret extra is set, the
 * window is marked secure and sharing is hidden.
 */
package com.zalsafen.nas;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.zalsafen.ScmActivity;
import com.zalsafen.adapter.ImageInfo;
import com.zalsafen.nas.dto.app.NasAppPhotoDetailDto;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.utils.ScmUtils;
import com.zalsafen.utils.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.DeferredUiRunnable;
import unnamed.DialogClickListener;
import unnamed.ErrorReporter;
import unnamed.FileListCallback;
import unnamed.ImageListLoader;
import unnamed.ImageViewerClickListener;
import unnamed.ImageViewerHolder;
import unnamed.ImageViewerHolder2;
import unnamed.MultiplexHandler;
import unnamed.PageChangeCallback;
import unnamed.TaskRunnable3;
import unnamed.ViewFinder;
import unnamed.ViewPairHolder;

public class ImageViewerActivity extends ScmActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Backs the pager adapter; each ImageViewerHolder2 made in this class receives this same list.
     * It starts empty.
     */
    public final ArrayList<ImageInfo> images = new ArrayList<>();

    /**
     * Index into images of the image on screen. getFileNameWithExtension and updateHeader expect
     * it to be in range, while deleteCurrentImage and toggleFavorite check the range themselves.
     */
    public int currentPosition;

    /**
     * isSecret comes from the scm_extra_secret extra. fromDirectory is true in the two-part folder
     * mode and false in the three-part local mode, and toggleFavorite sends a request only when it
     * is true.
     */
    public boolean isSecret;
    public boolean fromDirectory;

    /**
     * Holds the id that toggleFavorite last sent to the favorite endpoint.
     */
    public long currentId;
    public List extraImages = new ArrayList<>();

    /**
     * Set once in onCreate after every view lookup succeeds; its fields are cast back to their
     * view types at each use.
     */
    public ViewPairHolder views;

    /**
     * Registered during construction, as the Activity Result API requires; results go to a
     * MultiplexHandler built with this activity.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiplexHandler(this, (byte) 14));

    /**
     * An out-of-range position is ignored. From Android Q on, no dialog is shown. Below Q, the
     * dialog is shown unless checkSelfPermission returns PERMISSION_GRANTED for WRITE_EXTERNAL_STORAGE. The
     * delete itself runs on a new thread.
     */
    public final void deleteCurrentImage() {
        if (currentPosition < 0 || currentPosition >= images.size()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The file is checked first; if it is missing, photo_delete_failed is shown at once
            // and no thread is started.
            final ImageInfo imageInfo = images.get(currentPosition);
            final File file = new File(imageInfo.getPath());
            if (file.exists()) {
                new Thread(new TaskRunnable3(this, file, (byte) 21)).start();
            } else {
                showErrorText(getString(R.string.photo_delete_failed));
            }

            return;
        }

        // Reached only below Q when the permission is not granted. Back presses and outside taps
        // cannot dismiss the dialog, cancel closes it without a request, and allow runs a
        // DialogClickListener built with this activity.
        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.title_storage_permission);
        builder.setMessage(R.string.message_storage_permission_image);
        final AlertDialogBuilder dialogBuilder = builder
                .setPositiveButton(R.string.action_allow, new DialogClickListener(this, (byte) 8))
                .setNegativeButton(R.string.action_cancel, null);
        dialogBuilder.params.cancelable = false;
        dialogBuilder.show();
    }

    /**
     * Returns a name already ending in .jpg, .jpeg, .png, .webp, .gif or .bmp unchanged, keeping
     * its own case, and appends .jpg to any other name. For example, Photo.PNG stays Photo.PNG
     * because the test uses the lowercase copy, scan_01 becomes scan_01.jpg, and notes.txt becomes
     * notes.txt.jpg. currentPosition must be in range.
     */
    public final String getFileNameWithExtension() {
        final ImageInfo imageInfo = images.get(currentPosition);
        final String fileName = imageInfo.getName();

        // 检查文件名是否已经包含扩展名
        final String lowerCaseFileName = fileName.toLowerCase();
        if (lowerCaseFileName.endsWith(".jpg")
                || lowerCaseFileName.endsWith(".jpeg")
                || lowerCaseFileName.endsWith(".png")
                || lowerCaseFileName.endsWith(".webp")
                || lowerCaseFileName.endsWith(".gif")
                || lowerCaseFileName.endsWith(".bmp")) {
            return fileName;
        }

        return fileName.concat(".jpg");
    }

    /**
     * Only folder mode sends a request. When the position is in range and the image's id passes
     * ScmUtils.isValidId, the id is stored in currentId and sent as the id parameter to
     * /NasAppPhotoDetail/Favorite, and the NasAppPhotoDetailDto reply goes to ImageViewerHolder.
     * Local mode, an out-of-range position, a null entry or an invalid id each set the button to
     * ic_favorite_border_24 instead.
     */
    public final void toggleFavorite() {
        if (fromDirectory) {
            if (currentPosition < 0 || currentPosition >= images.size()) {
                ((ImageButton) views.btnFavorite).setImageResource(R.drawable.ic_favorite_border_24);
                return;
            }

            final ImageInfo imageInfo = images.get(currentPosition);
            if (imageInfo != null && ScmUtils.isValidId(imageInfo.getId())) {
                currentId = imageInfo.getId();

                // An exception thrown while building or issuing the request is logged as a warning
                // and not rethrown, and the icon is left as it was.
                try {
                    final HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("id", String.valueOf(currentId));
                    getListAsync("/NasAppPhotoDetail/Favorite", parameters, NasAppPhotoDetailDto.class,
                            new ImageViewerHolder(this)
                    );
                } catch (Exception e) {
                    Log.w("ImageViewerActivity", e);
                }
                return;
            }
        }

        ((ImageButton) views.btnFavorite).setImageResource(R.drawable.ic_favorite_border_24);
    }

    /**
     * Sets a new ImageViewerHolder2 on each call so the pager reflects the current images list.
     * index is copied before the adapter swap. The DeferredUiRunnable that carries it is posted to
     * the pager's queue, so it runs after this call returns and not during it.
     */
    public final void refreshPager() {
        if (images.size() > 0) {
            final int index = currentPosition;
            ((ViewPager2) views.viewPager).setAdapter(new ImageViewerHolder2(this, images));
            ((ViewPager2) views.viewPager).post(new DeferredUiRunnable(this, index, (byte) 0));
        }
        updateHeader();
    }

    /**
     * Shows the current image's name. With two or more images it also shows a one-based position:
     * for currentPosition 2 of 5 images, photo_index_format receives 3 and 5. With one image, GONE
     * removes the index view from the layout.
     */
    public final void updateHeader() {
        final ImageInfo currentImage = images.get(currentPosition);
        ((TextView) views.tvFileName).setText(currentImage.getName());

        int totalImage = images.size();
        if (totalImage > 1) {
            ((TextView) views.tvIndex).setVisibility(View.VISIBLE);
            ((TextView) views.tvIndex).setText(getString(R.string.photo_index_format, currentPosition + 1, totalImage));
        } else {
            ((TextView) views.tvIndex).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call comes before
        // setContentView below. FLAG_FULLSCREEN hides the status bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // 使用 ViewBinding 读取视图实例
        final View view = getLayoutInflater().inflate(R.layout.activity_image_viewer, null, false);
        // missingId holds the id about to be looked up, so a null result falls through to the
        // report at the end naming that id. All twelve views are required.
        int missingId = R.id.bottomBar;
        final LinearLayout bottomBar = (LinearLayout) ViewFinder.findChildViewById(R.id.bottomBar, view);
        if (bottomBar != null) {
            missingId = R.id.btnBack;
            final ImageButton btnBack = (ImageButton) ViewFinder.findChildViewById(R.id.btnBack, view);
            if (btnBack != null) {
                missingId = R.id.btn_delete;
                final ImageButton btnDelete = (ImageButton) ViewFinder.findChildViewById(R.id.btn_delete, view);
                if (btnDelete != null) {
                    missingId = R.id.btn_favorite;
                    final ImageButton btnFavorite = (ImageButton) ViewFinder.findChildViewById(R.id.btn_favorite, view);
                    if (btnFavorite != null) {
                        missingId = R.id.btnNext;
                        final ImageButton btnNext = (ImageButton) ViewFinder.findChildViewById(R.id.btnNext, view);
                        if (btnNext != null) {
                            missingId = R.id.btnPrev;
                            final ImageButton btnPrev = (ImageButton) ViewFinder.findChildViewById(R.id.btnPrev, view);
                            if (btnPrev != null) {
                                missingId = R.id.btnRotate;
                                final ImageButton btnRotate = (ImageButton) ViewFinder.findChildViewById(R.id.btnRotate, view);
                                if (btnRotate != null) {
                                    missingId = R.id.btnShare;
                                    final ImageButton btnShare = (ImageButton) ViewFinder.findChildViewById(R.id.btnShare, view);
                                    if (btnShare != null) {
                                        missingId = R.id.topBar;
                                        final LinearLayout topBar = (LinearLayout) ViewFinder.findChildViewById(R.id.topBar, view);
                                        if (topBar != null) {
                                            missingId = R.id.tvFileName;
                                            final TextView tvFileName = (TextView) ViewFinder.findChildViewById(R.id.tvFileName, view);
                                            if (tvFileName != null) {
                                                missingId = R.id.tvIndex;
                                                final TextView tvIndex = (TextView) ViewFinder.findChildViewById(R.id.tvIndex, view);
                                                if (tvIndex != null) {
                                                    missingId = R.id.viewPager;
                                                    final ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildViewById(R.id.viewPager, view);
                                                    if (viewPager != null) {
                                                        // The inflated root must be a FrameLayout.
                                                        // ViewPairHolder is built with 0 and then filled
                                                        // field by field.
                                                        final FrameLayout root = (FrameLayout) view;
                                                        final ViewPairHolder holder = new ViewPairHolder(0);
                                                        holder.bottomBar = bottomBar;
                                                        holder.btnBack = btnBack;
                                                        holder.btnDelete = btnDelete;
                                                        holder.btnFavorite = btnFavorite;
                                                        holder.btnNext = btnNext;
                                                        holder.btnPrev = btnPrev;
                                                        holder.btnRotate = btnRotate;
                                                        holder.btnShare = btnShare;
                                                        holder.topBar = topBar;
                                                        holder.tvFileName = tvFileName;
                                                        holder.tvIndex = tvIndex;
                                                        holder.viewPager = viewPager;
                                                        views = holder;
                                                        setContentView(root);

                                                        // FLAG_SECURE keeps the window's content out of
                                                        // screenshots and off non-secure displays, and it is
                                                        // set before any image loading starts below.
                                                        isSecret = getIntent().getBooleanExtra("scm_extra_secret", false);
                                                        if (isSecret) {
                                                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                                                        }

                                                        // 返回
                                                        ((ImageButton) views.btnBack).setOnClickListener(new ImageViewerClickListener(this, (byte) 0));

                                                        // ViewPager 列表滑动
                                                        ((ViewPager2) views.viewPager).setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                                                        ((ViewPager2) views.viewPager).setAdapter(new ImageViewerHolder2(this, images));
                                                        ((ViewPager2) views.viewPager).registerOnPageChangeCallback(new PageChangeCallback(this));

                                                        // 本地浏览单幅图像
                                                        ((ImageButton) views.btnNext).setOnClickListener(new ImageViewerClickListener(this, (byte) 2));
                                                        ((ImageButton) views.btnPrev).setOnClickListener(new ImageViewerClickListener(this, (byte) 1));

                                                        // 图片操作
                                                        ((ImageButton) views.btnRotate).setOnClickListener(new ImageViewerClickListener(this, (byte) 3));
                                                        ((ImageButton) views.btnShare).setOnClickListener(new ImageViewerClickListener(this, (byte) 4));

                                                        // 对加密图像禁止分享
                                                        if (isSecret) {
                                                            ((ImageButton) views.btnShare).setVisibility(View.GONE);
                                                        }

                                                        // 收藏删除
                                                        ((ImageButton) views.btnDelete).setOnClickListener(new ImageViewerClickListener(this, (byte) 5));
                                                        ((ImageButton) views.btnFavorite).setOnClickListener(new ImageViewerClickListener(this, (byte) 6));

                                                        // By this point every listener is wired. Missing or
                                                        // blank text, or text that splits into a single
                                                        // part, returns with the images list still empty.
                                                        final String text = getTextParam(null);
                                                        if (TextUtils.isNullOrBlank(text)) {
                                                            Log.d("ImageViewerActivity", "请求参数为空！");
                                                            return;// 没有参数简单返回即可
                                                        }

                                                        // The number of parts selects the mode. For example,
                                                        // 12;345;/storage/a.jpg gives local mode with ids 12
                                                        // and 345 and that path, while 12;345 gives folder
                                                        // mode with folder 12 and starting file 345. Counts
                                                        // other than one, two or three are only logged.
                                                        final String[] params = TextUtils.split(text, ';');
                                                        if (params.length == 1) {
                                                            return;// 仅单一参数简单返回即可
                                                        }

                                                        if (params.length == 3) {
                                                            // 单图参数为：上级目录ID;资源文件ID;本地全路径

                                                            fromDirectory = false;// 属于单一文件类型

                                                            // Each part must pass TextUtils.isLong before
                                                            // Long.parseLong runs, so a non-numeric part ends
                                                            // onCreate with a log line rather than a
                                                            // NumberFormatException.
                                                            final String idText1 = params[0];
                                                            if (!TextUtils.isLong(idText1)) {
                                                                Log.d("ImageViewerActivity", "无效的上级目录ID");
                                                                return;
                                                            }
                                                            final long fileId = Long.parseLong(idText1);
                                                            final String idText2 = params[1];
                                                            if (!TextUtils.isLong(idText2)) {
                                                                Log.d("ImageViewerActivity", "无效的资源文件ID");
                                                                return;
                                                            }
                                                            final long downloadId = Long.parseLong(idText2);

                                                            final String localPath = params[2];
                                                            if (TextUtils.isNullOrBlank(localPath)) {
                                                                Log.d("ImageViewerActivity", "本地路径不能为空");
                                                                return;
                                                            }

                                                            // Loading runs on its own thread with both ids and
                                                            // the path, and onCreate does not wait for it. In
                                                            // this mode delete is shown and favorite is hidden.
                                                            new Thread(new ImageListLoader(this, fileId, downloadId, localPath)).start();

                                                            ((ImageButton) views.btnFavorite).setVisibility(View.GONE);
                                                            ((ImageButton) views.btnDelete).setVisibility(View.VISIBLE);
                                                        } else if (params.length == 2) {
                                                            // 相册参数为：目录ID;开始ID
                                                            fromDirectory = true;// 属于远程目录文件类型

                                                            // Same checks as the local branch; here the two
                                                            // parts are the folder id and the file to start
                                                            // from.
                                                            final String idText1 = params[0];
                                                            if (!TextUtils.isLong(idText1)) {
                                                                Log.d("ImageViewerActivity", "无效的上级目录ID");
                                                                return;
                                                            }
                                                            final long folderId = Long.parseLong(idText1);
                                                            final String idText2 = params[1];
                                                            if (!TextUtils.isLong(idText2)) {
                                                                Log.d("ImageViewerActivity", "无效的资源文件ID");
                                                                return;
                                                            }
                                                            final long fileId = Long.parseLong(idText2);

                                                            // All values are sent as strings, asking for page 0
                                                            // with a limit of 100. The reply is parsed as
                                                            // NasResFileResultDto and handed to a
                                                            // FileListCallback built with this activity and the
                                                            // starting file id.
                                                            final HashMap<String, String> parameters = new HashMap<>();
                                                            parameters.put("dir_id", String.valueOf(folderId));
                                                            parameters.put("kind", String.valueOf(41));// 相册显示
                                                            parameters.put("page", "0");// 默认从第0页开始
                                                            parameters.put("limit", "100");// 首次获取页面100张
                                                            getDataAsync("/NasFolder/Doc", parameters, NasResFileResultDto.class,
                                                                    new FileListCallback(this, fileId)
                                                            );

                                                            ((ImageButton) views.btnFavorite).setVisibility(View.VISIBLE);
                                                            ((ImageButton) views.btnDelete).setVisibility(View.GONE);
                                                        } else {
                                                            Log.d("ImageViewerActivity", "无效的请求参数！");
                                                        }
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only when a view lookup returned null, since every other path returns earlier.
        // getResourceName gives the full name of the failing id for the report.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled. On a grant, deleteCurrentImage runs again and this
        // time passes its permission check. An empty or denied result shows photo_delete_failed.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                deleteCurrentImage();
            } else {
                showErrorText(getString(R.string.photo_delete_failed));
            }
        }
    }
}
