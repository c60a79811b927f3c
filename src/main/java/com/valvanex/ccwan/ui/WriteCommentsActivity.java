/*
 * Posts a comment for the game whose id arrives in the intent extra "gid". The send button trims
 * the text and rejects empty input. It then sends the comment on a background task with "0" as the
 * second argument, shows the server's message and closes the screen.
 */
package com.valvanex.ccwan.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.WriteCommentResult;
import com.valvanex.ccwan.network.GetDataImpl;
import com.valvanex.ccwan.util.APPUtil;
import com.valvanex.ccwan.util.Util;

/**
 * 发表评论
 */

public class WriteCommentsActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;
    private Button btnSend;
    private String gid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writecomments);
        APPUtil.settoolbar(getWindow(), this);
        initView();
        initTitle(R.id.navigation_title, R.id.tv_back, "评论");
    }

    private void initView() {
        etContent = (EditText) findViewById(R.id.writecomments_content);
        btnSend = (Button) findViewById(R.id.writecomments_send);
        btnSend.setOnClickListener(this);
        // getStringExtra returns null if the extra is missing, and that null gid is passed on to
        // the request.
        gid = getIntent().getStringExtra("gid");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.writecomments_send:
                sendComments();
                break;
        }
    }

    /**
     * 发表评论
     */
    private void sendComments() {
        final String str = etContent.getText().toString().trim();
        // Text made only of spaces is empty after trim, so it is rejected as well.
        if ("".equals(str)) {
            Util.toast(this, "文章内容不能为空");
            return;
        }
        new AsyncTask<Void, Void, WriteCommentResult>() {
            @Override
            protected WriteCommentResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).sendCommentUrl(gid, "0", str);
            }

            @Override
            protected void onPostExecute(WriteCommentResult result) {
                super.onPostExecute(result);
                // The server message is shown and the screen closes whatever the outcome, so a
                // failed post also closes the editor.
                Util.toast(WriteCommentsActivity.this, result.getB());
                finish();
            }
        }.execute();
    }
}
