/*
 * Keeps the view model's camera list in step with discovery callbacks and publishes each change as
 * a fresh copy, so observers never see the list change under them; errors go to a separate text
 * LiveData. The callbacks arrive off the main thread, which is why they use postValue and lock the
 * list.
 */
package app.stream

import com.zentetor.thermalsdk.ErrorCode
import com.zentetor.thermalsdk.live.CommunicationInterface
import com.zentetor.thermalsdk.live.Identity
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener

/** Puts the cameras that discovery finds or loses into the view model; called off the main thread. */
class DiscoveryListener(val discoveryViewModel: DiscoveryViewModel) : DiscoveryEventListener {
    override fun onCameraFound(identityOfCameraFound: Identity) {
        synchronized(discoveryViewModel.cameras) {
            // Duplicates are dropped, but the list is posted again either way.
            if (!discoveryViewModel.cameras.contains(identityOfCameraFound)) {
                discoveryViewModel.cameras.add(identityOfCameraFound)
            }
            discoveryViewModel.camerasLiveData.postValue(ArrayList(discoveryViewModel.cameras))
        }
    }

    override fun onCameraLost(identity: Identity) {
        synchronized(discoveryViewModel.cameras) {
            // Removing an identity that is not in the list changes nothing, yet the list is still
            // posted.
            discoveryViewModel.cameras.remove(identity)
            discoveryViewModel.camerasLiveData.postValue(ArrayList(discoveryViewModel.cameras))
        }
    }

    override fun onDiscoveryError(communicationInterface: CommunicationInterface, errorCode: ErrorCode) {
        discoveryViewModel.errorLiveData.postValue("Discovery error on $communicationInterface: ${errorCode.message}")
    }
}
