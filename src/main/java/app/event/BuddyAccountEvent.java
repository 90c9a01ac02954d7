package app.event;

import android.graphics.Bitmap;

/**
 * EventBus message about the buddy's account. The number it is built with is its type and value:
 * 0 reload the buddy detail, 1 select the main tab held in data, 2 reload the static resources,
 * 3 a shared poster's bitmap.
 */
public class BuddyAccountEvent {
    public int type;
    public int value;
    private Object data;
    private Bitmap bitmap;

    public BuddyAccountEvent(int value) {
        this.type = value;
        this.value = value;
        this.data = value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
