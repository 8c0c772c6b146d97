/*
 * Holds the header and body read from a JSON reply with Jackson's ObjectMapper. The body given to
 * the constructor stays in place until parse replaces it.
 */
package com.valvalio.easybuy.mapp;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCHeader;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonResponse {
	public GXCHeader header;
	public GXCBody body;

	public JsonResponse(GXCBody body) {
		this.body = body;
	}

	public void parse(String jsonText) throws Exception {
		// Null or empty text leaves both header and body unchanged and throws nothing.
		if (jsonText != null && jsonText.length() > 0) {
			ObjectMapper objectMapper = new ObjectMapper();
			JsonNode jsonNode = objectMapper.readTree(jsonText);

			// The reply must have top-level "header" and "body" nodes; each subtree is bound to
			// its own class.
			header = objectMapper.readValue(jsonNode.get("header"),
					GXCHeader.class);

			 body = objectMapper.readValue(jsonNode.get("body"), GXCBody.class);
		}
	}
}
