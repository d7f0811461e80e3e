package app.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.modenplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The terms detail dialog keeps its text when the screen is turned. */
@RunWith(RobolectricTestRunner.class)
public class TncDetailDialogFragmentTest {

    @Test
    public void dialogShowsTheSameTermsAfterTheScreenIsRecreated() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new TncDetailDialogFragment(DetailType.BNR_COLLECTION_PERSONAL_INFORMATION)
                .show(controller.get().getSupportFragmentManager(), "tnc");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        TncDetailDialogFragment restored = (TncDetailDialogFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("tnc");
        AlertDialog dialog = (AlertDialog) restored.getDialog();
        TextView message = dialog.findViewById(R.id.message_text);
        assertEquals(controller.get().getString(R.string.bnr_china_tnc_bnr_collection_details),
                message.getText().toString());
    }
}
