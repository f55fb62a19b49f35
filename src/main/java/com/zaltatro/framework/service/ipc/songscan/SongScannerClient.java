/*
 * Wraps the song-scanner service in static calls that never pass its IPC errors on to the caller.
 * Each method fetches the binder from IpcDispatcher through getService, which runs on every call
 * with nothing cached, and forwards the arguments unchanged to ISongScanner. RemoteException and
 * ServiceNotFoundException are printed and turned into a fallback: 0 for int results, -1 from
 * saveSongWithMode, null from getScannedFiles, true from isScanning, and nothing for void methods.
 * A fallback value cannot be told apart from the same value returned by the service.
 */
package com.zaltatro.framework.service.ipc.songscan;

import android.os.RemoteException;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.SpecialFileInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.service.ipc.core.IpcDispatcher;
import com.zaltatro.framework.service.ipc.peripheral.ServiceNotFoundException;

public class SongScannerClient {
    /**
     * asInterface returns null only when IpcDispatcher supplies no binder. That case becomes
     * ServiceNotFoundException, so callers handle a missing service in the same catch chain as a
     * failed transaction.
     */
    private static ISongScanner getService() throws ServiceNotFoundException {
        // The key is built by concatenation but equals the literal used in the exception message.
        ISongScanner s = ISongScanner.Stub.asInterface(IpcDispatcher.getBinder("@1:@jit:" + "SongScanner"));
        if (s != null) {
            return s;
        }
        throw new ServiceNotFoundException("@1:@jit:SongScanner");
    }

    /**
     * Failures are only printed, and the caller gets no sign that the stop request was lost.
     */
    public static void stopScan() {
        try {
            getService().stopScan();
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
        }
    }

    /**
     * Arguments are forwarded in the same positions, and 0 is returned on either failure.
     */
    public static int scanDirectory(String path, boolean fullScan, boolean recursive, boolean checkBitRate, boolean fromSystem) {
        try {
            return getService().scanDirectory(path, fullScan, recursive, checkBitRate, fromSystem);
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
            return 0;
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
            return 0;
        }
    }

    public static void setScanEnabled(boolean enabled) {
        try {
            getService().setScanEnabled(enabled);
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
        }
    }

    /**
     * userScan goes to setScanEnabled unchanged. resumeScan is called only when pause is false,
     * and pauseScan only when pause is true.
     */
    public static void setScanPaused(boolean pause, boolean userScan) {
        // Each of the three calls looks up the service and catches its own failures, so a failed
        // setScanEnabled still lets the resume or pause request be sent.
        setScanEnabled(userScan);
        if (!pause) {
            resumeScan();
        } else {
            pauseScan();
        }
    }

    public static void setOptions(boolean recursive, boolean checkBitRate, boolean checkPlayTime) {
        try {
            getService().setOptions(recursive, checkBitRate, checkPlayTime);
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
        }
    }

    /**
     * 0 is returned when the lookup or the call fails.
     */
    public static int getSongId(String path, String title) {
        try {
            return getService().getSongId(path, title);
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
            return 0;
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
            return 0;
        }
    }

    /**
     * Sends -1 as scanMode. The same -1 is also the failure result of saveSongWithMode, so callers
     * cannot tell a -1 from the service from a failed call.
     */
    public static long saveSong(KGFile fileInfo, KGMusic music) {
        return saveSongWithMode(fileInfo, music, -1);
    }

    public static long saveSongWithMode(KGFile fileInfo, KGMusic music, int scanMode) {
        try {
            return getService().saveSong(fileInfo, music, scanMode);
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
            return -1;
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
            return -1;
        }
    }

    public static int getSongCount() {
        try {
            return getService().getSongCount();
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
            return 0;
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
            return 0;
        }
    }

    /**
     * null here can mean either a failed call or a null array sent by the service.
     */
    public static SpecialFileInfo[] getScannedFiles() {
        try {
            return getService().getScannedFiles();
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
            return null;
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
            return null;
        }
    }

    /**
     * Also reached from setScanPaused when pause is false.
     */
    public static void resumeScan() {
        try {
            getService().resumeScan();
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
        }
    }

    /**
     * Failures report true, so while the service is unreachable a caller sees the scan as still
     * running.
     */
    public static boolean isScanning() {
        try {
            return getService().isScanning();
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
            return true;
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
            return true;
        }
    }

    /**
     * Also reached from setScanPaused when pause is true.
     */
    public static void pauseScan() {
        try {
            getService().pauseScan();
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            remoteException.printStackTrace();
        } catch (ServiceNotFoundException e2) {
            ServiceNotFoundException serviceNotFoundException = e2;
            serviceNotFoundException.printStackTrace();
        }
    }
}
