package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

final class HttpHelper {

	/**
	 * Reads the whole stream as UTF-8 text and closes it
	 */
	static String readText(InputStream is) throws IOException {
		// Closes the stream even when reading throws, and always decodes as UTF-8.
		try (InputStream in = is) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
