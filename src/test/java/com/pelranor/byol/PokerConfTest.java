/*
 * Reads agent.txt from the test's assets through PokerConf. It checks that a key counts only
 * inside the section asked for, that a missing key or file falls back to the default, and that the
 * int readers turn any failure into 0.
 */
package com.pelranor.byol;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PokerConfTest {

	@Test
	public void aKeyCountsOnlyInItsSectionAndDefaultsWhenAbsent() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("release", PokerConf.AssetsGetValueStr(context, "use_section", "agent.txt", "agent_info", "test"));
		// use_section exists only under agent_info, so asking for "other" gives the default.
		assertEquals("test", PokerConf.AssetsGetValueStr(context, "use_section", "agent.txt", "other", "test"));
		assertEquals("wx", PokerConf.AssetsGetValueStr(context, "wx_appid", "agent.txt", "agent_info", "wx"));
		// A missing file is logged and treated like a missing key.
		assertEquals("wx", PokerConf.AssetsGetValueStr(context, "wx_appid", "missing.txt", "agent_info", "wx"));
		// The key is absent from "other", so parseInt receives null and its NumberFormatException
		// becomes 0.
		assertEquals(0, PokerConf.AssetsGetValueInt(context, "agent_id", "agent.txt", "other"));
		// With no section, the first use_section found is "release", which is not a number, so the
		// result is 0.
		assertEquals(0, PokerConf.AssetsGetValueInt(context, "use_section", "agent.txt"));
	}
}
