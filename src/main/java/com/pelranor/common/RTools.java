/*
 * Resolves resource names to ids through getIdentifier, in the package of the Context given to
 * Ini. Ini must come first. A name with no matching resource gives 0.
 */
package com.pelranor.common;

import android.content.Context;

/**
 * Looks up resource ids by name in the app's own package.
 */
public class RTools {
	private static Context m_context = null;

	public static void Ini(Context context) {
		m_context = context;
	}

	public static int getLayout(String strName) {
		return getResId(strName, "layout");
	}

	public static int getID(String strName) {
		return getResId(strName, "id");
	}

	public static int getDrawable(String strName) {
		return getResId(strName, "drawable");
	}

	public static int getStyle(String strName) {
		return getResId(strName, "style");
	}

	private static int getResId(String strName, String strType) {
		return m_context.getResources().getIdentifier(strName, strType, m_context.getPackageName());
	}
}
