// Stand-in for razerdp BasePopup 2.x (not served): content view made in the constructor, shown in a
// real PopupWindow over the activity's decor view.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Builds a full-screen FrameLayout that holds the content view and shows it through a focusable
 * PopupWindow. dismiss plays the dismiss animation before close hides the window. The closing flag
 * lets the overridden window dismiss tell that close apart from a back press or an outside touch.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final FrameLayout root;
    private final View content;
    private final PopupWindow window;
    private int gravity = Gravity.CENTER;
    private boolean outSideDismiss = true, interceptTouch = true, focusable = true, backPressEnable = true, alignBackground, closing;
    private OnDismissListener dismissListener;
    private OnBeforeShowCallback beforeShow;

    public BasePopupWindow(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        root.setBackgroundColor(0x8f000000);
        content = onCreateContentView();
        root.addView(content);
        root.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN && outSideDismiss && (e.getX() < content.getLeft()
                    || e.getX() > content.getRight() || e.getY() < content.getTop() || e.getY() > content.getBottom())) dismiss();
            return true;
        });
        window = new PopupWindow(root, -1, -1, true) {
            @Override public void dismiss() {
                if (closing) super.dismiss(); else if (backPressEnable) BasePopupWindow.this.dismiss();
            }
        };
        window.setOnDismissListener(() -> { onDismiss(); if (dismissListener != null) dismissListener.onDismiss(); });
    }

    public abstract View onCreateContentView();

    public void onDismiss() { }

    protected Animation onCreateShowAnimation() { return null; }

    protected Animation onCreateDismissAnimation() { return null; }

    public View createPopupById(int layoutId) { return LayoutInflater.from(context).inflate(layoutId, root, false); }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) { return (T) content.findViewById(id); }

    public Context getContext() { return context; }

    public boolean isShowing() { return window.isShowing(); }

    public int getPopupGravity() { return gravity; }

    public void setPopupGravity(int gravity) { this.gravity = gravity; }

    public void setBackgroundColor(int color) { root.setBackgroundColor(color); }

    public void setBackground(Drawable d) { root.setBackground(d); }

    public void setOutSideDismiss(boolean b) { outSideDismiss = b; }

    public void setAllowDismissWhenTouchOutside(boolean b) { outSideDismiss = b; }

    public void setAllowInterceptTouchEvent(boolean b) { interceptTouch = b; }

    public void setAlignBackground(boolean b) { alignBackground = b; }

    public void setBackPressEnable(boolean b) { backPressEnable = b; }

    public boolean isFocusable() { return focusable; }

    public void setFocusable(boolean b) { focusable = b; }

    public void setOnDismissListener(OnDismissListener l) { dismissListener = l; }

    public void setOnBeforeShowCallback(OnBeforeShowCallback c) { beforeShow = c; }

    public void showPopupWindow() { show(null); }

    public void showPopupWindow(int anchorId) { show(activity().findViewById(anchorId)); }

    public void showPopupWindow(View anchor) { show(anchor); }

    private void show(View anchor) {
        View decor = activity().getWindow().getDecorView();
        if (decor.getWindowToken() == null) { decor.post(() -> show(anchor)); return; }
        if (window.isShowing()) return;
        Animation a = onCreateShowAnimation();
        if (beforeShow != null && !beforeShow.onBeforeShow(content, anchor, a != null)) return;
        int y = 0;
        // With an anchor, the content is always centred just below it, unlike BasePopup, which can
        // also place it above or beside the anchor according to the popup gravity.
        if (anchor != null) {
            int[] p = new int[2];
            anchor.getLocationInWindow(p);
            y = p[1] + anchor.getHeight();
        }
        int top = alignBackground ? y : 0;
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = anchor == null ? gravity : Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        root.setPadding(0, y - top, 0, 0);
        window.setWidth(interceptTouch ? -1 : -2);
        window.setHeight(!interceptTouch ? -2 : top == 0 ? -1 : decor.getHeight() - top);
        window.setFocusable(interceptTouch && focusable);
        window.showAtLocation(decor, anchor == null && !interceptTouch ? gravity : Gravity.TOP | Gravity.START, 0, top);
        if (a != null) content.startAnimation(a);
    }

    public void dismiss() {
        if (!window.isShowing() || closing) return;
        closing = true;
        Animation a = onCreateDismissAnimation();
        if (a == null) { close(); return; }
        content.startAnimation(a);
        content.postDelayed(this::close, a.getDuration());
    }

    private void close() {
        window.dismiss();
        closing = false;
    }

    private Activity activity() {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    public Animation getDefaultAlphaAnimation(boolean in) {
        Animation a = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
        a.setDuration(300);
        return a;
    }

    public Animation getTranslateVerticalAnimation(float fromY, float toY, int duration) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(duration);
        return a;
    }

    public abstract static class OnDismissListener {
        public abstract void onDismiss();
    }

    public interface OnBeforeShowCallback {
        boolean onBeforeShow(View popupRootView, View anchorView, boolean hasShowAnimation);
    }
}
