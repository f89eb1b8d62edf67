/*
 * Builds pages with BaseBannerWrapper for each kind of BannerContent and checks their pieces in
 * order, using scripts stored through UrlBannerWrapper before every test. Expected pages open with
 * a style block and then the bridge, ormma and mraid scripts, and only the version 2 mraid script
 * appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mad.provider.MadDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BaseBannerWrapperTest {

	private static final String SCRIPT = "<script type=\"text/javascript\">";
	private static final String STYLE = "<style>body{margin:0;";

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void storeScripts() {
		// mraid gets two rows, versions 1 and 2, so pages and queries must choose between them.
		wrapper("ormma_bridge_versions").storeContent("bridge();", "1");
		wrapper("ormma_versions").storeContent("ormma();", "1");
		wrapper("mraid_versions").storeContent("oldMraid();", "1");
		wrapper("mraid_versions").storeContent("mraid();", "2");
	}

	@Test
	public void htmlContentGetsAWholePageWithTheStoredScripts() {
		String page = build(new HtmlBannerContent(), "<p>Hi</p>");
		assertInOrder(page, "<html><head>" + STYLE, SCRIPT + " bridge();</script>", SCRIPT + "ormma();</script>",
				SCRIPT + "mraid();</script>", BaseBannerWrapper.viewportMeta + BaseBannerWrapper.titleMeta + "</head>",
				BaseBannerWrapper.bodyOpen + "<div align=\"center\"><p>Hi</p></div></body></html>");
		assertEquals(-1, page.indexOf("oldMraid"));
	}

	@Test
	public void pageContentGetsTheScriptsAfterItsOwnHead() {
		String page = build(new PageBannerContent(), "<html><head><title>T</title></head><body>B</body></html>");
		// A page keeps its own head content, after the stored scripts and the builder.js and
		// event_reporter.js tags.
		assertInOrder(page, "<html><head>" + STYLE, " bridge();", "ormma();", "mraid();",
				"<script src=\"builder.js\" type=\"text/javascript\"></script>"
						+ "<script src=\"event_reporter.js\" type=\"text/javascript\"></script><title>T</title>",
				"<body>B</body></html>");
		// A head tag with attributes, in capitals, still takes the scripts after it.
		page = build(new PageBannerContent(), "<html><HEAD lang=\"en\"><title>T</title></HEAD></html>");
		assertInOrder(page, "<html><HEAD lang=\"en\">" + STYLE, " bridge();", "event_reporter.js", "<title>T</title></HEAD></html>");
	}

	@Test
	public void scriptContentSitsInTheHeadOverAnEmptyDiv() {
		String page = build(new ScriptBannerContent(), "show();");
		// The script itself goes after the stored ones and before the viewport meta, and the div
		// stays empty.
		assertInOrder(page, "<html><head>" + STYLE, " bridge();", "ormma();", "mraid();", "event_reporter.js",
				SCRIPT + "show();</script>" + BaseBannerWrapper.viewportMeta,
				"</head>" + BaseBannerWrapper.bodyOpen + "<div align=\"center\"></div></body></html>");
	}

	@Test
	public void urlContentIsFetchedAndBuiltAsHtml() throws Exception {
		// Port 0 lets the system pick a free port; the body is sent as UTF-8 with its exact byte
		// length, so non-ASCII text must survive the fetch.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/banner", exchange -> {
			byte[] body = "<b>Ünïcode</b>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String page = build(new UrlBannerContent(), "http://127.0.0.1:" + server.getAddress().getPort() + "/banner");
			assertInOrder(page, "<html><head>" + STYLE, "mraid();", "<div align=\"center\"><b>Ünïcode</b></div></body></html>");
		} finally {
			server.stop(0);
		}

		int closedPort;
		// A socket bound to port 0 and closed again leaves a port with no listener, so the fetch
		// fails and the build must give null.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertNull(build(new UrlBannerContent(), "http://127.0.0.1:" + closedPort + "/banner"));
	}

	@Test
	public void unknownContentGivesNull() {
		// A plain BannerContent is none of the four kinds and builds nothing.
		assertNull(build(new BannerContent(), "<p>Hi</p>"));
	}

	@Test
	public void storeReplaceQueryAndClear() {
		UrlBannerWrapper store = wrapper("mraid_versions");
		// With two rows, the query gives oldMraid, the version 1 blob.
		assertEquals("oldMraid();", store.queryContent(new String[] { "blob" }));
		// After replaceContent the version is 3 and the page uses newMraid; after clearCache no
		// Mraid text remains at all.
		store.replaceContent("newMraid();", "3");
		assertEquals("3", store.queryContent(new String[] { "version" }));
		assertTrue(build(new HtmlBannerContent(), "x").contains(SCRIPT + "newMraid();</script>"));
		store.clearCache();
		assertNull(store.queryContent(new String[] { "blob" }));
		assertEquals(-1, build(new HtmlBannerContent(), "x").indexOf("Mraid"));
	}

	private UrlBannerWrapper wrapper(String table) {
		UrlBannerWrapper wrapper = new UrlBannerWrapper();
		wrapper.tableName = table;
		wrapper.database = new MadDatabase(context);
		return wrapper;
	}

	private String build(BannerContent content, String text) {
		content.setContent(text);
		return new BaseBannerWrapper(content, context).buildHtml();
	}

	private static void assertInOrder(String page, String... parts) {
		// Each part is sought from the end of the previous match, so parts cannot overlap; the
		// first must also start the page and the last end it. Parts "<a>" then "<b>" fail on the
		// page "<b><a>", since no "<b>" follows "<a>".
		int from = 0;
		for (String part : parts) {
			int at = page.indexOf(part, from);
			assertTrue("missing in order: " + part + "\n" + page, at >= from);
			from = at + part.length();
		}
		assertTrue(page.startsWith(parts[0]));
		assertTrue(page.endsWith(parts[parts.length - 1]));
	}
}
