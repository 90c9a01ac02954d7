/*
 * Builds multipart image uploads and wraps them in RxJava streams that post to the upload or
 * signature-check endpoints. Each upload method creates an Observable whose subscribe step builds
 * one "file" part, compressing a path or Bitmap to JPEG where needed. It then appends the shared
 * session and device fields through buildRequestParts and emits the part list, which flatMap hands
 * to ServiceHolder's API service. Nothing here sets a scheduler, so decoding and compression run
 * on whichever thread the caller subscribes on.
 */
package app.common.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;

import app.core.base.util.DeviceUtils;
import app.util.misc.NetworkUtils;
import app.util.misc.SpUtils;
import app.net.client.ServiceHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.orhanobut.logger.Logger;

public class ImageUploadHelper {
    /**
     * Accessors for the constants below; static fields are initialised when the class loads,
     * before either method can run.
     */
    public static MediaType getPngType() {
        return PNG_TYPE;
    }

    public static MediaType getJpegType() {
        return JPEG_TYPE;
    }

    /**
     * PNG is used only for files sent uncompressed by uploadFile; every re-encoded payload goes
     * out as JPEG.
     */
    public static final MediaType PNG_TYPE = MediaType.parse("image/png");
    public static final MediaType JPEG_TYPE = MediaType.parse("image/jpeg");

    /**
     * Alias for buildRequestParts; every upload path here goes through it.
     */
    public static List<MultipartBody.Part> buildParts(MultipartBody.Builder builder, String fileBizType, int ocrType) {
        return buildRequestParts(builder, fileBizType, ocrType);
    }

    /**
     * Appends the common form fields after the parts the caller already added, so the file part
     * comes first in the returned list. Session and push values come from SpUtils, the rest from
     * device and network helpers, and appVersion and ocrType are sent as strings. build() is
     * called only to read back the parts, so callers get a list rather than a finished body.
     */
    public static List<MultipartBody.Part> buildRequestParts(MultipartBody.Builder builder, String fileBizType, int ocrType) {
        builder.addFormDataPart("accessToken", SpUtils.getAccessToken());
        builder.addFormDataPart("buddyNo", SpUtils.getString("BUDDY_NO"));
        builder.addFormDataPart("empNo", SpUtils.getString("EMP_NO"));
        builder.addFormDataPart("loginName", SpUtils.getString("LOGIN_NAME"));
        builder.addFormDataPart("sysSource", "Android");
        builder.addFormDataPart("channel", "App");
        builder.addFormDataPart("partnerCode", "610000");
        builder.addFormDataPart("clientIP", NetworkUtils.getClientIp());
        builder.addFormDataPart("deviceId", DeviceUtils.getDeviceId());
        builder.addFormDataPart("deviceToken", SpUtils.getString("PUSH_TOKEN"));
        builder.addFormDataPart("appVersion", DeviceUtils.getAppVersionCode() + "");
        builder.addFormDataPart("fileBizType", fileBizType);
        builder.addFormDataPart("ocrType", ocrType + "");

        return builder.build().parts();
    }

    /**
     * 压缩文件
     */
    public static byte[] compressFile(String file, long maxSize) {
        // Quality aims at 80% of maxSize relative to the file length. For example, 2,000,000 bytes
        // with maxSize 1,000,000 gives 0.8 × 1,000,000 / 2,000,000 × 100 = 40. Smaller files keep
        // 100. Quality only steers the encoder, so the output size is not bound to maxSize.
        int quality = 100;
        File imageFile = new File(file);
        if (imageFile.length() >= maxSize) {
            quality = (int) (((maxSize * 0.8) / imageFile.length()) * 100);

            if (quality > 100) {
                quality = 100;
            }
        }

        // decodeFile returns null for a file it cannot decode, which makes compress below throw.
        Bitmap image = BitmapFactory.decodeFile(file);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);

