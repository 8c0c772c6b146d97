/*
 * Jackson-mapped shape of one call from the H5 page to native code: module and method name the
 * target, cbid is handed back with the answer, and params carries the arguments. Params merges the
 * arguments of every bridge method into one flat class, so each handler reads only the fields it
 * needs and the rest stay null, false or zero. DialogConfirmMethod, for example, reads only title
 * and msg.
 */
package com.valvalio.easybuy.h5.bridge.json;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * H5通过桥发给原生的请求：模块、方法、回调id及参数
 */
public class HRequest extends H5Base {

	private static final long serialVersionUID = 1L;

	private String module;
	private String method;
	// 回调id
	private String cbid;
	/**
	 * Stays null when the JSON has no params key.
	 */
	private Params params;

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCbid() {
		return cbid;
	}

	public void setCbid(String cbid) {
		this.cbid = cbid;
	}

	public Params getParams() {
		return params;
	}

	public void setParams(Params params) {
		this.params = params;
	}

	/**
	 * 请求参数，各方法各取所需
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public class Params implements Serializable {

		/**
		 * The ignoreUnknown annotation on this class skips unknown keys inside params, so a page
		 * may send fields that are not listed here.
		 */
		private static final long serialVersionUID = 1L;
		// 缓存id
		private String cacheId;
		// 是否显示等待框
		private boolean mask;
		// 是否优先取缓存
		private boolean cacheFirst;
		// 缓存时间（秒）
		private long cacheTime;
		// 是否先返回缓存
		private boolean returnCache;
		// 请求数据
		private String data;
		private String url;
		private String title;
		private String msg;
		// 页面初始化参数
		private Map<String, Object> init;
		// 导航设置
		private List<Navigation> navigation;
		// 存储的key
		private String key;
		// 存储的value
		private String value;
		// 取值路径
		private String path;
		// http方法
		private String method;
		// http头（json）
		private String headers;
		// http内容
		private String body;
		// 文件名
		private String name;
		// 类型
		private String type;

		public String getCacheId() {
			return cacheId;
		}

		public void setCacheId(String cacheId) {
			this.cacheId = cacheId;
		}

		public boolean isMask() {
			return mask;
		}

		public void setMask(boolean mask) {
			this.mask = mask;
		}

		public boolean isCacheFirst() {
			return cacheFirst;
		}

		public void setCacheFirst(boolean cacheFirst) {
			this.cacheFirst = cacheFirst;
		}

		/**
		 * Seconds, not milliseconds; zero when the page sends none.
		 */
		public long getCacheTime() {
			return cacheTime;
		}

		public void setCacheTime(long cacheTime) {
			this.cacheTime = cacheTime;
		}

		/**
		 * Named with get rather than is, but Jackson still maps this pair to the key returnCache.
		 */
		public boolean getReturnCache() {
			return returnCache;
		}

		public void setReturnCache(boolean returnCache) {
			this.returnCache = returnCache;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public Map<String, Object> getInit() {
			return init;
		}

		public void setInit(Map<String, Object> init) {
			this.init = init;
		}

		/**
		 * Each element describes one title, left or right bar item.
		 */
		public List<Navigation> getNavigation() {
			return navigation;
		}

		public void setNavigation(List<Navigation> navigation) {
			this.navigation = navigation;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		/**
		 * The HTTP verb for a request carried in params, separate from the enclosing HRequest's
		 * method, which names the bridge method.
		 */
		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		/**
		 * Headers arrive as JSON text rather than a map, so a handler has to parse the string
		 * again to reach the pairs.
		 */
		public String getHeaders() {
			return headers;
		}

		public void setHeaders(String headers) {
			this.headers = headers;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
