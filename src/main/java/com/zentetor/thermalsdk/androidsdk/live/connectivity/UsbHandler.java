/*
 * Keeps one shared handler that owns a USB driver, a work queue and a current connection id, and
 * turns public calls into UsbDriverTask objects on that queue. getInstance gives each caller a
 * fresh id and makes it current, so any earlier caller's id stops matching. Every public operation
 * first compares its id with the current one and answers a mismatch at once instead of queuing
 * work. Queued tasks read the id, context and driver through usbHandlerInformation when they run,
 * so they check the id again at that point. connect waits for its task; the other operations
 * return the queue's Future.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.androidsdk.live.connectivity.UsbConnectorQueue.MessageType;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.connectivity.VisualChannelListener;
import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.utils.Pair;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This is a handler for USB tasks such as connect, disconnect, send_config_data....
 *
 * The currentConnectionId tells which connection is current, see {@link #setCurrentConnectionId(long)}.
 * Operations fail if the connection id isn't current, otherwise they push tasks onto {@link #workQueue} to complete them.
 */
class UsbHandler {

    private static final String TAG = "UsbHandler";
    /**
     * Created lazily in getInstance under the class lock; the public constructor does not set it.
     */
    private static UsbHandler usbHandler;
    /**
     * Ids come from the wall clock in milliseconds, and every getInstance call issues a new one,
     * one above the last if the clock has not moved on.
     */
    private static long getConnectionId() {
        return System.currentTimeMillis();
    }

    /**
     * Starts at 0. It is atomic because setCurrentConnectionId writes it without the handler's
     * lock and tasks read it through usbHandlerInformation.
     */
    private AtomicLong currentConnectionId = new AtomicLong(0);
    /**
     * Replaced by the application context on each getInstance call; a handler built by the private
     * constructor holds null until then.
     */
    private Context context = null;

    private UsbConnectorQueue workQueue = new UsbConnectorQueue();
    private UsbDriverInterface usbDriver;
    /**
     * Shared with every task. getUsbDriver returns the driver only when asked with the current id,
     * so a task holding an old id gets null.
     */
    private UsbHandlerInformation usbHandlerInformation = new UsbHandlerInformation() {
        @Override
        public long currentConnectionId() {
            return currentConnectionId.get();
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public UsbDriverInterface getUsbDriver(long connectionId) {
            return currentConnectionId.get() == connectionId ? usbDriver : null;
        }
    };

    public interface UsbHandlerInformation {
        long currentConnectionId();
        Context getContext();
        UsbDriverInterface getUsbDriver(long connectionId);
    }

    /**
     * Called only from getInstance and takes the driver singleton; the public constructor instead
     * takes both the driver and the context, and leaves the static instance unset.
     */
    private UsbHandler() {
        usbDriver = UsbDriver.getInstance();
    }

    public UsbHandler(UsbDriverInterface usbDriver, Context context) {
        this.usbDriver = usbDriver;
        this.context = context;
    }

    public static synchronized Pair<UsbHandler,Long> getInstance(Context context) {
        if (usbHandler == null) {
            usbHandler = new UsbHandler();
        }

        // Worked example: with current id 1000 and the clock at 1000, max(1000, 1001) gives 1001;
        // with the clock at 5000 it gives 5000. The new id is always above the previous current
        // one, which makes that id stale.
        usbHandler.currentConnectionId.set(Math.max(getConnectionId(), usbHandler.currentConnectionId.get() + 1));
        // Stores the application context rather than the caller's context, and replaces the one
        // kept from any earlier call.
        usbHandler.context = context.getApplicationContext();

        return new Pair<>(usbHandler, usbHandler.currentConnectionId.get());
    }

    /**
     * Returns null when the id is current, so the caller goes on to queue its task; otherwise it
     * returns an already finished future holding INVALID_USB_REFERENCE.
     */
    private Future<ErrorCode> verifyConnectionId(long connectionIdToTest, String debugText) {
        if (!isCurrentConnectionId(connectionIdToTest)) {
            ThermalLog.w(TAG, debugText + ", connection id was not current " + connectionIdToTest);
            return ErrorFuture.make(UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_USB_REFERENCE));
        }
        return null;
    }


    /**
     * Does nothing for a stale id. For the current one it queues a disconnect and drops the
     * returned Future, so close does not wait for the disconnect to finish.
     */
    public synchronized void close(long connectionId) {
        if (!isCurrentConnectionId(connectionId)) {
            return;
        }
        disconnect(connectionId);
    }

