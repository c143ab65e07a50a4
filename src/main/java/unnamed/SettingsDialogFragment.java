/*
 * A reader settings dialog that inflates its layout, preselects the scale-type spinner from the
 * fragment arguments, and attaches listeners to the spinner and to each direct Button child. It
 * also hides the buttons that the server's edit rights or version do not allow. onAttach keeps the
 * host only when it implements ReaderHost, and onDismiss reports back through it so the reader can
 * react once the dialog closes. onCreateDialog adds a show listener to the dialog that the base
 * class builds.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.fenneno.ichaival.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fenneno.ichaival.ServerManager;
import com.fenneno.ichaival.reader.ReaderActivity;

import pages.merge.ReaderScaleType;

public final class SettingsDialogFragment extends BottomSheetDialogFragment {
    public ReaderHost listener;

    @Override
    public final void onAttach(final Context context) {
        // getClass() here makes a null context throw NullPointerException before the base class
        // sees it.
        context.getClass();
        super.onAttach(context);
        // The listener stays null when the host is not a ReaderHost, and onDismiss then notifies
        // nobody.
        this.listener = context instanceof final ReaderHost readerHost ? readerHost : null;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        inflater.getClass();
        final var inflated = inflater.inflate(R.layout.fragment_reader_settings_dialog, container, false);
        inflated.getClass();
        // Without arguments the scale type defaults to FitPage, while a missing "scale_type" key
        // reads as 0 before conversion.
        final var scaleType = getArguments() != null ? ReaderScaleType.fromInt(getArguments().getInt("scale_type", 0)) : ReaderScaleType.FitPage;

        final var scaleTypeSpinner = (Spinner) inflated.findViewById(R.id.scale_type_spinner);
        // The spinner position is the enum's value, so those values must follow the order of the
        // spinner entries.
        scaleTypeSpinner.setSelection(scaleType.value);
        scaleTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(2, this));

        // Only direct children are scanned, so a button inside a nested group gets no click
        // listener and is never hidden.
        if (inflated instanceof final ViewGroup group) {
            for (var index = 0; index < group.getChildCount(); ++index) {
                final var child = group.getChildAt(index);
                if (child == null) throw new IndexOutOfBoundsException();
                if (child instanceof final Button button) {
                    child.setOnClickListener(new ButtonClickListener(3, this, button));
                    // The thumb button needs edit rights, and the chapter button needs edit rights
                    // and a server version of at least 70.
                    if (button.getId() == R.id.thumb_button && !ServerManager.canEdit())
                        button.setVisibility(View.GONE);
                    else if (button.getId() == R.id.chapter_button && (!ServerManager.checkVersionAtLeast(70) || !ServerManager.canEdit()))
                        button.setVisibility(View.GONE);
                }
            }
        }

        ((BottomSheetDialog) requireDialog()).setDismissWithAnimation(true);
        return inflated;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final var dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogShowListener());
        return dialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        dialog.getClass();
        super.onDismiss(dialog);
        final var l = listener;
        // The listener is cast to ReaderActivity, so the host must be that activity and not just
        // any ReaderHost.
        if (l != null) ((ReaderActivity) l).onSettingsDismissed();
    }
}
