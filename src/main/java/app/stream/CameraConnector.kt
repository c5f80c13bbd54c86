/*
 * Builds and connects a Camera for a discovered identity. A network identity with IP settings must
 * first pass a polling authentication handshake, an emulator identity connects directly, and any
 * other identity is rejected with InvalidObjectException. Connection status events are routed
 * through a ConnectionStatusForwarder built with this connector, and the call blocks the calling
 * thread while authentication is retried.
 */
package app.stream

import android.util.Log
import com.zentetor.thermalsdk.live.AuthenticationResponse
import com.zentetor.thermalsdk.live.AuthenticationResponse.AuthenticationStatus
import com.zentetor.thermalsdk.live.Camera
import com.zentetor.thermalsdk.live.CommunicationInterface
import com.zentetor.thermalsdk.live.ConnectParameters
import com.zentetor.thermalsdk.live.Identity
import java.io.IOException
import java.io.InvalidObjectException
import java.net.InetAddress

class CameraConnector(
    val identity: Identity,
    val appId: String,
    val streamingViewModel: StreamingViewModel
) {
    fun connectCamera(): Camera {
        val camera: Camera

        //Let's choose our transport that we want to communicate with the camera connected on.
        if (identity.communicationInterface == CommunicationInterface.NETWORK &&
            identity.ipSettings != null
        ) {
            camera = Camera()
            val ipSettings = identity.ipSettings
            val address = ipSettings!!.ipAddress

            // The loop condition tests the counter before decrementing it, so authenticate runs at
            // most 11 times (for the values 10 down to 0). Each unapproved attempt waits one
            // second, including the last one.
            var retryCounter = 10
            var authenticationResponse: AuthenticationResponse

            try {
                do {
                    authenticationResponse =
                        camera.authenticate(
                            InetAddress.getByName(address),
                            appId,
                            0xA051L
                        )
                    if (authenticationResponse.authenticationStatus == AuthenticationStatus.APPROVED) {
                        Log.d(
                            "ConnectionManager",
                            "Authentication successful"
                        )
                    } else {
                        Log.d(
                            "ConnectionManager",
                            "Waiting for authentication to complete - status: " + authenticationResponse.authenticationStatus.name
                        )
                        Thread.sleep(1000)
                    }
                } while (retryCounter-- > 0 && authenticationResponse.authenticationStatus != AuthenticationStatus.APPROVED)
            } catch (e: IOException) {
                // IO and interruption failures are logged and rethrown unchanged, so the caller
                // gets the original exception rather than the approval IOException below.
                Log.d("ConnectionManager", "Authentication failed: $e")
                throw e //Failed to call the authenticate function
            } catch (e: InterruptedException) {
                Log.d("ConnectionManager", "Authentication failed: $e")
                throw e //Failed to sleep while waiting for authentication
            }
            // The retry loop exits quietly when its attempts run out, so this check is what turns
            // a never-approved handshake into an IOException.
            if (authenticationResponse.authenticationStatus != AuthenticationStatus.APPROVED) {
                throw IOException("The camera did not approve the connection")
            }

            // Connects only after approval; status callbacks go to a forwarder built with this
            // connector.
            camera.connect(
                identity!!,
                ConnectionStatusForwarder(this),
                ConnectParameters()
            )
        } else if (identity.communicationInterface == CommunicationInterface.EMULATOR) {
            camera = Camera()
            camera.connect(
                identity!!,
                ConnectionStatusForwarder(this),
                ConnectParameters()
            )
        } else {
            throw InvalidObjectException("Unable to connect to unsupported or invalid identity")
        }
        return camera
    }
}
