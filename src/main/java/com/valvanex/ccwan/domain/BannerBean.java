/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.valvanex.ccwan.domain;

public class BannerBean {
}
