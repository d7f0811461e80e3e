/*
 * Supplies a single card that invites the user to open the health app: getCards inflates the
 * card_shealth layout, keeps the context and root view, fills the texts and wires both the
 * clickable area and the action label to onClick, which logs an analytics event and calls
 * SHealthLauncher.launchShealth.
 */
package app.battery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;

import app.backup.Logger;
import app.backup.SaLogger;
import app.cards.Card;
import app.cards3.CardProvider;
import app.sysinfo.SystemInfo;

import java.util.HashSet;
import java.util.Set;

public class ShealthInstallCard extends CardProvider implements BackendConnectionListener, View.OnClickListener {
    private static final String TAG = ShealthInstallCard.class.getSimpleName();
    private Context context;
    private View rootView = null;

    @Override
    public void onBackendConnected() {
        Logger.debug(TAG, "onBackendConnected()");
    }

    /**
     * Needs rootView and context already set by getCards. The main text passes 7 both to choose
     * the plural form and as its format argument, using a separate plural resource when the sales
     * code or the mobile country code is Japanese.
     */
    private void initViews() {
        LargeSizeTextView cardTitle = (LargeSizeTextView) this.rootView.findViewById(R.id.tv_shealth_heading);
        LargeSizeTextView txtMain = (LargeSizeTextView) this.rootView.findViewById(R.id.shealth_text_main);
        cardTitle.setText(this.context.getResources().getString(R.string.shealth_card_title_text));
        if (SystemInfo.isJapanSalesCode() || SystemInfo.isJapaneseMcc(this.context)) {
            txtMain.setText(this.context.getResources().getQuantityString(R.plurals.number_of_days_count_jpn, 7, new Object[]{7}));
        } else {
            txtMain.setText(this.context.getResources().getQuantityString(R.plurals.number_of_days_count, 7, new Object[]{7}));
        }
        LargeSizeTextView shealth = (LargeSizeTextView) this.rootView.findViewById(R.id.shealth_action);
        this.rootView.findViewById(R.id.clickable_area).setOnClickListener(this);
        shealth.setOnClickListener(this);
        shealth.setText(String.format(this.context.getResources().getString(R.string.shealth_card_install_shealth), new Object[]{this.context.getResources().getString(R.string.menu_samsung_health)}));
    }

    /**
     * The event is logged before the launch attempt, so it is recorded even if launchShealth
     * throws; any exception is caught and logged so the click does not propagate it.
     */
    @Override
    public void onClick(View v) {
        SaLogger.logEventWithValue("102", 1201L, "Install Samsung Health");
        try {
            SHealthLauncher.launchShealth(this.context);
        } catch (Exception e) {
            Logger.error(TAG, "exception while launching the SHealth application. ", e);
        }
    }

    @Override
    public Set<Card> getCards(Context context, String deviceId) {
        Logger.debug(TAG, " inside onCreateView");
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.card_shealth, null);
        initViews();
        final Card card = new Card("Shealth Card", 300);
        card.setView(this.rootView);
        return new HashSet<Card>() {
            {
                add(card);
            }
        };
    }
}
