/*
 * Shows a live thermal stream from one camera. onViewCreated starts a background thread that
 * connects, takes the first thermal stream and hands each received buffer to a new
 * ThermalImageConsumer. That consumer reads this fragment's public fields (paletteSettings,
 * invertPalette, stopped, hasFirstFrame, motionFragment) on the stream thread and posts its
 * results to StreamingViewModel. The LiveData observers set up in onCreateView copy those results
 * into the status text and the image view. When the activity-scoped premium flag is false, a
 * countdown starts that calls disconnect when it ends. onPause cancels that countdown.
 */
package app.stream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.ImageBuffer;
import com.zentetor.thermalsdk.image.palettes.Palette;
import com.zentetor.thermalsdk.image.palettes.PaletteManager;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.remote.OnReceived;
import com.zentetor.thermalsdk.live.remote.OnRemoteError;
import com.zentetor.thermalsdk.live.streaming.Stream;
import com.zentetor.thermalsdk.live.streaming.Streamer;
import com.zentetor.thermalsdk.live.streaming.ThermalStreamer;
import com.drarivan.thermamotion.flirstreaming.R;

import app.camera.CameraStateViewModel;
import app.motion.MotionDetectionFragment;
import app.settings.PaletteSettings;
import v4.FragmentStreamingBinding;

import java.lang.ref.WeakReference;
import java.util.List;

public final class StreamingFragment extends androidx.fragment.app.Fragment {

    /**
     * Assigned in onCreateView. The countdown timer and the consumer also reach views through it.
     */
    public FragmentStreamingBinding binding;
    /**
     * Assigned on the connect thread just before the stream starts, and read again on every
     * received frame.
     */
    public Streamer streamer;

    public StreamingViewModel viewModel;

    // emissivity for thermal images
    public final double emissivity = 0.95;

    /**
     * Non-null only while a motion detection child fragment has been added. The consumer checks it
     * on every frame to decide whether to feed temperatures to it.
     */
    public MotionDetectionFragment motionFragment;

    public Context context;
    /**
     * Left null when the attached context is not an Activity.
     */
    public WeakReference<Activity> activityRef;
    // Which palette to use for displaying the resulting image
    public PaletteSettings paletteSettings;
    /**
     * Set from the invert menu item. The consumer applies it to the next frame it processes.
     */
    public boolean invertPalette;
    /**
     * True from onPause until onResume. While it is true, the consumer stops posting bitmaps but
     * keeps posting temperature frames.
     */
    public boolean stopped;
    /**
     * Reset in onResume. The consumer sets it on the first frame after that and shows the
     * step-forward button.
     */
    public boolean hasFirstFrame;
    public CountDownTimer countdownTimer;
    /**
     * Read in onCreateView and passed to CameraConnector, but not assigned in this class.
     */
    public Identity identity;
    /**
     * Written by the background connect thread and read on the main thread in onDestroyView.
     */
    public Camera camera;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public StreamingFragment() {
    }

    // keeps the context and, if it is one, its activity
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if(context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
    }

