package home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Home's requests to its activity: TRUE in openCameraWindow asks it to open the camera window. */
public class HomeViewModel extends ViewModel {
    public final MutableLiveData<Boolean> openCameraWindow = new MutableLiveData<>();
}
