/*
 * Saves images into the shared image collection through MediaStore, under DCIM/xflm, with a
 * millisecond-timestamp .jpg name. saveBitmap checks the write-storage permission first; when it
 * is missing, an explanation popup is shown and only a confirmed popup leads to the permission
 * request. The result of that request reaches ResultConsumer, which writes the bitmap.
 * copyFileToGallery skips the permission step and streams an existing file into a new MediaStore
 * entry, and both paths report success or failure with a Toast.
 */
package app.util.misc;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import androidx.fragment.app.FragmentActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import widget.popup.PrivacyPopup;
import org.jetbrains.anko.AsyncKt;

public final class PhotoSaver {
    public static final PhotoSaver INSTANCE = new PhotoSaver();

    private PhotoSaver() {
    }

    public static void saveBitmap(final Bitmap bitmap, final FragmentActivity activity) {
        boolean hasStoragePerm;
        RxPermissions rxPermissions = new RxPermissions(activity);
        hasStoragePerm = rxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE");
        if (hasStoragePerm) {
            // Even when permission is already granted, the request still runs, so saving always
            // goes through the same subscriber.
            requestPermissionAndSave(rxPermissions, bitmap, activity);
        } else {
            // 先弹出说明弹窗，确认后再申请存储权限
            PrivacyPopup popup = new PrivacyPopup(activity);
            // The popup's answer arrives in PermissionCallback, and declining saves nothing.
            popup.showPrivacyContent(7);
            popup.setCallback(new PermissionCallback(rxPermissions, bitmap, activity));

        }
    }
    public static void requestPermissionAndSave(RxPermissions rxPermissions, Bitmap bitmap, FragmentActivity activity) {
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new ResultConsumer<Object>(activity, bitmap));
    }
    /**
     * Receives the result of the permission request and, when it is granted, writes the bitmap as
     * a new image entry.
     */
    private static final class ResultConsumer<T> implements Consumer<Boolean> {
        private final FragmentActivity activity;
        private final Bitmap bitmap;

        public ResultConsumer(FragmentActivity activity, Bitmap bitmap) {
            this.activity = activity;
            this.bitmap = bitmap;
        }

        @Override
        public final void accept(Boolean isGranted) {
            // A null result throws here, before the branch is taken.
            Intrinsics.checkNotNull(isGranted);
            if (isGranted) {
                String saveDir = Environment.DIRECTORY_DCIM + "/xflm";
                String fileName = System.currentTimeMillis() + ".jpg";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
                // RELATIVE_PATH exists as a MediaStore column only from Android 10 (API 29), so
                // older versions get no folder set here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, saveDir);
                }
                ContentResolver resolver = activity.getContentResolver();
                // insert returns null when the entry cannot be created, and that case is reported
                // with the failure toast.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream fos = null;
                try {
                    if (uri != null) {
                        fos = resolver.openOutputStream(uri);
                        // Writes a JPEG at quality 100. An exception here is only logged: no toast
                        // is shown and the inserted entry is left in place.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        if (fos != null) {
                            fos.flush();
                        }
                        // The toast names only the folder and file, not the full DCIM path.
                        Toast.makeText(activity, "保存成功路径为/xflm/" + fileName, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the stream whether or not writing succeeded.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                ToastUtils.showLongToast("没有存储权限");
            }
        }
    }

    /**
     * Kotlin one-argument function object handed to the popup. It keeps what
     * requestPermissionAndSave needs until the user answers, and only a true answer continues.
     */
    private static final class PermissionCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
        private final RxPermissions rxPermissions;
        private final Bitmap bitmap;
        private final FragmentActivity activity;

        public PermissionCallback(RxPermissions rxPermissions, Bitmap bitmap, FragmentActivity activity) {
            super(1);
            this.rxPermissions = rxPermissions;
            this.bitmap = bitmap;
            this.activity = activity;
        }

        public final void saveIfGranted(boolean isGranted) {
            if (isGranted) {
                INSTANCE.requestPermissionAndSave(rxPermissions, bitmap, activity);
            }
        }

        @Override
        public Unit invoke(Boolean b) {
            saveIfGranted(b);
            return Unit.INSTANCE;
        }
    }

    /**
     * 将 File 文件复制到 Gallery（相册）中
     *
     * @param file    文件
     * @param context Context 对象
     */
    public static void copyFileToGallery(final File file, Context context) {
        // Uses the same folder and naming as the bitmap path, but no permission check is done
        // here.
        String directory = Environment.DIRECTORY_DCIM + "/xflm";
        String filename = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, directory);
        }

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream fos = null;
        InputStream inputStream = null;
        try {
            if (uri == null) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            } else {
                fos = resolver.openOutputStream(uri);
                // The source is opened as a file Uri through the resolver and copied in 1024-byte
                // chunks.
                inputStream = resolver.openInputStream(Uri.fromFile(file));
                byte[] buffer = new byte[1024];
                Integer byteCount = null;
                while (true) {
                    byteCount = inputStream != null ? inputStream.read(buffer) : null;
                    Intrinsics.checkNotNull(byteCount);

                    // read returns -1 at end of stream, which ends the loop. A null input stream
                    // makes checkNotNull throw, which lands in the catch and is only logged.
                    if (!(byteCount > 0)) {
                        break;
                    }
                    if (fos != null) {
                        fos.write(buffer, 0, byteCount);
                    }
                }
                if (fos != null) {
                    fos.flush();
                }
                // The success toast is posted to the main thread through Anko's runOnUiThread.
                AsyncKt.runOnUiThread(context, new SaveToast(context, filename));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }


    }

    /**
     * Function object run on the main thread. It shows the toast with the captured context and
     * ignores the context it receives.
     */
    private static final class SaveToast extends Lambda<Unit> implements Function1<Context, Unit> {
        private final Context context;
        private final String fileName;

        public SaveToast(Context context, String fileName) {
            super(1);
            this.context = context;
            this.fileName = fileName;
        }

        public final void showSavedToast(Context $this$showSavedToast) {
            Toast.makeText(context, "保存成功路径为/xflm" + "/" + fileName, Toast.LENGTH_SHORT).show();
        }

        @Override
        public Unit invoke(Context context) {
            showSavedToast(context);
            return Unit.INSTANCE;
        }
    }
}