    /**
     * Unlike the other operations, this blocks the caller until the queued ConnectTask finishes,
     * and it holds the handler lock while it waits, so other synchronized calls on the handler
     * wait too.
     */
    public synchronized ErrorCode connect(Identity identity, InternalUsbTransportLayerCallback internalUsbTransportLayerCallback, long connectionId) {
        if (!isCurrentConnectionId(connectionId)) {
            ThermalLog.e(TAG, "connect(), verifyConnectionId failed for identity: " + identity);
            return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_USB_REFERENCE);
        }
        Future<ErrorCode> future = workQueue.add(new UsbDriverTask.ConnectTask(usbHandlerInformation, identity, internalUsbTransportLayerCallback, connectionId));
        // Queue up then wait for it to finish!
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            ThermalLog.e(TAG, "connect, caught an exception, exception:" + e);
            return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.GENERAL_IO_ERROR);
        }
    }


    public synchronized Future<ErrorCode> disconnect(long connectionId) {
        // A stale id counts as already disconnected, so the result is OK, which matches what
        // DisconnectTask does.
        if (!isCurrentConnectionId(connectionId)) {
            return ErrorFuture.make(UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.OK));
        }

        return workQueue.add(new UsbDriverTask.DisconnectTask(usbHandlerInformation, connectionId));
    }

	/**
	 * Asks the driver directly instead of going through the queue, and checks no connection id.
	 */
	public synchronized UsbDriverInterface.UsbConnectionStatus getStatus(String functionNameForLogging) {
        return usbDriver.getStatus(functionNameForLogging);
    }


	public synchronized ErrorCode setExternalVisualDataReadListener(VisualChannelListener visualChannelListener, long connectionId) {
		throw new RuntimeException("setExternalVisualDataReadListener is not implimented");
    }


    public synchronized boolean isCurrentConnectionId(long connectionId) {
        return currentConnectionId.get() == connectionId;
    }

    /**
     * sendConfigData, startFrame, stopFrame and sendFileIOdata share one shape: a stale id gives a
     * finished INVALID_USB_REFERENCE future, otherwise they return the queue's future for the
     * task.
     */
    public synchronized Future<ErrorCode> sendConfigData(byte[] data, long connectionId) {
        Future<ErrorCode> errorCodeFuture = verifyConnectionId(connectionId, "sendConfigData()");
        if (errorCodeFuture != null) {
            return errorCodeFuture;
        }
        return workQueue.add(new UsbDriverTask.SendConfigDataTask(usbHandlerInformation, connectionId, data));
    }

    public synchronized Future<ErrorCode> startFrame(long connectionId) {
        Future<ErrorCode> errorCodeFuture = verifyConnectionId(connectionId, "startFrame()");
        if (errorCodeFuture != null) {
            return errorCodeFuture;
        }
        return workQueue.add(new UsbDriverTask.SendFrameTask(usbHandlerInformation, MessageType.START_FRAME, connectionId));
    }

    public synchronized Future<ErrorCode> stopFrame(long connectionId) {
        Future<ErrorCode> errorCodeFuture = verifyConnectionId(connectionId, "stopFrame()");
        if (errorCodeFuture != null) {
            return errorCodeFuture;
        }
        return workQueue.add(new UsbDriverTask.SendFrameTask(usbHandlerInformation, MessageType.STOP_FRAME, connectionId));
    }

    public synchronized Future<ErrorCode> sendFileIOdata(byte[] data, long connectionId) {
        Future<ErrorCode> errorCodeFuture = verifyConnectionId(connectionId, "sendFileIOdata()");
        if (errorCodeFuture != null) {
            return errorCodeFuture;
        }
        return workQueue.add(new UsbDriverTask.SendFileIOTask(usbHandlerInformation, connectionId, data));
    }

    /**
     * Sets the current connection id directly; this method is not synchronized.
     */
    public void setCurrentConnectionId(long connectionId) {
        currentConnectionId.set(connectionId);
    }

    /**
     * An already completed future that returns a fixed error code.
     */
    public static class ErrorFuture implements Future<ErrorCode> {

        private final ErrorCode errorCode;
        private final Future<Pair<ErrorCode, UsbDriver>> future;

        public static Future<ErrorCode> make(ErrorCode errorCode) {
            return new UsbHandler.ErrorFuture(errorCode);
        }

        public ErrorFuture(ErrorCode errorCode) {
            this.errorCode = errorCode;
            this.future = null;
        }



        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (future != null) {
                return future.cancel(mayInterruptIfRunning);
            }
            return false;
        }

        @Override
        public boolean isCancelled() {
            if (future != null) {
                return future.isCancelled();
            }
            return false;
        }

        @Override
        public boolean isDone() {
            if (future != null) {
                return future.isDone();
            }
            // Reports done, so a caller polling isDone goes straight on to get.
            return true;
        }

        @Override
        public ErrorCode get() throws InterruptedException, ExecutionException {
            if (future != null) {
                return future.get().first;
            }
            // Returns the stored code without waiting.
            return errorCode;
        }

        @Override
        public ErrorCode get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            if (future != null) {
                return future.get(timeout, unit).first;
            }
            // The timeout has no effect on this path.
            return errorCode;
        }
    }

}
