/*
 * Holds one page of the archive reader: it finds its views, shows an indeterminate loading bar,
 * and loads page images through a lazily created loader. Static helpers add a page view under the
 * page number and bar, build an image request, or swap the bar for a failure message. Archive
 * updates launch jobs in the activity's scope and keep them in jobs; status updates are posted to
 * the current page view.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneno.ichaival.MetaArchive;
import com.fenneno.ichaival.R;
import com.fenneno.ichaival.reader.ReaderActivity;
import com.fenneno.ichaival.reader.TouchToggleLayout;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import coil3.ImageLoader;
import coil3.request.ImageRequest;
import coil3.request.ImageRequests_androidKt;
import coil3.size.Size;

import java.io.File;
import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import pages.merge.ReaderScaleType;
import uk.co.senab.photoview.PhotoView;

public final class ReaderPageHolder extends RecyclerView.ViewHolder implements ArchiveListener {
    public final ReaderActivity activity;
    public final TextView failedText;
    public final ImageLoader archiveState;
    public final TouchToggleLayout readerLayout;
    public final Lazy imageStore;
    /**
     * Every job launched from onArchiveLoaded is added here; nothing in this class removes them.
     */
    public final ArrayList jobs;
    public final ProgressBar loadingBar;
    public int currentPage;
    public final TextView pageNumText;
    /**
     * Null until a page view is assigned, and onScaleModeChanged does nothing while it stays null.
     */
    public View pageView;
    public final View itemView;

    public ReaderPageHolder(View itemView, ReaderActivity activity) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        View pageNumText = itemView.findViewById(R.id.page_num);
        this.pageNumText = (TextView) pageNumText;
        View loadingBar = itemView.findViewById(R.id.progressBar);
        this.loadingBar = (ProgressBar) loadingBar;
        View readerLayout = itemView.findViewById(R.id.reader_layout);
        this.readerLayout = (TouchToggleLayout) readerLayout;
        jobs = new ArrayList();
        archiveState = activity.imageLoader.getValue();
        Function0<ImageLoader> lambda = () -> archiveState;
        // The loader is built on first use by imageStore.getValue in loadPage, not when the holder
        // is created.
        imageStore = LazyKt.lazy(lambda);
        this.loadingBar.setIndeterminate(true);
        // Visibility 0 is VISIBLE, so a new holder starts out showing its progress.
        this.loadingBar.setVisibility(0);
        View failedText = itemView.findViewById(R.id.failed_message);
        this.failedText = (TextView) failedText;
        this.failedText.setOnClickListener(new PageClickListener(this, 0));
        itemView.setOnClickListener(new PageClickListener(this, 1));
        itemView.setOnLongClickListener(new PageLongClickListener(this, 1));
        // Fills the parent's width and wraps its content height.
        this.readerLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        this.readerLayout.setEnableTouch(false);
    }

    public static final void addPageView(ReaderPageHolder holder, View view) {
        view.setBackground(holder.activity.getDrawable(android.R.color.black));
        view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        holder.readerLayout.addView(view);
        // The overlays are raised after each addView because a newly added child is drawn above
        // earlier ones.
        holder.pageNumText.bringToFront();
        holder.loadingBar.bringToFront();
    }

    public static final void loadPage(ReaderPageHolder holder, File file, String str, PhotoView additional) {
        ImageLoader loader = (ImageLoader) holder.imageStore.getValue();
        ImageRequest.Builder request = new ImageRequest.Builder(additional.getContext());
        request.data(file);
        ImageRequests_androidKt.target(request, additional);
        request.memoryCacheKey(str);
        // The request carries the original size rather than one measured from the target.
        request.size(Size.ORIGINAL);
        request.listener(new RequestCallback(27, holder));

        loader.enqueue(request.build());
    }

    public static final void showFailure(ReaderPageHolder holder) {
        holder.failedText.setVisibility(0);
        // Visibility 8 is GONE, which hides the number and bar and also frees their layout space.
        holder.pageNumText.setVisibility(8);
        holder.loadingBar.setVisibility(8);
    }

    @Override
    public final void onArchiveLoaded(MetaArchive archive) {
        // Throws NullPointerException right away if archive is null, before any task is launched.
        archive.getClass();
        ArchiveTask task = new ArchiveTask(archive, this);
        Job res = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
        jobs.add(res);
    }

    @Override
    public final void onScaleModeChanged(ReaderScaleType status) {
        final View v = pageView;
        if (v != null) {
            Runnable runnable = v::requestLayout;
            // Posting runs the runnable later from the view's message queue instead of inside this
            // callback.
            v.post(runnable);
        }
    }
}
