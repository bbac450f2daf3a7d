package net.evdator.common.util;

import org.junit.Test;

public class DownloadManagerTest {

	/** main only builds its URL: it returns without opening a connection. */
	@Test(timeout = 5000)
	public void mainBuildsTheUrlOnly() throws Exception {
		// The timeout fails the test if main blocks on a download.
		DownloadManager.main(new String[0]);
	}
}
