/*
 * Ad implementation contract; adds nothing to IAdvApi.
 */
package com.eltator.adv;

public interface IAdvRealize extends IAdvApi {
}
