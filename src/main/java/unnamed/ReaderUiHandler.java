/*
 * Holds a kind and two captured objects and implements three callback interfaces, each method
 * casting first and second to the types it needs. b shares the text from fn0.f0 of a file as plain
 * text through a chooser started from a settings fragment. m applies window and cutout insets as
 * margins to a toolbar, the reader's page seek layout and its bookmark list. a turns a float into
 * a tap zone through one of two fragment types and passes it to their activity. The captured
 * objects must match the method that will be called; a wrong pairing fails on the cast.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.fenneno.ichaival.R;
import com.fenneno.ichaival.reader.ReaderActivity;
import com.fenneno.ichaival.settings.SettingsFragment;

import java.io.File;

public final class ReaderUiHandler implements wq1, pr1, d22 {

    @Override
    public void b(Preference preference) {
        SettingsFragment f = (SettingsFragment) this.first;
        File g = (File) this.second;

        Context ctx = f.b0();
        Intent shareIntent = new Intent().setAction(Intent.ACTION_SEND);
        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", ctx.getPackageName());
        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", ctx.getPackageName());
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        Activity activity = null;
        Context context = ctx;
        // Walks down the ContextWrapper chain until it reaches an Activity; if a non-wrapper is
        // reached first, activity stays null and no calling-activity extras are added.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity)context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (activity != null) {
            ComponentName componentName = activity.getComponentName();
            shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }
        // The text comes from fn0.f0 applied to the captured file.
        shareIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) fn0.f0(g));
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, f.B(R.string.crash_log_subject));

        String title = f.B(R.string.copy_log_title);
        // Resets the action and drops any stream extra, clip data and read-URI grant flag, so the
        // chooser receives a text-only send that carries no URI permission.
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.removeExtra(Intent.EXTRA_STREAM);
        shareIntent.setClipData(null);
        shareIntent.setFlags(shareIntent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Starts the chooser from ctx, titled with the copy_log_title string.
        ctx.startActivity(Intent.createChooser(shareIntent, title));
    }

    @Override
    public td3 m(View view, td3 td) {
        View f = (Toolbar) this.first;
        ReaderActivity g = (ReaderActivity) this.second;

        view.getClass();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(f.getLayoutParams());
        qd3 a = td.a;
        nd0 nd = a.e();
        // The top inset comes from md0.h only when cutout data exists and the API level is 28 or
        // above; a result of 0 or less falls back to q.b, for example 0 with q.b = 63 gives 63.
        int systemWindowInsetTop = (nd != null && Build.VERSION.SDK_INT >= 28) ? md0.h(nd.a) : 0;
        q31 q = a.f(519);
        q.getClass();
        if (systemWindowInsetTop <= 0) {
            systemWindowInsetTop = q.b;
        }

        nd0 nd1 = a.e();
        // The bottom inset follows the same rule, with md0.e and the fallback q.d.
        int systemWindowInsetBottom = (nd1 != null && Build.VERSION.SDK_INT >= 28) ? md0.e(nd1.a) : 0;

        if (systemWindowInsetBottom <= 0) {
            systemWindowInsetBottom = q.d;
        }

        nd0 nd2 = a.e();
        // Unlike top and bottom, q.c is used only when there is no cutout data; with cutout data
        // below API 28 the right inset is 0 and is not replaced.
        int systemWindowInsetRight = (nd2 != null) ? Build.VERSION.SDK_INT >= 28 ? md0.g(nd2.a) : 0 : q.c;

        nd0 nd3 = a.e();
        // Null only when there is no cutout data, and then q.a is used; the same null test later
        // decides whether the bookmark list keeps its own left margin.
        Integer displayCutoutLeft = (nd3 != null) ? Build.VERSION.SDK_INT >= 28 ? md0.f(nd3.a) : 0 : null;
        int systemWindowInsetLeft = (displayCutoutLeft != null) ? displayCutoutLeft : q.a;

        // The toolbar gets new left and right margins only; its top and bottom margins are copied
        // over unchanged.
        params.setMargins(systemWindowInsetLeft, params.topMargin, systemWindowInsetRight, params.bottomMargin);
        f.setLayoutParams(params);
        View view1 = g.pageSeekLayout;
        if (view1 != null) {
            ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
            layoutParams.getClass();
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)layoutParams;
            Resources resources = g.getResources();
            int seekBarMargin = resources.getDimensionPixelSize(R.dimen.seek_bar_margin);
            int seekBarBottomMargin = resources.getDimensionPixelSize(R.dimen.seek_bar_bottom_margin);

            // Each seek-layout margin is an inset plus a dimension resource; for example, a left
            // inset of 40 with a seek_bar_margin of 16 gives 56.
            params1.setMargins(systemWindowInsetLeft + seekBarMargin, params1.topMargin, systemWindowInsetRight + seekBarMargin, systemWindowInsetBottom + seekBarBottomMargin);
            View view2 = g.pageSeekLayout;
            if (view2 != null) {
                view2.setLayoutParams(params1);
                View view3 = g.findViewById(R.id.bookmark_list_layout);
                view3.getClass();
                View listParent = (LinearLayout) view3;
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(listParent.getLayoutParams());
                // The bookmark list takes the cutout left when there is one, the top and bottom
                // insets, and keeps its own right margin.
                params2.setMargins(displayCutoutLeft != null ? displayCutoutLeft : params2.leftMargin, systemWindowInsetTop, params2.rightMargin, systemWindowInsetBottom);
                listParent.setLayoutParams(params2);
                // The incoming insets are returned as received.
                return td;
            }
            else
            {
                // When pageSeekLayout is null, z41.f0 receives the field name and the method ends
                // by throwing.
                z41.f0("pageSeekLayout");
                throw null;
            }
        }
        else {
            z41.f0("pageSeekLayout");
            throw null;
        }
    }

    @Override
    public void a(float f) {
        // Kind 1 reads the activity from a ReaderFragment and computes the zone from an ry1; every
        // other kind uses a PageFragment and a View, and in both cases nothing happens while
        // activity is null.
        switch (this.kind) {
            case 1:
                {
                    ReaderActivity activity = ((ReaderFragment) this.first).activity;
                    if (activity != null) {
                        activity.onTapZoneChanged(ReaderFragment.getTapZone(((ry1) this.second), f));
                    }
                    return;
                }
            default:
                {
                    ReaderActivity activity = ((PageFragment) this.first).activity;
                    if (activity != null) {
                        activity.onTapZoneChanged(PageFragment.getTapZone(((View) this.second), f));
                    }
                    return;
                }
        }
    }
    public final int kind;

    public final Object first;

    public final Object second;
    public ReaderUiHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }
}
