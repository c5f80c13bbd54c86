/*
 * Holds three untyped LiveData channels that the stream thread posts to: status text, rendered
 * bitmaps and temperature frames.
 */
package app.stream;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class StreamingViewModel extends ViewModel {

    public final MutableLiveData statusLiveData = new MutableLiveData();
    public final MutableLiveData bitmapLiveData = new MutableLiveData();
    public final MutableLiveData frameLiveData = new MutableLiveData();

}
