package com.cmcc.system.internal;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>读取INI文件：<code>[SECTION]</code>开始一节，<code>key=value</code>为一项，
 * 以“;”或“#”开头的行为注释</p>
 */
public class IniReader {
	/**
	 * 各节的键值，键为节名与键名，以换行符相连
	 */
	private final Map<String, String> values = new HashMap<String, String>();

	/**
	 * 读取INI文件，文件不可读时内容为空
	 * @param fileName INI文件路径
	 */
	public IniReader(String fileName) {
		// Lines before the first header are stored under an unnamed section, so they never match a
		// named one.
		String section = "";
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null;) {
				line = line.trim();
				// eq must be above 0, so a line starting with "=" has no key and is dropped.
				int eq = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]")) {
					// Section names are trimmed, so "[ DEVICE ]" is read as "DEVICE".
					section = line.substring(1, line.length() - 1).trim();
				} else if (eq > 0 && !line.startsWith(";") && !line.startsWith("#")) {
					// Split at the first "=", so a value may itself hold "="
					values.put(section + "\n" + line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		} catch (IOException e) {
			// An unreadable file reads as empty: every getValue gives null
		}
	}

	/**
	 * 获取某节中某键的值
	 * @param section 节名
	 * @param key 键名
	 * @return 成功返回值，失败则返回空
	 */
	public String getValue(String section, String key) {
		// readLine never returns a newline inside a line, so section and key cannot run together
		// into another pair.
		return values.get(section + "\n" + key);
	}
}
