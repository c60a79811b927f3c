/*
 * A screen with only a title bar, titled 金币兑换; it sets no content of its own.
 */
package com.valvanex.ccwan.ui;

public class CoinExchangeActivity extends BaseActivity {

    public CoinExchangeActivity() {
        super("金币兑换");
    }
}
