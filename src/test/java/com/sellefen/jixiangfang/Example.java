/*
 * Runnable example of registering and then logging in through DialogUtils. It also holds the
 * submit and view helpers that the other test uses to type into the newest dialog and read the
 * resulting toast.
 */
package com.sellefen.jixiangfang;

import android.view.View;
import android.widget.EditText;

import com.king.base.activity.BaseActivity;
import com.sellefen.jixiangfang.data.Sp;
import com.sellefen.jixiangfang.dialog.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The README's example: an app's Activity registers an account and logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void registerThenLogIn() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        DialogUtils.showRegister(activity);
        System.out.println("注册: " + submit("13800000000", "secret"));
        DialogUtils.showLogin(activity, () -> System.out.println("已登录: " + Sp.getLoginUser().getName()));
        submit("13800000000", "secret");
    }

    /**
     * Fills in the phone and password, ticks the agreement box, presses the button and returns the
     * last toast text. That text may be from an earlier toast if this press shows none.
     */
    static String submit(String phone, String password) {
        ((EditText) view(R.id.edit_phone)).setText(phone);
        ((EditText) view(R.id.edit_password)).setText(password);
        view(R.id.tongyi_v).performClick();
        view(R.id.btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static View view(int id) {
        // Looks ids up only in the newest dialog, so the helpers act on whichever dialog opened
        // last.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
