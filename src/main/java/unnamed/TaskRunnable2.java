/*
 * Single Runnable whose kind picks one of many unrelated deferred actions, reading its three
 * Object fields as the arguments that action needs; any kind outside 0 to 18 takes the final
 * WorkManager branch. The shown actions include update checks, deleting local audio or resource
 * files and then rescanning and notifying the UI, forwarding media3 dispatcher events, logging
 * MQTT messages, loading emoji fonts, sharing images, and completing Guava or WorkManager futures.
 * Every cast is unchecked, so the values passed to a constructor must sit in the fields the chosen
 * kind reads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.ServerSideAdInsertionMediaSource;
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.VideoSink;
import androidx.work.WorkRequest;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.collect.ImmutableMap;
import com.hivemq.client.internal.mqtt.handler.disconnect.MqttDisconnectHandler;
import com.hivemq.client.internal.mqtt.handler.subscribe.MqttSubscriptionFlow;
import com.hivemq.client.internal.mqtt.handler.subscribe.MqttSubscriptionHandler;
import com.hivemq.client.internal.mqtt.message.disconnect.MqttDisconnect;
import com.hivemq.client.internal.mqtt.message.subscribe.MqttSubscribe;
import com.hivemq.client.internal.rx.CompletableFlow;
import com.zalsafen.adapter.AudioInfo;
import com.zalsafen.dialog.ScmProgressTask;
import com.zalsafen.nas.AudioPlaybackService;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dao.res.NasResFileDao;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.dev.DevMqttActivity;
import com.zalsafen.nas.views.res.local.ResLocalActivity;
import com.zalsafen.utils.AppUpdateUtils;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRunnable2 implements Runnable {
    public final byte kind; // 0-19: 选择 run() 执行的操作
    public final Object source;
    public final Object payload;
    public final Object target;

    /**
     * This overload stores its first argument in target and its second in source.
     */
    public TaskRunnable2(Object target, Object source, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.payload = payload;
    }

    /**
     * When the second argument's static type is String, Java picks this more specific overload,
     * which stores the first argument as source and the second as target, the reverse of the other
     * constructor.
     */
    public TaskRunnable2(Object source, String target, Object payload, byte kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.payload = payload;
    }

    public TaskRunnable2(ImageViewerActivity source, File imageFile, String fileName) {
        // Fixes kind 8, with the file in payload and its name in target, as case 8 reads them.
        this.kind = 8;
        this.source = source;
        this.payload = imageFile;
        this.target = fileName;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0: target is the String argument, source the update callback and payload
                // the Context for AppUpdateUtils.runCheckUpdate.
                AppUpdateUtils.runCheckUpdate((String) this.target, (AppUpdateUtils.UpdateCallback) this.source, (Context) this.payload);
                break;
            case 1: {
                AudioPlaybackService service = (AudioPlaybackService) this.target;
                AudioInfo info = (AudioInfo) this.source;
                AudioPlayerHolder holder = (AudioPlayerHolder) this.payload;
                int i = AudioPlaybackService.DEFAULT_MODE;
                Handler handler = service.mainHandler;
                File file = new File(info.getDataSource());
                // A file that is already missing counts as deleted, so success is true when it
                // does not exist or when delete() returns true.
                boolean success = !file.exists() || file.delete();
                if (success) {
                    // Only after a successful delete is the path rescanned and UiTask kind 21
                    // posted; the ActionRunnable below is posted in both outcomes, carrying the
                    // success flag.
                    MediaScannerConnection.scanFile(service.getApplicationContext(), new String[]{info.getDataSource()}, null, null);
                    handler.post(new UiTask(service, info, (byte) 21));
                }
                handler.post(new ActionRunnable(holder, success, (byte) 1));
                break;
            }
            // Kinds 2 and 18 pass the same Format and DecoderReuseEvaluation to the audio and the
            // video dispatcher respectively.
            case 2:
                ((AudioRendererEventListener.EventDispatcher) this.target).inputFormatChanged((Format) this.source, (DecoderReuseEvaluation) this.payload);
                break;
            case 3:
                // The sink's error lambda wraps the exception with the sink's input format, which is
                // private in CompositingVideoSinkProvider: no public call, so it stays out (README).
                break;
            case 4: {
                // DefaultSpecialEffectsController's animation effect (internal to androidx.fragment) ends
                // the view transition in its private container and completes the effect: no public
                // call does it, so it stays out (README).
                break;
            }
            case 5: {
                // Kind 5: source is a ListenerHolder whose target is the DevMqttActivity; target
                // holds the topic and payload the message, logged as three lines ending with a
                // separator.
                DevMqttActivity activity = (DevMqttActivity) ((ListenerHolder) this.source).target;
                String topic = (String) this.target;
                String message = (String) this.payload;
                activity.appendLog("收到消息 - 主题: ".concat(topic));
                activity.appendLog("内容: " + message);
                activity.appendLog("------------------------");
                break;
            }
            // Kinds 6 and 9 read the window index and media period id from the dispatcher in
            // target and call the listener in source with them and the payload.
            case 6:
                ((DrmSessionEventListener) this.source).onDrmSessionManagerError(((DrmSessionEventListener.EventDispatcher) this.target).windowIndex, ((DrmSessionEventListener.EventDispatcher) this.target).mediaPeriodId, (Exception) this.payload);
                break;
            case 7: {
                TickerManager tickerManager = (TickerManager) this.target;
                androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback metadataRepo = (androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback) this.source;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.payload;
                try {
                    // A null result from create is turned into an exception so the catch below
                    // reports it the same way as any other failure.
                    androidx.emoji2.text.FontRequestEmojiCompatConfig fontProvider = androidx.emoji2.text.DefaultEmojiCompatConfig.create(tickerManager.context);
                    if (fontProvider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The executor is set (under the loader's lock) before load is called.
                    fontProvider.setLoadingExecutor(executor);
                    // The config's metadata loader is protected in EmojiCompat.Config, so loading it
                    // through a callback that shuts the executor down stays out (README).
                } catch (Throwable e) {
                    // Any failure, including the missing-provider exception, is passed to the
                    // callback's onFailed, and the executor is shut down.
                    metadataRepo.onFailed(e);
                    executor.shutdown();
                }
                break;
            }
            case 8: {
                ImageViewerActivity activity = (ImageViewerActivity) this.source;
                File imageFile = (File) this.payload;
                String fileName = (String) this.target;
                int i = ImageViewerActivity.DEFAULT_FLAG;
                try {
                    // getUriForFile throws if the file lies outside the provider's configured
                    // paths; the catch below turns that into the share-failed message.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    String lower = fileName.toLowerCase();
                    // The type comes from the lower-cased extension: photo.PNG gives image/png,
                    // and an unlisted extension such as .heic falls back to image/jpeg.
                    String mime = lower.endsWith(".png") ? "image/png" : lower.endsWith(".webp") ? "image/webp" : lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".bmp") ? "image/bmp" : "image/jpeg";
                    shareIntent.setType(mime);
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    // Lets the receiving app read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // A chooser titled with the share-via string is started instead of the bare
                    // intent.
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.photo_share_via)));
                } catch (Exception e) {
                    Log.e("ImageViewerActivity", "分享图片失败", e);
                    activity.showErrorText(activity.getString(R.string.photo_share_failed));
                }
                break;
            }
            case 9:
                ((MediaSourceEventListener) this.source).onDownstreamFormatChanged(((MediaSourceEventListener.EventDispatcher) this.target).windowIndex, ((MediaSourceEventListener.EventDispatcher) this.target).mediaPeriodId, (MediaLoadData) this.payload);
                break;
            case 10:
                // HiveMQ MqttDisconnectHandler's private lambda: no public call, so it stays out (README).
                break;
            case 11:
                // HiveMQ MqttSubscriptionHandler's private lambda: no public call, so it stays out (README).
                break;
            case 12:
                // WorkManager Processor's private startWork lambda: no public call, so it stays out (README).
                break;
            case 13: {
                ResLocalActivity activity = (ResLocalActivity) this.source;
                // Kind 13: target is the local path and payload the file's DVO; the repository
                // record is deleted only when the file is gone and a matching entity is found.
                String nativePath = (String) this.target;
                NasResFileDvo fileDO = (NasResFileDvo) this.payload;
                int i = ResLocalActivity.DEFAULT_VALUE;
                File file = new File(nativePath);
                // As in kind 1, a file that is already missing counts as success.
                boolean success = !file.exists() || file.delete();
                if (success) {
                    MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{nativePath}, null, null);
                    NasResFileDao entity = activity.repository.findResFile(fileDO.getId());
                    if (entity != null) {
                        activity.repository.delete(entity);
                    }
                }
                // The result runnable goes to the UI thread whether or not the deletion succeeded.
                activity.runOnUiThread(new ActivityTaskRunnable.ResultRunnable(activity, fileDO, success));
                break;
            }
            case 14:
                // Kind 14 passes the value in source and the Throwable in payload to the progress
                // task in target.
                ScmProgressTask.deliverResultTo((ScmProgressTask) this.target, this.source, (Throwable) this.payload);
                break;
            // Kind 15: source is the ad playback state map and payload the timeline.
            case 15:
                ((ServerSideAdInsertionMediaSource) this.target).setAdPlaybackStates((ImmutableMap) this.source, (Timeline) this.payload);
                break;
            // Kind 16 makes the future in source follow the future in target, transformed
            // asynchronously by the function in payload.
            case 16:
                ((com.google.common.util.concurrent.SettableFuture) this.source).setFuture(Util.transformFutureAsync((com.google.common.util.concurrent.ListenableFuture) this.target, (com.google.common.util.concurrent.AsyncFunction) this.payload));
                break;
            case 17:
                // Util.postOrRunWithCompletion's task: run, then complete the future with the value.
                try {
                    // A cancelled future skips the runnable; otherwise the runnable runs and the
                    // future is set to payload, and anything thrown completes the future
                    // exceptionally instead.
                    if (!((com.google.common.util.concurrent.SettableFuture) this.target).isCancelled()) {
                        ((Runnable) this.source).run();
                        ((com.google.common.util.concurrent.SettableFuture) this.target).set(this.payload);
                    }
                } catch (Throwable e) {
                    ((com.google.common.util.concurrent.SettableFuture) this.target).setException(e);
                }
                break;
            case 18:
                ((VideoRendererEventListener.EventDispatcher) this.target).inputFormatChanged((Format) this.source, (DecoderReuseEvaluation) this.payload);
                break;
            // Any kind not handled above, 19 included, sets the target future to the result of
            // updateWork, called on the WorkManagerImpl in source with the request in payload.
            default:
                ((SettableFuture) this.target).setFuture(((WorkManagerImpl) this.source).updateWork((WorkRequest) this.payload));
                break;
        }
    }
}
