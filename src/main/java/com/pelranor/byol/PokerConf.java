package com.pelranor.byol;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads settings from a text file in the app's assets: a line "[section]" opens a section, a
 * line "key=value" sets a key in it.
 */
public class PokerConf {

	/**
	 * An empty value ("key=") is returned as the empty string, not as strDefault.
	 */
	public static String AssetsGetValueStr(Context context, String strKey, String strFile, String strSection, String strDefault) {
		String strValue = AssetsGetValue(context, strKey, strFile, strSection);
		return strValue == null ? strDefault : strValue;
	}

	// 0 when the key is absent or not a number.
	public static int AssetsGetValueInt(Context context, String strKey, String strFile, String strSection) {
		try {
			// A missing key hands parseInt a null, which also throws NumberFormatException, so
			// both cases end at 0.
			return Integer.parseInt(AssetsGetValue(context, strKey, strFile, strSection));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// The key's first appearance in any section.
	public static int AssetsGetValueInt(Context context, String strKey, String strFile) {
		return AssetsGetValueInt(context, strKey, strFile, null);
	}

	/**
	 * The value of strKey in strSection, or in any section when strSection is null; null when
	 * the file or the key is missing.
	 */
	private static String AssetsGetValue(Context context, String strKey, String strFile, String strSection) {
		try {
			// The file is opened and read again on every call; nothing is cached.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(strFile), "UTF-8"));
			try {
				String strCurSection = null;
				String strLine;
				while ((strLine = reader.readLine()) != null) {
					strLine = strLine.trim();
					// Lines before any section header have a null section, so they match only when
					// strSection is null.
					if (strLine.startsWith("[") && strLine.endsWith("]")) {
						strCurSection = strLine.substring(1, strLine.length() - 1).trim();
						continue;
					}
					int iPos = strLine.indexOf('=');
					// Lines with no '=' (-1), or with nothing before it (0), are skipped.
					if (iPos <= 0 || (strSection != null && !strSection.equals(strCurSection)))
						continue;
					// The first match wins; a later duplicate of the key is never read.
					if (strLine.substring(0, iPos).trim().equals(strKey))
						return strLine.substring(iPos + 1).trim();
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			System.out.println("PokerConf: can't read " + strFile + ": " + e);
		}
		return null;
	}
}
