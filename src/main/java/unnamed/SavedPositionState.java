/*
 * Saves a position, offset and count across a parcel. The constructor reads the three ints in the
 * same order that writeToParcel writes them, after the superclass state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class SavedPositionState extends SavedStateBase {
    public static final Parcelable.Creator<SavedPositionState> CREATOR = new SavedStateCreator(29);
    public int position;
    public int offset;
    public int count;

    public SavedPositionState(Parcel parcel) {
        super(parcel, 0);
        // This read order must match the write order in writeToParcel; swapping either side would
        // mix up the three values.
        this.position = parcel.readInt();
        this.offset = parcel.readInt();
        this.count = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        super.writeToParcel(parcel, flag);
        parcel.writeInt(this.position);
        parcel.writeInt(this.offset);
        parcel.writeInt(this.count);
    }

    public SavedPositionState() {
        // Starts from the empty superclass state, and the three fields start at 0.
        super(AbsSavedState.EMPTY_STATE);
    }
}
