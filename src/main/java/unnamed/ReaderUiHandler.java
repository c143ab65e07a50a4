/*
 * Holds a kind and two captured objects and implements three callback interfaces, each method
 * casting first and second to the types it needs. onPreferenceClick shares a file's text as plain
 * text through a chooser started from a settings fragment. onApplyWindowInsets applies window and cutout insets as
 * margins to a toolbar, the reader's page seek layout and its bookmark list. onViewTap turns a tap
 * into a tap zone and passes it to the fragment's activity. The captured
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.Preference;

import com.fenneno.ichaival.R;
import com.fenneno.ichaival.reader.ReaderActivity;
import com.fenneno.ichaival.settings.SettingsFragment;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import uk.co.senab.photoview.PhotoViewAttacher;

public final class ReaderUiHandler implements Preference.OnPreferenceClickListener, OnApplyWindowInsetsListener, PhotoViewAttacher.OnViewTapListener {

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) this.first;
        File logFile = (File) this.second;

        Context ctx = fragment.requireContext();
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
        // The text is the captured file's.
        shareIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) FilesKt.readText(logFile, Charsets.UTF_8));
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.crash_log_subject));

        String title = fragment.getString(R.string.copy_log_title);
        // Resets the action and drops any stream extra, clip data and read-URI grant flag, so the
        // chooser receives a text-only send that carries no URI permission.
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.removeExtra(Intent.EXTRA_STREAM);
        shareIntent.setClipData(null);
        shareIntent.setFlags(shareIntent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Starts the chooser from ctx, titled with the copy_log_title string.
        ctx.startActivity(Intent.createChooser(shareIntent, title));
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        View toolbar = (Toolbar) this.first;
        ReaderActivity activity = (ReaderActivity) this.second;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toolbar.getLayoutParams());
        DisplayCutoutCompat topCutout = insets.getDisplayCutout();
        // The top inset comes from the cutout only when cutout data exists and the API level is 28 or
        // above; a result of 0 or less falls back to systemBars.top, for example 0 with
        // systemBars.top = 63 gives 63.
        int systemWindowInsetTop = (topCutout != null && Build.VERSION.SDK_INT >= 28) ? topCutout.getSafeInsetTop() : 0;
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (systemWindowInsetTop <= 0) {
            systemWindowInsetTop = systemBars.top;
        }

        DisplayCutoutCompat bottomCutout = insets.getDisplayCutout();
        // The bottom inset follows the same rule, with the fallback systemBars.bottom.
        int systemWindowInsetBottom = (bottomCutout != null && Build.VERSION.SDK_INT >= 28) ? bottomCutout.getSafeInsetBottom() : 0;

        if (systemWindowInsetBottom <= 0) {
            systemWindowInsetBottom = systemBars.bottom;
        }

        DisplayCutoutCompat rightCutout = insets.getDisplayCutout();
        // Unlike top and bottom, systemBars.right is used only when there is no cutout data; with
        // cutout data below API 28 the right inset is 0 and is not replaced.
        int systemWindowInsetRight = (rightCutout != null) ? Build.VERSION.SDK_INT >= 28 ? rightCutout.getSafeInsetRight() : 0 : systemBars.right;

        DisplayCutoutCompat leftCutout = insets.getDisplayCutout();
        // Null only when there is no cutout data, and then systemBars.left is used; the same null
        // test later decides whether the bookmark list keeps its own left margin.
        Integer displayCutoutLeft = (leftCutout != null) ? Build.VERSION.SDK_INT >= 28 ? leftCutout.getSafeInsetLeft() : 0 : null;
        int systemWindowInsetLeft = (displayCutoutLeft != null) ? displayCutoutLeft : systemBars.left;

        // The toolbar gets new left and right margins only; its top and bottom margins are copied
        // over unchanged.
        params.setMargins(systemWindowInsetLeft, params.topMargin, systemWindowInsetRight, params.bottomMargin);
        toolbar.setLayoutParams(params);
        View seekLayout = activity.pageSeekLayout;
        if (seekLayout != null) {
            ViewGroup.LayoutParams layoutParams = seekLayout.getLayoutParams();
            layoutParams.getClass();
            FrameLayout.LayoutParams seekParams = (FrameLayout.LayoutParams)layoutParams;
            Resources resources = activity.getResources();
            int seekBarMargin = resources.getDimensionPixelSize(R.dimen.seek_bar_margin);
            int seekBarBottomMargin = resources.getDimensionPixelSize(R.dimen.seek_bar_bottom_margin);

            // Each seek-layout margin is an inset plus a dimension resource; for example, a left
            // inset of 40 with a seek_bar_margin of 16 gives 56.
            seekParams.setMargins(systemWindowInsetLeft + seekBarMargin, seekParams.topMargin, systemWindowInsetRight + seekBarMargin, systemWindowInsetBottom + seekBarBottomMargin);
            View seekLayout2 = activity.pageSeekLayout;
            if (seekLayout2 != null) {
                seekLayout2.setLayoutParams(seekParams);
                View listParent = activity.findViewById(R.id.bookmark_list_layout);
                listParent.getClass();
                FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(listParent.getLayoutParams());
                // The bookmark list takes the cutout left when there is one, the top and bottom
                // insets, and keeps its own right margin.
                listParams.setMargins(displayCutoutLeft != null ? displayCutoutLeft : listParams.leftMargin, systemWindowInsetTop, listParams.rightMargin, systemWindowInsetBottom);
                listParent.setLayoutParams(listParams);
                // The incoming insets are returned as received.
                return insets;
            }
            else
            {
                // When pageSeekLayout is null, the method ends by throwing.
                Intrinsics.throwUninitializedPropertyAccessException("pageSeekLayout");
                throw null;
            }
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("pageSeekLayout");
            throw null;
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // The zone is computed from the tapped view of the ReaderFragment; nothing happens while
        // activity is null.
        switch (this.kind) {
            case 1:
                {
                    ReaderActivity activity = ((ReaderFragment) this.first).activity;
                    if (activity != null) {
                        activity.onTapZoneChanged(ReaderFragment.getTapZone(((View) this.second), x));
                    }
                    return;
                }
            default:
                {
                    ReaderActivity activity = ((ReaderFragment) this.first).activity;
                    if (activity != null) {
                        activity.onTapZoneChanged(ReaderFragment.getTapZone(((View) this.second), x));
                    }
                    return;
                }
        }
    }
    public final int kind;

    public final Object first;

    public final Object second;
    public ReaderUiHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
