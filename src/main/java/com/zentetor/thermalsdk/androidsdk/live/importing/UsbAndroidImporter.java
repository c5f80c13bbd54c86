/*
 * Lists and copies JPEG images from a USB mass-storage device found through Android's UsbManager,
 * with all paths taken relative to the device's DCIM folder. Every public entry point first calls
 * ensureStorageReady, which runs prepareMassStorage while no DCIM root is cached and keeps any
 * failure in mLastException. The listing methods throw that exception, and the import methods
 * report MASS_STORAGE_NOT_READY. Listings walk the directory tree depth-first and build each path
 * with joinPaths. Imports resolve a FileReference with locateFile and copy it in 4 KB chunks to a
 * file or a byte array. cancelAll sets a flag that ends copying and suppresses callbacks.
 */
package com.zentetor.thermalsdk.androidsdk.live.importing;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.zentetor.thermalsdk.live.importing.CollisionOption;
import com.zentetor.thermalsdk.live.importing.FileInfo;
import com.zentetor.thermalsdk.live.importing.FileReference;
import com.zentetor.thermalsdk.live.importing.FolderInfo;
import com.zentetor.thermalsdk.live.importing.FolderReference;
import com.zentetor.thermalsdk.live.importing.Importer;
import com.zentetor.thermalsdk.live.importing.ListFlag;
import com.zentetor.thermalsdk.live.importing.Location;
import com.zentetor.thermalsdk.live.importing.OnCompletion;
import com.zentetor.thermalsdk.live.importing.OnError;
import com.zentetor.thermalsdk.live.importing.OnFileCompletion;
import com.zentetor.thermalsdk.live.importing.OnFileError;
import com.zentetor.thermalsdk.live.importing.OnReceived;
import com.zentetor.thermalsdk.live.importing.ProgressCallback;
import com.zentetor.thermalsdk.live.remote.LocalDateTime;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import file.UsbFile;

import device.MassStorageDevice;
import volume.Directory;
import volume.Volume;
import filesystem.FileSystemHandle;

class UsbAndroidImporter implements Importer {

    private static final String TAG = "UsbAndroidImporter";
    /**
     * prepareMassStorage compares this name case-insensitively against each root entry, so "dcim"
     * also matches.
     */
    private static final String USB_IMAGES_ROOT_DIR_NAME = "DCIM";
    /**
     * Each copy pass reads at most this many bytes, so a 10000-byte file is read as 4096, 4096 and
     * then 1808 bytes.
     */
    private static final int BUFFER_SIZE = 4 * 1024; // 4 KB
    private Context mContext;
    /**
     * Once this is set, ensureStorageReady never prepares again, so this instance keeps using the
     * first DCIM folder it found.
     */
    private UsbFile mMassStorageImagesRoot;
    /**
     * Holds the latest preparation failure and is rethrown by the listing methods; each new
     * preparation resets it.
     */
    private IOException mLastException;
    /**
     * Volatile so that a cancelAll call from another thread is seen by the copy loops; this class
     * only ever sets it to true and never clears it, so it stays set for every later import.
     */
    private volatile boolean cancelled;

    public UsbAndroidImporter(Context context) {
        mContext = context;
    }

    /**
     * Prepares storage only while no DCIM root is known. Returns false if preparation recorded an
     * exception, which it also does when it finds no DCIM folder.
     */
    private boolean ensureStorageReady() {
        if (mMassStorageImagesRoot == null) {
            mLastException = null;
            prepareMassStorage(mContext);
            if (mLastException != null)
                return false;
        }

        return mMassStorageImagesRoot != null;
    }

    /**
     * Path "/" under IMAGE_BASE resolves through locateFile to the DCIM root itself.
     */
    private static FolderReference getDefaultFolder() {
        return new FolderReference(Location.IMAGE_BASE, "/");
    }