    // builds the options menu with one entry per default palette
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_streaming_fragment, menu);

        MenuItem paletteSubMenu = menu.findItem(R.id.menu_item_image_palettes);
        Menu subMenu = paletteSubMenu.getSubMenu();

        final List<Palette> palettes = PaletteManager.getDefaultPalettes();
        // Each menu item keeps its own palette index in position, so its click listener knows
        // which palette it stands for.
        for (int i = 0; i < palettes.size(); i++) {
            //note: this order corresponds with the order of PaletteManager.getDefaultPalettes()
            final int position=i;
            // Every palette item gets item id 0, so the items are told apart only by their
            // listeners.
            subMenu.add(R.id.menu_group_image_palettes, 0, Menu.NONE, palettes.get(i).name)
                    .setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.isCheckable()) {
                                        item.setChecked(!item.isChecked());
                                    }
                                    final Palette palette = palettes.get(position);
                                    // The index is written twice under the same preference key.
                                    // The second write, using position, is the one that remains;
                                    // it equals this indexOf result as long as the default palette
                                    // list keeps its order and has no duplicates.
                                    paletteSettings.paletteIndex =
                                            PaletteManager.getDefaultPalettes().indexOf(palette);
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(paletteSettings.context).edit();
                                    editor.putInt("keyImagePalette", paletteSettings.paletteIndex);
                                    editor.apply();
                                    paletteSettings.paletteIndex = position;
                                    SharedPreferences.Editor positionEditor = PreferenceManager.getDefaultSharedPreferences(paletteSettings.context).edit();
                                    positionEditor.putInt("keyImagePalette", paletteSettings.paletteIndex);
                                    positionEditor.apply();

                                    return true;
                                }
                            });
        }
        paletteSubMenu.setEnabled(true);
        // The group is made exclusive, so checking one palette unchecks the others in the group.
        subMenu.setGroupCheckable(R.id.menu_group_image_palettes, true, true);


    }

    // inflates the layout and shows status text and frames from the view model
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the framework would not invoke the options menu callbacks for this
        // fragment.
        setHasOptionsMenu(true);
        // Scoping the view model to this fragment keeps its LiveData while the fragment exists,
        // even after its view is rebuilt.
        viewModel = new ViewModelProvider(this).get(StreamingViewModel.class);

        binding = FragmentStreamingBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        if (identity != null) {
            binding.status.setText("Connected to: " + identity.deviceId);
        }

        // The observers are tied to the view lifecycle, so they stop when the view is destroyed.
        // Values posted from the stream thread are delivered here on the main thread.
        viewModel.statusLiveData.observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public final void onChanged(Object obj) {
                // Every status value posted in this document is a String, so this cast holds for
                // all of them.
                binding.status.setText((CharSequence) obj);
        }});

        viewModel.bitmapLiveData.observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public final void onChanged(Object obj) {
                binding.streamingView.setImageBitmap((Bitmap) obj);
            }
        });

        // Created before onViewCreated starts the connect thread, so the first frame and
        // onPrepareOptionsMenu already find a palette index.
        paletteSettings = new PaletteSettings(context);

        return view;
    }

    // disconnects from the camera
    @Override
    public void onDestroyView() {
        // camera is assigned on the background thread in onViewCreated and stays null if connecting threw.
        if (camera!=null) {
            camera.disconnect();
        }
        super.onDestroyView();
    }

    // handles the options menu entries
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // A second start request is ignored while a motion detection fragment is already showing.
        if (menuItem.getItemId()==R.id.menu_item_start_motion_detection) {
            if(motionFragment == null) {
                startMotionDetection();
            }
            return true;
        } else if (menuItem.getItemId()==R.id.menu_item_stop_motion_detection) {
            if (motionFragment != null) {
                final FragmentManager fragmentManager = getChildFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Clearing motionFragment afterwards makes the consumer stop queuing frames from
                // the next frame on. The step-forward button then becomes available again.
                fragmentTransaction.remove(motionFragment);
                fragmentTransaction.commit();
                motionFragment = null;
                binding.imageButtonStepForward.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (menuItem.getItemId()==R.id.menu_item_invert_palette) {
            // The new checked state becomes the invert flag, and the next processed frame picks it
            // up.
            menuItem.setChecked(!menuItem.isChecked());
            invertPalette = menuItem.isChecked();
            return true;
        } else if (menuItem.getItemId()==R.id.menu_item_tune) {
            // The item is consumed but triggers no action here.
            return true;
        } else if (menuItem.getItemId()==R.id.menu_item_disconnect) {
            //disconnect video stream and leave this screen
            disconnect();
            return true;
        }

        // Returning false lets other handlers process menu items not matched above.
        return false;
    }

    // stops showing frames and cancels the countdown
    @Override
    public void onPause() {
        super.onPause();
        // Frames keep arriving while paused; this flag only stops the consumer from posting
        // bitmaps.
        stopped = true;
        if(countdownTimer!=null) {
            // onResume does not start a new countdown. A new one is created only when the premium
            // observer receives false.
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    // marks the selected palette and enables the motion detection entries
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem paletteSubMenu = menu.findItem(R.id.menu_item_image_palettes);
        final Menu paletteMenu = paletteSubMenu.getSubMenu();
        if(paletteMenu != null) {
            final List<Palette> defaultPalettes = PaletteManager.getDefaultPalettes();
            // The palette is looked up by the stored index and then found again with indexOf, so
            // its position in the default list is what counts. For example, index 2 gives the
            // third palette, which is then checked.
            final Palette selected = PaletteManager.getDefaultPalettes().get(paletteSettings.paletteIndex);
            // This relies on the submenu items having been added in the same order as
            // getDefaultPalettes(), as done in onCreateOptionsMenu.
            paletteMenu.getItem(defaultPalettes.indexOf(selected)).setChecked(true);
        }

        final MenuItem startMenu = menu.findItem(R.id.menu_item_start_motion_detection);
        if (startMenu != null) {
            // Start and stop are enabled in opposite states, so only the one that fits the current
            // motion state can be chosen.
            startMenu.setEnabled(motionFragment == null);
        }

        final MenuItem stopMenu = menu.findItem(R.id.menu_item_stop_motion_detection);
        if (stopMenu != null) {
            stopMenu.setEnabled(motionFragment != null);
        }
    }

    // shows frames again; the motion detection button returns with the first frame
    @Override
    public void onResume() {
        super.onResume();
        this.stopped=false;
        this.hasFirstFrame = false;
        // The button stays hidden until the consumer sees the first frame after resuming.
        binding.imageButtonStepForward.setVisibility(View.INVISIBLE);
    }

    // connects to the camera and starts its thermal stream in the background
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Connecting and starting the stream run on a separate thread, and results reach the UI
        // only through postValue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Before this assignment camera is null, so onDestroyView skips disconnecting
                    // if the view goes away earlier.
                    camera = new CameraConnector(identity,
                            AppIdResolver.resolveAppId(requireActivity()),
                            viewModel).connectCamera();
                } catch (Throwable th) {
                    // A failed connect is logged and shown as the status.
                    th.printStackTrace();
                    // postValue is used because this runs off the main thread. Returning here
                    // keeps the stream lookup from running on a null camera.
                    viewModel.statusLiveData.postValue("Connection failed: " + th.getMessage());
                    return;
                }
                try {
                    Stream streamT = null;
                    // Only the first thermal stream is used; any other streams are ignored.
                    for (Stream stream : camera.getStreams()) {
                        if (stream.isThermal()) {
                            streamT = stream;
                            break;
                        }
                    }

                    if (streamT != null) {
                        android.util.Log.d("StreamingFragment", "streamT: " + streamT);
                        // The streamer is created before start, so the onReceived callback already
                        // finds it in the field.
                        streamer = new ThermalStreamer(streamT);
                        streamT.start(new OnReceived<Void>() {
                            @Override
                            public void onReceived(Void ignored) {
                                final Streamer streamer = StreamingFragment.this.streamer;
                                try {
                                    // If update throws, the error is logged and the code still
                                    // goes on to getImage for this callback.
                                    streamer.update();
                                } catch (Exception e) {
                                    android.util.Log.e("StreamingFragment", "447");
                                    e.printStackTrace();
                                }
                                final ImageBuffer imageBuffer = streamer.getImage();
                                if (imageBuffer != null) {
                                    ((ThermalStreamer) StreamingFragment.this.streamer).withThermalImage(new ThermalImageConsumer(StreamingFragment.this, imageBuffer));
                                }
                            }
                        }, new OnRemoteError() {
                            @Override
                            public final void onRemoteError(ErrorCode errorCode) {
                                // Errors reported by the camera side are shown as status text.
                                StreamingFragment.this.viewModel.statusLiveData.postValue(errorCode.getMessage());
                            }
                        });
                    } else {
                        viewModel.statusLiveData.postValue("No visual or thermal stream available for this camera.");
                    }
                } catch (RuntimeException e2) {
                    // Only a "Connection refused" message is turned into a status. Any other
                    // RuntimeException ends the thread without a status update.
                    if ("Connection refused".equals(e2.getMessage())) {
                        viewModel.statusLiveData.postValue("This camera doesn't allow streaming.");
                    }
                }
            }
        }).start();
        binding.imageButtonStepForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The button starts motion detection and then hides itself. Stopping detection
                // from the menu shows it again.
                startMotionDetection();
                view.setVisibility(View.INVISIBLE);
            }
        });

        StreamingFragment streamingFragment = StreamingFragment.this;
        // The flag is read from the activity-scoped CameraStateViewModel. Each false value shows
        // the countdown label and starts a new StreamingCountdownTimer; a true value changes
        // nothing.
        ViewModelProviders.of(streamingFragment.requireActivity()).get(CameraStateViewModel.class).premium.observe(streamingFragment.getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                Boolean bool = (Boolean) obj;
                if (!bool.booleanValue()) {
                    binding.textViewPremierCountdown.setVisibility(View.VISIBLE);
                    countdownTimer = new StreamingCountdownTimer(StreamingFragment.this);
                    countdownTimer.start();
                }
            }
        });

        // Keeps the top controls drawn above the streaming image.
        binding.fullscreenContentControlsTop.bringToFront();
    }


    // pops the back stack of the hosting activity
    public final void disconnect() {
        // Also called from the countdown timer's onFinish. It does nothing when the activity is
        // gone or already finishing.
        Activity hostActivity = activityRef.get();
        if (hostActivity!=null && !hostActivity.isFinishing())  {
            final FragmentManager fragmentManager = ((androidx.fragment.app.FragmentActivity) hostActivity).getSupportFragmentManager();
            // popBackStack is asynchronous, so the fragment is removed after this method returns.
            fragmentManager.popBackStack();
        }
    }

    /**
     * Adds a new MotionDetectionFragment to fragmentContainerView1 through the child fragment
     * manager, replacing whatever is there. Its arguments hold false under the given literal key.
     * The method then hides the step-forward button and leaves motionFragment set, so the consumer
     * starts queuing frames to it.
     */
    public final void startMotionDetection() {
        motionFragment = new MotionDetectionFragment();
        final Bundle motionBundle = new Bundle();
        motionBundle.putBoolean("BundleConstants.KEY_BUNDLE_WIFI_NSD_PUBLISHER", false);
        motionFragment.setArguments(motionBundle);
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainerView1, motionFragment, null);
        fragmentTransaction.commit();
        binding.imageButtonStepForward.setVisibility(View.INVISIBLE);
    }

}
