package app.stream

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zentetor.thermalsdk.live.CommunicationInterface
import com.zentetor.thermalsdk.live.Identity

/** Discovery state of the camera window: the cameras found so far and the status text. */
class DiscoveryViewModel : ViewModel() {
    /** The interfaces that CameraConnector can connect through. */
    val interfaces = arrayOf(CommunicationInterface.NETWORK, CommunicationInterface.EMULATOR)
    val cameras: MutableList<Identity> = ArrayList()
    val camerasLiveData = MutableLiveData<Collection<Identity>>()
    val errorLiveData = MutableLiveData<String>()
}
