/*
 * Runnable that takes an integer kind and two untyped arguments and, when run, performs one of
 * several unrelated jobs chosen by that kind. The jobs are: forwarding a string to the query
 * interception helper, reacting to a changed signed-in user in a sync engine, scrolling a layout
 * manager, passing an event to its handler, turning a barcode scan into a result intent for the
 * capturing activity, and requesting a camera preview. Only the kind gives the two fields their
 * meaning, so each case casts them to the types it expects.
 */
package androidx.room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import androidx.compose.ui.viewinterop.a_2;
import androidx.recyclerview.widget.LinearSmoothScroller;

import auth.User;

import camera.CameraInstance;
import camera.PreviewCallback;

import collection.ImmutableSet;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.b_2;
import com.journeyapps.barcodescanner.a_2$a;
import com.syvinor.shake.internal.helpers.SpeedyLinearLayoutManager;

import decode.DecodedResult;
import decode.MetadataKey;

import events.Event;
import events.EventHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import keys.DocumentKey;

import local.LocalStore;

import log.Logger;

import model.Mutation;
import model.MutationBatch;

import remote.RemoteStore;

import scan.RawImage;
import scan.ScanResult;
import scan.SourceData;

import sync.CallbackRunnable;
import sync.DatabaseClient;
import sync.SyncEngine;

import util.Assert;

