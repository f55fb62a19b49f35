/*
 * Loads native libraries into the process from the app's private pluginlibs directory, building on
 * ReLinker's instance with a custom loader and the stock APK installer. loadLibrary runs
 * loadLibraryInternal and reports any link failure to the listener, or rethrows it when there is
 * none. loadLibraryInternal first tries a versioned file already on disk. If that file is missing,
 * fails to link, or force is set, it deletes stale copies, extracts a fresh one from the APK,
 * optionally loads the file's ELF dependencies, and then loads it. The inherited loadedLibraries
 * set, shared by every call on the instance, prevents loading the same name twice unless force is
 * set.
 */
package com.zaltatro.android.zego;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.getkeepsafe.relinker.ApkLibraryInstaller;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;
import com.getkeepsafe.relinker.elf.ElfParser;
import com.zaltatro.common.utils.LogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class PluginSoLinker extends ReLinkerInstance {
    /**
     * Default wiring: PluginLibraryLoader performs the loads and name mapping, and
     * ApkLibraryInstaller copies the library out of the APK.
     */
    public PluginSoLinker() {
        this(new PluginLibraryLoader(), new ApkLibraryInstaller());
    }

    protected PluginSoLinker(ReLinker.LibraryLoader loader, ReLinker.LibraryInstaller installer) {
        // Both collaborators are required: ReLinkerInstance refuses a null one and keeps them in
        // its final fields.
        super(loader, installer);
    }

    @Override
    public void loadLibrary(Context context, String library, String version, ReLinker.LoadListener listener) {
        // ReLinkerInstance would run its own steps; this linker's are loadLibraryInternal's
        try {
            loadLibraryInternal(context, library, version);
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            if (listener == null) {
                throw e;
            }
            listener.failure(e);
            return;
        }
        if (listener != null) {
            listener.success();
        }
    }

    protected void loadLibraryInternal(Context context, String library, String version) {
        log("loadLibraryInternal :\nlibrary:" + library + "\nversion:" + version);
        // A name already in loadedLibraries is skipped unless force is set, in which case it is
        // loaded again.
        if (this.loadedLibraries.contains(library) && !this.force) {
            log("%s already loaded previously!", library);
            return;
        }
        boolean linkFailed = false;
        try {
            File file = getLibraryFile(context, library, version);
            log("loadLibraryInternal --- file:" + file);
            // getLibraryFile never returns null here, so this branch depends only on the file
            // existing. A successful load records the name and skips the install.
            if (file != null && file.exists()) {
                this.libraryLoader.loadPath(file.getAbsolutePath());
                this.loadedLibraries.add(library);
                log("%s (%s) was loaded patch!", library, version);
                return;
            }
        } catch (UnsatisfiedLinkError e) {
            log("Loading the library patch failed,try to load from normally", Log.getStackTraceString(e));
            linkFailed = true;
        }
        File workaroundFile = getLibraryFile(context, library, version);
        log("loadLibraryInternal --- workaroundFile:" + workaroundFile.getAbsolutePath() + "exists:" + workaroundFile.exists() + "force:" + this.force);
        // A reinstall happens when the file is missing, failed to link above, or force is set.
        if (!workaroundFile.exists() || linkFailed || this.force) {
            if (this.force) {
                log("Forcing a re-link of %s (%s)...", library, version);
            }
            // Stale files are removed before installing, so the directory does not collect older
            // versions of the same library.
            cleanupOldLibraries(context, library, version);
            this.libraryInstaller.installLibrary(context, this.libraryLoader.supportedAbis(), this.libraryLoader.mapLibraryName(library), workaroundFile, this);
        }
        if (this.recursive) {
            // Load the libraries the linked file depends on first
            try {
                for (String dependency : new ElfParser(workaroundFile).parseNeededDependencies()) {
                    // Each needed dependency is mapped back to a library name and loaded first, so
                    // its symbols are already present when the main library links.
                    loadLibrary(context, this.libraryLoader.unmapLibraryName(dependency));
                }
            } catch (IOException e2) {
                LogUtils.error("torahlog", e2);
            }
        }
        this.libraryLoader.loadPath(workaroundFile.getAbsolutePath());
        this.loadedLibraries.add(library);
        log("%s (%s) was re-linked!", library, version);
    }

    public File getLibraryFile(Context context, String library, String version) {
        String realName = this.libraryLoader.mapLibraryName(library);
        // With an empty or null version, the file name is the mapped name alone. Otherwise the
        // version is appended after a dot, so version "3" gives the mapped name followed by ".3".
        if (TextUtils.isEmpty(version)) {
            return new File(getLibraryDir(context), realName);
        }
        return new File(getLibraryDir(context), realName + "." + version);
    }

    public File getLibraryDir(Context context) {
        // getDir creates the directory when it is absent, and mode 0 is Context.MODE_PRIVATE.
        return context.getDir("pluginlibs", 0);
    }

    public File getAlternateLibraryDir(Context context) {
        return new File("/data/data/com.zaltatro.android.douge/.lib_x86");
    }

    public File getAlternateLibraryFile(Context context, String library, String version) {
        String realName = this.libraryLoader.mapLibraryName(library);
        if (TextUtils.isEmpty(version)) {
            return new File(getAlternateLibraryDir(context), realName);
        }
        return new File(getAlternateLibraryDir(context), realName + "." + version);
    }

    protected void cleanupOldLibraries(Context context, final String library, final String version) {
        File libxDir = getLibraryDir(context);
        final File workaround = getLibraryFile(context, library, version);
        final String prefix = this.libraryLoader.mapLibraryName(library);
        File[] files = libxDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(prefix);
            }
        });
        // listFiles returns null when the directory cannot be listed, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                // Every file that shares the mapped-name prefix is deleted except the current
                // versioned file, which survives unless force is set. With force every match is
                // deleted, so the install writes a fresh copy.
                if (this.force || !file.getAbsolutePath().equals(workaround.getAbsolutePath())) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void log(String message) {
        // The ReLinker logger is optional. When LogUtils.isDebug is set, each message also goes to
        // LogUtils.
        if (this.logger != null) {
            this.logger.log(message);
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("pluginSoLinker relinker", message);
        }
    }
}
