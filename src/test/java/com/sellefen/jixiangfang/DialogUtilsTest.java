/*
 * Robolectric tests that drive the DialogUtils dialogs the way a user would, through views of the
 * latest shown dialog. They check the toasts, the Sp store, the callbacks and the started intents.
 * Each test builds its own BaseActivity.
 */
package com.sellefen.jixiangfang;

import static android.os.Looper.getMainLooper;
import static com.sellefen.jixiangfang.Example.submit;
import static com.sellefen.jixiangfang.Example.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.base.activity.BaseActivity;
import com.sellefen.jixiangfang.data.Comment;
import com.sellefen.jixiangfang.data.Sp;
import com.sellefen.jixiangfang.data.User;
import com.sellefen.jixiangfang.dialog.DialogUtils;
import com.sellefen.jixiangfang.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogUtilsTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    /**
     * This is a one-element array so the callback lambdas can increment a counter, which a
     * captured local variable would not allow.
     */
    private final int[] runs = {0};

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Idling the main looper after the click runs the work it posted, such as dismissing a dialog
     * or updating a list, before the assertions read the result.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void confirm() {
        // Presses the positive button of the newest dialog; the log-out and delete-account
        // confirmations use this.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Takes the next started intent, checks which app it targets, and decodes the first shared URI
     * back into a bitmap through the content resolver.
     */
    private Bitmap sharedPicture(String packageName) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(packageName, intent.getComponent().getPackageName());
        Uri uri = intent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        return BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
    }

    @Test
    public void registersLogsInLogsOutAndDeletesTheAccount() {
        DialogUtils.showRegister(activity);
        assertEquals("注册成功，请登录", submit("13800000000", "secret"));
        DialogUtils.showRegister(activity);
        assertEquals("用户已注册", submit("13800000000", "other"));
        // Pressing the button before ticking the agreement box only gives the policy toast; submit
        // ticks the box afterwards.
        DialogUtils.showLogin(activity, () -> runs[0]++);
        view(R.id.btn).performClick();
        assertEquals("请阅读并同意隐私政策和服务协议", ShadowToast.getTextOfLatestToast());
        assertEquals("账号或密码错误", submit("13800000000", "wrong"));
        // A wrong password must neither run the callback nor store a login.
        assertTrue(runs[0] == 0 && Sp.getLoginUser() == null);

        DialogUtils.showLogin(activity, () -> runs[0]++);
        submit("13800000000", "secret");
        assertTrue(runs[0] == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // The stored name comes from the register flow, since submit sends only a phone number and
        // password.
        assertEquals("提袖执笔", Sp.getLoginUser().getName());

        DialogUtils.outLogin(activity, () -> runs[0]++);
        confirm();
        assertTrue(runs[0] == 2 && Sp.getLoginUser() == null);
        // Logs in again directly through Sp so that clearAccount has a current user to delete.
        Sp.login(Sp.getUser("13800000000"));
        DialogUtils.clearAccount(activity, () -> runs[0]++);
        confirm();
        // Deleting the account clears both the login and the stored user record.
        assertTrue(runs[0] == 3 && Sp.getLoginUser() == null && Sp.getUser("13800000000") == null);
    }

    @Test
    public void sharesThePosterAndTheShownPictureAndCopiesTheDownloadLine() throws Exception {
        DialogUtils.showTuijian(activity, null);
        click(view(R.id.weixin));
        // The poster is rendered to a file and shared to the WeChat package; the check reads back
        // one pixel of the decoded file.
        assertEquals(0xFFD4373B, sharedPicture("com.tencent.mm").getPixel(1, 1));

        // showTuijian left the poster PNG in the cache directory, and this takes the first listed
        // file as that PNG.
        DialogUtils.showShare(activity, activity.getCacheDir().listFiles()[0].getPath()); // the poster
        ImageView image = (ImageView) view(R.id.image);
        // The image loads off the main thread, so this polls up to 300 times at 10 ms each, about
        // three seconds in all, idling the looper each time until a drawable appears.
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        click(view(R.id.qq));
        Bitmap shared = sharedPicture("com.tencent.mobileqq");
        // The shown picture is rendered and shared to QQ; a pixel halfway down its left edge must
        // match the poster pixel checked earlier.
        assertEquals(0xFFD4373B, shared.getPixel(1, shared.getHeight() / 2));

        DialogUtils.showTuijian(activity, null);
        click(view(R.id.copy));
        ClipData clip = activity.getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals("请到吉祥坊官方下载", clip.getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsAndSendsComments() {
        User user = new User();
        user.setUsername("13800000000");
        user.setName("甲");
        Sp.saveUser(user);
        Sp.login(user);
        Comment comment = new Comment();
        comment.setUser(user);
        // This is a mutable copy, because List.of rejects additions.
        List<Comment> list = new ArrayList<>(List.of(comment, comment));
        DialogUtils.showComment(activity, "7", list, () -> runs[0]++);
        // Idling lets the RecyclerView lay out its rows before their children are read.
        shadowOf(getMainLooper()).idle();
        ViewGroup rv = (ViewGroup) view(R.id.rv);
        assertEquals("2条评论", text(view(R.id.title_tv)));
        assertEquals("甲", text(rv.getChildAt(1).findViewById(R.id.name_tv)));

        ((TextView) view(R.id.edit_text)).setText("好看");
        click(view(R.id.send_btn));
        assertEquals("3条评论", text(view(R.id.title_tv)));
        assertEquals("", text(view(R.id.edit_text)));
        // The new comment shows at row 0, and the raw preferences below confirm it was also stored
        // under the comments key.
        assertEquals("好看", text(rv.getChildAt(0).findViewById(R.id.content_tv)));
        assertTrue(activity.getSharedPreferences("jixiangfang", 0).getString("comments", "").contains("好看"));
        click(view(R.id.close_iv));
        // The callback has run exactly once by the time the dialog is closed.
        assertEquals(1, runs[0]);
    }

    @Test
    public void policyLinkOpensItsPage() throws Exception {
        DialogUtils.showLogin(activity, null);
        // The policy link starts WebActivity; the test then builds that activity from the captured
        // intent and checks its title and loaded URL.
        click(view(R.id.yinsi_tv));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", web.getTitle());
        WebView webView = (WebView) shadowOf(web).getContentView();
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());
        // AssetManager.open throws if the asset is absent, so this proves privacy.html is
        // packaged.
        web.getAssets().open("privacy.html").close();
    }
}
