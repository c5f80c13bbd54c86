package app.stream

import com.zentetor.thermalsdk.ErrorCode

/** Shows a lost camera connection as the streaming screen's status text. */
class ConnectionStatusForwarder(val cameraConnector: CameraConnector) :
    com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener {
    override fun onDisconnected(errorCode: ErrorCode) {
        cameraConnector.streamingViewModel.statusLiveData.postValue("Disconnected: " + errorCode.message)
    }
}
