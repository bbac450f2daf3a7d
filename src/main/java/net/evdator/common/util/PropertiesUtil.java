package net.evdator.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class PropertiesUtil {

	private static HashMap<String, Properties> propertiesFiles = new HashMap<String, Properties>();

	public static void load(String key, String propsFile) throws IOException {
		// The first load under a key wins; later calls with another file for the same key are
		// ignored. The map is not synchronized.
		if (!propertiesFiles.containsKey(key)) {
			Properties props = new Properties();
			try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(propsFile)) {
				// If the resource is not found, in is null and load fails; the stream is closed after.
				props.load(in);
			}
			propertiesFiles.put(key, props);
		}
	}

	public static Properties getProperties(String props) throws IOException {
		load(props, props);
		return propertiesFiles.get(props);
	}
}