    /**
     * A null root marks the top-level call, which resolves its start directory from workFolder.
     * Recursive calls pass the child directory together with a FolderReference for its path, so
     * each FileReference path stays relative to DCIM.
     */
    private List<FileInfo> getFiles(UsbFile root, FolderReference workFolder, ListFlag... listFlags) {
        if (root == null) {
            // Determine the startDir
            if (workFolder == null) {
                workFolder = getDefaultFolder();
            }

            root = getStartingDir(workFolder);
        }

        ThermalLog.d(TAG, ">> getFiles() for dir: "+root.getName());

        List<FileInfo> list = new ArrayList<FileInfo>();

        try {
            // These defaults apply only when listFlags is a null array. The overloads without
            // flags pass an array holding one null element, so for them the ListFlag helpers
            // decide.
            boolean recursive = true;
            boolean showHidden = false;
            if(listFlags!=null) {
                recursive = ListFlag.isRecursive(listFlags);
                showHidden = ListFlag.isShowHidden(listFlags);
            }
            UsbFile[] files = root.listFiles();
            for(UsbFile f : files) {
                printFileInfo(f);

                String fileName = f.getName();
                // For example, workFolder "/" with name "IMG_1.jpg" gives "/IMG_1.jpg", and "/100"
                // with "a.jpg" gives "/100/a.jpg".
                String newFolder = joinPaths(workFolder.getPath(), fileName);

                if(f.isDirectory() && recursive) {
                    list.addAll(getFiles(f, new FolderReference(workFolder.getLocation(), newFolder), listFlags));
                } else {
                    boolean acceptable = FileChecker.isJpegType(fileName);

                    // Only names ending in .jpg or .jpeg, in any case, are listed, and names
                    // beginning with "." are dropped unless showHidden is set.
                    if(acceptable && (showHidden || !FileChecker.isHiddenType(fileName))) {
                        FileReference ref = new FileReference(workFolder.getLocation(), newFolder);
                        LocalDateTime timestamp = LocalDateTime.of(f.lastModified());
                        long size = f.length();
                        FileInfo fileInfo = new FileInfo(fileName, ref, timestamp, size);
                        list.add(fileInfo);
                    }
                }
            }
        } catch (IOException e) {
            // End recursion
        }

        ThermalLog.d(TAG, "<< getFiles() for dir: "+root.getName());
        return list;
    }

