/*
 * Builds the CameraScanner for an Android context by delegating to ScannerFactoryAndroidHelper,
 * choosing the kind by the variant stored at construction; both constructor arguments are kept in
 * public final fields and read on each create() call.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.content.Context;

import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.ScannerFactory;

/**
 * Implementing class ScannerCreator per Android implementations.
 */
public final class AndroidScannerCreator implements ScannerFactory.ScannerCreator {

  public final int variant;
  public final Context context;

  public AndroidScannerCreator(Context context, int variant) {
    this.variant = variant;
    this.context = context;
  }

  @Override
  public final CameraScanner create() {
    // Only 0 selects the USB scanner; any other value, such as 1 or -1, falls to the default and
    // yields the integrated scanner.
    switch (variant) {
      case 0:
        return ScannerFactoryAndroidHelper.createUsbScanner(context);
      default:
        return ScannerFactoryAndroidHelper.createIntegratedScanner(context);
    }
  }
}
