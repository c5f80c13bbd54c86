/*
 * Drives a firmware update on the connected camera: it can cancel an update, reboot the device
 * into operational or upgrade mode, send a list of firmware file paths to install, and watch an
 * update status. As in the other remote classes, each accessor returns a fresh anonymous wrapper
 * that forwards to native methods on this instance and keeps no state of its own. The two reboot
 * commands share one native entry point and differ only in the boolean they pass. The class has no
 * access modifier, so only code in this package can refer to it.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

import java.util.List;

final class FirmwareUpdate {
    private Camera mCamera;

    private FirmwareUpdate() {
        // Not supposed to be instantiated by users
    }

    /**
     * Result-less command; its OnReceived<Void> value and its executeSync return can only be null.
     */
    public final Command<Void> cancelUpdate() {
        return new Command<Void>() {
            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeCancelUpdateExecute(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeCancelUpdateIsAvailable();
            }

            @Override
            public Void executeSync() {
                return nativeCancelUpdateExecuteSync();
            }
        };
    }


    /**
     * Passes upgradeMode false to the shared native reboot call. Both reboot wrappers use the same
     * native isAvailable, so one is never reported available while the other is not.
     */
    public final Command<Void> rebootIntoOperationalMode() {
        return new Command<Void>() {
            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeRebootDeviceIntoModeExecute(onReceived, onError, false);
            }

            @Override
            public boolean isAvailable() {
                return nativeRebootDeviceIntoModeIsAvailable();
            }

            @Override
            public Void executeSync() {
                return nativeRebootDeviceIntoModeExecuteSync(false);
            }
        };
    }


    /**
     * Identical to rebootIntoOperationalMode except that it passes true, which selects upgrade
     * mode.
     */
    public final Command<Void> rebootIntoUpgradeMode() {
        return new Command<Void>() {
            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeRebootDeviceIntoModeExecute(onReceived, onError, true);
            }

            @Override
            public boolean isAvailable() {
                return nativeRebootDeviceIntoModeIsAvailable();
            }

            @Override
            public Void executeSync() {
                return nativeRebootDeviceIntoModeExecuteSync(true);
            }
        };
    }


    /**
     * The file list is given at execute time rather than when the command is built, so one wrapper
     * can be run with different lists.
     */
    public Command1Arg<Void, List<String>> updateFirmware() {
        return new Command1Arg<Void, List<String>>() {
            @Override
            public boolean isAvailable() {
                return nativeUpdateFirmwareIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError, List<String> firmwareFiles) {
                // Copies the list into a String[] in list order for the native call; passing a
                // zero-length array lets toArray allocate one of the right size. A null list
                // throws NullPointerException here before anything reaches native code, and an
                // empty list is passed on as an empty array.
                String[] paths = firmwareFiles.toArray(new String[0]);
                nativeUpdateFirmwareExecute(onReceived, onError, paths);
            }

            @Override
            public Void executeSync(List<String> firmwareFiles) {
                // Uses the same conversion as the asynchronous path, so both variants send
                // identical arrays for the same list.
                String[] paths = firmwareFiles.toArray(new String[0]);
                return nativeUpdateFirmwareExecuteSync(paths);
            }
        };
    }


    /**
     * Read-only and subscribable; subscribe reports a failure only through its returned ErrorCode.
     */
    public Property<Status> updateStatus() {
        return new PropertyReadOnly<Status>() {
            @Override
            public void get(OnReceived<Status> onReceived, OnRemoteError onError) {
                nativeUpdateStatusGet(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeUpdateStatusIsAvailable();
            }

            @Override
            public ErrorCode subscribe(OnReceived<Status> onReceived) {
                return nativeUpdateStatusSubscribe(onReceived);
            }

            @Override
            public void unsubscribe() {
                // Takes no callback, so it cannot name which subscriber to drop.
                nativeUpdateStatusUnsubscribe();
            }

            @Override
            public Status getSync() {
                return nativeUpdateStatusGetSync();
            }
        };
    }


    /**
     * Delivered only through the updateStatus property.
     */
    public enum Status {
        INFO,
        FAILURE,
        SUCCESS,
        REBOOTING,
        START_WRITING_PACKAGE,
        DONE_WRITING_PACKAGE,
        FAILURE_WRITING_PACKAGE,
        START_EXECUTING_UPDATE,
        DONE_EXECUTING_UPDATE,
        FAILURE_INVALID_MODE
    }

    /************************************ native parts ***************************************/

    private native void nativeCancelUpdateExecute(OnReceived<Void> onReceived, OnRemoteError onError);

    private native boolean nativeCancelUpdateIsAvailable();

    private native Void nativeCancelUpdateExecuteSync();

    /**
     * upgradeMode is true when called from rebootIntoUpgradeMode and false when called from
     * rebootIntoOperationalMode.
     */
    private native void nativeRebootDeviceIntoModeExecute(OnReceived<Void> onReceived, OnRemoteError onError, boolean upgradeMode);

    private native boolean nativeRebootDeviceIntoModeIsAvailable();

    private native Void nativeRebootDeviceIntoModeExecuteSync(boolean upgradeMode);

    /**
     * Receives the array copied from the caller's list by updateFirmware.
     */
    private native void nativeUpdateFirmwareExecute(OnReceived<Void> onReceived, OnRemoteError onError, String[] firmwareFiles);

    private native boolean nativeUpdateFirmwareIsAvailable();

    private native Void nativeUpdateFirmwareExecuteSync(String[] firmwareFiles);

    private native void nativeUpdateStatusGet(OnReceived<Status> onReceived, OnRemoteError onError);

    private native boolean nativeUpdateStatusIsAvailable();

    private native ErrorCode nativeUpdateStatusSubscribe(OnReceived<Status> onReceived);

    private native void nativeUpdateStatusUnsubscribe();

    private native Status nativeUpdateStatusGetSync();
}
