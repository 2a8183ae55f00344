package com.evsara.urlconnection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import es.garvorio.eljueves.android.ElJuevesRun;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiFileProxy;
import org.appcelerator.titanium.io.TiBaseFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Modconnection1ModuleTest
{
	/**
	 * Refilled in every setUp with (i * 31) cut to a byte. For example, index 9 holds 279 - 256 =
	 * 23, and the pattern repeats every 256 bytes.
	 */
	private static final byte[] BINARY = new byte[70000];
	private static final byte[] TEXT = "second file\n".getBytes(StandardCharsets.UTF_8);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private String base;
	private Modconnection1Module module;

	@Before
	public void setUp() throws Exception
	{
		for (int i = 0; i < BINARY.length; i++) {
			BINARY[i] = (byte) (i * 31);
		}
		// Port 0 lets the system pick a free port. The real port is read back below to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve("/a.bin", BINARY);
		serve("/b.txt", TEXT);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		ElJuevesRun.launch();
		module = new Modconnection1Module();
	}

	private void serve(String path, byte[] body)
	{
		// Only these exact paths are registered, so a path such as /missing matches no context and
		// the server answers it with 404.
		server.createContext(path, exchange -> {
			// The exact body length is announced, so the reply is sent with a fixed length.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	@Test
	public void downloadFileWritesTheUrlsBytes() throws Exception
	{
		File a = new File(folder.getRoot(), "a.bin");
		assertTrue(module.downloadFile(base + "/a.bin", a.getPath()));
		assertArrayEquals(BINARY, Files.readAllBytes(a.toPath()));
	}

	@Test
	public void downloadFileFailsOnABadUrlOrAFailedDownload()
	{
		String file = new File(folder.getRoot(), "x").getPath();
		assertFalse(module.downloadFile("not a url", file));
		// The URL parses but gets 404, so this covers a failed download as opposed to a bad URL.
		assertFalse(module.downloadFile(base + "/missing", file));
	}

	@Test
	public void downloadFileAsyncFiresFileDownloaded() throws Exception
	{
		File a = new File(folder.getRoot(), "a.bin");
		// The listener is added before the call so that the event cannot fire unseen.
		List<KrollDict> events = ElJuevesRun.listen(module, "fileDownloaded");
		assertTrue(module.downloadFileAsync(base + "/a.bin", a.getPath()));
		// awaitEvent gives up after 30 seconds without throwing. If no event came, the get(0)
		// calls below fail instead.
		ElJuevesRun.awaitEvent(events);
		assertEquals(base + "/a.bin", events.get(0).get("url"));
		assertEquals(a.getPath(), events.get(0).get("file"));
		assertEquals(true, events.get(0).get("success"));
		assertArrayEquals(BINARY, Files.readAllBytes(a.toPath()));

		// Cleared so that the next event is again at index 0.
		events.clear();
		assertTrue(module.downloadFileAsync(base + "/missing", a.getPath()));
		ElJuevesRun.awaitEvent(events);
		assertEquals(false, events.get(0).get("success"));
		// An unparseable URL gives false at once, so no event is awaited.
		assertFalse(module.downloadFileAsync("not a url", a.getPath()));
	}

	@Test
	public void fileProxiesAndAppResourcesAreResolved() throws Exception
	{
		File a = new File(folder.getRoot(), "proxy.bin");
		assertTrue(module.downloadFile(base + "/b.txt", new TiFileProxy(new TiBaseFile(a))));
		assertArrayEquals(TEXT, Files.readAllBytes(a.toPath()));

		// An app:// resource is copied into the data directory, and the download goes there.
		assertTrue(module.downloadFile(base + "/b.txt", "app://sample.zip"));
		// The download target is the copy of the resource in the app's files directory, not the
		// packaged resource.
		assertArrayEquals(TEXT, Files.readAllBytes(new File(TiApplication.getInstance().getFilesDir(), "sample.zip").toPath()));
	}

	@Test
	public void pingtoserverTellsReachableHosts()
	{
		assertTrue(module.pingtoserver("localhost"));
		// The .invalid top-level domain is reserved and never resolves.
		assertFalse(module.pingtoserver("no-such-host.invalid"));
	}
}
