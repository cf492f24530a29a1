/*
 * Collects device identification values on Android: MAC and IPv4 addresses found by scanning
 * network interfaces whose names start with "eth" or "wlan", a serial number read from an INI file
 * through IniReader, the ANDROID_ID secure setting, and Build.MODEL. The combined getters call the
 * private per-prefix helpers for wired first and wireless second, then join the two results with
 * "|", turning null into an empty string. No state is kept between calls, so each call rescans the
 * interfaces.
 */
package com.cmcc.system;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cmcc.system.internal.IniReader;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * <p>获取5个常用参数：</p>
 * <li><code>getMacAddress()</code> 获取mac地址</li>
 * <li><code>getIpv4Address()</code> 获取ipv4地址</li>
 * <li><code>getDeviceSerialNumber()</code> 获取序列号</li>
 * <li><code>getDeviceUniqueId(Context ctx)</code> 获取设备唯一标识</li>
 * <li><code>getDeviceModel()</code> 机器型号</li>
 *
 */
public class Param {
    /**
     * 构建String信息时，信息中间的分隔符
     */
	private static final String SPLIT_STR = "|";
	
	
	/**
	 * 无参，获取有线网卡和无线网卡mac地址，有线在前，无线在后；
	 * 有线无线之间用"|"分隔。
	 * @return 成功返回MAC地址，失败返回空
	 */
	public static final String getMacAddress() {
		// 如果既有eth又有wlan，保存在String里的顺序是：ethMac|wlanMac
		StringBuilder stringBuilder = new StringBuilder();
		// Because a null result becomes "", the separator is always present; with no eth interface
		// and a wlan MAC of "A1B2C3D4E5F6" the result is "|A1B2C3D4E5F6".
		stringBuilder.append(getDefaultString(getEthMacAddress())).append(SPLIT_STR);
		stringBuilder.append(getDefaultString(getWlanMacAddress()));
		
		return stringBuilder.toString();
	}

	/**
	 * 无参，获取无线网卡mac地址
	 * @return 成功返回MAC地址，失败返回空
	 */
	public static final String getWlanMacAddress() {
		return getMacAddress("wlan");
	}

	/**
	 * 无参，获取有线网卡mac地址
	 * @return 成功返回MAC地址，失败返回空
	 */
	public static final String getEthMacAddress() {
		return getMacAddress("eth");
	}

	/**
	 * 获取MAC地址，与参数prefix有关，prefix一般是“eth”或“wlan”，以不带分隔符的大写十六进制格式返回
	 * @param prefix 网卡名称的前缀
	 * @return 成功返回MAC地址，失败返回空
	 */
	private static final String getMacAddress(String prefix) {
		String macSerial = null;
		
		try {
			// Interfaces are checked in enumeration order, and the prefix match also accepts names
			// like "eth1" or "wlan0".
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				byte[] macBuffer = nif.getHardwareAddress();
				// Interfaces that report no hardware address are skipped even when their name
				// matches.
				if (!nif.getName().startsWith(prefix) || macBuffer == null) {
					continue;
				}

				macSerial = formatMac(macBuffer);
				// Only the first matching interface is used; later ones are ignored.
				break;
			}			
		} catch (SocketException e) {
		}
		
		// Stays null when no interface matches or when enumeration throws SocketException.
		return macSerial;
	}
	
	/**
	 * 格式化mac地址为不带分隔符的大写十六进制字符串，每字节两位
	 * @param macBuffer byte形式的mac地址
	 * @return 字符串形式的格式化后的mac地址
	 */
	private static final String formatMac(byte[] macBuffer) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < macBuffer.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, so byte -86 becomes 170 and
			// then "aa"; a value such as 0x0A gives "a", which is padded to "0a".
			String temp = Integer.toHexString(macBuffer[i] & 0xFF);
			sb.append(temp.length() == 1 ? "0" + temp : temp);
		}
		return sb.toString().toUpperCase();
	}
	
	/**
	 * 无参，获取有线网卡和无线网卡的ipv4地址，有线在前，无线在后，有线和无线之间用"|"分隔
	 * @return 成功返回IPv4地址，失败则返回空
	 */
	public static final String getIpv4Address() {
		// 如果既有eth又有wlan，保存在String里的顺序是：ethIP|wlanIP
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getDefaultString(getEthIpv4Address())).append(SPLIT_STR);
		stringBuilder.append(getDefaultString(getWlanIpv4Address()));
		
		return stringBuilder.toString();
	}
	
	/**
	 * 无参，获取无线网卡IPv4地址
	 * @return 成功返回IPv4地址，失败则返回空
	 */
	public static final String getWlanIpv4Address() {
		return getIpv4Address("wlan");
	}
	
	/**
	 * 无参，获取有线网卡IPv4地址
	 * @return 成功返回IPv4地址，失败则返回空
	 */
	public static final String getEthIpv4Address() {
		return getIpv4Address("eth");
	}
	
	/**
	 * 获取IPv4地址，与参数prefix有关，prefix一般是“eth”或“wlan”
	 * @param prefix 网卡名称的前缀
	 * @return 成功返回IPv4地址，失败则返回空
	 */
	private static final String getIpv4Address(String prefix) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) { 
                NetworkInterface intf = en.nextElement(); 
                // An interface that matches but has no usable IPv4 address does not end the
                // search; the loop moves on to the next matching interface.
                if (!intf.getName().startsWith(prefix)) {
                	continue;
                }
                
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) { 
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // IPv6 and loopback addresses are skipped, so the first non-loopback IPv4
                    // address wins.
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress(); 
                    }
                } 
            } 
		} catch (SocketException e) {
			
		}
		
		// Reached when no matching interface has an IPv4 address or when SocketException is
		// thrown.
		return null;
	}
	
	/**
	 * 无参，获取设备出厂序列号
	 * @return 成功返回设备出厂序列号，失败则返回空
	 */
	public static final String getDeviceSerialNumber() {
		String iniFile = "/etc/ini/DeviceID.ini";
		IniReader iniReader = new IniReader(iniFile);
		
		// The value comes from section DEVICE, key DeviceId, and is returned as IniReader gives
		// it.
		return iniReader.getValue("DEVICE", "DeviceId");
	}

	/**
	 * 获取设备唯一标示，即系统的ANDROID_ID
	 * @param ctx 上下文
	 * @return 成功返回设备唯一标示，失败则返回空
	 */
	public static final String getDeviceUniqueId(Context ctx) {
		// ctx must be non-null because getContentResolver is called on it directly.
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * 无参，获取机器型号
	 * @return 机器型号
	 */
	public static final String getDeviceModel() {
		return Build.MODEL;
	}
	
	/**
	 * 判断某String是否为空
	 * @param value 需要判断的String
	 * @return 如果不是空则返回原String；否则，返回空String
	 */
	private static final String getDefaultString(String value) {
		// Only null is replaced; an empty string passes through unchanged.
		return (value == null ) ? "" : value;
	}
}
