/*
 * Finds storage mount points by reading /proc/mounts. getVolumePaths caches results in a static
 * list: when the list is empty it scans vold block-device lines, keeps only writable directories
 * and returns them. When the list is not empty it returns those paths and clears the list, so the
 * next call scans again. getFuseMounts reads vold and fuse mount points without touching the
 * cache. queryVolumePaths asks StorageManager through reflection and logs each path's OBB mount
 * state.
 */
package com.lanrobex.office.explorer.cloudsync;

import android.content.Context;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Scanner;

public class StorageVolumes {
	
	/**
	 * Shared cache of mount-point strings, filled by scanVoldMounts and pruned by
	 * removeUnusableVolumes.
	 */
	private static ArrayList volumePaths = new ArrayList();
	
	public static int mountCount = 0;
	
	public static String[] getVolumePaths(Context ctx) {
		String[] fuseMounts = null;

		// Calls alternate: the first call scans and keeps the results, the second returns them and
		// clears the list, and the third scans again.
		if (volumePaths.size() == 0) {
			scanVoldMounts();
			removeUnusableVolumes();

			fuseMounts = (String[]) volumePaths.toArray(new String[volumePaths.size()]);
		} else {

			fuseMounts = (String[]) volumePaths.toArray(new String[volumePaths.size()]);
			
			volumePaths.clear();
		}
		
		return fuseMounts;
	}
	
	public static String[] queryVolumePaths(Context context) {
		StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		String[] volumePaths = null;
		try {
			// getVolumePaths is found by reflection; if the lookup or the call throws, the stack
			// trace is printed and null is returned.
			Method method = manager
					.getClass().getMethod("getVolumePaths");
			volumePaths = (String[]) method.invoke(manager);

			for (String path : volumePaths) {
				// isObbMounted reports OBB mount state; the result is only logged.
				boolean isMounted = manager.isObbMounted(path);
				Log.e("Singlee", path + " isMounted--->" + isMounted);
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return volumePaths;
	}
	
	
	public static ArrayList getFuseMounts() {

		ArrayList mounts = new ArrayList();
		Scanner scanner = null;
		try {
			scanner = new Scanner(new File("/proc/mounts"));

			while (scanner.hasNext()) {
				// Each /proc/mounts line lists device, mount point, type and options separated by
				// spaces, so element 1 is the mount point.
				String lineStr = scanner.nextLine();
				// Any line containing "secure" or "asec" anywhere is skipped before its device is
				// checked.
				if (lineStr.contains("secure") || lineStr.contains("asec")) {
					continue;
					
				}

				// Both the single- and double-slash spellings of the vold device prefix are
				// accepted.
				if (lineStr.startsWith("/dev/block/vold/") || lineStr.startsWith("/dev/block//vold/")) {

					String[] lineElements = lineStr.split(" ");
					if ((lineElements != null) && (lineElements.length > 1)) {
						mounts.add(lineElements[1]);
					}
				}
				else if (lineStr.startsWith("/dev/fuse")) {

					String[] lineElements = lineStr.split(" ");
					if ((lineElements != null) && (lineElements.length > 1)) {
						mounts.add(lineElements[1]);
					}
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}

		return mounts;
	}
	
	private static void scanVoldMounts() {

		try {
			Scanner scanner = new Scanner(new File("/proc/mounts"));

			try {
				while (scanner.hasNext()) {
					String lineStr = scanner.nextLine();

					if (lineStr.startsWith("/dev/block/vold/") || lineStr.startsWith("/dev/block//vold/")) {

						String[] lineElements = lineStr.split(" ");
						// Mount points already in the cache are not added twice.
						if (!volumePaths.contains(lineElements[1])) {
							volumePaths.add(lineElements[1]);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// The scanner is closed in finally even when parsing throws.
				scanner.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private static void removeUnusableVolumes() {
		for(int i = 0; i < volumePaths.size(); i++) {
			
			String path = (String) volumePaths.get(i);
			File file = new File(path);
			if(!file.exists() || !file.isDirectory() || !file.canWrite()) {
				volumePaths.remove(i);
				// Stepping back after a removal checks the element that shifted into slot i:
				// removing "a" from [a, b] moves "b" to index 0, and i returns to 0 on the next
				// pass.
				i--;
			}
		}
		
	}
}