public final class f_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public f_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                QueryInterceptorDatabase.o((QueryInterceptorDatabase) this.b, (String) this.c);
                return;
            case 1: {
                DatabaseClient client = (DatabaseClient) this.b;
                User user = (User) this.c;
                // Fails fast if the client's sync engine has not been created yet, since every
                // later step goes through it.
                Assert.check(client.syncEngine != null, "SyncEngine not yet initialized");
                Logger.log(1, "FirestoreClient", "Credential changed. Current user: %s", user.id);
                SyncEngine syncEngine = client.syncEngine;
                // Equality is checked before the field is overwritten. If the user is the same,
                // the local reset is skipped, but the stream restart below can still happen.
                boolean userChanged = !syncEngine.currentUser.equals(user);
                syncEngine.currentUser = user;
                if (userChanged) {
                    HashMap pendingTasks = syncEngine.pendingTasks;
                    Iterator it = pendingTasks.entrySet().iterator();
                    while (it.hasNext()) {
                        // Every task still pending under the previous user is failed with a new
                        // exception. The map is then cleared, so no task is settled twice.
                        for (TaskCompletionSource source : (List<TaskCompletionSource>) ((Map.Entry) it.next()).getValue()) {
                            b_2.a_2 code = b_2.a_2.OK;
                            source.setException(new b_2());
                        }
                    }
                    pendingTasks.clear();
                    LocalStore localStore = syncEngine.localStore;
                    // Batches are read both before and after the store switches user. The affected
                    // keys are those with pending mutations under either user.
                    List<MutationBatch> batchesBefore = localStore.mutationQueue.getAllBatches();
                    localStore.handleUserChange(user);
                    com.google.crypto.tink.shaded.protobuf.o_2 persistence = localStore.persistence;
                    // The persistence layer runs the named index-manager and mutation-queue
                    // startup steps, in that order, before the new user's batches are read.
                    persistence.I("Start IndexManager", new a_2(localStore, 5));
                    persistence.I("Start MutationQueue", new androidx.core.app.a_2(localStore, 5));
                    List<MutationBatch> batchesAfter = localStore.mutationQueue.getAllBatches();
                    // Keys from every mutation in both lists are inserted into an initially empty
                    // set. For example, old batches touching A and B and new ones touching B and C
                    // give {A, B, C}.
                    ImmutableSet changedKeys = DocumentKey.EMPTY_SET;
                    Iterator batchLists = Arrays.asList(new List[]{batchesBefore, batchesAfter}).iterator();
                    while (batchLists.hasNext()) {
                        Iterator batches = ((List) batchLists.next()).iterator();
                        while (batches.hasNext()) {
                            for (Mutation mutation : ((MutationBatch) batches.next()).mutations) {
                                changedKeys = changedKeys.insert(mutation.key);
                            }
                        }
                    }
                    // Documents for every changed key are re-read from the local view and applied
                    // as changes, with no remote event attached.
                    syncEngine.applyChanges(localStore.localDocuments.getDocuments(changedKeys), null);
                }
                RemoteStore remoteStore = syncEngine.remoteStore;
                // Streams are restarted only if the remote store has already started. A store that
                // hasn't started is left alone.
                if (remoteStore.started) {
                    Logger.log(1, "RemoteStore", "Restarting streams for new credential.");
                    remoteStore.restartStreams();
                }
                return;
            }
            case 2:
            // Kind 2 and every kind not listed share this scroll action.
            default:
                SpeedyLinearLayoutManager.b((SpeedyLinearLayoutManager) this.b, (LinearSmoothScroller) this.c);
                return;
            case 3:
                ((EventHandler) this.b).handle((Event) this.c);
                return;
            case 4: {
                a_2$a scanCallback = (a_2$a) this.b;
                ScanResult scanResult = (ScanResult) this.c;
                com.journeyapps.barcodescanner.a_2 capture = scanCallback.this$0;
                Activity activity = capture.a;
                String imagePath = null;
                // The frame is saved as an image only when the capture object's d flag is set.
                // Otherwise no image-path extra is added.
                if (capture.d) {
                    SourceData sourceData = scanResult.sourceData;
                    RawImage rawImage = sourceData.image;
                    int width = rawImage.width;
                    int height = rawImage.height;
                    Rect rect = new Rect(0, 0, width, height);
                    YuvImage yuvImage = new YuvImage(rawImage.data, sourceData.imageFormat, rawImage.width, rawImage.height, null);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The raw YUV frame is encoded to JPEG at quality 90 over its full bounds. It
                    // is then decoded with inSampleSize 2, which halves each side, so a 640x480
                    // frame becomes a 320x240 bitmap.
                    yuvImage.compressToJpeg(rect, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    int rotation = sourceData.rotation;
                    // Rotation is applied only when it is nonzero. It produces a new bitmap turned
                    // by that many degrees.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    try {
                        // The bitmap is written to a fresh temp file in the activity's cache
                        // directory at JPEG quality 100. On an IOException a warning is logged and
                        // the intent is sent without an image path.
                        File tempFile = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        imagePath = tempFile.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("a", "Unable to create temporary file and store bitmap! " + e);
                    }
                }
                // The intent always carries the decoded text and the format name. The other extras
                // are added only when present.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", scanResult.result.text);
                DecodedResult result = scanResult.result;
                intent.putExtra("SCAN_RESULT_FORMAT", result.format.toString());
                byte[] rawBytes = result.rawBytes;
                // Raw bytes are attached only when the array is non-null and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map map = result.metadata;
                if (map != null) {
                    MetadataKey extensionKey = MetadataKey.UPC_EAN_EXTENSION;
                    if (map.containsKey(extensionKey)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", map.get(extensionKey).toString());
                    }
                    Number number = (Number) map.get(MetadataKey.ORIENTATION);
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    String str = (String) map.get(MetadataKey.ERROR_CORRECTION_LEVEL);
                    if (str != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", str);
                    }
                    Iterable iterable = (Iterable) map.get(MetadataKey.BYTE_SEGMENTS);
                    if (iterable != null) {
                        int segmentIndex = 0;
                        // Each byte segment gets its own extra with a running index suffix:
                        // SCAN_RESULT_BYTE_SEGMENTS_0, then _1, and so on.
                        for (byte[] segment : (Iterable<byte[]>) iterable) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, segment);
                            segmentIndex++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // The activity's result is set before the capture object's a() is called.
                activity.setResult(-1, intent);
                capture.a();
                return;
            }
            case 5: {
                CameraInstance cameraInstance = (CameraInstance) this.b;
                PreviewCallback previewCallback = (PreviewCallback) this.c;
                // A closed camera only logs the request. An open one queues a kind-5 callback
                // runnable on the camera thread, so the preview request runs there and not on the
                // calling thread.
                if (!cameraInstance.open) {
                    Log.d("d", "Camera is closed, not requesting preview");
                } else {
                    cameraInstance.cameraThread.enqueue(new CallbackRunnable(5, cameraInstance, previewCallback));
                }
                return;
            }
        }
    }
}
