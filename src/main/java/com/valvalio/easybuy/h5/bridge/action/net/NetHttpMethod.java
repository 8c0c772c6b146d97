/*
 * Sends an HTTP request for the page through AQuery, using the url, verb, optional string body and
 * headers supplied as a JSON object string. The response callback packs the status code, the
 * response headers re-encoded as JSON and the body text into a map. It always reports success
 * true, leaving the page to judge the code. A progress dialog is shown when mask is set and is
 * dismissed on the reply, parse-error and exception paths.
 */
package com.valvalio.easybuy.h5.bridge.action.net;

import android.content.Context;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.ProgressDialogUtil;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 实现js http调用获取后台数据的功能
 */
public class NetHttpMethod implements ModuleMethod {

  @Override
  public void exec(final Context context, HRequest request, final ActionCallback callback) {
    final String cbid = request.getCbid();
    final HRequest.Params params = request.getParams();

    if (params.isMask()) {
      ProgressDialogUtil.showProgressDialog(context);
    }
    String url = params.getUrl();
    String httpMethod = params.getMethod();
    String httpBody = params.getBody();
    String headerStr = params.getHeaders();
    Map<String, String> headers = null;
    // Headers must parse as a flat JSON object of strings; a parse failure ends the call with
    // success false and an empty map before any request is made.
    if (headerStr != null) {
      ObjectMapper mapper = new ObjectMapper();
      try {
        headers = mapper.readValue(headerStr, new TypeReference<Map<String, String>>() {
        });
      } catch (IOException e) {
        e.printStackTrace();
        if (callback != null) {
          callback.callback(cbid, false, null, new HashMap<String, String>());
        }
        if (params.isMask()) {
          ProgressDialogUtil.dismissProgressDialog(context);
        }
        return;
      }
    }

    AQuery aq = new AQuery(context);

    AjaxCallback<String> cb = new AjaxCallback<String>() {
      @Override
      public void callback(String url, String html, AjaxStatus status) {

        // The status code is passed through unchanged, so HTTP error responses still arrive as
        // success true with their code.
        int code = status.getCode();

        Map<String, String> result = new HashMap<String, String>();
        // 构造headers
        List<Header> headers = status.getHeaders();
        Map<String, String> headersMap = new HashMap<String, String>();
        if (headers != null) {
          for (Header header : headers) {
            // When a header name repeats, only its last value is kept.
            headersMap.put(header.getName(), header.getValue());
          }
        }
        JsonConverter converter = new JsonConverter();
        String headersStr = converter.writeObjectToJsonString(headersMap);

        LogUtil.d("NetHttpMethod" + " code: " + code);
        result.put("code", Integer.toString(code));
        result.put("headers", headersStr);
        result.put("responseText", html);

        if (callback != null) {
          callback.callback(cbid, true, null, result);
        }
        if (params.isMask()) {
          ProgressDialogUtil.dismissProgressDialog(context);
        }

      }
    };

    // The verb and parsed headers, which may be null, are set on the callback before the request
    // starts.
    cb.method(getMethod(httpMethod)).headers(headers);
    Map<String, Object> params2 = null;
    try {
      // 暂时只处理String类型得body
      params2 = createHttpEntiry(httpBody);
      // With no body, params2 is null and no entity is attached to the request.
      aq.ajax(url, params2, String.class, cb);
    } catch (Exception e) {
      // Only the dialog is closed on this path, and the page receives no reply for this cbid.
      e.printStackTrace();
      if (params.isMask()) {
        ProgressDialogUtil.dismissProgressDialog(context);
      }
    }
  }

  /**
   * 获取http访问方法，见AjaxCallback
   */
  private int getMethod(String httpMethod) {
    // Matching is case-insensitive through toUpperCase; null and unrecognized verbs such as
    // "PATCH" get the same code as GET. For example, "post" maps to 1.
    if (httpMethod == null) {
      return 0;
    }
    int result = 0;
    switch (httpMethod.toUpperCase()) {
    case "GET":
      result = 0;
      break;
    case "POST":
      result = 1;
      break;
    case "DELETE":
      result = 2;
      break;
    case "PUT":
      result = 3;
      break;

    default:
      result = 0;
      break;
    }
    return result;
  }

  private Map<String, Object> createHttpEntiry(String httpBody)
      throws UnsupportedEncodingException {
    // Wraps the body as a UTF-8 StringEntity under the "%entity" key, the only entry in the map; a
    // null body yields a null map.
    if (httpBody == null) {
      return null;
    }
    // 封装http实体
    StringEntity se =
        new StringEntity(httpBody, "UTF-8");
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("%entity", se);
    return params;
  }

  // testGet
  private HRequest testRequestGet() {
    HRequest hRequest = testBase();
    hRequest.getParams().setUrl("http://httpbin.org/get");
    return hRequest;
  }

  // testPost
  private HRequest testRequestPost() {
    HRequest hRequest = testBase();
    HRequest.Params params = hRequest.getParams();
    params.setUrl("http://httpbin.org/post");
    params.setBody("post data");
    return hRequest;
  }

  private HRequest testBase() {
    HRequest hRequest = new HRequest();
    HRequest.Params params = hRequest.new Params();
    hRequest.setParams(params);
    return hRequest;
  }

  @Override
  public String getMethodName() {
    return "http";
  }

}
