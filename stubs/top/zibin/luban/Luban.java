// Stand-in for Luban 1.1.x (not served): a plain JPEG recompression of the loaded images into the cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final Context context;
    private final List<File> files = new ArrayList<>();
    private CompressionPredicate predicate;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    public List<File> get() throws IOException {
        List<File> out = new ArrayList<>();
        for (File f : files) out.add(compress(f));
        return out;
    }

    private File compress(File in) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(in.getPath(), o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return in;
        // Luban also leaves files of 100 KB or less (its default ignoreBy) as they are, but this
        // stub recompresses images of any size.
        if (predicate != null && !predicate.apply(in.getPath())) return in;
        int side = Math.max(o.outWidth, o.outHeight), sample = 1;
        while (side / sample > 1920) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(in.getPath(), o);
        if (bitmap == null) throw new IOException("cannot decode " + in);
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File target = new File(dir, System.currentTimeMillis() + "_" + baseName(in) + ".jpg");
        try (OutputStream os = new FileOutputStream(target)) {
            // Unlike Luban, this stub does not rotate JPEGs by their EXIF orientation before
            // writing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        }
        bitmap.recycle();
        return target;
    }

    private static String baseName(File in) {
        String n = in.getName();
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }
}
