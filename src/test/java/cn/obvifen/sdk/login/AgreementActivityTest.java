/*
 * Robolectric tests that AgreementActivity shows the same agreement text in two cases: when opened
 * through start(), and when rebuilt from a bare intent after mContext has been cleared.
 */
package cn.obvifen.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void showsTheAgreementTextOfTheAsset() {
        Application app = RuntimeEnvironment.getApplication();
        AgreementActivity.start(app);

        // Robolectric only records the intent that start() sends, so the test builds the activity
        // from that recorded intent.
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        TextView text = screen.findViewById(R.id.obvifen_agreement_text);
        assertEquals("用户协议\n\n注册即表示您同意本游戏的用户协议与隐私政策。\n", text.getText().toString());
    }

    @Test
    public void opensWhenRecreatedWithoutStart() {
        // A process restart loses the context start() kept; the system recreates the screen from
        // its intent alone.
        AgreementActivity.mContext = null;
        Application app = RuntimeEnvironment.getApplication();

        // A plain intent with no extras, as the system uses when it recreates the screen.
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class,
                new Intent(app, AgreementActivity.class)).setup().get();

        TextView text = screen.findViewById(R.id.obvifen_agreement_text);
        assertEquals("用户协议\n\n注册即表示您同意本游戏的用户协议与隐私政策。\n", text.getText().toString());
    }
}
