/*
 * ArrayAdapter for a dialog's choice list. As each row's view is built, it marks that row checked
 * in the list view when the dialog params flag it.
 */
package unnamed;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController$RecycleListView;

public final class ThemeItemWrapper extends ArrayAdapter {

    public final DialogParams params;

    public final AlertController$RecycleListView listView;

    public ThemeItemWrapper(final DialogParams params, final ContextThemeWrapper context, final int resource, final CharSequence[] items, final AlertController$RecycleListView listView) {
        super(context, resource, android.R.id.text1, items);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        final View itemView = super.getView(position, view, viewGroup);
        final boolean[] checkedItems = this.params.checkedItems;
        // Rows are only ever set checked here, never cleared. A null checkedItems leaves every row
        // unchecked; otherwise the array must be at least as long as the item list.
        if (checkedItems != null && checkedItems[position]) {
            this.listView.setItemChecked(position, true);
        }
        return itemView;
    }
}
