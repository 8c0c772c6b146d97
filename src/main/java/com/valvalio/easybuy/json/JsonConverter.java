package com.valvalio.easybuy.json;

import com.valvalio.easybuy.utils.LogUtil;

import java.io.File;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON 与对象互转（Jackson）
 * 读取失败时返回 null，写出失败时返回 null，不向调用方抛出异常
 */
public class JsonConverter {

	/**
	 * One mapper for all instances; Jackson's mapper may be shared across threads once configured,
	 * and it is never reconfigured here.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * 把 JSON 字符串转换为对象
	 */
	public <T> T readJsonStringToObject(String json, Class<T> type) {
		// Null input returns null without logging, unlike a parse error, which is logged.
		if (json == null) {
			return null;
		}
		try {
			return MAPPER.readValue(json, type);
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	/**
	 * 把 JSON 文件转换为对象
	 */
	public <T> T readJsonStringToObject(File file, Class<T> type) {
		// No null check here; any failure, including a missing file, is caught, logged and
		// returned as null.
		try {
			return MAPPER.readValue(file, type);
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	/**
	 * 把对象转换为 JSON 字符串
	 */
	public String writeObjectToJsonString(Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}
}