        return out.toByteArray();
    }

    /**
     * Luban 压缩后上传图片
     */
    public static class CompressUploadTask implements ObservableOnSubscribe<List<MultipartBody.Part>> {

        /**
         * Set once in the constructor and read by CompressPredicate through its task reference
         * while Luban runs.
         */
        private final String filePath;
        private final int ocrType;
        private final long maxSize;
        private final String fileBizType;

        public CompressUploadTask(String filePath, int ocrType, long maxSize, String fileBizType) {
            this.filePath = filePath;
            this.ocrType = ocrType;
            this.maxSize = maxSize;
            this.fileBizType = fileBizType;
        }

        @Override
        public void subscribe(ObservableEmitter<List<MultipartBody.Part>> emitter) throws Exception {

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            File file = new File(filePath);
            // Read before compression so the predicate judges the untouched file, not Luban's
            // output.
            final long originalLength = file.length();

            try {
                // Luban's get() compresses synchronously on the current thread, and the filter
                // decides for this path whether compression happens at all.
                List<File> files = Luban.with(BaseApplication.getInstance()).filter(new CompressPredicate(this, originalLength))
                        .load(file)
                        .get();

                // Only one file is loaded, so the first entry is its result, compressed or passed
                // through depending on the predicate.
                File compressedFile = files.get(0); // 压缩后文件

                Logger.d("=== 压缩后大小 %s", compressedFile.length());

                // The part keeps the original file's name while its bytes come from
                // compressedFile.
                builder.addFormDataPart("file",
                        file.getName(),
                        RequestBody.create(getJpegType(), compressedFile));

            } catch (IOException e) {
                // An IOException is reported to the subscriber and nothing is posted.
                e.printStackTrace();
                emitter.onError(e);
                return;
            }

            emitter.onNext(ImageUploadHelper.buildParts(builder, fileBizType, ocrType));
        }

        /**
         * Holds the owning task to read its ocrType and maxSize, plus the pre-compression length
         * captured in subscribe.
         */
        public static class CompressPredicate implements CompressionPredicate {
            private final CompressUploadTask task;
            private final long originalLength;

            public CompressPredicate(CompressUploadTask task, long originalLength) {
                this.task = task;
                this.originalLength = originalLength;
            }

            @Override
            public boolean apply(String path) {
                // Decodes the whole bitmap just to read its width and height.
                Bitmap bitmap = BitmapFactory.decodeFile(path);

                int height = bitmap.getHeight();
                int width = bitmap.getWidth();

                // With ocrType 1, either side over 4096 px also triggers compression. A 5000×3000
                // image of 1,000,000 bytes with maxSize 2,000,000 is compressed for ocrType 1 but
                // left alone otherwise. The size test is strictly greater, so a file exactly at
                // maxSize is not compressed here, while uploadFile compresses at equality.
                if (task.ocrType == 1) {
                    // OCR 识别
                    return (height > 4096 || width > 4096) || originalLength > task.maxSize;
                } else {
                    return originalLength > task.maxSize;
                }
            }
        }
    }

    /**
     * 压缩图片文件 JPEG 压缩
     */
    public static byte[] compressBitmap(Bitmap fileBitmap, long maxSize) {
        // Quality is based on getByteCount, the bitmap's in-memory pixel size rather than its
        // encoded size. A 1000×1000 ARGB_8888 bitmap counts 4,000,000 bytes, so maxSize 500,000
        // gives 0.8 × 500,000 / 4,000,000 × 100 = 10.
        int quality = 100;
        long length = fileBitmap.getByteCount();
        if (length > maxSize) {
            quality = (int) ((((double) maxSize * 0.8) / (long) fileBitmap.getByteCount()) * 100);

            if (quality > 100) {
                quality = 100;
            }
        }
        // new 数组输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fileBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

        return out.toByteArray();
    }

    /**
     * 上传图片文件，大小超过 maxSize 时先压缩，不进行 OCR 识别
     */
    public static Observable uploadFile(final String path, final String bizType, final long maxSize) {
        return Observable.create(new ObservableOnSubscribe<List<MultipartBody.Part>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MultipartBody.Part>> emitter) throws Exception {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                File file = new File(path);

                Logger.d("=== 压缩前大小 %s", file.length());

                try {
                    // At or above maxSize the file is re-encoded by compressFile and sent as JPEG;
                    // below it the file goes out unchanged under the PNG type. ocrType is always 0
                    // on this path.
                    if (file.length() >= maxSize) {
                        builder.addFormDataPart("file",
                                file.getName(),
                                RequestBody.create(getJpegType(), compressFile(path, maxSize)));
                    } else {
                        builder.addFormDataPart("file",
                                file.getName(),
                                RequestBody.create(getPngType(), file));
                    }
                } catch (Exception e) {
                    // Any failure, including an undecodable image, is reported to the subscriber
                    // and nothing is posted.
                    e.printStackTrace();
                    emitter.onError(e);
                    return;
                }

                // Reached only when the file part was added, because the catch returns before the
                // network call.
                emitter.onNext(buildParts(builder, bizType, 0));
            }
        }).flatMap(new Function<List<MultipartBody.Part>, Observable<ResponseInfo<UploadImgBackBean>>>() {
            @Override
            public Observable<ResponseInfo<UploadImgBackBean>> apply(List<MultipartBody.Part> parts) throws Exception {
                // flatMap subscribes to the API call per emitted list, so the upload starts only
                // after the parts are built.
                return ServiceHolder.getApiService().uploadImage(parts);
            }
        });
    }

    /**
     * 压缩 Bitmap 后上传
     */
    public static Observable uploadBitmap(final Bitmap bitmap, final String bizType, final long maxSize) {
        // Always re-encodes through compressBitmap, naming the part "head_img_" plus the current
        // epoch milliseconds plus ".jpg".
        return Observable.create(new ObservableOnSubscribe<List<MultipartBody.Part>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MultipartBody.Part>> emitter) throws Exception {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                try {
                    builder.addFormDataPart("file", "head_img_" + System.currentTimeMillis() + ".jpg",
                            RequestBody.create(getJpegType(), compressBitmap(bitmap, maxSize)));
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                    return;
                }

                emitter.onNext(ImageUploadHelper.buildParts(builder, bizType, 0));
            }
        }).flatMap(new Function<List<MultipartBody.Part>, Observable<ResponseInfo<UploadImgBackBean>>>() {
            @Override
            public Observable<ResponseInfo<UploadImgBackBean>> apply(List<MultipartBody.Part> parts) throws Exception {
                return ServiceHolder.getApiService().uploadImage(parts);
            }
        });
    }

    /**
     * 压缩图片文件后上传
     * OCR 识别时大于 4096 像素，或者文件大小超过 maxSize 进行压缩
     *
     * @param filePath 图片路径
     * @param bizType  业务类型
     * @param ocrType  OCR 识别类型
     * @param maxSize  最大大小
     */
    public static Observable<ResponseInfo<UploadImgBackBean>> uploadImage(final String filePath, final String bizType,
                                                                          int ocrType, long maxSize) {
        // The only typed entry point; part building is delegated to CompressUploadTask, so ocrType
        // drives both the compression decision and the ocrType form field.
        return Observable.
                create(new CompressUploadTask(filePath, ocrType, maxSize, bizType))
                .flatMap(new Function<List<MultipartBody.Part>, Observable<ResponseInfo<UploadImgBackBean>>>() {
                    @Override
                    public Observable<ResponseInfo<UploadImgBackBean>> apply(List<MultipartBody.Part> parts) throws Exception {
                        return ServiceHolder.getApiService().uploadImage(parts);
                    }
                });
    }

    /**
     * Builds the part like uploadBitmap but under the fixed name handWrite.jpg, and posts to
     * checkImageSign rather than uploadImage.
     */
    public static Observable uploadHandWrite(final Bitmap bitmap, final String bizType, final long maxSize) {
        return Observable.create(new ObservableOnSubscribe<List<MultipartBody.Part>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MultipartBody.Part>> emitter) throws Exception {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                try {
                    builder.addFormDataPart("file", "handWrite.jpg",
                            RequestBody.create(getJpegType(), compressBitmap(bitmap, maxSize)));

                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                    return;
                }

                emitter.onNext(buildParts(builder, bizType, 0));
            }
        }).flatMap(new Function<List<MultipartBody.Part>, Observable<ResponseInfo>>() {
            @Override
            public Observable<ResponseInfo> apply(List<MultipartBody.Part> parts) throws Exception {
                return ServiceHolder.getApiService().checkImageSign(parts);
            }
        });
    }
}
