/*
 * Inherits the account login dialog unchanged.
 */
package com.eltator.ui;

public class XGameLoginDialog extends AccountLoginDialog {
}
