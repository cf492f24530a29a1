package com.cmcc.system;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Example: mvn -q test -Dtest=ParamExample -DandroidId=<id>; Robolectric stands in for the device
@RunWith(RobolectricTestRunner.class)
public class ParamExample {

	/**
	 * Prints only and asserts nothing; the output depends on the machine running it.
	 */
	@Test
	public void printParams() {
		Context context = RuntimeEnvironment.getApplication();
		// The device's part: the system's ANDROID_ID
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("androidId"));

		// Under Robolectric, these read the host machine's network interfaces and files, not a
		// device.
		System.out.println(Param.getMacAddress());
		System.out.println(Param.getIpv4Address());
		System.out.println(Param.getDeviceSerialNumber());
		System.out.println(Param.getDeviceUniqueId(context));
		System.out.println(Param.getDeviceModel());
	}
}
