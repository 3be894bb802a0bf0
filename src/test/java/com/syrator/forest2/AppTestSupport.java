package com.syrator.forest2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrator.forest2.util.VolleyUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: Volley answers on its own threads and delivers through the main looper,
 * so waiting means idling that looper until the answer shows, within a bound.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Polls on the test thread. Each round idles the main looper so that delivered answers run,
     * then checks the condition. After the 15 s bound the condition is checked once more before
     * the timeout is thrown.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                // Gives Volley's threads time between rounds.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as is, so the timeout message is not wrapped.
            throw e;
        } catch (Exception e) {
            // Any exception from the condition fails the wait at once and is not retried. A null
            // pointer while data is missing counts.
            throw new AssertionError(e);
        }
    }

    /**
     * Cancels the app's requests and image loads still on their way, so that no answer of one test
     * lands in the next test's start.
     */
    public static void cancelRequests() {
        VolleyUtil.getQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().stop();
        }
    }

    /**
     * The texts of the shown TextViews under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. A view's own text comes before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
