/*
 * Tests IniReader by writing text to a temporary file and reading it back, covering keys scoped to
 * sections, comments, blank lines and padding, and a file that cannot be opened.
 */
package com.cmcc.system.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call makes a fresh file in the rule's folder, which is removed after the test.
	 */
	private IniReader read(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new IniReader(file.getPath());
	}

	@Test
	public void keysBelongToTheirSection() throws Exception {
		// The first DeviceId comes before any header, so it is stored under the empty section name
		// and cannot match NET or DEVICE.
		IniReader reader = read("DeviceId=top\n[NET]\nDeviceId=net\n[DEVICE]\nDeviceId=dev\n");
		assertEquals("dev", reader.getValue("DEVICE", "DeviceId"));
		assertEquals("net", reader.getValue("NET", "DeviceId"));
		assertNull(reader.getValue("NET", "Model"));
		assertNull(reader.getValue("OTHER", "DeviceId"));
	}

	@Test
	public void commentsBlankLinesAndSpacesAreSkipped() throws Exception {
		// Trimming makes "[ DEVICE ]" the section DEVICE, and splitting at the first "=" keeps
		// "x=y" as the value.
		IniReader reader = read("; DeviceId=a\n\n  [ DEVICE ]  \n# DeviceId=b\n  DeviceId  =  x=y  \n;Model=c\n");
		assertEquals("x=y", reader.getValue("DEVICE", "DeviceId"));
		assertNull(reader.getValue("DEVICE", "Model"));
		assertNull(reader.getValue("DEVICE", "# DeviceId"));
	}

	@Test
	public void unreadableFileGivesNull() {
		// The file is never created, so the constructor swallows the IOException and every lookup
		// gives null.
		assertNull(new IniReader(new File(folder.getRoot(), "missing.ini").getPath()).getValue("DEVICE", "DeviceId"));
	}
}
