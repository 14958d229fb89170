/*
 * Deletes a file, or recursively deletes the contents of a directory, where an empty or unlistable
 * directory is removed but a non-empty one keeps its own entry.
 */
package com.alnevex.nutil.comm;

import java.io.File;

public class OperationFileHelper {

	public static void RecursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();

				return;
			}
			// 只删除子项，非空目录本身保留
			for (File childFile : childFiles) {
				RecursionDeleteFile(childFile);
			}
		}
	}
}