    /**
     * If locateFile throws or returns null, the listing starts at the DCIM root instead, so an
     * unknown folder yields the DCIM contents rather than an error.
     */
    private UsbFile getStartingDir(FolderReference workFolder) {
        UsbFile startDir = null;
        try {
            startDir = locateFile(workFolder.getLocation(), workFolder.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(startDir == null) {
            startDir = mMassStorageImagesRoot;
        }

        return startDir;
    }

    /**
     * Adds each visible directory before descending into it, giving a depth-first pre-order list;
     * a hidden directory is skipped together with its whole subtree.
     */
    private List<FolderInfo> getWorkfolders(UsbFile root, FolderReference workFolder, ListFlag... listFlags) {
        if (root == null) {
            // Determine the startDir
            if (workFolder == null) {
                workFolder = getDefaultFolder();
            }

            root = getStartingDir(workFolder);
        }

        ThermalLog.d(TAG, ">> getWorkfolders() for dir: "+root.getName());

        List<FolderInfo> list = new ArrayList<FolderInfo>();
        try {
            UsbFile[] files = root.listFiles();

            boolean recursive = true;
            boolean showHidden = false;
            if(listFlags!=null) {
                recursive = ListFlag.isRecursive(listFlags);
                showHidden = ListFlag.isShowHidden(listFlags);
            }
            for(UsbFile f : files) {
                printFileInfo(f);

                if(f.isDirectory() && (showHidden || !FileChecker.isHiddenType(f.getName()))) {
                    String folderName = f.getName();
                    FolderReference ref = new FolderReference(workFolder.getLocation(), joinPaths(workFolder.getPath(), folderName));
                    LocalDateTime timestamp = LocalDateTime.of(f.lastModified());
                    FolderInfo folder = new FolderInfo(folderName, ref, timestamp);
                    list.add(folder);

                    if(recursive) {
                        // Recursion
                        list.addAll(getWorkfolders(f, ref, listFlags));
                    }
                }

            }
        } catch (IOException e) {
            // End the recursion
        }

        ThermalLog.d(TAG, "<< getWorkfolders() for dir: "+root.getName());
        return list;
    }

    /**
     * Trims at most one separator on each side before joining: ("/", "a") gives "/a", and ("/x/",
     * "/y") gives "/x/y".
     */
    private static String joinPaths(String firstPath, String secondPath) {
        String sep = "/";

        String fp = firstPath;
        String sp = secondPath;

        if (fp.endsWith(sep)) {
            fp = fp.substring(0, fp.length() - 1);
        }
        if (sp.startsWith(sep)) {
            sp = sp.substring(1);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(fp);
        sb.append(sep);
        sb.append(sp);
        return sb.toString();
    }

    /**
     * Only IMAGE_BASE is supported; any other location throws FileNotFoundException, which the
     * import methods report as FILE_NOT_FOUND. For example, "/100/a.jpg" becomes
     * resolve("100/a.jpg") on the DCIM root, and "/" returns that root.
     */
    private UsbFile locateFile(Location location, String localPath) throws IOException {
        if (location != Location.IMAGE_BASE)
            throw new FileNotFoundException();

        if (localPath.startsWith("/"))
            localPath = localPath.substring(1);

        if (localPath.isEmpty())
            return mMassStorageImagesRoot;

        return mMassStorageImagesRoot.resolve(localPath);
    }

    /**
     * Each failure stores mLastException and returns early. If no DCIM folder exists, that is
     * stored too and the root stays null.
     */
    private void prepareMassStorage(Context context) {
        ThermalLog.d(TAG, ">> prepareMassStorage()");

        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> devices = manager.getDeviceList();
        // With no attached device, preparation stops before any interface is inspected.
        if (devices == null || devices.isEmpty()){
            mLastException = new IOException("Unable to communicate with USB device. No device attached.");
            ThermalLog.e(TAG,mLastException.getMessage());
            return;
        }
        Iterator<UsbDevice> iterator = devices.values().iterator();
        // Only this first entry of the HashMap, whose iteration order is unspecified, is checked
        // for permission. The interface scan below visits every device.
        UsbDevice dev = iterator.next();

        if (dev == null){
            mLastException = new IOException("Unable to communicate with USB device");
            ThermalLog.e(TAG,mLastException.getMessage());
            return;
        }

        if (!manager.hasPermission(dev)){
            mLastException = new IOException("USB permission not obtained.");
            ThermalLog.e(TAG,"Exception while preparing mass storage: " + mLastException.getMessage());
            return;
        }

        // The candidate search takes the device list again, and each match becomes a
        // MassStorageDevice bound to that interface and its endpoints; one device can add several
        // candidates.
        UsbManager storageManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<MassStorageDevice> candidates = new ArrayList<MassStorageDevice>();
        for (UsbDevice usbDevice : storageManager.getDeviceList().values()) {
            Log.i("a", "found usb device: " + usbDevice);
            int interfaceCount = usbDevice.getInterfaceCount();
            for (int i = 0; i < interfaceCount; i++) {
                UsbInterface usbInterface = usbDevice.getInterface(i);
                Log.i("a", "found usb interface: " + usbInterface);
                // mass storage class, SCSI transparent command set, bulk-only transport
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE && usbInterface.getInterfaceSubclass() == 6
                        && usbInterface.getInterfaceProtocol() == 80) {
                    int endpointCount = usbInterface.getEndpointCount();
                    // A count other than 2 only logs a warning; the loop still picks bulk
                    // endpoints, and if several share a direction, the last one wins.
                    if (endpointCount != 2) {
                        Log.w("a", "inteface endpoint count != 2");
                    }
                    UsbEndpoint inEndpoint = null;
                    UsbEndpoint outEndpoint = null;
                    for (int j = 0; j < endpointCount; j++) {
                        UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                        Log.i("a", "found usb endpoint: " + endpoint);
                        // bulk endpoints only; direction 0 is host to device
                        if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                                outEndpoint = endpoint;
                            } else {
                                inEndpoint = endpoint;
                            }
                        }
                    }
                    // An interface joins the candidates only with both a bulk IN and a bulk OUT
                    // endpoint.
                    if (outEndpoint != null && inEndpoint != null) {
                        candidates.add(new MassStorageDevice(storageManager, usbDevice, usbInterface, inEndpoint, outEndpoint));
                    } else {
                        Log.e("a", "Not all needed endpoints found!");
                    }
                } else {
                    Log.i("a", "device interface not suitable!");
                }
            }
        }

        MassStorageDevice[] storageDevices = candidates.toArray(new MassStorageDevice[0]);

        if (storageDevices == null || storageDevices.length < 1){
            mLastException = new IOException("Unable to find any UsbMassStorageDevice.");
            ThermalLog.e(TAG,"Exception while preparing mass storage: " + mLastException.getMessage());
            return;
        }

        // The first candidate is used, in device-map and interface-index order, and any others are
        // ignored.
        MassStorageDevice storageDevice = storageDevices[0];

        try {
            // An init failure is stored as the original exception, while the other failures here
            // create a new IOException.
            storageDevice.init();
        } catch (IOException e) {
            ThermalLog.e(TAG,"Exception while preparing mass storage: " + e.getMessage());
            e.printStackTrace();
            mLastException = e;
            return;
        }

        // Only the first file system on the device is searched for the DCIM folder.
        List<FileSystemHandle> fileSystems = storageDevice.fileSystems;

        if (fileSystems.size() == 0){
            mLastException = new IOException("No supported file system.");
            ThermalLog.e(TAG,"Exception while preparing mass storage: " + mLastException.getMessage());
            return;
        }

        Volume vol = fileSystems.get(0).volume;

        if (vol == null) {
            mLastException = new IOException("Unable to read the camera file system.");
            ThermalLog.e(TAG,"Exception while preparing mass storage: " + mLastException.getMessage());
            return;
        }
        Directory root = vol.rootDirectory;
        UsbFile[] rootFiles = null;
        try {
            rootFiles = root.listFiles();
        } catch (IOException e) {
            mLastException = new IOException("Unable to list files on ROOT.");
            ThermalLog.e(TAG,"Exception while preparing mass storage: " + mLastException.getMessage());
            e.printStackTrace();
            return;
        }
        // Stops at the first matching root entry; files and directories are both compared by name.
        for (UsbFile entry :rootFiles) {

            ThermalLog.d(TAG,"Check for root: "+entry.getName());
            if (USB_IMAGES_ROOT_DIR_NAME.equalsIgnoreCase(entry.getName())) {
                mMassStorageImagesRoot = entry;
                ThermalLog.d(TAG,"Found mass storage images root: "+mMassStorageImagesRoot.getName());
                return;
            }
        }
        // Reached only when no root entry matched; the exception is stored without being logged,
        // and ensureStorageReady then reports failure.
        mLastException = new IOException("No " + USB_IMAGES_ROOT_DIR_NAME + " folder found.");
    }

