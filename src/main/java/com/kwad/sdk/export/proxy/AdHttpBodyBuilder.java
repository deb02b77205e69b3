/*
 * Callback that fills a caller-supplied map with body fields; c.doPost hands it an empty HashMap.
 */
package com.kwad.sdk.export.proxy;

import java.util.Map;

public interface AdHttpBodyBuilder {

  void buildBody(Map<String, String> bodyMap);
}
