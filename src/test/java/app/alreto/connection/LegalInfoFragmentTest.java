package app.alreto.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.LegalInformationUpdateAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.legal.LegalNotice;
import app.velvedex.LegalDocUpdate;

/**
 * Updated terms: the re-agreement popup links to the terms screen, and agreeing records the
 * version, so the popup is not due again.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalInfoFragmentTest {
    @Test
    public void updatedTermsAreShownFromThePopupAndAgreedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(LegalDocUpdate.hasEulaVersionUpdated(app));

        Activity root = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] agreed = {false};
        new LegalInformationUpdateAgreementDialog(root, new LegalInformationUpdateAgreementDialog.DialogListener() {
            @Override
            public void onAgree() {
                agreed[0] = true;
            }

            @Override
            public void onBackPressed() {
            }
        }).createDialog(LegalDocUpdate.DocType.EULA, LegalDocUpdate.PrivacyRegion.NON_GDPR);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        // the link in the popup's text opens the terms
        TextView description = popup.findViewById(R.id.first_discription);
        ClickableSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class);
        links[0].onClick(description);
        Intent opened = shadowOf(root).getNextStartedActivity();
        HMSecondFragmentActivity terms = Robolectric.buildActivity(HMSecondFragmentActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LegalNotice.getTermsText(app),
                ((TextView) terms.findViewById(R.id.privacypolicy_text)).getText().toString());

        popup.findViewById(R.id.agree_button).performClick();
        assertTrue(agreed[0]);
        assertFalse(popup.isShowing());
        assertFalse(LegalDocUpdate.hasEulaVersionUpdated(app));
    }
}
