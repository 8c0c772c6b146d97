/*
 * Parses a JSON string once with Jackson into a tree, then reads nested values by dot-separated
 * key paths.
 */
package com.valvalio.easybuy.utils;

import android.text.TextUtils;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonPathUtil {
    private ObjectMapper objectMapper = new ObjectMapper();
    private JsonNode root;


    /**
     * On a parse failure the error is printed and root stays null, so getValue then returns null
     * for every path.
     */
    public JsonPathUtil(String jsonStr) {
        try {
            root = objectMapper.readTree(jsonStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getValue(String path ){
        if (TextUtils.isEmpty(path) || null == root){
            return null;
        }

        // "data.user.name" walks root, then "data", then "user", then "name"; a missing key at any
        // level ends the walk with null.
        String[] pathArray = path.split("\\.");
        JsonNode curNode = root;
        for (String p : pathArray) {
            curNode = curNode.get(p);
            if (null == curNode) {
                break;
            }
        }

        return null != curNode ? curNode.asText() : null;
    }

}
