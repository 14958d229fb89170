package com.alnevex.nutil.control.wave;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Carries progress across a save and restore of view state.
 */
class WaveView$SavedState extends View.BaseSavedState {
    int progress;

    WaveView$SavedState(Parcelable superState) {
        super(superState);
    }

    WaveView$SavedState(Parcel in) {
        super(in);
        // The read order must match writeToParcel: parent state first, then progress.
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(progress);
    }

    /**
     * Parcelable needs a static field named CREATOR to rebuild this state.
     */
    public static final Parcelable.Creator<WaveView$SavedState> CREATOR = new SavedStateCreator();
}
