/*
 * Robolectric tests of registration. The first types a padded, unique name, accepts the agreement
 * popup, and checks that the success screen shows the trimmed name and that its login button
 * carries name and password into the login fields. The second checks that declining leaves the box
 * unchecked and starts nothing. It then checks that a taken name, an empty name and a short
 * password each raise their own toast without leaving the screen.
 */
package com.cydanix.app.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.cydanix.app.AppTest;
import com.cydanix.app.R;
import com.cydanix.app.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    @Test
    public void registerAfterAgreeingShowsTheNameThenLeadsToLogin() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.tvRegister), "注册账号");
        RegisterActivity register = follow(login, RegisterActivity.class);
        // System.nanoTime makes the name new on each run, so it is not refused as already taken.
        String name = "reg" + System.nanoTime();
        // The spaces around the name are expected to be trimmed away on the success and login
        // screens.
        fill(register, " " + name + " ", "secret123");
        register.findViewById(R.id.tvRegister).performClick();
        idle();
        // idle runs the pending work first, so the agreement popup exists when its 同意 button is
        // looked up.
        click(popup(register), "同意");
        // The register screen finishing is the sign that the server's answer arrived and was
        // handled.
        waitUntil("register answer", register::isFinishing);

        RegisterSuccessActivity success = follow(register, RegisterSuccessActivity.class);
        assertEquals(name, ((android.widget.TextView) success.findViewById(R.id.tv_name)).getText().toString());
        click(success.getWindow().getDecorView(), "去登录");
        LoginActivity again = follow(success, LoginActivity.class);
        assertEquals(name, ((EditText) again.findViewById(R.id.etName)).getText().toString());
        assertEquals("secret123", ((EditText) again.findViewById(R.id.etPwd)).getText().toString());
    }

    @Test
    public void declinedAgreementTakenNameAndShortInputsAreRefused() {
        RegisterActivity register = launch(RegisterActivity.class);
        fill(register, "abc" + System.nanoTime(), "secret123");
        register.findViewById(R.id.tvRegister).performClick();
        idle();
        click(popup(register), "不同意");
        settle(300);
        assertNull(popup(register));
        assertFalse(((CheckBox) register.findViewById(R.id.cbPrivacy)).isChecked());
        assertNull(shadowOf(register).getNextStartedActivity());

        ((CheckBox) register.findViewById(R.id.cbPrivacy)).setChecked(true);
        // With the box now ticked, each refusal below comes from the input or server checks, not
        // from the agreement.
        refused(register, "paiduser", "whatever123", "用户名已被注册");
        refused(register, "", "secret123", "用户名至少3个字符");
        // "  12345 " is eight characters long but is refused as under six, so the password is
        // trimmed before its length is checked.
        refused(register, "new" + System.nanoTime(), "  12345 ", "密码至少6个字符");
    }

    /**
     * Submits one name and password pair and waits for the given toast, then checks the screen
     * neither finishes nor starts another. Resetting ShadowToast first keeps a toast left from an
     * earlier call from satisfying the wait.
     */
    private static void refused(RegisterActivity register, String name, String password, String why) {
        fill(register, name, password);
        ShadowToast.reset();
        register.findViewById(R.id.tvRegister).performClick();
        waitUntil("refusal " + why, () -> why.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    private static void fill(RegisterActivity register, String name, String password) {
        ((EditText) register.findViewById(R.id.etName)).setText(name);
        ((EditText) register.findViewById(R.id.etPwdFirst)).setText(password);
    }
}
