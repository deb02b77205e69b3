/*
 * Mutable result holder: an HTTP status code, or -1 on failure, and the body text.
 */
package com.kwad.sdk.core.network;

public final class c_2 {

  public int code;

  public String body;
}
