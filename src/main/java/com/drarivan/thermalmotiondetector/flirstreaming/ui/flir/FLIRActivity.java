/*
 * Hosts the thermal camera screens. A static block loads OpenCV and then the native detector
 * library once per process, and onCreate checks network and location permissions before showing
 * the first screen. Both a successful permission check and a granted request lead to
 * showStreamingFragment, which initializes the SDK if needed and places a DiscoveryFragment in the
 * container. The options menu replaces a visible StreamingFragment with a ResolutionFragment that
 * receives the same camera identity. The is_premium intent extra is copied into the shared
 * CameraStateViewModel on each create.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.flir;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.zentetor.thermalsdk.live.Identity;
import com.drarivan.thermalmotiondetector.flirstreaming.detector.JNIHelper;
import com.drarivan.thermamotion.flirstreaming.R;

import app.compat.PermissionRequester;

import androidx.appcompat.app.AppCompatActivity;

import org.opencv.android.OpenCVLoader;

import sdk.SdkInitializer;

import app.stream.DiscoveryFragment;
import app.stream.ResolutionFragment;
import app.stream.StreamingFragment;

import util.ToastHelper;

import app.camera.CameraStateViewModel;

public final class FLIRActivity extends AppCompatActivity {
    /**
     * Set only when both OpenCV and native-lib load; onCreate checks it before making any native
     * call.
     */
    public static boolean nativeLoaded = false;


    static {
        if (OpenCVLoader.initDebug()) {
            Log.d("product", "  OpenCVLoader.initDebug(), working.");
            try {
                // Runs only after OpenCV has initialized. UnsatisfiedLinkError is an Error, not an
                // Exception, so it is caught by name alongside Exception.
                System.loadLibrary("native-lib");
                Log.d("product", "  System.loadLibrary, working.");
                nativeLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {

                e.printStackTrace();
                Log.e("product", "  System.loadLibrary, not working: ");
            }
        } else {
            Log.e("product", "  OpenCVLoader.initDebug(), not working.");
        }
    }


    /**
     * Requested together under request code 17; a single missing entry triggers a request for the
     * whole list.
     */
    public static final String[] requiredPermissions = new String[]{
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CHANGE_WIFI_MULTICAST_STATE",
            "android.permission.CHANGE_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CHANGE_NETWORK_STATE",
            "android.permission.INTERNET",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    public final void showStreamingFragment() {
        // Skips setup on repeat calls, such as after a permission grant or when the activity is
        // recreated.
        if (!SdkInitializer.getInstance().initialized) {
            SdkInitializer.getInstance().init(this);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replacing rather than adding keeps a single fragment in the container.
        transaction.replace(R.id.container, new DiscoveryFragment(), null);
        transaction.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.i("FLIRActivity", "savedInstanceState: " + savedInstanceState);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flir_activity);

        if (nativeLoaded){
            // The result is unused. The call is made only when the library has loaded, because a
            // native call without it throws UnsatisfiedLinkError.
            JNIHelper.stringFromJNI();
        } else {
            ToastHelper.makeText(this, "Error. Library loading issue in your device").show();
        }



        boolean allPermissionsGranted = true;
        for (int i = 0; i < requiredPermissions.length; ++i) {
            String permission = requiredPermissions[i];
            if (permission==null) {
                throw new IllegalArgumentException("permission is null");
            }

            // Checks against this process's pid and uid, the same check that checkSelfPermission
            // makes.
            int result = this.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
            if (result != PackageManager.PERMISSION_GRANTED) {
                // The first denied permission stops the scan. The answer arrives in
                // onRequestPermissionsResult, which either shows the fragment or closes the
                // activity.
                PermissionRequester.requestPermissions(17, this, requiredPermissions);
                allPermissionsGranted = false;
                break;
            }
        }

        if (allPermissionsGranted) {
            this.showStreamingFragment();
        }

       // Defaults to false when the launching intent has no such extra.
       boolean isSubscribed =  getIntent().getBooleanExtra("is_premium",false);

       CameraStateViewModel csvm = ViewModelProviders.of(this).get(CameraStateViewModel.class);
       // The ViewModel is scoped to this activity, so its fragments can observe the same premium
       // value.
       csvm.premium.setValue(isSubscribed);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();


        inflater.inflate(R.menu.menu_flir_activity, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    @Override
    public final boolean onOptionsItemSelected( MenuItem item) {
        Log.d("tester","onOptionsItemSelected item: "+item);

        if (item.getItemId() == R.id.menu_item_set_detector_resolution) {
            // Acts only when a fragment was added under this tag; otherwise the item is still
            // reported as handled.
            Fragment streamingFragment = this.getSupportFragmentManager().findFragmentByTag("StreamingFragment");
            if (streamingFragment != null) {
                Identity identity = ((StreamingFragment)streamingFragment).identity;
                ResolutionFragment resolutionFragment = new ResolutionFragment();
                Bundle args = new Bundle();
                resolutionFragment.setArguments(args);
                resolutionFragment.identity = identity;
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, resolutionFragment, "ResolutionFragment");
                // Added to the back stack so that Back returns to the streaming screen.
                transaction.addToBackStack(null);
                transaction.commit();
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public final void onPause() {
        super.onPause();

    }


    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case 17:
                boolean allPermissionsGranted;

                // An empty result means the request was interrupted, and it is treated like a
                // denial.
                if(grantResults.length != 0)
                {
                    allPermissionsGranted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            allPermissionsGranted = false;
                            break;
                        }
                    }
                }
                else {
                    allPermissionsGranted = false;
                }

                if (allPermissionsGranted) {
                    showStreamingFragment();
                } else {
                    Toast.makeText(this, "In order to use the app you have to grant permissions.", Toast.LENGTH_LONG).show();
                    // Without every permission, the activity closes instead of continuing.
                    this.finish();
                }
                break;
            default:
        }
    }


    @Override
    public final void onResume() {
        super.onResume();

    }

}
