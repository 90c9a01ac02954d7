package app.lib.core.manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's object cache (BUDDY_DETAIL_KEY, StaticResources ...): kept in memory, and on disk for
 * serializable objects, so that a later start finds them before the network answers.
 */
public class ServiceManager {
    private final Map<String, Object> objects = new HashMap<>();
    private final File dir;

    public ServiceManager(Context context) {
        dir = new File(context.getCacheDir(), "objects");
        dir.mkdirs();
    }

    public void put(String key, Object value) {
        objects.put(key, value);
        if (value instanceof Serializable) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
                out.writeObject(value);
            } catch (Exception e) {
                new File(dir, key).delete();
            }
        }
    }

    /**
     * A file that can't be read any more (another version of the class, say) is deleted and the
     * failure thrown, so that the caller can start over.
     */
    public Object get(String key) {
        Object value = objects.get(key);
        File file = new File(dir, key);
        if (value == null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                value = in.readObject();
            } catch (Exception e) {
                file.delete();
                throw new IllegalStateException(e);
            }
            objects.put(key, value);
        }
        return value;
    }
}
