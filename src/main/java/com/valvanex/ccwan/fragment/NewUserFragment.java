/*
 * Builds and refreshes the account page, and lets a logged-in user replace their avatar. onStart
 * and onResume fill the name, avatar, VIP badge and balances from the static login state in
 * MyApplication, plus two background requests. onClick handles taps on the page and on the bottom
 * dialog, and most targets open LoginActivity while the user is logged out. Changing the avatar
 * runs from the dialog through a permission request, the camera or album, and onActivityResult.
 * The image is then downscaled, written to a fixed file and uploaded. onCreateView must run first,
 * because it sets context, every view field and dialogBottom, which the other methods use without
 * null checks.
 */
package com.valvanex.ccwan.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.CheckPtbResult;
import com.valvanex.ccwan.domain.VIPResult;
import com.valvanex.ccwan.network.GetDataImpl;
import com.valvanex.ccwan.ui.Activity_flzy;
import com.valvanex.ccwan.ui.AuthenticationActivity;
import com.valvanex.ccwan.ui.CoinExchangeActivity;
import com.valvanex.ccwan.ui.GameDownloadActivity;
import com.valvanex.ccwan.ui.InvateActivity;
import com.valvanex.ccwan.ui.LoginActivity;
import com.valvanex.ccwan.ui.MyGiftActivity;
import com.valvanex.ccwan.ui.PaymentsRecordActivity;
import com.valvanex.ccwan.ui.PtbActivity;
import com.valvanex.ccwan.ui.RebateActivity;
import com.valvanex.ccwan.ui.SafeActivity;
import com.valvanex.ccwan.ui.ServiceActivity;
import com.valvanex.ccwan.ui.SettingActivity;
import com.valvanex.ccwan.ui.TaskActivity;
import com.valvanex.ccwan.ui.VIPActivity;
import com.valvanex.ccwan.ui.VoucherPayActivity;
import com.valvanex.ccwan.util.APPUtil;
import com.valvanex.ccwan.util.LogUtils;
import com.valvanex.ccwan.util.MyApplication;
import com.valvanex.ccwan.util.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NewUserFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_user, llVoucher;
    private LinearLayout rl_fanli, rl_zy, rl_record, ll_safe, ll_Coin, rl_ptb;
    private LinearLayout linearLayout_gift, linearLayout_service, rl_mygame, rl_qian, ll_qqqun;
    private LinearLayout rl_VIP;
