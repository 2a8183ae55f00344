package es.evsara.compression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.garvorio.eljueves.android.ElJuevesRun;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiFileProxy;
import org.appcelerator.titanium.io.TiBaseFile;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModCompressionModuleTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ModCompressionModule module;

	@Before
	public void setUp() throws Exception
	{
		// The module needs a TiContext, which here wraps the launched activity.
		module = new ModCompressionModule(new TiContext(ElJuevesRun.launch()));
	}

	/** Writes a zip of the given names; a name ending in "/" is a directory entry. */
	private File zip(String name, String... entries) throws Exception
	{
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), zipBytes(entries));
		return file;
	}

	private static byte[] zipBytes(String... entries) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream writes the central directory, so toByteArray is called only after the
		// try block ends, giving a complete archive.
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				// Directory entries are left with no data.
				if (!entry.endsWith("/")) {
					out.write(("content of " + entry).getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		return bytes.toByteArray();
	}

	private static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void unzipWritesEveryEntry() throws Exception
	{
		File out = new File(folder.getRoot(), "out");
		// The output directory comes first and the archive second. "docs/deep/b.txt" has no
		// directory entries, so the module has to create the parent folders itself.
		assertEquals(0, module.unzip(out.getPath(), zip("flat.zip", "a.txt", "docs/deep/b.txt").getPath()));
		assertEquals("content of docs/deep/b.txt", read(new File(out, "docs/deep/b.txt")));
		assertEquals("content of a.txt", read(new File(out, "a.txt")));

		File out2 = new File(folder.getRoot(), "out2");
		// The output can also be given as a TiFileProxy.
		assertEquals(0, module.unzip(new TiFileProxy(new TiBaseFile(out2)), zip("dirs.zip", "docs/", "docs/c.txt", "empty/").getPath()));
		assertEquals("content of docs/c.txt", read(new File(out2, "docs/c.txt")));
		// A directory entry with no files under it must still give a directory.
		assertTrue(new File(out2, "empty").isDirectory());
	}

	@Test
	public void unzipThrowsWhenTheFilesAreWrong() throws Exception
	{
		File zip = zip("a.zip", "a.txt");
		try {
			// A missing archive is expected to throw FileNotFoundException rather than return a
			// code.
			module.unzip(new File(folder.getRoot(), "out").getPath(), new File(folder.getRoot(), "missing.zip").getPath());
			fail();
		} catch (FileNotFoundException expected) {
		}
		try {
			// The output path here is the archive itself, an existing file, which must be rejected
			// with a "must be a directory" message.
			module.unzip(zip.getPath(), zip.getPath());
			fail();
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("must be a directory"));
		}
	}

	@Test
	public void unzipReturnsFourWhenReadingFails() throws Exception
	{
		File out = new File(folder.getRoot(), "out");
		// The entry "../x" would land in the temporary root. The test expects 4, and it also
		// checks that nothing was written outside the output folder.
		assertEquals(4, module.unzip(out.getPath(), zip("escape.zip", "../x").getPath()));
		assertFalse(new File(folder.getRoot(), "x").exists());

		byte[] whole = zipBytes("a.txt");
		File corrupt = new File(folder.getRoot(), "corrupt.zip");
		// Cutting the archive to 40 bytes drops its central directory and most of the entry.
		Files.write(corrupt.toPath(), Arrays.copyOf(whole, 40));
		assertEquals(4, module.unzip(out.getPath(), corrupt.getPath()));
	}

	/** Calls unzipAsync and waits for its event. */
	private KrollDict unzipAsync(String dirOut, String fileZip) throws Exception
	{
		// The listener is registered before unzipAsync, so an event that fires quickly is not
		// missed.
		List<KrollDict> events = ElJuevesRun.listen(module, "unzipFinished");
		module.unzipAsync(dirOut, fileZip);
		ElJuevesRun.awaitEvent(events);
		return events.get(0);
	}

	@Test
	public void unzipAsyncFiresUnzipFinishedFromAnotherThread() throws Exception
	{
		List<Thread> threads = new CopyOnWriteArrayList<Thread>();
		// Records the thread that each event runs on, to compare with the test thread.
		module.addEventListener("unzipFinished", data -> threads.add(Thread.currentThread()));
		String out = new File(folder.getRoot(), "out").getPath();
		File zip = zip("a.zip", "a.txt");
		KrollDict event = unzipAsync(out, zip.getPath());
		assertEquals(zip.getPath(), event.get("file"));
		// success is the string "1" or "0", not a boolean as in fileDownloaded.
		assertEquals("1", event.get("success"));
		assertTrue(new File(folder.getRoot(), "out/a.txt").exists());
		assertNotSame(Thread.currentThread(), threads.get(0));

		// In the async form, a missing archive gives success "0" instead of the exception that
		// unzip throws.
		assertEquals("0", unzipAsync(out, new File(folder.getRoot(), "missing.zip").getPath()).get("success"));
		File corrupt = new File(folder.getRoot(), "corrupt.zip");
		Files.write(corrupt.toPath(), Arrays.copyOf(zipBytes("a.txt"), 40));
		assertEquals("0", unzipAsync(out, corrupt.getPath()).get("success"));
	}

	@Test
	public void appResourceZipIsCopiedAndExtracted() throws Exception
	{
		File out = new File(folder.getRoot(), "out");
		assertEquals(0, module.unzip(out.getPath(), "app://sample.zip"));
		assertEquals("Readme of the sample zip\n", read(new File(out, "docs/readme.txt")));
		assertTrue(new File(out, "cover.txt").exists());
		assertTrue(new File(TiApplication.getInstance().getFilesDir(), "sample.zip").exists());
	}
}
