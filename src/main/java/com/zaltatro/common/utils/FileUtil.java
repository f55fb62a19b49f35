package com.zaltatro.common.utils;

/**
 * The file helpers of {@link FileUtils} under the name these callers use.
 */
public class FileUtil extends FileUtils {
}