private TextView tv_username;
    private ImageView rl_setting, vip_img;
    private TextView textView, tvPtb, tvCoin, tvVoucher;
    private ImageView ivbackground;
    private SimpleDraweeView user_iv_icon;
    private Dialog dialogBottom;

    /**
     * Request codes shared by startActivityForResult and the permission requests. onActivityResult
     * and onRequestPermissionsResult tell the flows apart only by these values, so they must stay
     * distinct.
     */
    public final int CAMERA_PERMISSION_REQUEST_CODE = 0x00000010;
    public final int READ_PERMISSION_REQUEST_CODE = 0x00000011;
    public final int START_CAMERA_REQUEST_CODE = 0x00000020;
    public final int START_ALBUM_REQUEST_CODE = 0x00000021;
    /**
     * Name of the file at the root of external storage that gets the downscaled avatar.
     * portraitSaveFileCreate deletes and recreates it on every attempt.
     */
    private String portraitFileName = "portrait.jpeg";
    /**
     * temporaryCameraFile is set in startCameraBefore and read after the camera returns, and
     * portraitFile is built lazily. The upload success callback sets both to null, so the next
     * attempt rebuilds them.
     */
    private File temporaryCameraFile, portraitFile;


    /**
     * Chooses the label and avatar from the login state. With a "weixin" login and a non-empty
     * headimgurl it shows username and that URL. Any other logged-in case shows role when role is
     * non-empty, otherwise username, and uses the default logo when the URL is null or empty.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onResume() {
        super.onResume();
        if (MyApplication.isLogined) {
            if (MyApplication.loginType.equals("weixin") && MyApplication.headimgurl != null && !MyApplication.headimgurl.equals("")) {
                textView.setText(MyApplication.username);
                user_iv_icon.setImageURI(Uri.parse(MyApplication.headimgurl));
            } else {
                if (MyApplication.role != null && !MyApplication.role.equals("")){
                    textView.setText(MyApplication.role);
                }else {
                    textView.setText(MyApplication.username);
                }

                if (MyApplication.headimgurl != null) {
                    if (!MyApplication.headimgurl.equals("")) {
                        // The string overload is used here, while the weixin branch parses a Uri.
                        // Both take the same stored URL.
                        user_iv_icon.setImageURI(MyApplication.headimgurl);
                    } else {
                        user_iv_icon.setImageDrawable(getResources().getDrawable(R.mipmap.user_logo));
                    }
                } else {
                    user_iv_icon.setImageDrawable(getResources().getDrawable(R.mipmap.user_logo));
                }
            }
            // The "用户名:" line always shows the login name, even when the label above shows role.
            tv_username.setText("用户名:" + MyApplication.username);
            tv_username.setVisibility(View.VISIBLE);

        } else {
            user_iv_icon.setImageDrawable(getResources().getDrawable(R.mipmap.user_logo));
            textView.setText("点击立即登录");
            tv_username.setText("");
            tv_username.setVisibility(View.GONE);
        }
        // The badge is left to the background check in isVip. A logged-out user never triggers
        // that request, so the badge is hidden at once.
        if (MyApplication.isLogined) {
            isVip();
        } else {
            vip_img.setVisibility(View.GONE);
        }
    }

    /**
     * Built once from onCreateView and reused by dialogShow and dialogCancel. Its three buttons
     * send clicks to this fragment's onClick, so they share the page's switch.
     */
    private void initDialogBottom(Context context) {
        dialogBottom = new Dialog(context, R.style.DialogBottom);
        dialogBottom.setCancelable(true);
        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_head_choose, null);
        dialogLayout.findViewById(R.id.shooting).setOnClickListener(this);
        dialogLayout.findViewById(R.id.album).setOnClickListener(this);
        dialogLayout.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialogBottom.setContentView(dialogLayout);
        Window window = dialogBottom.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes unspecified specs, so the layout reports its natural height. The
        // window is then sized to exactly its content, across the full screen width.
        dialogLayout.measure(0, 0);
        layoutParams.height = dialogLayout.getMeasuredHeight();
        layoutParams.alpha = 0.9f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the base class and adds no behaviour of its own.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before initDialogBottom and every click handler use it.
        context = getActivity();
        LogUtils.e("userFragmnet");
        // fragment_view and context are fields of BaseFragment and are set here. This is why the
        // other methods assume onCreateView has already run.
        fragment_view = inflater.inflate(R.layout.fragment_newuser, container, false);


        // The gift and service rows are looked up here but get their click listener further down,
        // next to the rebate row.
        linearLayout_gift = (LinearLayout) fragment_view.findViewById(R.id.my_gift_parent);
        linearLayout_service = (LinearLayout) fragment_view.findViewById(R.id.my_service_parent);

        rl_setting = (ImageView) fragment_view.findViewById(R.id.setting_parent);
        rl_setting.setOnClickListener(this);

        ll_user = (LinearLayout) fragment_view.findViewById(R.id.account_parent);
        ll_user.setOnClickListener(this);
        ll_safe = (LinearLayout) fragment_view.findViewById(R.id.account_safe_parent);
        ll_safe.setOnClickListener(this);
        rl_VIP = (LinearLayout) fragment_view.findViewById(R.id.rl_VIP);
        rl_VIP.setOnClickListener(this);
        rl_ptb = (LinearLayout) fragment_view.findViewById(R.id.my_ptb_parent);
        rl_ptb.setOnClickListener(this);
        ll_Coin = (LinearLayout) fragment_view.findViewById(R.id.my_jb_parent);
        ll_Coin.setOnClickListener(this);
        llVoucher = (LinearLayout) fragment_view.findViewById(R.id.my_djq_parent);
        llVoucher.setOnClickListener(this);

        rl_record = (LinearLayout) fragment_view.findViewById(R.id.hdmx_parent);
        rl_record.setOnClickListener(this);
        rl_zy = (LinearLayout) fragment_view.findViewById(R.id.zhuanyou_parent);
        rl_zy.setOnClickListener(this);
        vip_img = (ImageView) fragment_view.findViewById(R.id.vip_img);
        tv_username = (TextView) fragment_view.findViewById(R.id.user_name_text);
        tvPtb = (TextView) fragment_view.findViewById(R.id.ptb_text);
        tvCoin = (TextView) fragment_view.findViewById(R.id.jb_text);
        tvVoucher = (TextView) fragment_view.findViewById(R.id.djq_text);
        ll_qqqun = (LinearLayout) fragment_view.findViewById(R.id.qq_qun_parent);
        ll_qqqun.setOnClickListener(this);

        user_iv_icon = (SimpleDraweeView) fragment_view.findViewById(R.id.user_iv_icon);
        user_iv_icon.setOnClickListener(this);
        ivbackground = (ImageView) fragment_view.findViewById(R.id.user_icon_bakground);
        textView = (TextView) fragment_view.findViewById(R.id.nick_name_text);
        rl_mygame = (LinearLayout) fragment_view.findViewById(R.id.my_game_parent);
        rl_mygame.setOnClickListener(this);


        rl_fanli = (LinearLayout) fragment_view.findViewById(R.id.my_flsq_parent);
        rl_fanli.setOnClickListener(this);
        linearLayout_gift.setOnClickListener(this);
        linearLayout_service.setOnClickListener(this);
        rl_qian = (LinearLayout) fragment_view.findViewById(R.id.task_center_parent);
        rl_qian.setOnClickListener(this);
        // These three rows have no field and are reached only by id in onClick.
        fragment_view.findViewById(R.id.rl_lottery).setOnClickListener(this);
        fragment_view.findViewById(R.id.rl_invite).setOnClickListener(this);
        fragment_view.findViewById(R.id.rl_certification).setOnClickListener(this);

        initDialogBottom(context);

        return fragment_view;
    }


    /**
     * One switch serves both the page rows and the avatar dialog buttons. Most entries check
     * MyApplication.isLogined and open LoginActivity instead of the target while logged out.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Both dialog choices close the dialog before going on, inside startCameraBefore and
            // startAlbum.
            case R.id.shooting:// 拍摄
                startCameraBefore();
                break;
            case R.id.album:// 相册
                startAlbum();
                break;
            // Opens the same TaskActivity as the task centre row below.
            case R.id.rl_lottery:
                if (MyApplication.isLogined) {
                    intent = new Intent(context, TaskActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
            // Uses Util.skip rather than building an Intent here, with the same logged-in or login
            // split.
            case R.id.rl_invite:// 分享有礼
                if (!MyApplication.isLogined) {
                    Util.skip(getActivity(), LoginActivity.class);
                } else {
                    Util.skip(getActivity(), InvateActivity.class);
                }
                break;
            case R.id.user_iv_icon:// 头像
                if (!MyApplication.isLogined) {
                    Util.skip(getActivity(), LoginActivity.class);
                } else {
                    dialogShow();
                }
                break;
            // Certification, service, transfer, settings and my games open without any login
            // check.
            case R.id.rl_certification:// 认证
                intent = new Intent(context, AuthenticationActivity.class);
                startActivity(intent);
                break;
            case R.id.my_service_parent://我的客服
	            intent = new Intent(context, ServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.hdmx_parent:
                if (MyApplication.isLogined) {
                    intent = new Intent(context, PaymentsRecordActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.my_flsq_parent://返利申请
                if (MyApplication.isLogined) {
                    intent = new Intent(context, RebateActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.zhuanyou_parent:
                Activity_flzy.startSelf(context);
                break;
            case R.id.setting_parent://设置
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.my_gift_parent://我的礼包
                if (MyApplication.isLogined) {
                    intent = new Intent(context, MyGiftActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
            // Both the account centre row and the account safety row open SafeActivity.
            case R.id.account_parent://账号中心
                if (MyApplication.isLogined) {
                    intent = new Intent(context, SafeActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.account_safe_parent://账号安全
                if (MyApplication.isLogined) {
                    intent = new Intent(context, SafeActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.my_djq_parent:// 代金券
                if (MyApplication.isLogined) {
                    intent = new Intent(context, VoucherPayActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.my_jb_parent://金币
                if (MyApplication.isLogined) {
                    intent = new Intent(context, CoinExchangeActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.my_ptb_parent://平台币
                if (MyApplication.isLogined) {
                    intent = new Intent(context, PtbActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.qq_qun_parent://玩家群
                // The boolean result of joinQQGroup is ignored, because that method already shows
                // its own toast on failure.
                joinQQGroup(MyApplication.player_group_key);
                break;
            case R.id.rl_VIP:
                if (MyApplication.isLogined) {
                    intent = new Intent(context, VIPActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                dialogCancel();
                break;
            case R.id.my_game_parent:// 我的游戏
                GameDownloadActivity.startself(context);
                break;
            case R.id.task_center_parent://任务中心
                if (MyApplication.isLogined) {
                    intent = new Intent(context, TaskActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
                break;
        }
    }


    /**
     * The camera path reads its file only after a photo was taken, and the album path handles a
     * null intent itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK)
                    dealCameraData();
                break;
            case START_ALBUM_REQUEST_CODE:
                // The result code is not checked here. A cancelled pick normally comes back with
                // null data, and dealAlbumData returns early on that.
                dealAlbumData(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted read-storage request reopens the picker, and a granted camera request starts
        // the camera.
        if (requestCode == READ_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityAlbum();
        } else if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // This goes back through the full permission check. If read storage is still denied,
            // startCameraBefore fires that request and still launches the camera.
            startCameraBefore();
        }
    }

    /**
     * Runs the VIP check off the main thread and updates the badge in onPostExecute on the UI
     * thread. The badge shows only when getA() is "1". Levels "0" to "5" map to images 1 to 6, so
     * level "2" shows wan_vip_3. Any other level string leaves the badge visible with whatever
     * image it already had.
     */
    public void isVip() {
        new AsyncTask<Void, Void, VIPResult>() {
            @Override
            protected VIPResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).getCheckIsVip(MyApplication.id, MyApplication.username);
            }

            @Override
            protected void onPostExecute(VIPResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    vip_img.setVisibility(View.GONE);
                    return;
                }
                if (result.getA() != null) {
                    if (result.getA().equals("1")) {
                        vip_img.setVisibility(View.VISIBLE);
                        switch (result.getC().getSupermemberlevel()) {
                            case "0":
                                vip_img.setImageResource(R.mipmap.wan_vip_1);
                                break;
                            case "1":
                                vip_img.setImageResource(R.mipmap.wan_vip_2);
                                break;
                            case "2":
                                vip_img.setImageResource(R.mipmap.wan_vip_3);
                                break;
                            case "3":
                                vip_img.setImageResource(R.mipmap.wan_vip_4);
                                break;
                            case "4":
                                vip_img.setImageResource(R.mipmap.wan_vip_5);
                                break;
                            case "5":
                                vip_img.setImageResource(R.mipmap.wan_vip_6);
                                break;
                        }
                    } else {
                        vip_img.setVisibility(View.GONE);
                    }
                } else {
                    vip_img.setVisibility(View.GONE);
                }
            }
        }.execute();
    }


    /**
     * Fetches the platform coin, gold and voucher balances by username. Each TextView is updated
     * only when its field is non-null, so a missing field keeps the text it had before.
     */
    public void getPtb() {
        new AsyncTask<Void, Void, CheckPtbResult>() {
            @Override
            protected CheckPtbResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).getptbGold(MyApplication.username);
            }

            @Override
            protected void onPostExecute(CheckPtbResult result) {

                super.onPostExecute(result);
                if (result == null || result.getC() == null) {
                    return;
                }
                if (result.getC().getMoney() != null) {
                    tvPtb.setText(result.getC().getMoney());
                }
                if (result.getC().getGold() != null) {
                    tvCoin.setText(result.getC().getGold());
                }
                if (result.getC().getDjq() != null) {
                    tvVoucher.setText(result.getC().getDjq());
                }
            }
        }.execute();
    }


    /**
     * This runs once a photo was taken. The camera writes into temporaryCameraFile, which is
     * created empty before launch, rather than returning the image in the result intent.
     */
    private void dealCameraData() {
        // Recreates portraitFile as an empty file so the write below always starts from scratch.
        portraitSaveFileCreate();
        try {
            // The icon's current on-screen size is the target for downsampling. An undecodable
            // photo makes compressBitmap return null, and saveBitmapToFile turns that into the
            // IOException caught below.
            saveBitmapToFile(
                    compressBitmap(temporaryCameraFile, user_iv_icon.getWidth(), user_iv_icon.getHeight()),
                    portraitFile);
            // The upload is reached only when the photo was decoded and saved.
            uploadUserPortrait(portraitFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the picked image in two passes, a bounds-only decode and then the real decode with a
     * sample size. The stream is opened a second time because the first pass has consumed it.
     */
    private void dealAlbumData(Intent data) {
        if (data == null) {
            return;
        }
        Uri filePathUri = data.getData();
        if (filePathUri == null) {
            // The toast shows the literal text "data.getData() return null!" to the user.
            Toast.makeText(context, "data.getData() return null!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            portraitSaveFileCreate();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream bounds = context.getContentResolver().openInputStream(filePathUri);
            BitmapFactory.decodeStream(bounds, null,
                    options);
            bounds.close();
            // dealOptions returns a new Options object. The bounds-only flag from the first pass
            // therefore does not carry over into the real decode.
            options = dealOptions(options, user_iv_icon.getWidth(), user_iv_icon.getHeight());
            InputStream image = context.getContentResolver().openInputStream(filePathUri);
            saveBitmapToFile(BitmapFactory.decodeStream(
                    image,
                    null, options), portraitFile);
            image.close();
            // The upload is reached only after the decode gave a bitmap and the write finished
            // without an exception.
            uploadUserPortrait(portraitFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The upload runs through GetDataImpl, which reports back through the callback. On success the
     * new URL replaces the avatar, goes into MyApplication.headimgurl and is saved with the login
     * record under the fixed flag "1". On failure only a toast appears, and both file fields stay
     * set.
     */
    private void uploadUserPortrait(File file) {
        GetDataImpl.getInstance(context).uploadPortrait(file, new GetDataImpl.headPortraitLoadCallback() {
            @Override
            public void success(String newSrc) {
                user_iv_icon.setImageURI(Uri.parse(newSrc));
                MyApplication.headimgurl = newSrc;
                Util.saveLogin(context, "1", MyApplication.id, MyApplication.username, MyApplication.role, MyApplication.headimgurl);
                portraitFile = null;
                temporaryCameraFile = null;
            }

            @Override
            public void failure(String error) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Leaves portraitFile as an existing empty file at the root of external storage, built from
     * portraitFileName the first time. A failed create is only printed, and the caller then
     * carries on and tries to write anyway.
     */
    private void portraitSaveFileCreate() {
        if (portraitFile == null) {
            portraitFile = new File(Environment.getExternalStorageDirectory(), portraitFileName);
        }
        if (portraitFile.exists()) {
            portraitFile.delete();
        }
        try {
            portraitFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The isShowing check stops a second tap on the avatar from showing the dialog again while it
     * is already open.
     */
    private void dialogShow() {
        if (dialogBottom != null && !dialogBottom.isShowing()) {
            dialogBottom.show();
        }
    }

    /**
     * The guard makes this a no-op when the dialog is hidden. This matters because both picker
     * paths call it before doing their own work.
     */
    private void dialogCancel() {
        if (dialogBottom != null && dialogBottom.isShowing()) {
            dialogBottom.cancel();
        }
    }

    /**
     * From Lollipop up, the picker opens only once read storage is granted. Below Lollipop it
     * opens at once.
     */
    private void startAlbum() {
        dialogCancel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asked through the fragment, so that the answer reaches onRequestPermissionsResult
                // below, which opens the album once it is granted.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        READ_PERMISSION_REQUEST_CODE);
            } else {
                startActivityAlbum();
            }
        } else {
            startActivityAlbum();
        }
    }

    /**
     * ACTION_PICK with an image type opens the gallery picker. Its answer comes back in
     * onActivityResult under START_ALBUM_REQUEST_CODE.
     */
    private void startActivityAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, START_ALBUM_REQUEST_CODE);
    }

    private void startCameraBefore() {
        dialogCancel();
        // Without the camera permission it is asked for through the fragment, and
        // onRequestPermissionsResult comes back here once it is granted. The read-storage request
        // is only fired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                return;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                requestPermission(READ_PERMISSION_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        // The camera writes into this fixed file rather than returning the image. It is deleted
        // and recreated so no earlier photo can be read by mistake.
        temporaryCameraFile = new File(Environment.getExternalStorageDirectory(),
                "temporary_camera.jpeg");
        try {
            if (temporaryCameraFile.exists()) {
                temporaryCameraFile.delete();
            }
            temporaryCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        startCamera();
    }

    /**
     * From Android N up, the file is shared through a FileProvider, and the URI is given read
     * permission. The authority, package name plus ".fileProvider", must match a provider declared
     * for the app. Older versions pass a plain file URI.
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri pictureUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pictureUri = FileProvider.getUriForFile(context,
                    APPUtil.getPackageName(context) + ".fileProvider",
                    temporaryCameraFile);
        } else {
            pictureUri = Uri.fromFile(temporaryCameraFile);
        }
        // EXTRA_OUTPUT tells the camera where to write the photo, so dealCameraData reads the file
        // and ignores the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        startActivityForResult(intent, START_CAMERA_REQUEST_CODE);
    }

    /**
     * Works out the sample size from the longer side of the bounds that were read. For example, a
     * 4000x3000 image against a 200-pixel-wide icon gives 4000 / 200 = 20. A square image takes
     * neither branch and stays at 1. The returned options decode real pixels in RGB_565, which
     * uses two bytes per pixel.
     */
    private BitmapFactory.Options dealOptions(BitmapFactory.Options options, int reqWidth,
                                              int reqHeight) {
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        int inSampleSize = 1;
        int optionsWidth = options.outWidth;
        int optionsHeight = options.outHeight;
        if (optionsWidth > optionsHeight && optionsWidth > reqWidth) {
            inSampleSize = optionsWidth / reqWidth;
        } else if (optionsWidth < optionsHeight && optionsHeight > reqHeight) {
            inSampleSize = optionsHeight / reqHeight;
        }
        if (inSampleSize < 0) {
            inSampleSize = 1;
        }
        options2.inSampleSize = inSampleSize;
        options2.inJustDecodeBounds = false;
        options2.inPreferredConfig = Bitmap.Config.RGB_565;
        return options2;
    }

    /**
     * A null file is only logged, and the method then returns normally without writing anything.
     */
    private void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        if (file == null) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }
        // A failed decode gives a null bitmap, which must not reach the upload.
        if (bitmap == null) {
            throw new IOException("image could not be decoded");
        }
        // FileOutputStream truncates the file, so any earlier content is replaced.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // JPEG at quality 100. An exception thrown by compress is swallowed, and the stream is
            // still flushed and closed afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (Exception e) {
            // do nothing
        }
        bos.flush();
        bos.close();
    }

    private Bitmap compressBitmap(File filePath, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode, so getSampleSize can see the full image size before any pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(filePath.getPath(), options);
        } catch (Exception e) {
            // Returning null here leads to the IOException thrown in saveBitmapToFile, so nothing
            // is uploaded.
            return null;
        }
        // For a 3000x4000 photo and a 150x150 icon, the height branch gives 4000 / 150 = 26. The
        // decoder may round this to a power of two.
        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeFile(filePath.getPath(), options);
        return bitmap;
    }

    /**
     * Uses the same rule as dealOptions, based on the longer side. If the image already fits
     * inside the target, or its width equals its height, the result is 1. Values at or below 0 are
     * raised to 1.
     */
    private int getSampleSize(int optionsWidth, int optionsHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (optionsWidth > optionsHeight && optionsWidth > reqWidth) {
            inSampleSize = optionsWidth / reqWidth;
        } else if (optionsWidth < optionsHeight && optionsHeight > reqHeight) {
            inSampleSize = optionsHeight / reqHeight;
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    /**
     * Goes through ActivityCompat with the host activity rather than through the fragment's own
     * requestPermissions.
     */
    private void requestPermission(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }


    /**
     * Appends key to the end of a fixed deep-link URI as the last query value and starts it. When
     * no installed app handles the URI, startActivity throws, and the catch shows a toast and
     * returns false.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(context, "暂时无法加入该群", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Runs before onResume each time the page comes back, so onResume can overwrite the label and
     * avatar set here. Balances are fetched only while logged in. The default logo replaces the
     * avatar whenever the stored URL is null or empty.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (MyApplication.isLogined) {
            getPtb();
        }

        if (MyApplication.headimgurl == null || MyApplication.headimgurl.equals("")) {
            user_iv_icon.setImageDrawable(getResources().getDrawable(R.mipmap.user_logo));
        }
	    // Prefers role over username. For example, role "" with username "abc" shows "abc".
	    if (MyApplication.role.equals("")){
		    textView.setText(MyApplication.username);
	    } else{
		    textView.setText(MyApplication.role);
	    }

    }
}
