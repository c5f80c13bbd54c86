package app.camera;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Activity-scoped premium flag: TRUE while the user owns the premium product. Never null. */
public class CameraStateViewModel extends ViewModel {
    public final MutableLiveData<Boolean> premium = new MutableLiveData<>(Boolean.FALSE);
}
