/*
 * Builds the app's dialogs: bottom sheets for sharing, login, registration and comments, and alert
 * dialogs that confirm logging out or deleting the account. Every bottom sheet is set up the same
 * way. It inflates a layout, attaches it, stretches it to screen width, pins it to the bottom with
 * a slide animation and shows it, then wires click listeners. Account state is kept in Sp: login
 * checks a stored User, registration writes one, the alerts clear or delete it, and comments are
 * saved there as well. Callers can pass a Runnable to refresh their own screen after login,
 * logout, deletion, or when the comment sheet closes.
 */
package com.sellefen.jixiangfang.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellefen.jixiangfang.R;
import com.sellefen.jixiangfang.data.Comment;
import com.sellefen.jixiangfang.data.Sp;
import com.sellefen.jixiangfang.data.User;
import com.sellefen.jixiangfang.databinding.ItemCommentBinding;
import com.sellefen.jixiangfang.tools.LeanUtils;
import com.sellefen.jixiangfang.tools.ViewUtils;
import com.sellefen.jixiangfang.tools.WechatShareUtil;
import com.sellefen.jixiangfang.ui.WebActivity;
import com.king.base.activity.BaseActivity;
import com.king.base.adapter.BaseKAdapter;
import com.king.base.utils.SystemUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialogUtils {

    /**
     * Shows a share sheet whose WeChat and QQ buttons render R.layout.layout_share to a file
     * through ViewUtils.saveView and share that one image. The copy button puts a text built from
     * the app_name resource on the clipboard.
     */
    public static void showTuijian(Activity activity, String path) {

        Dialog bottomDialog = new Dialog(activity, R.style.BottomDialog);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_tuijian, null);
        bottomDialog.setContentView(contentView);
        // Layout params are read only after setContentView, because a view inflated with a null
        // parent has no LayoutParams until it is attached. Read earlier, this would return null
        // and the width assignment would throw.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Setting the width to the full display width in pixels makes the bottom sheet span the
        // screen edge to edge instead of taking the dialog style's default width.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        // Every share handler dismisses the sheet first, so it is already gone when the target app
        // comes to the front.
        contentView.findViewById(R.id.weixin).setOnClickListener(v -> {
            bottomDialog.dismiss();

            File file = ViewUtils.saveView(activity, R.layout.layout_share);
            List<String> list = new ArrayList<>();
            // The share utilities take a list of paths, so the single saved image is wrapped in a
            // one-element list.
            list.add(file.getAbsolutePath());
            WechatShareUtil.sharePicToWechatNoSDK(activity, list);
        });

        contentView.findViewById(R.id.qq).setOnClickListener(v -> {
            bottomDialog.dismiss();

            File file = ViewUtils.saveView(activity, R.layout.layout_share);
            List<String> list = new ArrayList<>();
            list.add(file.getAbsolutePath());
            WechatShareUtil.sharePicToQQNoSDK(activity, list);
        });

        contentView.findViewById(R.id.copy).setOnClickListener(v -> {
            bottomDialog.dismiss();

            SystemUtils.copyText(activity, "请到" + activity.getResources().getString(R.string.app_name) + "官方下载");

            Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Like showTuijian, but the image to share comes from path. Glide loads it into the sheet's
     * ImageView, and that same ImageView is what gets rendered to a file when a share button is
     * pressed.
     */
    public static void showShare(Activity activity, String path) {

        Dialog bottomDialog = new Dialog(activity, R.style.BottomDialog);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        ImageView imageView = contentView.findViewById(R.id.image);
        Glide.with(activity).load(path).into(imageView);

        contentView.findViewById(R.id.weixin).setOnClickListener(v -> {
            bottomDialog.dismiss();

            // The rendered ImageView is saved, not the original path. The shared file therefore
            // holds whatever the view shows at the moment of the click.
            File file = ViewUtils.saveView(activity, imageView);
            List<String> list = new ArrayList<>();
            list.add(file.getAbsolutePath());
            WechatShareUtil.sharePicToWechatNoSDK(activity, list);
        });

        contentView.findViewById(R.id.qq).setOnClickListener(v -> {
            bottomDialog.dismiss();

            File file = ViewUtils.saveView(activity, imageView);
            List<String> list = new ArrayList<>();
            list.add(file.getAbsolutePath());
            WechatShareUtil.sharePicToQQNoSDK(activity, list);
        });
    }

    /**
     * Shows the login sheet. It needs a BaseActivity because the policy links use its launch
     * builder. runnable runs only after a successful local credential match, once the sheet has
     * been dismissed.
     */
    public static void showLogin(BaseActivity activity, Runnable runnable) {

        // Sp.initUser is called before any lookup, so Sp.getUser in the login handler runs against
        // initialized storage.
        Sp.initUser();

        Dialog bottomDialog = new Dialog(activity, R.style.BottomDialog);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null);

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        EditText editPhone = contentView.findViewById(R.id.edit_phone);
        EditText editPsw = contentView.findViewById(R.id.edit_password);
        View select_v = contentView.findViewById(R.id.select_v);

        // A one-element array holds the agreement checkbox state, because lambdas can only capture
        // effectively final locals. Each sheet gets its own array, so the state starts false every
        // time the dialog opens.
        boolean[] select = {false};

        // Opens the register sheet on top of this one. The login sheet stays open underneath, so
        // the user can sign in right after registering.
        contentView.findViewById(R.id.register_tv).setOnClickListener(v -> {
            showRegister(activity);
        });
        contentView.findViewById(R.id.close_iv).setOnClickListener(v -> {
            bottomDialog.dismiss();
        });
        // Each tap flips the agreement flag and shows or hides the checkmark view, so the flag and
        // the visible tick always match.
        contentView.findViewById(R.id.tongyi_v).setOnClickListener(v -> {
            select[0] = !select[0];
            if (select[0]) {
                select_v.setVisibility(View.VISIBLE);
            } else {
                select_v.setVisibility(View.GONE);
            }
        });
        contentView.findViewById(R.id.btn).setOnClickListener(v -> {

            // Both login and registration are blocked until the agreement box is ticked; otherwise
            // only a toast is shown.
            if (!select[0]) {
                Toast.makeText(activity, "请阅读并同意隐私政策和服务协议", Toast.LENGTH_SHORT).show();
                return;
            }

            String phone = editPhone.getText().toString();
            String psw = editPsw.getText().toString();
            LeanUtils leanUtils = new LeanUtils();
            // LeanUtils.login is given two empty callbacks. Whether the dialog closes is decided
            // only by the local Sp check that follows.
            leanUtils.login(activity, phone, psw, new Runnable() {
                @Override
                public void run() {

                }
            }, new Runnable() {
                @Override
                public void run() {

                }
            });

            User user = Sp.getUser(phone);
            // Login succeeds only if a user is stored under the typed phone and its password
            // equals the typed one. TextUtils.equals handles a null stored password by returning
            // false against a non-null input. On success the sheet closes, Sp records the user as
            // logged in, and the caller's runnable runs.
            if (user != null && TextUtils.equals(user.getPassword(), psw)) {
                bottomDialog.dismiss();
                Sp.login(user);
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                Toast.makeText(activity, "账号或密码错误", Toast.LENGTH_SHORT).show();
            }
        });

        contentView.findViewById(R.id.yinsi_tv).setOnClickListener(v -> {
            activity.launch(WebActivity.class)
                    .add("title", "隐私政策")
                    .add("url", "file:///android_asset/privacy.html")
                    .start();

        });
        contentView.findViewById(R.id.fuwu_tv).setOnClickListener(v -> {
            activity.launch(WebActivity.class)
                    .add("title", "服务协议")
                    .add("url", "file:///android_asset/yonghuxieyi.html")
                    .start();

        });
    }

    /**
     * Reuses the login layout for registration. It replaces the title and button text and hides
     * the register link, so the sheet cannot open another register sheet.
     */
    public static void showRegister(BaseActivity activity) {

        Dialog bottomDialog = new Dialog(activity, R.style.BottomDialog);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        EditText editPhone = contentView.findViewById(R.id.edit_phone);
        EditText editPsw = contentView.findViewById(R.id.edit_password);

        TextView titleTv = contentView.findViewById(R.id.title_tv);
        View select_v = contentView.findViewById(R.id.select_v);
        TextView btnTv = contentView.findViewById(R.id.btn);

        boolean[] select = {false};

        titleTv.setText("注册账号");
        btnTv.setText("注册");
        contentView.findViewById(R.id.register_tv).setVisibility(View.GONE);

        contentView.findViewById(R.id.close_iv).setOnClickListener(v -> {
            bottomDialog.dismiss();
        });

        contentView.findViewById(R.id.tongyi_v).setOnClickListener(v -> {
            select[0] = !select[0];
            if (select[0]) {
                select_v.setVisibility(View.VISIBLE);
            } else {
                select_v.setVisibility(View.GONE);
            }
        });
        btnTv.setOnClickListener(v -> {

            if (!select[0]) {
                Toast.makeText(activity, "请阅读并同意隐私政策和服务协议", Toast.LENGTH_SHORT).show();
                return;
            }

            String phone = editPhone.getText().toString();
            String psw = editPsw.getText().toString();
            LeanUtils leanUtils = new LeanUtils();
            // As in showLogin, the LeanUtils callbacks are empty. The toast and the stored user
            // come from the local check below.
            leanUtils.register(activity, phone, psw, new Runnable() {
                @Override
                public void run() {

                }
            }, new Runnable() {
                @Override
                public void run() {

                }
            });

            User user = Sp.getUser(phone);
            // A phone number counts as free when there is no stored user for it or the stored one
            // has an empty username. In that case a new User is saved with the phone as username,
            // the typed password and a fixed default display name. The sheet closes, but the user
            // is not logged in; they still have to log in from the login sheet.
            if (user == null || TextUtils.isEmpty(user.getUsername())) {
                bottomDialog.dismiss();
                user = new User();
                user.setUsername(phone);
                user.setPassword(psw);
                user.setName("提袖执笔");
                Sp.saveUser(user);
                Toast.makeText(activity, "注册成功，请登录", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "用户已注册", Toast.LENGTH_SHORT).show();
            }
        });

        contentView.findViewById(R.id.yinsi_tv).setOnClickListener(v -> {
            activity.launch(WebActivity.class)
                    .add("title", "隐私政策")
                    .add("url", "file:///android_asset/privacy.html")
                    .start();

        });
        contentView.findViewById(R.id.fuwu_tv).setOnClickListener(v -> {
            activity.launch(WebActivity.class)
                    .add("title", "服务协议")
                    .add("url", "file:///android_asset/yonghuxieyi.html")
                    .start();

        });
    }

    /**
     * Confirms before logging out. Only the positive button clears the session through Sp.outLogin
     * and then calls runnable. The negative button has a null listener, so it just closes the
     * alert.
     */
    public static void outLogin(Context context, Runnable runnable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("退出登录");
        builder.setMessage("确定退出账号？");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Sp.outLogin();
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();

    }

    public static void clearAccount(Context context, Runnable runnable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("注销账号");
        builder.setMessage("确定注销账号？");
        builder.setPositiveButton("注销", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The logged-in user is captured before Sp.outLogin. delUser then removes the
                // stored account by that username, so both the session and the saved credentials
                // are gone afterwards.
                User user = Sp.getLoginUser();
                Sp.outLogin();
                Sp.delUser(user.getUsername());
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();

    }

    /**
     * Shows the comments for one item in a bottom sheet. list is the caller's own list and is
     * changed in place: a sent comment is inserted at its head, so the caller sees it without
     * reloading.
     */
    public static void showComment(Context context, String id, List<Comment> list, Runnable runnable) {

        Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

        // The dismiss listener fires however the sheet closes (close button, back key or touch
        // outside). runnable therefore always gets one chance to refresh the caller once the sheet
        // is gone.
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });

        // The author of new comments is read once, when the sheet opens, and reused for every send
        // in this dialog.
        User user = Sp.getLoginUser();

        RecyclerView recyclerView = contentView.findViewById(R.id.rv);
        TextView title_tv = contentView.findViewById(R.id.title_tv);
        // The header shows the count followed by a fixed suffix; for example, 3 comments show as
        // "3" plus the suffix. It is recomputed after each send.
        title_tv.setText(list.size() + "条评论");
        EditText edit_text = contentView.findViewById(R.id.edit_text);

        BaseKAdapter<Comment, ItemCommentBinding> adapter = new BaseKAdapter<Comment, ItemCommentBinding>() {

            @Override
            public void onItemBindData(ItemCommentBinding binding, Comment comment, int position) {
                User user = comment.getUser();
                binding.dateTv.setText(comment.getDate());
                binding.contentTv.setText(comment.getContent());
                binding.nameTv.setText(user.getName());
                // If the comment's author has a stored avatar path, the file is decoded to a
                // Bitmap on the binding thread and handed to Glide. Otherwise the bundled head
                // image is used.
                if (!TextUtils.isEmpty(user.getAvatarPath())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(user.getAvatarPath());
                    Glide.with(context).load(bitmap).into(binding.avatarIv);
                } else {
                    binding.avatarIv.setImageResource(R.mipmap.head);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);

        contentView.findViewById(R.id.close_iv).setOnClickListener(v -> {
            bottomDialog.dismiss();
        });
        contentView.findViewById(R.id.send_btn).setOnClickListener(v -> {
            String content = edit_text.getText().toString();
            Comment comment = new Comment();
            comment.setUser(user);
            // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone
            // and locale. It is stored as a string, so it is shown exactly as formatted.
            comment.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // The comment is tagged with the item id passed in, which ties it to the item this
            // sheet was opened for when Sp saves it.
            comment.setId(id);
            comment.setContent(content);
            // Inserting at index 0 puts the newest comment at the top. The text is taken as typed,
            // empty text included.
            list.add(0, comment);
            Sp.saveComment(comment);
            // The adapter is given the same list again after the insert, so it re-binds with the
            // new first item.
            adapter.setNewData(list);
            title_tv.setText(list.size() + "条评论");
            edit_text.setText("");
            // After sending, the input is cleared and the soft keyboard is hidden using the
            // EditText's window token. The sheet stays open for further comments.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
        });
    }
}
