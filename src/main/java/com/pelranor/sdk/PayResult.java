package com.pelranor.sdk;

/**
 * Alipay's result string, "resultStatus={9000};memo={...};result={...}", taken apart.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	// The text between the braces after "key=", or null when the key is absent.
	private static String getValue(String rawResult, String key) {
		if (rawResult == null)
			return null;
		String prefix = key + "={";
		// Only a key at the start or right after ';' counts, so "payresult={" is not taken for
		// "result".
		int start = rawResult.startsWith(prefix) ? 0 : rawResult.indexOf(";" + prefix);
		if (start == -1)
			return null;
		start = rawResult.indexOf(prefix, start) + prefix.length();
		// The value ends at the first "};" after it. For the last key it ends at the last '}'. For
		// example, "resultStatus={9000};memo={}" gives "9000".
		int end = rawResult.indexOf("};", start);
		if (end == -1)
			end = rawResult.lastIndexOf('}');
		// With no closing brace after the value, end is -1 or before start, and the result is
		// null.
		return end < start ? null : rawResult.substring(start, end);
	}
}
