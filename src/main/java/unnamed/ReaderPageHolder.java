/*
 * Holds one page of the archive reader: it finds its views, shows an indeterminate loading bar,
 * and loads page images through a lazily created loader. Static helpers add a page view under the
 * page number and bar, build an image request, or swap the bar for a failure message. Archive
 * updates launch jobs in the activity's scope and keep them in jobs; status updates are posted to
 * the current page view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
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
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import pages.merge.ReaderScaleType;
import uk.co.senab.photoview.PhotoView;

public final class ReaderPageHolder extends RecyclerView.ViewHolder implements ArchiveListener {
    public final ReaderActivity activity;
    public final TextView failedText;
    public final ImageLoader imageLoader;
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
        this.pageNumText = itemView.findViewById(R.id.page_num);
        this.loadingBar = itemView.findViewById(R.id.progressBar);
        this.readerLayout = itemView.findViewById(R.id.reader_layout);
        jobs = new ArrayList();
        imageLoader = activity.imageLoader.getValue();
        // loadPage reads the loader through imageStore; it is the activity's, taken just above.
        imageStore = LazyKt.lazy(() -> imageLoader);
        this.loadingBar.setIndeterminate(true);
        // A new holder starts out showing its progress.
        this.loadingBar.setVisibility(View.VISIBLE);
        this.failedText = itemView.findViewById(R.id.failed_message);
        this.failedText.setOnClickListener(new PageClickListener(this, 0));
        itemView.setOnClickListener(new PageClickListener(this, 1));
        itemView.setOnLongClickListener(new PageLongClickListener(this, 1));
        // Fills the parent's width and wraps its content height.
        this.readerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.readerLayout.setEnableTouch(false);
    }

    public static final void addPageView(ReaderPageHolder holder, View view) {
        view.setBackground(holder.activity.getDrawable(android.R.color.black));
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.readerLayout.addView(view);
        // The overlays are raised after each addView because a newly added child is drawn above
        // earlier ones.
        holder.pageNumText.bringToFront();
        holder.loadingBar.bringToFront();
    }

    public static final void loadPage(ReaderPageHolder holder, File file, String cacheKey, PhotoView pageImage) {
        ImageLoader loader = (ImageLoader) holder.imageStore.getValue();
        ImageRequest.Builder request = new ImageRequest.Builder(pageImage.getContext());
        request.data(file);
        ImageRequests_androidKt.target(request, pageImage);
        request.memoryCacheKey(cacheKey);
        // The request carries the original size rather than one measured from the target.
        request.size(Size.ORIGINAL);
        request.listener(new RequestCallback(27, holder));

        loader.enqueue(request.build());
    }

    public static final void showFailure(ReaderPageHolder holder) {
        holder.failedText.setVisibility(View.VISIBLE);
        // GONE hides the number and bar and also frees their layout space.
        holder.pageNumText.setVisibility(View.GONE);
        holder.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void onArchiveLoaded(MetaArchive archive) {
        // Throws NullPointerException right away if archive is null, before any task is launched.
        archive.getClass();
        ArchiveTask task = new ArchiveTask(archive, this);
        jobs.add(BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task));
    }

    @Override
    public final void onScaleModeChanged(ReaderScaleType mode) {
        final View v = pageView;
        if (v != null) {
            // Posting runs the layout request later from the view's message queue instead of inside
            // this callback.
            v.post(v::requestLayout);
        }
    }
}
