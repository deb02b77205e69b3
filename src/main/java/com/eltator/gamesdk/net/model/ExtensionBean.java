/*
 * Empty class with no fields or methods; it carries no data of its own.
 */
package com.eltator.gamesdk.net.model;

public class ExtensionBean {
}
