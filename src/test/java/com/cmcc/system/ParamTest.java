/*
 * Checks Param's device queries against the host machine's real network state and against values
 * planted in Robolectric. The address tests read the eth and wlan values, check each against the
 * interfaces with that name prefix as listed by sysfs and java.net, and expect the combined getter
 * to join the two with "|". The serial test writes a DeviceID.ini under /etc/ini and removes it
 * afterwards, while the ID and model tests first set ANDROID_ID and Build.MODEL through
 * Robolectric.
 */
package com.cmcc.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ParamTest {

	@Test
	public void macAddressesAreTheMachinesOwn() throws Exception {
		String eth = Param.getEthMacAddress();
		String wlan = Param.getWlanMacAddress();
		assertMac("eth", eth);
		assertMac("wlan", wlan);
		// A missing side counts as empty, so eth "AABBCCDDEEFF" with wlan null must give
		// "AABBCCDDEEFF|".
		assertEquals(side(eth) + "|" + side(wlan), Param.getMacAddress());
	}

	@Test
	public void ipv4AddressesAreTheMachinesOwn() throws Exception {
		String eth = Param.getEthIpv4Address();
		String wlan = Param.getWlanIpv4Address();
		assertIpv4("eth", eth);
		assertIpv4("wlan", wlan);
		assertEquals(side(eth) + "|" + side(wlan), Param.getIpv4Address());
	}

	@Test
	public void serialNumberIsReadFromDeviceIdIni() throws Exception {
		File dir = new File("/etc/ini");
		File ini = new File(dir, "DeviceID.ini");
		// With no DeviceID.ini in place the serial must be null, so a file already under /etc/ini
		// fails this step.
		assertNull(Param.getDeviceSerialNumber());
		// mkdir returns false when the directory already exists, and made then keeps that
		// directory from being deleted afterwards.
		boolean made = dir.mkdir();
		try {
			// The serial is expected from key DeviceId in section DEVICE.
			Files.write(ini.toPath(), "[DEVICE]\nDeviceId=SN0123456789\n".getBytes(StandardCharsets.UTF_8));
			assertEquals("SN0123456789", Param.getDeviceSerialNumber());
		} finally {
			// Runs in finally so that a failed assertion still removes the planted file.
			ini.delete();
			if (made) {
				dir.delete();
			}
		}
	}

	@Test
	public void uniqueIdIsAndroidId() {
		Context context = RuntimeEnvironment.getApplication();
		// The value is planted as ANDROID_ID and must come back unchanged.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", Param.getDeviceUniqueId(context));
	}

	@Test
	public void modelIsBuildModel() {
		ShadowBuild.setModel("CM201-2");
		assertEquals("CM201-2", Param.getDeviceModel());
	}

	private static String side(String value) {
		return value == null ? "" : value;
	}

	// The machine's interfaces named prefix* that Java lists (those holding an address)
	private static List<NetworkInterface> interfaces(String prefix) throws Exception {
		List<NetworkInterface> found = new ArrayList<NetworkInterface>();
		for (String name : new File("/sys/class/net").list()) {
			NetworkInterface nif = NetworkInterface.getByName(name);
			// getByName gives null for names Java does not list.
			if (name.startsWith(prefix) && nif != null) {
				found.add(nif);
			}
		}
		return found;
	}

	// A MAC that sysfs gives for one of those interfaces, or null when none has one
	private static void assertMac(String prefix, String mac) throws Exception {
		List<String> macs = new ArrayList<String>();
		for (NetworkInterface nif : interfaces(prefix)) {
			String address = new String(Files.readAllBytes(Paths.get("/sys/class/net", nif.getName(), "address")), StandardCharsets.US_ASCII);
			// Turns sysfs text such as "aa:bb:cc:dd:ee:ff\n" into "AABBCCDDEEFF", the form the
			// getter must return.
			address = address.trim().replace(":", "").toUpperCase();
			// An all-zero address such as "000000000000" does not count as a MAC.
			if (!address.matches("0*")) {
				macs.add(address);
			}
		}
		if (macs.isEmpty()) {
			assertNull(mac);
		} else {
			// Any candidate passes; which interface supplied it is not checked.
			assertTrue(mac + " not in " + macs, macs.contains(mac));
		}
	}

	// An IPv4 address held by one of those interfaces, or null when none holds one
	private static void assertIpv4(String prefix, String ip) throws Exception {
		if (ip == null) {
			for (NetworkInterface nif : interfaces(prefix)) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// A null result is valid only if each address on those interfaces is non-IPv4
					// or loopback.
					assertTrue(address + " on " + nif.getName(), !(address instanceof Inet4Address) || address.isLoopbackAddress());
				}
			}
		} else {
			// ip is an address literal, so it is parsed without a name lookup.
			InetAddress address = InetAddress.getByName(ip);
			assertTrue(ip, address instanceof Inet4Address && !address.isLoopbackAddress());
			assertTrue(ip, NetworkInterface.getByInetAddress(address).getName().startsWith(prefix));
		}
	}
}
