/*
 * Adds nothing to BaseDataV2, so it carries only the shared code and message.
 */
package com.eltator.gamesdk.net.model;

public class LoginReturn extends BaseDataV2 {
}
