/*
 * Watches global layout passes on the first child of the activity's content frame and resizes that
 * child when the soft keyboard seems to be shown. If more than a quarter of the root view's height
 * lies outside the visible window frame, the child's height is set to the visible height. The
 * static flag can take a further 50 dp off that height. Otherwise the height captured at
 * construction is restored.
 */
package app.quickmessage;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.backup.Logger;

public class ScreenResizeFix {
    private FrameLayout.LayoutParams contentParams;
    private int originalHeight;
    private View contentView;
    private int lastVisibleHeight;
    private float density;
    public static boolean reserveKeyboardSpace = false;

    private ScreenResizeFix(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
        final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustForKeyboard();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        originalHeight = contentParams.height;
    }

    public static void apply(Activity activity) {
        // The instance stays reachable through the listener that the constructor registers.
        new ScreenResizeFix(activity);
    }

    private int getVisibleHeight() {
        final Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    private void adjustForKeyboard() {
        final int visibleHeight = getVisibleHeight();
        // The requestLayout below causes another layout pass with the same visible height, and
        // this early return ends that pass.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }

        final View rootView = contentView.getRootView();
        final int fullHeight = rootView.getHeight();
        final int invisibleHeight = fullHeight - visibleHeight;
        // For example, a root 2000 px tall with 1200 px visible hides 800 px, which is more than
        // 500, so the keyboard counts as visible.
        final boolean keyboardIsVisible = invisibleHeight > fullHeight / 4;

        // At density 2.0 this gives 100 px.
        int px50 = (int) (50 * density + 0.5f);

        if (keyboardIsVisible) {
            Logger.debug("ScreenResizeFix", "keyboard is visible");

            if (reserveKeyboardSpace) {
                contentParams.height = fullHeight - invisibleHeight - px50;
            } else {
                contentParams.height = fullHeight - invisibleHeight;
            }
        } else {
            Logger.debug("ScreenResizeFix", "keyboard is hidden");
            contentParams.height = originalHeight;
        }

        contentView.requestLayout();

        lastVisibleHeight = visibleHeight;
    }
}
