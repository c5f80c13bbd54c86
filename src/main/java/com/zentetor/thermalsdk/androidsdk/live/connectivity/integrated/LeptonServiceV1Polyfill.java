package com.zentetor.thermalsdk.androidsdk.live.connectivity.integrated;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

final class LeptonServiceV1Polyfill
{
    private static final int WRITE_I2C_CMD = 3;
    private static final int READ_I2C_CMD = 4;
    private static final int WRITE_CALIBRATION = 5;
    private static final int READ_CALIBRATION = 6;
    private static final int IOCTL_READ_FRAME = 7;
    private static final int IOCTL_GET_FRAME_STATUS = 8;
    private static final int IOCTL_START_SPI = 9;
    private static final int IOCTL_STOP_SPI = 10;

    private static final int LEPTON_POWER_OFF = 0;
    private static final int LEPTON_POWER_ON = 1;

    private final Context context;
    private final IBinder binder;
    private final String interfaceToken;
    private byte[] frameBuffer;

    public LeptonServiceV1Polyfill(Context context, IBinder binder, String interfaceToken)
    {
        this.context = context;
        this.binder = binder;
        this.interfaceToken = interfaceToken;
    }

    @SuppressLint("PrivateApi")
    @Nullable
    public static LeptonServiceV1Polyfill tryGetService(Context context)
    {
        IBinder binder = null;
        String serviceName = "ThermalCameraService";

        try
        {
            // Use ServiceManager.getServiceOrThrow if available, otherwise getService
            Method getServiceMethod;
            try
            {
                getServiceMethod = Class.forName("android.os.ServiceManager").getMethod("getServiceOrThrow", String.class);
            }
            catch (NoSuchMethodException ignored)
            {
                getServiceMethod = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            }

            try
            {
                binder = (IBinder) getServiceMethod.invoke(null, serviceName);
            }
            catch (InvocationTargetException ignored)
            {
                // getServiceOrThrow throws for a missing service, where getService returns null
            }

            // Fall back to the older service name
            if (binder == null)
            {
                serviceName = "LeptonCameraService";
                binder = (IBinder) getServiceMethod.invoke(null, serviceName);
            }
        }
        catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored)
        {
        }

        if (binder != null)
        {
            return new LeptonServiceV1Polyfill(context, binder, serviceName);
        }

        return null;
    }

    //////////////////////
    ///// Utilities //////
    //////////////////////

    private static String getCameraFilesPath(Context context) {
        if(context == null || context.getExternalFilesDir(null) == null)
            return null;
        return context.getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    //////////////////////////
    ///// Lepton Service /////
    //////////////////////////


    public int i2cWrite(int register, byte[] buffer) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(interfaceToken);

            String registerString = Character.toString((char) register) + '\u0000';
            data.writeString(registerString);

            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < buffer.length/2; ++i) {
                int c0 = buffer[i * 2] & 0xff;
                int c1 = buffer[i * 2 + 1] << 8;
                char packed = (char)(c1 | c0);
                sb.append(packed);
            }
            String dataString = sb.toString();
            data.writeString(dataString);

            data.writeInt(buffer.length / 2);

            binder.transact(WRITE_I2C_CMD, data, reply, 0);
            return reply.readInt();
        } finally
        {
            data.recycle();
            reply.recycle();
        }
    }

    public byte[] i2cRead(int register, int length) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(interfaceToken);
            String registerString = Character.toString((char) register) + '\u0000';
            data.writeString(registerString);
            data.writeInt(length);
            binder.transact(READ_I2C_CMD, data, reply, 0);

            int responseLength = reply.readInt();
            if (responseLength != length) {
                return null;
            }

            byte[] buffer = new byte[responseLength * 2];
            for (int i = 0; i < buffer.length; i += 4) {
                int v = reply.readInt();
                buffer[i] = (byte) (v & 0xff);
                buffer[i + 1] = (byte) (v >> 8 & 0xff);
                if (i + 2 < buffer.length) {
                    buffer[i + 2] = (byte) (v >> 16 & 0xff);
                    buffer[i + 3] = (byte) (v >> 24 & 0xff);
                }
            }

            return buffer;
        } finally
        {
            data.recycle();
            reply.recycle();
        }
    }

    public int getFrameStatus() throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(interfaceToken);
            binder.transact(IOCTL_GET_FRAME_STATUS, data, reply, 0);
            return reply.readInt();
        } finally
        {
            data.recycle();
            reply.recycle();
        }
    }

    public int open(IBinder binder, String token) throws RemoteException
    {
        return setPower(LEPTON_POWER_ON);
    }

    @Nullable
    public byte[] readFrame() throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(interfaceToken);
            binder.transact(IOCTL_READ_FRAME, data, reply, 0);
            if (frameBuffer == null)
            {
                frameBuffer = reply.createByteArray();
            }
            else
            {
                reply.readByteArray(frameBuffer);
            }

            return frameBuffer;
        } finally
        {
            data.recycle();
            reply.recycle();
        }
    }

    public void release() throws RemoteException
    {
        if (setPower(LEPTON_POWER_OFF) != 0)
        {
            throw new RemoteException("Power off lepton failed");
        }
    }

    @Nullable
    public byte[] readCalibrationData() throws RemoteException, IOException {
        String filepath = getCameraFilesPath(context);
        if (filepath == null)
            return null;
        String calibAbsPath = filepath + "cf.zip";
        copyCalibration(calibAbsPath);
        try {
            return Files.readAllBytes(Paths.get(calibAbsPath));
        }
        finally {
            new File(calibAbsPath).delete();
        }
    }

    public int writeCalibrationData(byte[] data) throws RemoteException, IOException {
        String filepath = getCameraFilesPath(context);
        if (filepath == null)
            return -1;
        String calibAbsPath = filepath + "cf.zip";
        Files.write(Paths.get(calibAbsPath), data);
        try {
            saveCalibration(calibAbsPath);
        }
        finally {
            new File(calibAbsPath).delete();
        }
        return 0;
    }

    private int setPower(int state) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(interfaceToken);
            if (state == LEPTON_POWER_ON)
            {
                binder.transact(IOCTL_START_SPI, data, reply, 0);
            }
            if (state == LEPTON_POWER_OFF)
            {
                binder.transact(IOCTL_STOP_SPI, data, reply, 0);
            }
            reply.readException();
            return 0;
        } finally
        {
            data.recycle();
            reply.recycle();
        }
    }

    private void copyCalibration(String path) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(interfaceToken);
            data.writeByteArray(path.getBytes());
            data.writeByte((byte)0);
            binder.transact(READ_CALIBRATION, data, reply, 0);
            reply.readException();
        } finally
        {
            data.recycle();
            reply.recycle();
        }
    }

    private void saveCalibration(String path) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(interfaceToken);
            data.writeByteArray(path.getBytes());
            data.writeByte((byte)0);
            binder.transact(WRITE_CALIBRATION, data, reply, 0);
            reply.readException();
        } finally
        {
            data.recycle();
            reply.recycle();
        }
    }

    ///////////////////////////////
    ///// System Service stuff ////
    ///////////////////////////////

    public String getModelId()
    {
        return Build.MODEL;
    }

    public int getVisCamId()
    {
        if (getModelId().contains("BV9") || (getModelId().startsWith("Armor") && getModelId().endsWith("9")) || Build.MANUFACTURER.equals("alps"))
        {
            return 2;
        }

        return 0;
    }


}
