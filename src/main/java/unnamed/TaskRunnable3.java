/*
 * Carries one small deferred task as a Runnable. An opcode byte fixed at construction picks the
 * branch, and a target and an argument object supply the data, which that branch casts to its own
 * types. The branches add folders, refresh paged file lists in the document activities, write MQTT
 * log lines, and forward values to constraint, audio and download listeners. Others save or delete
 * images off the main thread and report back through runOnUiThread, or log and rethrow a fragment
 * strict-mode violation. Several opcodes return at once. Objects that do not fit the opcode fail
 * with a ClassCastException when run executes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.strictmode.Violation;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider;
import androidx.media3.exoplayer.video.VideoSink;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.hivemq.client.internal.mqtt.handler.auth.MqttConnectAuthHandler;
import com.hivemq.client.internal.mqtt.handler.auth.MqttReAuthHandler;
import com.hivemq.client.internal.mqtt.handler.disconnect.MqttDisconnectEvent;
import com.hivemq.client.internal.mqtt.handler.publish.incoming.MqttGlobalIncomingPublishFlow;
import com.hivemq.client.internal.mqtt.handler.subscribe.MqttSubscriptionHandler;
import com.hivemq.client.internal.mqtt.message.connect.connack.MqttConnAck;
import com.hivemq.client.internal.mqtt.message.disconnect.MqttDisconnect;
import com.hivemq.client.internal.rx.CompletableFlow;
import com.zalsafen.adapter.ScmScrollAdapter;
import com.zalsafen.nas.ImageViewerActivity;
import com.zalsafen.nas.R;
import com.zalsafen.nas.dto.res.NasResFileDto;
import com.zalsafen.nas.dto.res.NasResFileResultDto;
import com.zalsafen.nas.dvo.cfg.NasCfgFolderDvo;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.cfg.folder.CfgFolderFragment;
import com.zalsafen.nas.views.dev.DevMqttActivity;
import com.zalsafen.nas.views.doc.archive.DocArchiveActivity;
import com.zalsafen.nas.views.doc.audio.DocAudioActivity;
import com.zalsafen.nas.views.doc.image.DocImageActivity;
import com.zalsafen.nas.views.doc.office.DocOfficeActivity;
import com.zalsafen.nas.views.doc.text.DocTextActivity;
import com.zalsafen.nas.views.doc.video.DocVideoActivity;
import com.zalsafen.nas.views.home.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TaskRunnable3 implements Runnable {
    /**
     * Selects the branch in run and never changes after construction.
     */
    public final byte byte_opcode;
    /**
     * The meaning of target and argument depends entirely on the opcode. Depending on the case
     * they are a fragment, an activity, a listener list, a file, a bitmap or a string.
     */
    public final Object object_target;
    public final Object object_argument;
    /**
     * Shortcut for opcode 5: run later passes rct and view to
     * ViewBoundsHelper.setBackgroundBounds.
     */
    public TaskRunnable3(ViewBoundsHelper g, View view, Rect rct) {
        this.byte_opcode = 5;
        this.object_target = view;
        this.object_argument = rct;
    }
    /**
     * General form. b must match the types that the chosen case casts to; for example, b 10 needs
     * a DocArchiveActivity as view and a NasResFileResultDto or null as rct.
     */
    public TaskRunnable3(Object view, Object rct, byte b) {
        this.byte_opcode = b;
        this.object_target = view;
        this.object_argument = rct;
    }

    @Override
    public final void run() {
         byte opcode = this.byte_opcode;
         Object argument = this.object_argument;
         Object target = this.object_target;
         switch (opcode) {
            // Adds one folder and then redraws the whole list. Like any adapter change, this
            // belongs on the main thread.
            case 0: {
               CfgFolderFragment fragment = (CfgFolderFragment)target;
               fragment.folderAdapter.add((NasCfgFolderDvo)argument);
               fragment.folderAdapter.notifyDataSetChanged();
               return;
            }
            case 1:
               // CompositingVideoSinkProvider's private lambda b tells the listener about its private sink;
               // no public call does the same, so it stays out (README).
               return;
            // Target is the listener list and argument the tracker. getState is read again for
            // each listener, and the listeners are notified in list order.
            case 2:
               for (Object listener : (List)target) {
                  ((androidx.work.impl.constraints.ConstraintListener)listener).onConstraintChanged(((ConstraintTracker)argument).getState());
               }
               return;
            case 3:
               // ConstraintTrackingWorker's lambda sets its private result future: no public call, so it stays out (README).
               return;
            // Target is the listener and argument the released track's configuration; case 17
            // takes its pair in the opposite roles.
            case 4:
               ((AudioSink.Listener)target).onAudioTrackReleased((AudioSink.AudioTrackConfig)argument);
               return;
            case 5:
               // The rect goes first and the view second, matching the helper's parameter order.
               ViewBoundsHelper.setBackgroundBounds((Rect)argument, (View)target);
               return;
            case 6: {
               Object operation = argument;
               // DefaultSpecialEffectsController.TransitionEffect (internal to androidx.fragment) completes
               // its operation here; no public call does it, so that step stays out (README).
               // Level 2 matches Log.VERBOSE, the level of the Log.v call below. The message is
               // built only when this check passes.
               if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                  StringBuilder message = new StringBuilder("Transition for operation ");
                  message.append(operation);
                  message.append(" has completed");
                  Log.v("FragmentManager", message.toString());
               }

               return;
            }
            // Appends the raw string to the log view, then queues the byte-28 GameOverRunnable on
            // the scroll view. That runnable runs after this task returns rather than inside it.
            case 7: {
               DevMqttActivity activity = (DevMqttActivity)target;
               activity.logTextView.append((String)argument);
               activity.logScrollView.post(new GameOverRunnable(activity, (byte)28));
               return;
            }
            // Target is a holder whose own target field is the activity. If the throwable has no
            // message, string concatenation writes the text null into the log line. The 0 passed
            // to makeText is Toast.LENGTH_SHORT.
            case 8: {
               ListenerHolder callback = (ListenerHolder)target;
               Throwable error = (Throwable)argument;
               DevMqttActivity activity = (DevMqttActivity)callback.target;
               String message = "连接丢失: " + error.getMessage();
               activity.appendLog(message);
               Toast.makeText(activity, R.string.toast_mqtt_connection_lost, 0).show();
               return;
            }
            case 9: {
               // androidx.lifecycle.DispatchQueue's enqueue (offer to its private queue, then drainQueue)
               // is private in the library; no public call enqueues, so it stays out (README).
               return;
            }
            // Handles one page of archive results. A null or empty page ends paging: hasMore
            // becomes false and endLoading gets true. Otherwise the blank-path filter, the adapter
            // additions and a single redraw follow.
            case 10: {
               DocArchiveActivity activity = (DocArchiveActivity)target;
               NasResFileResultDto result = (NasResFileResultDto)argument;
               if (result != null && !result.isEmpty()) {
                  ScmScrollAdapter loader = activity.pageLoader;
                  boolean hasMore;
                  hasMoreCheck: {
                     // hasMore stays true only while totalPages exceeds the loader's page index.
                     // For example, totalPages 3 with index 2 allows another fetch, and index 3
                     // does not.
                     if (result.totalPages > loader.getPageIndex()) {
                        hasMore = true;
                        break hasMoreCheck;
                     }

                     hasMore = false;
                  }

                  loader.setHasMore(hasMore);
                  Iterator iterator = result.items.iterator();

                  while(iterator.hasNext()) {
                     NasResFileDto dto = (NasResFileDto)iterator.next();
                     // Items with a blank path are dropped. Each remaining item is turned into a
                     // display object and has its icon set before it is added.
                     if (!ViewFinder.isBlank(dto.path)) {
                        NasResFileDvo dvo = NasResFileDvo.fromDto(dto);
                        dvo.changeIcon();
                        activity.fileAdapter.add(dvo);
                     }
                  }

                  // Loading ends with false on this branch and with true on the empty branch. The
                  // adapter is told about all new rows with one call after the loop, not once per
                  // row.
                  activity.pageLoader.endLoading(false);
                  activity.fileAdapter.notifyDataSetChanged();
               } else {
                  activity.pageLoader.setHasMore(false);
                  activity.pageLoader.endLoading(true);
               }

               return;
            }
            // Same paging steps as case 10, for the audio list and its adapter.
            case 11: {
               DocAudioActivity activity = (DocAudioActivity)target;
               NasResFileResultDto result = (NasResFileResultDto)argument;
               if (result != null && !result.isEmpty()) {
                  ScmScrollAdapter loader = activity.pageLoader;
                  boolean hasMore;
                  hasMoreCheck: {
                     if (result.totalPages > loader.getPageIndex()) {
                        hasMore = true;
                        break hasMoreCheck;
                     }

                     hasMore = false;
                  }

                  loader.setHasMore(hasMore);
                  Iterator iterator = result.items.iterator();

                  while(iterator.hasNext()) {
                     NasResFileDto dto = (NasResFileDto)iterator.next();
                     if (!ViewFinder.isBlank(dto.path)) {
                        NasResFileDvo dvo = NasResFileDvo.fromDto(dto);
                        dvo.changeIcon();
                        activity.adapter.add(dvo);
                     }
                  }

                  activity.pageLoader.endLoading(false);
                  activity.adapter.notifyDataSetChanged();
               } else {
                  activity.pageLoader.setHasMore(false);
                  activity.pageLoader.endLoading(true);
               }

               return;
            }
            // Same paging steps as case 10, for the image list and its adapter.
            case 12: {
               DocImageActivity activity = (DocImageActivity)target;
               NasResFileResultDto result = (NasResFileResultDto)argument;
               if (result != null && !result.isEmpty()) {
                  ScmScrollAdapter loader = activity.pageLoader;
                  boolean hasMore;
                  hasMoreCheck: {
                     if (result.totalPages > loader.getPageIndex()) {
                        hasMore = true;
                        break hasMoreCheck;
                     }

                     hasMore = false;
                  }

                  loader.setHasMore(hasMore);
                  Iterator iterator = result.items.iterator();

                  while(iterator.hasNext()) {
                     NasResFileDto dto = (NasResFileDto)iterator.next();
                     if (!ViewFinder.isBlank(dto.path)) {
                        NasResFileDvo dvo = NasResFileDvo.fromDto(dto);
                        dvo.changeIcon();
                        activity.adapter.add(dvo);
                     }
                  }

                  activity.pageLoader.endLoading(false);
                  activity.adapter.notifyDataSetChanged();
               } else {
                  activity.pageLoader.setHasMore(false);
                  activity.pageLoader.endLoading(true);
               }

               return;
            }
            // Same paging steps as case 10, for the office-document list and its adapter.
            case 13: {
               DocOfficeActivity activity = (DocOfficeActivity)target;
               NasResFileResultDto result = (NasResFileResultDto)argument;
               if (result != null && !result.isEmpty()) {
                  ScmScrollAdapter loader = activity.pageLoader;
                  boolean hasMore;
                  hasMoreCheck: {
                     if (result.totalPages > loader.getPageIndex()) {
                        hasMore = true;
                        break hasMoreCheck;
                     }

                     hasMore = false;
                  }

                  loader.setHasMore(hasMore);
                  Iterator iterator = result.items.iterator();

                  while(iterator.hasNext()) {
                     NasResFileDto dto = (NasResFileDto)iterator.next();
                     if (!ViewFinder.isBlank(dto.path)) {
                        NasResFileDvo dvo = NasResFileDvo.fromDto(dto);
                        dvo.changeIcon();
                        activity.adapter.add(dvo);
                     }
                  }

                  activity.pageLoader.endLoading(false);
                  activity.adapter.notifyDataSetChanged();
               } else {
                  activity.pageLoader.setHasMore(false);
                  activity.pageLoader.endLoading(true);
               }

               return;
            }
            // Same paging steps as case 10, for the text-document list and its adapter.
            case 14: {
               DocTextActivity activity = (DocTextActivity)target;
               NasResFileResultDto result = (NasResFileResultDto)argument;
               if (result != null && !result.isEmpty()) {
                  ScmScrollAdapter loader = activity.pageLoader;
                  boolean hasMore;
                  hasMoreCheck: {
                     if (result.totalPages > loader.getPageIndex()) {
                        hasMore = true;
                        break hasMoreCheck;
                     }

                     hasMore = false;
                  }

                  loader.setHasMore(hasMore);
                  Iterator iterator = result.items.iterator();

                  while(iterator.hasNext()) {
                     NasResFileDto dto = (NasResFileDto)iterator.next();
                     if (!ViewFinder.isBlank(dto.path)) {
                        NasResFileDvo dvo = NasResFileDvo.fromDto(dto);
                        dvo.changeIcon();
                        activity.adapter.add(dvo);
                     }
                  }

                  activity.pageLoader.endLoading(false);
                  activity.adapter.notifyDataSetChanged();
               } else {
                  activity.pageLoader.setHasMore(false);
                  activity.pageLoader.endLoading(true);
               }

               return;
            }
            // Same paging steps as case 10, but this activity's loader field is paginator rather
            // than pageLoader.
            case 15: {
               DocVideoActivity activity = (DocVideoActivity)target;
               NasResFileResultDto result = (NasResFileResultDto)argument;
               if (result != null && !result.isEmpty()) {
                  ScmScrollAdapter loader = activity.paginator;
                  boolean hasMore;
                  hasMoreCheck: {
                     if (result.totalPages > loader.getPageIndex()) {
                        hasMore = true;
                        break hasMoreCheck;
                     }

                     hasMore = false;
                  }

                  loader.setHasMore(hasMore);
                  Iterator iterator = result.items.iterator();

                  while(iterator.hasNext()) {
                     NasResFileDto dto = (NasResFileDto)iterator.next();
                     if (!ViewFinder.isBlank(dto.path)) {
                        NasResFileDvo dvo = NasResFileDvo.fromDto(dto);
                        dvo.changeIcon();
                        activity.adapter.add(dvo);
                     }
                  }

                  activity.paginator.endLoading(false);
                  activity.adapter.notifyDataSetChanged();
               } else {
                  activity.paginator.setHasMore(false);
                  activity.paginator.endLoading(true);
               }

               return;
            }
            case 16:
               // DownloadHelper's onPrepareError lambda reads its private callback: no public call, so it stays out (README).
               return;
            // Argument is the callback and target the helper being reported as prepared, so
            // callers must pass them in that order.
            case 17:
               ((DownloadHelper.Callback)argument).onPrepared((DownloadHelper)target);
               return;
            // Target is the policy source text and argument the violation. The violation is logged
            // with the source appended, then thrown on the thread running this task, so this
            // opcode never returns normally.
            case 18: {
               String source = (String)target;
               Violation violation = (Violation)argument;
               Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ".concat(source), violation);
               throw violation;
            }
            // showTicker runs only while the fragment still has a binding; otherwise the list is
            // discarded.
            case 19: {
               HomeFragment fragment = (HomeFragment)target;
               List items = (List)argument;
               if (fragment.binding != null) {
                  fragment.showTicker(items);
               }

               return;
            }
            // Writes the bitmap into a shared_images folder under the app's external files
            // directory, using the activity's current file name. The file and name then go to a
            // main-thread task; any failure goes to a main-thread error task instead.
            case 20: {
               ImageViewerActivity activity = (ImageViewerActivity)target;
               Bitmap bitmap = (Bitmap)argument;

               try {
                  File directory = new File(activity.getExternalFilesDir((String)null), "shared_images");
                  // The result of mkdirs is not checked. If the folder still does not exist,
                  // opening the stream throws, and the catch below handles it.
                  if (!directory.exists()) {
                     directory.mkdirs();
                  }

                  String fileName = activity.getFileNameWithExtension();
                  File file = new File(directory, fileName);
                  FileOutputStream stream = new FileOutputStream(file);
                  String lowerName = fileName.toLowerCase();
                  Bitmap.CompressFormat format;
                  // The format follows the name's extension, ignoring case. For example, photo.PNG
                  // gives PNG, pic.webp gives WEBP, and anything else, including .jpg or no
                  // extension, gives JPEG.
                  if (lowerName.endsWith(".png")) {
                     format = Bitmap.CompressFormat.PNG;
                  } else if (lowerName.endsWith(".webp")) {
                     format = Bitmap.CompressFormat.WEBP;
                  } else {
                     format = Bitmap.CompressFormat.JPEG;
                  }

                  try {
                     // Quality 95 affects JPEG and WEBP; PNG is lossless and ignores it. The
                     // finally block closes the stream even if compress throws.
                     bitmap.compress(format, 95, stream);
                  } finally {
                     stream.close();
                  }
                  // Runs only after the stream is closed, so the file is complete when the success
                  // task reads it.
                  activity.runOnUiThread(new TaskRunnable2(activity, file, fileName));
               } catch (Exception e) {
                  Log.e("ImageViewerActivity", "分享图片失败", e);
                  activity.runOnUiThread(new AnimationEndAction(activity, (byte)7));
               }
               return;
            }
            // Deletes the file. Only on success is the media scanner asked to rescan that path,
            // with null MIME types and no callback, so the system media index sees the change.
            // Byte 0 then reports success on the main thread, and byte 1 reports a failed delete.
            case 21: {
               ImageViewerActivity activity = (ImageViewerActivity)target;
               File file = (File)argument;
               if (file.delete()) {
                  MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{file.getAbsolutePath()}, (String[])null, (MediaScannerConnection.OnScanCompletedListener)null);
                  activity.runOnUiThread(new AnimationEndAction(activity, (byte)0));
               } else {
                  activity.runOnUiThread(new AnimationEndAction(activity, (byte)1));
               }

               return;
            }
            // A null list is replaced by an empty one, so extraImages is never null afterwards.
            // The favourite icon is filled only when at least one image is present, and shows the
            // border icon for an empty list.
            case 22: {
               ImageViewerHolder holder = (ImageViewerHolder)target;
               List images = (List)argument;
               holder.activity.extraImages = images != null ? images : new ArrayList();
               ((ImageButton)holder.activity.views.btnFavorite).setImageResource(!holder.activity.extraImages.isEmpty() ? R.drawable.ic_favorite_filled_24 : R.drawable.ic_favorite_border_24);
               return;
            }
            case 23:
               // HiveMQ MqttConnectAuthHandler's private lambda: no public call, so it stays out (README).
               return;
            case 24:
               // HiveMQ MqttConnectAuthHandler's private lambda: no public call, so it stays out (README).
               return;
            case 25:
               // HiveMQ MqttReAuthHandler's private lambda: no public call, so it stays out (README).
               return;
            case 26:
               // HiveMQ MqttReAuthHandler's private lambda: no public call, so it stays out (README).
               return;
            case 27:
               // HiveMQ MqttReAuthHandler's private lambda: no public call, so it stays out (README).
               return;
            case 28:
               // HiveMQ MqttReAuthHandler's private lambda: no public call, so it stays out (README).
               return;
            default:
               // HiveMQ MqttSubscriptionHandler's private lambda: no public call, so it stays out (README).
         }
    }
}
