/*
 * Part of the stand-ins for the two ad SDKs (com.bytedance.sdk.openadsdk, com.qq.e), ad services
 * that are not rebuilt: the plain placeholder that every stand-in ad shows, a solid colour with
 * the word "Ad" and a close control, full width and its own height (at least 50 dp), as banners
 * are; full-screen formats are added with the size they cover. No network. See README, Stand-ins.
 */
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderAd extends FrameLayout {

    /** What the stand-in ads did, one "name: shown|clicked|closed" line each. */
    public static final List<String> events = new ArrayList<>();

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String name;
    public final TextView closeControl;
    /** Run on a tap on the ad and on a tap on the close control. */
    public Runnable onClick;
    public Runnable onClose;
    /** Runs once, as soon as the view is on screen (see whenShown). */
    public Runnable pendingShown;

    public PlaceholderAd(Context context, String name, int colour, String closeText) {
        super(context);
        this.name = name;
        setBackgroundColor(colour);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeControl = new TextView(context);
        closeControl.setText(closeText);
        closeControl.setTextColor(Color.WHITE);
        closeControl.setBackgroundColor(0x66000000);
        closeControl.setPadding(24, 8, 24, 8);
        closeControl.setVisibility(closeText == null ? GONE : VISIBLE);
        addView(closeControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> {
            events.add(name + ": clicked");
            run(onClick);
        });
        closeControl.setOnClickListener(v -> close());
    }

    /** Runs the action (posted to the main thread) once the view is attached to a window. */
    public void whenShown(Runnable action) {
        pendingShown = action;
        if (isAttachedToWindow()) {
            MAIN.post(this::reportShown);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingShown != null) {
            MAIN.post(this::reportShown);
        }
    }

    public void reportShown() {
        Runnable action = pendingShown;
        pendingShown = null;
        if (action != null && isAttachedToWindow()) {
            events.add(name + ": shown");
            action.run();
        }
    }

    /** The user's close: the view goes and the ad reports it. */
    public void close() {
        remove();
        events.add(name + ": closed");
        run(onClose);
    }

    public void remove() {
        pendingShown = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Full-screen formats: the view covers the activity's content. */
    public void showOver(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    public static void onMain(Runnable action) {
        MAIN.post(action);
    }

    public static void onMainAfter(Runnable action, long millis) {
        MAIN.postDelayed(action, millis);
    }
}
