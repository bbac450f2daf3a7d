/*
 * Entry point that only builds a URL object from a fixed address and discards it.
 */
package net.evdator.common.util;

import java.net.MalformedURLException;
import java.net.URL;

public class DownloadManager {

	public static void main( String[] args ) throws MalformedURLException {
		new URL("http://www.speedguide.net/files/TCPOptimizer.exe");
		
	}

}
