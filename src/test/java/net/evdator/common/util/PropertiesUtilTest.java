package net.evdator.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PropertiesUtilTest {

	@Test
	public void readsClassPathFileAndFirstLoadWins() throws Exception {
		// The file is read from the test class path.
		assertEquals("WARN, console", PropertiesUtil.getProperties("log4j.properties").getProperty("log4j.rootLogger"));
		PropertiesUtil.load("settings", "log4j.properties");
		// a second load under the key is ignored, so the missing file is never opened
		PropertiesUtil.load("settings", "missing.properties");
		// INFO comes from log4j.properties, so the key kept its first file.
		assertEquals("INFO", PropertiesUtil.getProperties("settings").getProperty("log4j.logger.example"));
	}
}