    /**
     * Debug logging only; a root directory logs just "file is ROOT" and skips the remaining
     * attributes.
     */
    private void printFileInfo(UsbFile file) {
        ThermalLog.d(TAG, ">> printFileInfo()");

        if(file == null) {
            ThermalLog.d(TAG, "file is null");
        }
        else {
            if(file.isDirectory()) {
                if(file.isRoot()) {
                    ThermalLog.d(TAG, "file is ROOT");
                    return;
                }
                ThermalLog.d(TAG, "name=" + file.getName());
                ThermalLog.d(TAG, "IS directory");
            } else {
                ThermalLog.d(TAG, "name=" + file.getName());
                ThermalLog.d(TAG, "IS file");
                ThermalLog.d(TAG, "len=" + file.length());
            }

            ThermalLog.d(TAG, "parent=" + file.getParent());
            ThermalLog.d(TAG, "created=" + file.creationTime());
            ThermalLog.d(TAG, "accessed=" + file.lastAccessTime());
            ThermalLog.d(TAG, "modif=" + file.lastModified());
        }

        ThermalLog.d(TAG, "<< printFileInfo()");
    }

    @Override
    public void cancelAll() {
        // Affects imports on this instance that are running now and every later one, because the
        // flag is never reset.
        cancelled = true;
    }

