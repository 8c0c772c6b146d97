// Stand-in for com.androidquery.callback.AjaxCallback of android-query (AQuery): the served 0.25.9 jar lacks
// headers(Map), which the app calls (h5 NetHttpMethod); no served version has it. In 0.25.9 this class is
// only a constructor over AbstractAjaxCallback, so this copy (same supertype and constructor) replaces it and
// adds headers(Map) as in later AQuery versions. It shadows the jar's class (target/classes comes first).
package com.androidquery.callback;

import java.util.Map;

public class AjaxCallback<T> extends AbstractAjaxCallback<T, AjaxCallback<T>> {

    public AjaxCallback() {
    }

    /** Adds every entry as a request header (as header(name, value)); null adds none. */
    public AjaxCallback<T> headers(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                header(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }
}
