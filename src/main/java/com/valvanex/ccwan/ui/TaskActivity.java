/*
 * A screen with only a title bar, titled 任务中心; BaseActivity supplies all of it.
 */
package com.valvanex.ccwan.ui;

public class TaskActivity extends BaseActivity {

    public TaskActivity() {
        super("任务中心");
    }
}