    @Override
    public void importFile(FileReference source, String destinationFolderPath, CollisionOption collisionOption,
                           final OnCompletion onCompletion, final OnError onError,
                           final ProgressCallback progressCallback) {

        // The target is destinationFolderPath plus the source's own name. It is opened with
        // FileOutputStream, which replaces an existing file of that name.
        if (ensureStorageReady() == false) {
            onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.MASS_STORAGE_NOT_READY));
            return;
        }

        try {
            UsbFile src = locateFile(source.getLocation(), source.getPath());

            long total = src.length();
            long done = 0;

            File targetFile = new File(destinationFolderPath, src.getName());
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);

            try (FileOutputStream output = new FileOutputStream(targetFile)) {


                // The limit is min(4096, remaining), and done advances by that limit. A 10000-byte
                // file therefore takes limits 4096, 4096 and 1808 and ends with done equal to
                // 10000.
                while (done < total) {
                    // Cancelling returns with no callback. try-with-resources still closes the
                    // partly written target file, which is left on disk.
                    if (cancelled) {
                        return;
                    }

                    ((Buffer) buffer).limit((int) Math.min(buffer.capacity(), total - done));

                    src.read(done, buffer);

                    output.write(buffer.array(), 0, buffer.limit());

                    done += buffer.limit();

                    ((Buffer) buffer).clear();
                }

            }

            // Runs only after the output stream has closed, so the file is complete when the
            // caller is notified.
            onCompletion.onCompletion();
        } catch (FileNotFoundException e) {
            if (cancelled) {
                return;
            }
            onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.FILE_NOT_FOUND));
        } catch (IOException e) {
            if (cancelled) {
                return;
            }
            onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.GENERAL_IO_ERROR));
        }
    }

    @Override
    public void importFiles(List<FileReference> sources, String destinationFolderPath, CollisionOption collisionOption,
                            final OnFileCompletion onFileCompletion, final OnFileError onFileError,
                            final ProgressCallback imageCallback) {

        // A storage failure is reported once with a null reference, and no file is attempted.
        if (ensureStorageReady() == false) {
            onFileError.onFileError(null, ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.MASS_STORAGE_NOT_READY));
            return;
        }

        // Files are imported one after another on the calling thread. A per-file error goes to
        // onFileError and the loop continues, while cancellation stops both the loop and the file
        // being copied.
        for (final FileReference source : sources) {
            if (cancelled) {
                return;
            }

            // These wrappers tie each result to its source, so the shared callbacks can tell the
            // files apart.
            OnCompletion fileCompletion = () -> onFileCompletion.onFileCompletion(source);

            OnError fileError = errorCode -> onFileError.onFileError(source, errorCode);

            importFile(source, destinationFolderPath, collisionOption, fileCompletion, fileError, imageCallback);
        }
    }

    @Deprecated
    @Override
    public List<FileInfo> listImages(final FolderReference workingFolder, ListFlag... listFlags) throws IOException {
        if (ensureStorageReady() == false) {
            // ensureStorageReady returns false only after a preparation that stored an exception,
            // so the value thrown here is not null.
            throw mLastException;
        }

        return getFiles(null, workingFolder, listFlags);
    }

    @Deprecated
    @Override
    public List<FolderInfo> listWorkfolders(final FolderReference workingFolder, ListFlag... listFlags) throws IOException {
        if (ensureStorageReady() == false) {
            throw mLastException;
        }

        return getWorkfolders(null, workingFolder, listFlags);
    }

    @Override
    public List<FileInfo> listImages(final FolderReference workingFolder) throws IOException {
        if (ensureStorageReady() == false) {
            throw mLastException;
        }

        // Unlike the deprecated overload, this passes a one-element array holding null, so the
        // ListFlag helpers decide recursion and hidden-file handling.
        return getFiles(null, workingFolder, new ListFlag[]{null});
    }

    @Override
    public List<FolderInfo> listWorkfolders() throws IOException {
        if (ensureStorageReady() == false) {
            throw mLastException;
        }

        // Always lists from the DCIM root, because the default folder is "/".
        return getWorkfolders(null, getDefaultFolder(), new ListFlag[]{null});
    }

    @Override
    public void importFile(final FileReference source, final OnReceived<byte[]> onReceived,
                           final OnError onError, final ProgressCallback progressCallback) {

        if (ensureStorageReady() == false) {
            onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.MASS_STORAGE_NOT_READY));
            return;
        }

        try {
            UsbFile src = locateFile(source.getLocation(), source.getPath());

            // The length is narrowed to int and used as the initial capacity, so the whole file is
            // held in memory before it is delivered.
            int total = (int) src.length();
            long done = 0;

            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);

            ByteArrayOutputStream baos = new ByteArrayOutputStream(total);

            while (done < total) {
                if (cancelled) {
                    return;
                }

                ((Buffer) buffer).limit((int) Math.min(buffer.capacity(), total - done));

                src.read(done, buffer);

                baos.write(buffer.array(), 0, buffer.limit());

                done += buffer.limit();

                ((Buffer) buffer).clear();
            }

            baos.close();

            // Checked again after the loop, so a cancel that arrives during the last chunk still
            // suppresses delivery.
            if (!cancelled) {
                onReceived.onReceived(baos.toByteArray());
            }
        } catch (FileNotFoundException e) {
            if (cancelled) {
                return;
            }
            onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.FILE_NOT_FOUND));
        } catch (IOException e) {
            if (cancelled) {
                return;
            }
            onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.GENERAL_IO_ERROR));
        }
    }

    /**
     * Name checks shared by both listings; each one lower-cases the name first and returns false
     * for null.
     */
    public static class FileChecker {
        private static final String FILE_EXTENSION_IMAGE_IR = ".jpg";
        private static final String FILE_EXTENSION_IMAGE_IR_ALT = ".jpeg";
        private static final String HIDDEN_FILE_PREFIX = ".";

        private static boolean isHiddenType(final String fileName) {
            boolean hiddenType = false;

            if(fileName != null) {
                String lower = fileName.toLowerCase();
                hiddenType = lower.startsWith(HIDDEN_FILE_PREFIX);
            }

            return hiddenType;
        }

        /**
         * For example, "IR_0001.JPG" and "a.jpeg" pass, but "a.jpg.txt" does not, since only the
         * ending is tested.
         */
        private static boolean isJpegType(final String fileName) {
            boolean jpegType = false;

            if(fileName != null) {
                String lower = fileName.toLowerCase();
                jpegType = lower.endsWith(FILE_EXTENSION_IMAGE_IR) || lower.endsWith(FILE_EXTENSION_IMAGE_IR_ALT);
            }

            return jpegType;
        }

        private FileChecker () { }
    }
}
