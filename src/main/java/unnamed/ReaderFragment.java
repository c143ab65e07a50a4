/*
 * Shows one page of an archive in a reader screen and keeps it scaled and labelled. When attached,
 * the fragment registers itself as an archive listener on its ReaderActivity host. Once the
 * archive is known and the arguments carry a page index, it launches a coroutine with the archive
 * and that index. onCreateView builds the page number, progress bar and failure text, and starts
 * loading directly when a page path is already known. The static helpers addPageView, showFailure
 * and applyScale act on a given fragment or view, and applyScale is rerun whenever the scale mode
 * or the configuration changes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.PreferenceManager;

import coil3.ImageLoader;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fenneno.ichaival.HelperFunctionsKt;
import com.fenneno.ichaival.MetaArchive;
import com.fenneno.ichaival.R;
import com.fenneno.ichaival.reader.ReaderActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import pages.merge.ReaderScaleType;
import uk.co.senab.photoview.PhotoView;

public final class ReaderFragment extends Fragment implements ArchiveListener {
    /**
     * Set true at the end of onCreateView and back to false in onDestroyView.
     */
    public boolean loaded;
    public RelativeLayout topLayout;
    public TextView pageNumView;
    public ProgressBar progressBar;
    public TextView failedMessage;
    public View pageView;
    public String pagePath;
    public int pageIndex;
    public ReaderActivity activity;
    public ImageLoader imageLoader;

    @Override
    public final void onAttach(Context context) {
        // Dereferencing the argument makes a null context fail here with a NullPointerException.
        context.getClass();
        super.onAttach(context);

        // The cast means the fragment can only attach to a ReaderActivity; any other host throws
        // ClassCastException.
        activity = (ReaderActivity) context;
        imageLoader = activity.imageLoader.getValue();
        activity.archiveListeners.add(this);
        // An archive loaded before this attach would never reach the listener, so it is delivered
        // at once.
        MetaArchive archive = activity.archive;
        if (archive != null) {
            onArchiveLoaded(archive);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.loaded = false;
        FragmentActivity activity = this.getActivity();

        ReaderActivity readerActivity;
        // Unregisters only when the host is still a ReaderActivity; a null or other host is
        // skipped.
        if (activity instanceof ReaderActivity) {
            readerActivity = (ReaderActivity) activity;
        } else {
            readerActivity = null;
        }

        if (readerActivity != null) {
            readerActivity.archiveListeners.remove(this);
        }

        // Releases the large image view's decoded bitmaps once its view is destroyed.
        if (pageView instanceof SubsamplingScaleImageView) {
            ((SubsamplingScaleImageView) pageView).recycle();
        }
    }

    public ReaderFragment() {
    }

    @Override
    public final void onArchiveLoaded(MetaArchive archive) {
        archive.getClass();
        BaseBundle args = this.getArguments();
        if (args != null) {
            // A missing page key yields 0, the first page; without an arguments bundle no load
            // starts.
            int index = args.getInt("page");
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadArchiveCoroutine(archive, this, index));
        }
    }

    public static void showFailure(ReaderFragment fragment) {
        View failMessage = fragment.failedMessage;
        if (failMessage == null) {
            // Should the helper return, throw null still ends the path with a
            // NullPointerException.
            Intrinsics.throwUninitializedPropertyAccessException("failedMessage");
            throw null;
        }
        // The failure text replaces the page number and the spinner.
        failMessage.setVisibility(View.VISIBLE);


        TextView pageNumView = fragment.pageNumView;
        if (pageNumView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageNum");
            throw null;
        }
        pageNumView.setVisibility(View.GONE);

        ProgressBar progressBar = fragment.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onScaleModeChanged(ReaderScaleType mode) {
        // A mode change keeps the view's own dimensions, so no swap is requested.
        applyScale(pageView, mode, false);
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        config.getClass();
        super.onConfigurationChanged(config);
        View pageView = this.pageView;
        FragmentActivity activity = this.getActivity();

        ReaderActivity readerActivity;
        if (activity instanceof ReaderActivity) {
             readerActivity = (ReaderActivity) activity;
        } else {
            readerActivity = null;
        }

        // After a configuration change the swap flag is true, so a height fit divides the view's
        // width and a width fit divides its height. A host that is not a ReaderActivity gives a
        // null mode, which resets the image.
        applyScale(pageView, readerActivity != null ? readerActivity.scaleMode : null, true);
    }

    /**
     * Applies one scale mode to whichever of the two page view types is shown, chosen by its
     * mapped index; swapDimensions only swaps which view dimension is measured.
     */
    public static void applyScale(View imageView, ReaderScaleType mode, boolean swapDimensions) {
        if (imageView instanceof SubsamplingScaleImageView) {
            // A missing mode is treated like the first case.
            int mapped = mode == null ? -1 : mode.ordinal() + 1;
            switch(mapped) {
                case -1:
                case 1:
                    HelperFunctionsKt.resetImage((SubsamplingScaleImageView)imageView);
                    return;
                // Fits the source height: with a 2000-pixel-tall view, no padding and a 4000-pixel
                // source, the scale is 0.5, which also becomes the minimum zoom.
                case 2: {
                    SubsamplingScaleImageView img = (SubsamplingScaleImageView)imageView;
                    float padding = img.getPaddingBottom() - (float)img.getPaddingTop();
                    int height = swapDimensions ? img.getWidth() : img.getHeight();
                    float scale = ((float)height - padding) / (float)img.getSHeight();
                    img.setMinScale(scale);
                    img.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                    img.setScaleAndCenter(scale, new PointF(0.0F, 0.0F));
                    break;
                }
                case 3:
                // Fits the source width the same way; a 1080-wide view and a 2160-wide source with
                // no padding give 0.5.
                case 4: {
                    SubsamplingScaleImageView image = (SubsamplingScaleImageView)imageView;
                    float padding = image.getPaddingLeft() - (float)image.getPaddingRight();
                    int width = swapDimensions ? image.getHeight() : image.getWidth();
                    float scale = ((float)width - padding) / (float)image.getSWidth();
                    image.setMinScale(scale);
                    image.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                    image.setScaleAndCenter(scale, new PointF(0.0F, 0.0F));
                    break;
                }
                default:
                    // Any other mapped value has no branch.
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            if (imageView instanceof PhotoView) {
                final PhotoView image = (PhotoView)imageView;
                // The fit needs the drawable's intrinsic size, so nothing changes until an image
                // is set.
                if (image.getDrawable() == null) {
                    return;
                }

                int mapped = mode == null ? -1 : mode.ordinal() + 1;
                switch(mapped) {
                    case -1:
                    case 1:
                        // Default zoom ladder of 1, 1.75 and 3, with the image fitted and centred.
                        image.setScaleLevels(1.0F, 1.75F, 3.0F);
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        image.setScale(1.0F);
                        return;
                    case 2: {
                        float padding = image.getPaddingBottom() - (float)image.getPaddingTop();
                        int height = swapDimensions ? image.getWidth() : image.getHeight();
                        float scale = ((float)height - padding) / (float)image.getDrawable().getIntrinsicHeight();
                        // Zoom steps keep the default 1 : 1.75 : 3 ratio relative to the fitted
                        // scale, so a fit of 0.5 gives a medium of 0.875 and a maximum of 1.5.
                        image.setScaleLevels(scale, scale * 1.75F, scale * 3.0F);
                        image.setScaleType(ImageView.ScaleType.CENTER);
                        image.setScale(scale);
                        break;
                    }
                    case 3:
                    case 4: {
                        float padding = image.getPaddingLeft() - (float)image.getPaddingRight();
                        int width = swapDimensions ? image.getHeight() : image.getWidth();
                        // Divides by the intrinsic width, so the fitted page spans the measured
                        // width.
                        float scale = ((float)width - padding) / (float)image.getDrawable().getIntrinsicWidth();
                        image.setScaleLevels(scale, scale * 1.75F, scale * 3.0F);
                        image.setScaleType(ImageView.ScaleType.CENTER);
                        image.setScale(scale);
                        break;
                    }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
        }
    }

    /**
     * Splits the width into zones by the tap's fraction of it: on a 1000-wide parent, x 350 gives
     * 0.35 and Left, 500 gives Center and 650 gives Right. A zero width makes the ratio infinite
     * for a positive x, giving Right, or NaN for x 0, which fails both tests and gives Center.
     */
    public static TapZone getTapZone(View parent, float position) {
        TapZone zone;
        float width = parent.getWidth();
        double tapRatio = (double)(position / width);
        if (tapRatio <= 0.4) {
            zone = TapZone.Left;
        } else if (tapRatio >= 0.6) {
            zone = TapZone.Right;
        } else {
            zone = TapZone.Center;
        }

        return zone;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The page index and path let a recreated fragment show the same page.
        outState.putInt("page", this.pageIndex);
        outState.putString("pagePath", this.pagePath);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        view.getClass();
        // Runs after onCreateView, so the restored values overwrite the argument index set there.
        if (savedInstanceState != null) {
            this.pageIndex = savedInstanceState.getInt("page");
            this.pagePath = savedInstanceState.getString("pagePath");
        }
    }

    public static void addPageView(ReaderFragment fragment, View pageView) {
        Context context = fragment.requireContext();
        // Reads the default shared preferences file in private mode (0).
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String bgColorKey = fragment.getString(R.string.reader_bg_pref_key);
        String defBgColorKey = fragment.getString(R.string.black_bg_color);
        String bgColorPrefVal = prefs.getString(bgColorKey, defBgColorKey);

        // Only the white and gray preference strings change the colour; any other stored value,
        // including the default, gives black.
        pageView.setBackgroundColor(
                Intrinsics.areEqual(bgColorPrefVal, fragment.getString(R.string.white_bg_color)) ? Color.WHITE
                        : Intrinsics.areEqual(bgColorPrefVal, fragment.getString(R.string.gray_bg_color)) ? Color.GRAY
                        : Color.BLACK);
        // The page fills the layout.
        pageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout topLayout = fragment.topLayout;
        if (topLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topLayout");
            throw null;
        } else {
            topLayout.addView(pageView);
            TextView pageNumView = fragment.pageNumView;
            if (pageNumView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pageNum");
                throw null;
            } else {
                // The page view is added last, so the page number and the progress bar are raised
                // to stay drawn above it.
                pageNumView.bringToFront();
                ProgressBar progressBar = fragment.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                } else {
                    progressBar.bringToFront();
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        // attachToRoot false leaves attaching the view to the fragment machinery.
        View view = inflater.inflate(R.layout.fragment_reader, container, false);
        BaseBundle args = this.getArguments();
        if (args != null) {
            this.pageIndex = args.getInt("page");
        }

        View topLayout = view.findViewById(R.id.reader_layout);
        topLayout.getClass();
        this.topLayout = (RelativeLayout)topLayout;
        View pageNum = view.findViewById(R.id.page_num);
        pageNum.getClass();
        TextView pageNumView = (TextView)pageNum;
        this.pageNumView = pageNumView;
        // Shows a one-based number, so index 0 is labelled 1.
        pageNumView.setText(String.valueOf(this.pageIndex + 1));
        pageNumView = this.pageNumView;
        if (pageNumView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageNum");
            throw null;
        } else {
            pageNumView.setVisibility(View.VISIBLE);
            View progressElement = view.findViewById(R.id.progressBar);
            progressElement.getClass();
            ProgressBar progressBar = (ProgressBar)progressElement;
            this.progressBar = progressBar;
            // The spinner is indeterminate, since no progress amount is tracked here.
            progressBar.setIndeterminate(true);
            progressBar = this.progressBar;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            } else {
                progressBar.setVisibility(View.VISIBLE);
                View failElement = view.findViewById(R.id.failed_message);
                failElement.getClass();
                TextView failedMessage = (TextView)failElement;
                this.failedMessage = failedMessage;
                failedMessage.setOnClickListener(new ClickListener(this, 0));
                GestureDetector gestureDetector = new GestureDetector(this.getContext(), new GestureListener(this, view));

                View failView = this.failedMessage;
                if (failView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("failedMessage");
                    throw null;
                } else {
                    // Touches on the failure text also reach the gesture detector built with this
                    // fragment and its root view.
                    failView.setOnTouchListener(new TouchListener(0, gestureDetector));
                    view.setOnClickListener(new ClickListener(this, 1));
                    view.setOnLongClickListener(new LongClickListener(this, 0));
                    String path = this.pagePath;
                    // Loads directly only when a page path is already known; otherwise loading is
                    // left to onArchiveLoaded.
                    if (path != null) {
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadPageCoroutine(path, this));
                    }
                    this.loaded = true;
                    return view;
                }
            }
        }
    }
}
