/*
 * Stores key/value assets and their version number as files in the activity's cache directory,
 * each named with a "tft-" prefix. A single instance is created by initialize and read through
 * getInstance. RequestTask reports the version with each request and passes parsed assets lines to
 * update, which replaces the in-memory map, writes every entry and then the version.
 */
package com.tapfortap.api;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ResponseCache {
	
	/**
	 * Loaded from the stored version entry at construction, and 0 when none exists.
	 */
	private int version = 0;
	private Activity activity;
	private Map entries;
	private static ResponseCache instance;
	
	public ResponseCache(Activity activity) {
		this.activity = activity;
		this.entries = new HashMap();
		this.loadVersion();
	}
	
	public static ResponseCache getInstance() {
		return instance;
	}
	
	private String readFile(File file) throws IOException {
		FileReader reader = null;
		BufferedReader breader = null;
		try {
			reader = new FileReader(file.getAbsolutePath());
			breader = new BufferedReader(reader, 8192);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = breader.readLine()) != null) {		
				// Line breaks are dropped, so a multi-line entry reads back as one joined string.
				sb.append(new String(line.getBytes(), "UTF-8"));
			}
			return sb.toString();
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (breader != null) {
				breader.close();
			}
		}
	}

	private String readEntry(String key) {
		if (this.fileFor(key).exists()) {
			try {
				return this.readFile(this.fileFor(key)); 
			} catch (IOException e) {}
		}
		return null;
	}
	
	public static void initialize(Activity activity) {
		if (instance == null) {
			instance = new ResponseCache(activity);
		}
	}
	
	private void writeEntry(String key, String value) {
		try {
			File file = this.fileFor(key);
			// Canonical paths keep a key such as "../x" from writing outside the cache directory;
			// such entries are skipped silently.
			if (!this.isInCacheDir(file)) {
				return;
			}
			FileWriter writer = new FileWriter(file);
			try {
				writer.write(value);
			} finally {
				writer.close();
			}
		} catch (IOException e) {}
	}
	
	private File fileFor(String key) {
		return new File(this.activity.getCacheDir(), "tft-" + key);
	}

	private boolean isInCacheDir(File file) throws IOException {
		String base = this.activity.getCacheDir().getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	private int loadVersion() {
		String versionEntry = this.readEntry("version");
		if (versionEntry != null) {
			// A stored version that is not a number throws NumberFormatException out of the
			// constructor.
			this.version = Integer.parseInt(versionEntry);
		}
		return this.version;
	}
	
	private void saveVersion() {
		this.writeEntry("version", "" + this.version);
	}
	
	public void update(int version, Map entries) {
		this.version = version;
		// Files for keys missing from the new set stay on disk; only the in-memory map is
		// replaced.
		this.entries = new HashMap();
		for (String key : (Set<String>) entries.keySet()) {
			String value = (String) entries.get(key);
			this.entries.put(key, value);
			this.writeEntry(key, value);
		}
		this.saveVersion();
	}

	public int getVersion() {
		return this.version;
	}
	
}
