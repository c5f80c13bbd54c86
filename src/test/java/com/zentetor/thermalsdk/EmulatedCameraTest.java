/*
 * Checks the SDK's live path from discovery to images. A scan over the EMULATOR interface finds a
 * camera, and connectAndStream starts its thermal stream. The stream callback then appends frames
 * to the shared frames list, and the test asserts their rate, temperatures, warm-body movement and
 * JPEG export. A second test authenticates a NETWORK identity at the loopback address, polling
 * until the answer turns from pending to approved, and then streams the same way. Setup must
 * initialise the SDK before any of this, and two more tests check that identities come back equal
 * from a parcel.
 */
package com.zentetor.thermalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.zentetor.thermalsdk.androidsdk.image.BitmapAndroid;
import com.zentetor.thermalsdk.androidsdk.live.ParcelableIdentity;
import com.zentetor.thermalsdk.image.ImageBuffer;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.live.AuthenticationResponse.AuthenticationStatus;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.ConnectParameters;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.IpSettings;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.live.discovery.DiscoveryFactory;
import com.zentetor.thermalsdk.live.streaming.Stream;
import com.zentetor.thermalsdk.live.streaming.ThermalStreamer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.SdkInitializer;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The emulated camera of the native stand-in: discovery, connection, the thermal stream and its images; camera identities
 * in a parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class EmulatedCameraTest {
    /** One received frame: when it came, its coloured picture and its thermal image. */
    static final class Frame {
        /**
         * Captured when the frame is built inside the stream callback, so it stands for the
         * frame's arrival; the main test compares the first and last stamps to span one second.
         */
        final long nanos = System.nanoTime();
        ImageBuffer picture;
        ThermalImage image;
    }

    /**
     * Written from the stream callback and read by the test thread while waitFor polls, so a
     * copy-on-write list lets both run without locks; JUnit makes a new instance per test, so each
     * test starts with it empty.
     */
    final List<Frame> frames = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() {
        // Runs before every test, ahead of any discovery, camera or parcel call, with the
        // Robolectric application as context.
        SdkInitializer.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds at most, and stops early once the
     * condition holds; the final check turns a timeout into a failed assertion with the message
     * "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    void connectAndStream(Camera camera, Identity identity) {
        // The connect error callback ignores its code, so a failed connect only shows later, as a
        // missing thermal stream or no frames.
        camera.connect(identity, errorCode -> { }, new ConnectParameters());
        Stream thermal = null;
        // Keeps the last thermal stream if there are several; with none, thermal stays null and
        // the next assertion fails.
        for (Stream stream : camera.getStreams()) {
            if (stream.isThermal()) {
                thermal = stream;
            }
        }
        assertNotNull(thermal);
        ThermalStreamer streamer = new ThermalStreamer(thermal);
        // The streamer is updated before the picture and thermal image are read, and the frame
        // joins the list only after both reads, so waiters see it only once its fields were
        // assigned in this callback.
        thermal.start(ignored -> {
            Frame frame = new Frame();
            streamer.update();
            frame.picture = streamer.getImage();
            streamer.withThermalImage(image -> frame.image = image);
            frames.add(frame);
        }, errorCode -> { });
    }

    /**
     * Index of the highest value, the first one on ties, and 0 for an empty array; for {70, 95,
     * 95, 80} it returns 1.
     */
    static int warmest(double[] values) {
        int at = 0;
        for (int i = 1; i < values.length; i++) {
            if (values[i] > values[at]) {
                at = i;
            }
        }
        return at;
    }

    @Test
    public void emulatedCameraIsFoundAndStreamsAMovingWarmBody() throws Exception {
        List<Identity> found = new CopyOnWriteArrayList<>();
        // Only the EMULATOR interface is scanned, and the check below confirms that the first
        // identity reported came from it.
        DiscoveryFactory.getInstance().scan(new DiscoveryEventListener() {
            @Override
            public void onCameraFound(Identity identity) {
                found.add(identity);
            }

            @Override
            public void onDiscoveryError(CommunicationInterface iface, ErrorCode errorCode) {
            }
        }, CommunicationInterface.EMULATOR);
        waitFor(() -> !found.isEmpty());
        // Discovery is stopped as soon as one camera is reported, before connecting.
        DiscoveryFactory.getInstance().stop();
        Identity identity = found.get(0);
        assertEquals(CommunicationInterface.EMULATOR, identity.communicationInterface);

        Camera camera = new Camera();
        connectAndStream(camera, identity);
        waitFor(() -> !frames.isEmpty());
        Frame first = frames.get(0);
        // Waits until the newest frame is more than one second after the first, so the count
        // checked next covers roughly one second of streaming.
        waitFor(() -> frames.get(frames.size() - 1).nanos - first.nanos > 1_000_000_000L);
        Frame later = frames.get(frames.size() - 1);
        // Accepts 5 to 14 frames for that span, a wide band around the expected rate of about nine
        // a second.
        assertTrue("about 9 frames a second: " + frames.size(), frames.size() >= 5 && frames.size() <= 14);

        int[] warmest = new int[2];
        Frame[] pair = {first, later};
        for (int k = 0; k < 2; k++) {
            ThermalImage image = pair[k].image;
            // Values are read in Fahrenheit, so the bounds below are Fahrenheit: every pixel
            // between 64 and 100, and the warmest above 92.
            image.setTemperatureUnit(TemperatureUnit.FAHRENHEIT);
            double[] values = image.getValues(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
            // The rectangle covers the whole frame, so one value per pixel of a 160 by 120 image
            // gives 19200 values.
            assertEquals(160 * 120, values.length);
            for (double value : values) {
                assertTrue("plausible °F: " + value, value > 64 && value < 100);
            }
            assertTrue("a warm body", values[warmest(values)] > 92);
            warmest[k] = warmest(values);
        }
        // Turns each flat index into column (index % 160) and row (index / 160); for example,
        // index 1925 is column 5, row 12.
        int dx = warmest[0] % 160 - warmest[1] % 160, dy = warmest[0] / 160 - warmest[1] / 160;
        // A squared distance over 100 means the warmest pixel moved more than 10 pixels between
        // the first frame and the one a second later.
        assertTrue("the warm body moved", dx * dx + dy * dy > 100);

        Bitmap bitmap = BitmapAndroid.createBitmap(later.picture).getBitMap();
        assertEquals(160, bitmap.getWidth());
        assertEquals(120, bitmap.getHeight());
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.jpg");
        later.image.saveAs(jpeg.getPath());
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        // A JPEG file starts with the bytes FF D8; masking with 0xff compares them as unsigned
        // values.
        assertTrue(bytes.length > 100 && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8);

        camera.disconnect();
        int count = frames.size();
        // After disconnect no callback may add frames; the 400 ms pause gives late ones time to
        // arrive before the count is compared.
        Thread.sleep(400);
        assertEquals(count, frames.size());
    }

    @Test
    public void networkCameraIsApprovedAfterPendingAndStreams() throws Exception {
        IpSettings ip = new IpSettings.Builder().ipAddress("127.0.0.1").build();
        Identity identity = new Identity(CommunicationInterface.NETWORK, CameraType.GENERIC, "network camera", ip);
        Camera camera = new Camera();
        // The app id is made unique with the clock, so the first request for it is new and must be
        // answered pending.
        String appId = "test-app-" + System.nanoTime();
        InetAddress address = InetAddress.getByName(identity.ipSettings.ipAddress);
        // The first request must be pending; the loop below repeats the same request with the same
        // id and number until it is approved.
        assertEquals(AuthenticationStatus.PENDING, camera.authenticate(address, appId, 0xA051L).authenticationStatus);
        waitFor(() -> {
            try {
                return camera.authenticate(address, appId, 0xA051L).authenticationStatus == AuthenticationStatus.APPROVED;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        connectAndStream(camera, identity);
        // Three frames are enough here, since this test checks only that streaming works after
        // approval, not the frame rate.
        waitFor(() -> frames.size() >= 3);
        camera.disconnect();
        assertFalse(frames.isEmpty());
    }

    /** The identity as it comes back out of a parcel in which a text follows it. */
    static Identity parcelled(Identity identity) {
        // A string is written after the identity and must read back intact, which shows the
        // identity's reader consumed exactly what its writer wrote.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new ParcelableIdentity(identity), 0);
        parcel.writeString("next");
        // Rewinds to the start so the reads below see what was just written.
        parcel.setDataPosition(0);
        ParcelableIdentity read = parcel.readParcelable(ParcelableIdentity.class.getClassLoader());
        assertEquals("next", parcel.readString());
        parcel.recycle();
        return read.getIdentity();
    }

    @Test
    public void emulatedCameraIdentitySurvivesAParcel() {
        // An emulator identity carries null IP settings, which must also come back from the parcel
        // as an equal identity.
        Identity identity = new Identity(CommunicationInterface.EMULATOR, CameraType.GENERIC, "Emulated thermal camera", null);
        assertEquals(identity, parcelled(identity));
    }

    @Test
    public void networkCameraIdentityWithoutAdapterInfoSurvivesAParcel() {
        // Only the address is set on the builder, so the other IP settings go through the parcel
        // in their unset state.
        IpSettings ip = new IpSettings.Builder().ipAddress("127.0.0.1").build();
        Identity identity = new Identity(CommunicationInterface.NETWORK, CameraType.GENERIC, "network camera", ip);
        assertEquals(identity, parcelled(identity));
    }
}
