package com.alnevex.nutil.control.wave;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds WaveView.SavedState from a Parcel and backs its CREATOR field.
 */
final class SavedStateCreator implements Parcelable.Creator<WaveView.SavedState> {
    public final WaveView.SavedState createFromParcel(Parcel in) {
        return new WaveView.SavedState(in);
    }

    public final WaveView.SavedState[] newArray(int size) {
        return new WaveView.SavedState[size];
    }
}
